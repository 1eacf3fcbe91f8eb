// Backend stand-in: the legacy GPB/USDT wallet (member/*): each member's deposit address, the
// transferable USDT quota records, transfers out to an address and to a member, withdrawable to
// usable, the address book, and the config values and fee rules these use.
package standin.backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.backend.BackendServer.ok;
import static standin.backend.BackendServer.refuse;

/**
 * Balances (Store.Account.balances): usable "USDT"/"GPB", frozen "USDT_FROZEN"/"GPB_FROZEN",
 * withdrawable "USDT_EXTRACT"/"GPB_EXTRACT", star value "XZ".
 */
public class WalletApi implements Api {

    public static final String XZ = "XZ";

    /** configKey: configValue, configValue1, configValue2. */
    private static final Map<String, String[]> CONFIG = new HashMap<String, String[]>();

    static {
        CONFIG.put("cfg_money_url", new String[]{"", "", "10"});   // v2: minimum amount
        CONFIG.put("cfg_rule_zz", new String[]{"", "1", "1"});     // v1: star value per transfer, v2: fee %
        CONFIG.put("cfg_jiaoyi_time", new String[]{"09:00", "21:00", ""});
    }

    /** Fee of a quota transfer to a member, percent. */
    static final BigDecimal MEMBER_FEE = new BigDecimal("1");

    private static final class Quota {
        final int id, memberId;
        final String type, typeName, source;
        final BigDecimal rate, minNum;
        final long time;
        BigDecimal usdt;

        Quota(int id, int memberId, String type, String typeName, String source, BigDecimal usdt,
              BigDecimal rate, BigDecimal minNum, long time) {
            this.id = id;
            this.memberId = memberId;
            this.type = type;
            this.typeName = typeName;
            this.source = source;
            this.usdt = usdt;
            this.rate = rate;
            this.minNum = minNum;
            this.time = time;
        }
    }

    private static final class Address {
        final int id, memberId;
        String name, address;
        boolean isDefault;

        Address(int id, int memberId) {
            this.id = id;
            this.memberId = memberId;
        }
    }

    private static final class State {
        final List<Quota> quotas = new ArrayList<Quota>();
        final List<Address> addresses = new ArrayList<Address>();
        int nextId = 501;
    }

    /** Per store (each BackendServer has its own); used inside synchronized (store). */
    private static State state(Store store) {
        return store.area(WalletApi.class, State::new);
    }

    /** The member's own wallet address, where transfers to it arrive (getInfoBy*'s moneyUrl). */
    public static String depositAddress(Store.Account a) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256")
                    .digest(("qxzc-wallet:" + a.id + ":" + a.memberName).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder("T");
            for (int i = 0; sb.length() < 34; i++) sb.append(String.format("%02x", h[i]));
            return sb.substring(0, 34);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Records a transferable USDT quota (type "1": an ended contract at rate GPB:USDT 1:rate; "2": an
     * income from source) of the account; its USDT is part of the account's USDT_EXTRACT, which the
     * caller credits. Returns the record id.
     */
    public static String addQuota(Store store, int accountId, String type, BigDecimal usdt, BigDecimal rate,
                                  BigDecimal minNum, String source) {
        synchronized (store) {
            State s = state(store);
            Quota q = new Quota(s.nextId++, accountId, type, "1".equals(type) ? "合约到期" : "收益", source,
                    usdt, rate, minNum, store.now());
            s.quotas.add(q);
            return String.valueOf(q.id);
        }
    }

    @Override
    public void register(BackendServer server) {
        server.route("GET", "member/getConfig", this::config);
        server.route("GET", "member/getMemberUsdtQte", this::quotas);
        server.route("GET", "member/getPremiumByUsdt", this::premium);
        server.route("POST", "member/transUsdt", this::transUsdt);
        server.route("GET", "member/getTransToMemberFee", req -> ok("查询成功", one("fee", plain(MEMBER_FEE))));
        server.route("POST", "member/transUsdtToMember", this::transUsdtToMember);
        server.route("POST", "member/transGbp", this::transGbp);
        server.route("POST", "member/extractToUseByUsdt", req -> extractToUse(req, "USDT"));
        server.route("POST", "member/extractToUseByGpb", req -> extractToUse(req, "GPB"));
        server.route("GET", "member/getAddress", this::addresses);
        server.route("POST", "member/addAddress", req -> saveAddress(req, false));
        server.route("POST", "member/editAddress", req -> saveAddress(req, true));
        server.route("POST", "member/delAddress", this::delAddress);
    }

    // ---- helpers ----

    private static String plain(BigDecimal v) {
        return v.stripTrailingZeros().toPlainString();
    }

    private static Map<String, Object> one(String k, Object v) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put(k, v);
        return m;
    }

