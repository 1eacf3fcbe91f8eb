// Backend stand-in: partner programme (applications, their review, region statistics) and KYC (records, ID photo uploads).
package standin.backend;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static standin.backend.BackendServer.ok;
import static standin.backend.BackendServer.refuse;

public class PartnerKycApi implements Api {

    static final long PARTNER_TERM = 365 * 24 * 3600 * 1000L;

    private static class Application {
        int id, memberId, status;  // 0 pending, 1 approved, 2 rejected, 3 expired
        String regionType, regionCode, regionName, remark, reviewRemark;
        long createTime;
        Long reviewedTime, validFrom, validTo;
    }

    private static class Kyc {
        int id, status;  // 0 pending, 1 approved, 2 rejected, 3 needs more
        String email, realName, idCardNo, frontUrl, backUrl, reviewRemark;
        long createTime;
        Long reviewedTime;
    }

    private static class Upload {
        final int memberId;
        final byte[] data;

        Upload(int memberId, byte[] data) {
            this.memberId = memberId;
            this.data = data;
        }
    }

    private static class State {
        final List<Application> applications = new ArrayList<Application>();
        final Map<Integer, Kyc> kyc = new HashMap<Integer, Kyc>();
        final Map<String, Upload> files = new HashMap<String, Upload>();
        int nextId = 1;
    }

    private static final Map<Store, State> STATES = Collections.synchronizedMap(new WeakHashMap<Store, State>());

    /** Callers hold the store's lock. */
    private static State state(Store st) {
        State s = STATES.get(st);
        if (s == null) {
            s = new State();
            STATES.put(st, s);
        }
        return s;
    }

    @Override
    public void register(BackendServer server) {
        server.route("GET", "consensus/partner", this::partner);
        server.route("POST", "consensus/partner/apply", this::apply);
        server.route("GET", "consensus/partner/regions", this::regions);
        server.route("GET", "consensus/kyc", this::kyc);
        server.route("POST", "consensus/kyc", this::submitKyc);
        server.route("POST", "consensus/kyc/upload", this::upload);
    }

    // ---- reviews (an administrator's decision; tests call these) ----

    /** Decides the member's pending application: approved for a year from now, or rejected. */
    public static void reviewPartner(Store st, int memberId, boolean approve, String remark) {
        synchronized (st) {
            Application a = latest(st, memberId);
            if (a == null || a.status != 0) throw new IllegalStateException("no pending application");
            long now = st.now();
            a.status = approve ? 1 : 2;
            a.reviewRemark = remark;
            a.reviewedTime = now;
            if (approve) {
                a.validFrom = now;
                a.validTo = now + PARTNER_TERM;
            }
        }
    }

    /** Sets the member's KYC record to status 1 (approved), 2 (rejected) or 3 (needs more). */
    public static void reviewKyc(Store st, int memberId, int status, String remark) {
        synchronized (st) {
            Kyc k = state(st).kyc.get(memberId);
            if (k == null) throw new IllegalStateException("no KYC record");
            k.status = status;
            k.reviewRemark = remark;
            k.reviewedTime = st.now();
        }
    }

    /** The bytes of an uploaded file, by the URL the upload answered, or null. */
    public static byte[] uploaded(Store st, String url) {
        synchronized (st) {
            Upload u = state(st).files.get(url);
            return u == null ? null : u.data;
        }
    }

    // ---- partner ----

    /** The member's latest application, its approval turned to expired once validTo has passed. */
    private static Application latest(Store st, int memberId) {
        Application last = null;
        for (Application a : state(st).applications) {
            if (a.memberId == memberId) last = a;
        }
        if (last != null && last.status == 1 && st.now() >= last.validTo) last.status = 3;
        return last;
    }

    private Object partner(Req req) {
        Store.Account acc = req.account();
        synchronized (req.store) {
            Application a = latest(req.store, acc.id);
            if (a == null) return ok("查询成功", null);
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("id", a.id);
            m.put("memberId", a.memberId);
            m.put("partnerLevel", a.regionType);
            m.put("regionType", a.regionType);
            m.put("regionCode", a.regionCode);
            m.put("regionName", a.regionName);
            m.put("status", a.status);
            m.put("applicationRemark", a.remark);
            m.put("reviewRemark", a.reviewRemark);
            m.put("reviewedTime", a.reviewedTime == null ? null : Store.time(a.reviewedTime));
            m.put("validFrom", a.validFrom == null ? null : Store.time(a.validFrom));
            m.put("validTo", a.validTo == null ? null : Store.time(a.validTo));
            m.put("createTime", Store.time(a.createTime));
            return ok("查询成功", m);
        }
    }

    private Object apply(Req req) {
        Store.Account acc = req.account();
        String type = req.str("regionType");
        String code = req.str("regionCode").trim();
        if (!"COUNTY".equals(type) && !"CITY".equals(type) || !type.equals(req.str("partnerLevel"))) {
            throw refuse("合伙人等级不正确");
        }
        // Six-digit region codes: a city ends in "00" (a province in "0000"), a county does not.
        boolean city = code.endsWith("00") && !code.endsWith("0000");
        if (!code.matches("\\d{6}") || city != "CITY".equals(type)) throw refuse("请选择正确的区域");
        synchronized (req.store) {
            Application mine = latest(req.store, acc.id);
            if (mine != null && mine.status == 0) throw refuse("申请正在审核中，请勿重复提交");
            if (mine != null && mine.status == 1) throw refuse("您已是合伙人，无需再次申请");
            for (Application a : state(req.store).applications) {
                if (a.regionCode.equals(code) && latest(req.store, a.memberId) == a && a.status <= 1) {
                    throw refuse("该区域已有合伙人或正在审核");
                }
            }
            Application a = new Application();
            a.id = state(req.store).nextId++;
            a.memberId = acc.id;
            a.regionType = type;
            a.regionCode = code;
            a.regionName = req.str("regionName");
            a.remark = req.str("applicationRemark");
            a.createTime = req.store.now();
            state(req.store).applications.add(a);
        }
        return ok("申请提交成功", null);
    }