    private static BigDecimal percent(BigDecimal amount, BigDecimal percent) {
        return amount.multiply(percent).divide(new BigDecimal("100"));
    }

    private static BigDecimal amount(Req req, String key) {
        try {
            BigDecimal v = new BigDecimal(req.str(key).trim());
            if (v.signum() > 0) return v;
        } catch (NumberFormatException ignored) {
            // refused below
        }
        throw refuse("请输入正确的数量");
    }

    static BigDecimal config(String key, int i) {
        return new BigDecimal(CONFIG.get(key)[i]);
    }

    /** The pay password, then the e-mail code sent to the account (spent on success). */
    private static void authorize(Req req, Store.Account a) {
        if (!a.payPassword.equals(req.str("payPassword").trim())) throw refuse("支付密码错误");
        if (!req.store.useCode(a.memberName, req.str("code"))) throw refuse("验证码错误或已过期");
    }

    private static Quota quota(Store store, Store.Account a, String id) {
        for (Quota q : state(store).quotas) {
            if (q.memberId == a.id && String.valueOf(q.id).equals(id.trim())) return q;
        }
        throw refuse("额度记录不存在");
    }

    private static Store.Account byDepositAddress(Store store, String address) {
        for (Store.Account m : store.accounts()) {
            if (depositAddress(m).equalsIgnoreCase(address)) return m;
        }
        return null;
    }

    private static void take(Store.Account a, String balance, BigDecimal v) {
        a.balances.put(balance, a.balance(balance).subtract(v));
    }

    private static void give(Store.Account a, String balance, BigDecimal v) {
        a.balances.put(balance, a.balance(balance).add(v));
    }

    // ---- endpoints ----

    private Object config(Req req) {
        String key = req.str("key").trim();
        String[] v = CONFIG.get(key);
        if (v == null) throw refuse("配置不存在");
        Map<String, Object> d = one("configKey", key);
        d.put("configValue", v[0]);
        d.put("configValue1", v[1]);
        d.put("configValue2", v[2]);
        return ok("查询成功", d);
    }

    /** M27: my quota records, newest first. */
    private Object quotas(Req req) {
        Store.Account a = req.account();
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        ContractApi.settleAll(req.store);
        synchronized (req.store) {
            for (Quota q : state(req.store).quotas) {
                if (q.memberId != a.id) continue;
                Map<String, Object> r = one("memberUsdtQteId", String.valueOf(q.id));
                r.put("memberId", String.valueOf(a.id));
                r.put("memberName", a.memberName);
                r.put("type", q.type);
                r.put("typeName", q.typeName);
                r.put("usdt", plain(q.usdt));
                r.put("gpb", plain(q.usdt.divide(q.rate, 8, RoundingMode.HALF_UP)));
                r.put("contractRate", plain(q.rate));
                r.put("nowRate", plain(q.rate));
                r.put("minNum", plain(q.minNum));
                r.put("sourceOfIncomeName", q.source);
                r.put("sourceOfIncomeType", q.type);
                r.put("status", "0");
                r.put("createTime", Store.time(q.time));
                data.add(0, r);
            }
        }
        return ok("查询成功", data);
    }

    /** M9: the fee (cfg_rule_zz %) of moving numUsdt of a record out, and the GPB it stood for. */
    private Object premium(Req req) {
        Store.Account a = req.account();
        BigDecimal num;
        try {
            num = new BigDecimal(req.str("numUsdt").trim());
        } catch (NumberFormatException e) {
            num = BigDecimal.ZERO;
        }
        synchronized (req.store) {
            Quota q = quota(req.store, a, req.str("memberUsdtQteId"));
            Map<String, Object> d = one("gpb", plain(num.divide(q.rate, 8, RoundingMode.HALF_UP)));
            d.put("premium", plain(percent(num, config("cfg_rule_zz", 2))));
            return ok("查询成功", d);
        }
    }

    /** M10: USDT of a quota record out to an address; the fee comes off what arrives. */
    private Object transUsdt(Req req) {
        Store st = req.store;
        Store.Account a = req.account();
        String to = req.str("toMember").trim();
        BigDecimal usdt = amount(req, "usdt");
        Store.Account receiver;
        synchronized (st) {
            if (to.isEmpty()) throw refuse("请选择转出地址");
            Quota q = quota(st, a, req.str("memberUsdtQteId"));
            if (usdt.compareTo(q.minNum) < 0) throw refuse("最小数量" + plain(q.minNum));
            if (usdt.compareTo(q.usdt) > 0 || usdt.compareTo(a.balance("USDT_EXTRACT")) > 0) {
                throw refuse("转出金额不得大于可转金额");
            }
            authorize(req, a);
            BigDecimal fee = percent(usdt, config("cfg_rule_zz", 2));
            q.usdt = q.usdt.subtract(usdt);
            take(a, "USDT_EXTRACT", usdt);
            receiver = byDepositAddress(st, to);
            StatementApi.append(st, a.id, StatementApi.EXTRACT, "USDT", "13", usdt.negate(), st.now(),
                    "fee", plain(fee), "toAddress", to, "eventName", to, "auditStatus", receiver == null ? "0" : "1");
            if (receiver != null) arrive(st, receiver, "USDT", usdt.subtract(fee), a);
        }
        return ok(receiver == null ? "转出申请已提交" : "转出成功");
    }

    /** A transfer reaching a member's deposit address: usable balance and a 转入 row. */
    private static void arrive(Store st, Store.Account receiver, String asset, BigDecimal v, Store.Account from) {
        give(receiver, asset, v);
        StatementApi.append(st, receiver.id, StatementApi.USABLE, asset, "10", v, st.now(), "eventName", from.memberNo);
    }

    /** M13: USDT of a quota record to a member (memberNo, id or account), who gets it as a quota record. */
    private Object transUsdtToMember(Req req) {
        Store st = req.store;
        Store.Account a = req.account();
        String to = req.str("toMember").trim();
        BigDecimal usdt = amount(req, "usdt");
        synchronized (st) {
            Store.Account receiver = st.findByName(to);
            for (Store.Account m : st.accounts()) {
                if (m.memberNo.equals(to) || String.valueOf(m.id).equals(to)) receiver = m;
            }
            if (receiver == null || receiver.status != 0) throw refuse("会员不存在");
            if (receiver.id == a.id) throw refuse("不能转账给自己");
            Quota q = quota(st, a, req.str("memberUsdtQteId"));
            BigDecimal min = config("cfg_money_url", 2);
            if (usdt.compareTo(min) < 0) throw refuse("最小数量" + plain(min));
            if (usdt.compareTo(q.usdt) > 0 || usdt.compareTo(a.balance("USDT_EXTRACT")) > 0) {
                throw refuse("转账金额不得大于可转金额");
            }
            authorize(req, a);
            BigDecimal fee = percent(usdt, MEMBER_FEE);
            BigDecimal net = usdt.subtract(fee);
            q.usdt = q.usdt.subtract(usdt);
            take(a, "USDT_EXTRACT", usdt);
            give(receiver, "USDT_EXTRACT", net);
            addQuota(st, receiver.id, "2", net, q.rate, q.minNum, "会员转账");
            StatementApi.append(st, a.id, StatementApi.EXTRACT, "USDT", "13", usdt.negate(), st.now(),
                    "fee", plain(fee), "eventName", receiver.memberNo, "auditStatus", "1");
            StatementApi.append(st, receiver.id, StatementApi.EXTRACT, "USDT", "10", net, st.now(),
                    "eventName", a.memberNo);
        }
        return ok("转账成功");
    }