    /**
     * Statistics of every region held by a valid partner, ranked by spiritual power. An account
     * belongs to a region through its approved real-name ID number, whose first six digits are
     * the county code (the first four the city's).
     */
    private Object regions(Req req) {
        Store.Account acc = req.account();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (req.store) {
            Application mine = latest(req.store, acc.id);
            if (mine == null || mine.status != 1) throw refuse("仅审核通过且未过期的合伙人可查看区域统计/排名");
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(req.store.now()));
            for (Application a : state(req.store).applications) {
                if (latest(req.store, a.memberId) != a || a.status != 1) continue;
                String prefix = "CITY".equals(a.regionType) ? a.regionCode.substring(0, 4) : a.regionCode;
                int registered = 0, active = 0;
                BigDecimal power = BigDecimal.ZERO, contribution = BigDecimal.ZERO;
                for (Store.Account u : req.store.accounts()) {
                    Kyc k = state(req.store).kyc.get(u.id);
                    if (k == null || k.status != 1 || !k.idCardNo.startsWith(prefix)) continue;
                    registered++;
                    if (u.balance("SPIRITUAL_POWER").signum() > 0) active++;
                    power = power.add(u.balance("SPIRITUAL_POWER"));
                    contribution = contribution.add(u.balance("CONTRIBUTION"));
                }
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("id", a.id);
                m.put("regionType", a.regionType);
                m.put("regionCode", a.regionCode);
                m.put("regionName", a.regionName);
                m.put("snapshotDate", today);
                m.put("baseSpiritualPower", power);
                m.put("registeredUserCount", registered);
                m.put("activeUserCount", active);
                m.put("merchantCount", 0);      // the stand-in has no merchants
                m.put("contributionAmount", contribution);
                m.put("rewardAmount", BigDecimal.ZERO);  // nor pays partner rewards
                m.put("status", 1);
                rows.add(m);
            }
        }
        rows.sort((x, y) -> ((BigDecimal) y.get("baseSpiritualPower")).compareTo((BigDecimal) x.get("baseSpiritualPower")));
        int size = Math.max(1, req.num("pageSize", 20));
        int from = Math.min(rows.size(), (Math.max(1, req.num("pageNum", 1)) - 1) * size);
        Map<String, Object> r = ok("查询成功", new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + size))));
        r.put("total", rows.size());
        return r;
    }

    // ---- KYC ----

    private Object kyc(Req req) {
        Store.Account acc = req.account();
        synchronized (req.store) {
            Kyc k = state(req.store).kyc.get(acc.id);
            if (k == null) return ok("查询成功", null);
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("id", k.id);
            m.put("email", k.email);
            m.put("realName", k.realName);
            m.put("idCardNo", k.idCardNo);
            m.put("idCardFrontUrl", k.frontUrl);
            m.put("idCardBackUrl", k.backUrl);
            m.put("status", k.status);
            m.put("reviewRemark", k.reviewRemark);
            m.put("createTime", Store.time(k.createTime));
            m.put("reviewedTime", k.reviewedTime == null ? null : Store.time(k.reviewedTime));
            return ok("查询成功", m);
        }
    }

    private Object submitKyc(Req req) {
        Store.Account acc = req.account();
        String email = req.str("email").trim();
        String name = req.str("realName").trim();
        String idNo = req.str("idCardNo").trim().toUpperCase();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw refuse("请输入有效的邮箱");
        if (name.isEmpty()) throw refuse("请输入真实姓名");
        if (!idNo.matches("\\d{17}[\\dX]")) throw refuse("身份证号码格式不正确");
        synchronized (req.store) {
            State s = state(req.store);
            Kyc k = s.kyc.get(acc.id);
            if (k != null && k.status == 0) throw refuse("实名认证审核中，请勿重复提交");
            if (k != null && k.status == 1) throw refuse("已完成实名认证");
            Upload front = s.files.get(req.str("idCardFrontUrl"));
            Upload back = s.files.get(req.str("idCardBackUrl"));
            if (front == null || front.memberId != acc.id || back == null || back.memberId != acc.id) {
                throw refuse("请上传身份证正反面照片");
            }
            if (k == null) {
                k = new Kyc();
                k.id = s.nextId++;
                s.kyc.put(acc.id, k);
            }
            k.email = email;
            k.realName = name;
            k.idCardNo = idNo;
            k.frontUrl = req.str("idCardFrontUrl");
            k.backUrl = req.str("idCardBackUrl");
            k.status = 0;
            k.reviewRemark = null;
            k.reviewedTime = null;
            k.createTime = req.store.now();
        }
        return ok("提交成功");
    }

    private Object upload(Req req) {
        Store.Account acc = req.account();
        Req.Part file = req.files.get("file");
        String type = req.str("type");
        if (file == null || file.data.length == 0) throw refuse("请选择图片");
        if (!"idCardFront".equals(type) && !"idCardBack".equals(type)) throw refuse("图片类型不正确");
        String ext = file.filename.contains(".") ? file.filename.substring(file.filename.lastIndexOf('.')) : "";
        String url;
        synchronized (req.store) {
            State s = state(req.store);
            url = "http://" + req.headers.getFirst("Host") + "/files/kyc/" + acc.id + "-" + type + "-" + (s.nextId++) + ext;
            s.files.put(url, new Upload(acc.id, file.data));
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("url", url);
        return ok("上传成功", data);
    }
}