    /** M11: withdrawable GPB out to an address; the fee (cfg_rule_zz) is paid in GPB or, when asked and enough, in star value. */
    private Object transGbp(Req req) {
        Store st = req.store;
        Store.Account a = req.account();
        String to = req.str("toMember").trim();
        BigDecimal gpb = amount(req, "gpb");
        Store.Account receiver;
        synchronized (st) {
            if (to.isEmpty()) throw refuse("请选择转出地址");
            BigDecimal min = config("cfg_money_url", 2);
            if (gpb.compareTo(min) < 0) throw refuse("最小数量" + plain(min));
            BigDecimal xzCost = config("cfg_rule_zz", 1);
            boolean byXz = "1".equals(req.str("xzFlg").trim()) && a.balance(XZ).compareTo(xzCost) > 0;
            BigDecimal fee = byXz ? BigDecimal.ZERO : percent(gpb, config("cfg_rule_zz", 2));
            BigDecimal total = gpb.add(fee);
            if (total.compareTo(a.balance("GPB_EXTRACT")) > 0) throw refuse("可转GPB不足");
            authorize(req, a);
            take(a, "GPB_EXTRACT", total);
            if (byXz) {
                take(a, XZ, xzCost);
                StatementApi.append(st, a.id, StatementApi.XZ, "XZ", "1", xzCost.negate(), st.now(), "toAddress", to);
            }
            receiver = byDepositAddress(st, to);
            StatementApi.append(st, a.id, StatementApi.EXTRACT, "GPB", "13", total.negate(), st.now(),
                    "fee", plain(fee), "toAddress", to, "eventName", to, "auditStatus", receiver == null ? "0" : "1");
            if (receiver != null) arrive(st, receiver, "GPB", gpb, a);
        }
        return ok(receiver == null ? "转出申请已提交" : "转出成功");
    }

    /** M21/M22: withdrawable to usable (提转用). */
    private Object extractToUse(Req req, String asset) {
        Store st = req.store;
        Store.Account a = req.account();
        BigDecimal v = amount(req, asset.toLowerCase());
        synchronized (st) {
            if (v.compareTo(a.balance(asset + "_EXTRACT")) > 0) throw refuse("可转数量不足");
            authorize(req, a);
            take(a, asset + "_EXTRACT", v);
            give(a, asset, v);
            StatementApi.append(st, a.id, StatementApi.EXTRACT, asset, "3", v.negate(), st.now());
            StatementApi.append(st, a.id, StatementApi.USABLE, asset, "3", v, st.now());
        }
        return ok("提转用成功");
    }

    /** M14: my address book. */
    private Object addresses(Req req) {
        Store.Account a = req.account();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (req.store) {
            for (Address ad : state(req.store).addresses) {
                if (ad.memberId != a.id) continue;
                Map<String, Object> r = one("id", String.valueOf(ad.id));
                r.put("name", ad.name);
                r.put("address", ad.address);
                r.put("flgDefault", ad.isDefault ? "1" : "0");
                r.put("type", "0");
                rows.add(r);
            }
        }
        Map<String, Object> m = ok("查询成功");
        m.put("total", rows.size());
        m.put("rows", rows);
        return m;
    }

    private static Address address(Store store, Store.Account a, String id) {
        for (Address ad : state(store).addresses) {
            if (ad.memberId == a.id && String.valueOf(ad.id).equals(id.trim())) return ad;
        }
        throw refuse("地址不存在");
    }

    /** M15/M16: the one default address is the last one saved as default. */
    private Object saveAddress(Req req, boolean edit) {
        Store st = req.store;
        Store.Account a = req.account();
        String name = req.str("name").trim();
        String addr = req.str("address").trim();
        if (name.isEmpty()) throw refuse("请输入姓名");
        if (addr.isEmpty()) throw refuse("请输入地址");
        synchronized (st) {
            State s = state(st);
            Address ad = edit ? address(st, a, req.str("id")) : new Address(s.nextId++, a.id);
            ad.name = name;
            ad.address = addr;
            ad.isDefault = "1".equals(req.str("flgDefault").trim());
            if (ad.isDefault) {
                for (Address other : s.addresses) {
                    if (other.memberId == a.id) other.isDefault = false;
                }
                ad.isDefault = true;
            }
            if (!edit) s.addresses.add(ad);
        }
        return ok(edit ? "修改成功" : "添加成功");
    }

    /** M17. */
    private Object delAddress(Req req) {
        Store.Account a = req.account();
        synchronized (req.store) {
            state(req.store).addresses.remove(address(req.store, a, req.str("id")));
        }
        return ok("删除成功");
    }
}
