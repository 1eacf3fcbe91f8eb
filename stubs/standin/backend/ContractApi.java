// Backend stand-in: legacy contracts: the live GPB/USDT rate, contract templates (ordinary and special, GPB and
// USDT), each member's contracts (queued, effective, refunded, expired) with profit accruing from the clock,
// purchase and cancel, the ranking by what members hold, and the investment hours setting.
package standin.backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static standin.backend.BackendServer.ok;
import static standin.backend.BackendServer.page;
import static standin.backend.BackendServer.refuse;

public class ContractApi implements Api {

    static final long DAY = 24 * 3600 * 1000L;
    public static final String GPB = "GPB", USDT = "USDT";

    /** A contract template of one currency; type "0" ordinary, "1" special; buyMax -1 = unlimited. */
    static final class Template {
        final String id, currency, type, name, level, remark;
        final int days, buyMax;
        final BigDecimal profit, num, max;

        Template(String id, String currency, String type, String name, String level, int days, String profit,
                 int num, int max, int buyMax, String remark) {
            this.id = id;
            this.currency = currency;
            this.type = type;
            this.name = name;
            this.level = level;
            this.days = days;
            this.profit = new BigDecimal(profit);
            this.num = BigDecimal.valueOf(num);
            this.max = BigDecimal.valueOf(max);
            this.buyMax = buyMax;
            this.remark = remark;
        }
    }

    static final List<Template> TEMPLATES = new ArrayList<Template>();

    static {
        TEMPLATES.add(new Template("1", GPB, "0", "星辰合约", "1", 30, "0.01", 100, 5000, -1, "每日收益1%，30天"));
        TEMPLATES.add(new Template("2", GPB, "0", "月光合约", "2", 60, "0.012", 1000, 20000, 3, "每日收益1.2%，每人限投3次"));
        TEMPLATES.add(new Template("3", GPB, "1", "日耀合约", "3", 15, "0.02", 500, 10000, 1, "特殊合约，每人限投1次"));
        TEMPLATES.add(new Template("11", USDT, "0", "星辰U合约", "1", 30, "0.01", 50, 2500, -1, "每日收益1%，30天"));
        TEMPLATES.add(new Template("12", USDT, "0", "月光U合约", "2", 60, "0.012", 500, 10000, 3, "每日收益1.2%，每人限投3次"));
        TEMPLATES.add(new Template("13", USDT, "1", "日耀U合约", "3", 15, "0.02", 200, 5000, 1, "特殊合约，每人限投1次"));
    }

    private static final String TEMPLATE_TIME = "2025-01-01 00:00:00";

    /**
     * A member's contract. It is queued (0) until the midnight after its purchase, then effective (1) for
     * t.days days, paying gpb × profit GPB a day, then expired (3) with its principal released; a cancel
     * while queued refunds it (2).
     */
    static final class Contract {
        final int id, accountId;
        final Template t;
        /** Amount paid in the template's currency, its GPB value, and the rate (1 GPB = rate USDT) at purchase. */
        final BigDecimal amount, gpb, rate;
        final long created, start;
        long refunded = -1;
        int settledDays;
        BigDecimal statProfit = BigDecimal.ZERO;
        boolean released;

        Contract(int id, int accountId, Template t, BigDecimal amount, BigDecimal gpb, BigDecimal rate, long created) {
            this.id = id;
            this.accountId = accountId;
            this.t = t;
            this.amount = amount;
            this.gpb = gpb;
            this.rate = rate;
            this.created = created;
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(created);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            c.add(Calendar.DAY_OF_MONTH, 1);
            this.start = c.getTimeInMillis();
        }

        int status(long now) {
            if (refunded >= 0) return 2;
            if (now < start) return 0;
            return now < start + t.days * DAY ? 1 : 3;
        }
    }

    private static final AtomicInteger nextId = new AtomicInteger(9001);

    @Override
    public void register(BackendServer server) {
        server.route("GET", "getLastRate", this::lastRate);
        server.route("GET", "contract/getListGpb", req -> templates(req, GPB));
        server.route("GET", "contract/getListUsdt", req -> templates(req, USDT));
        server.route("POST", "member/addMemContractGpb", req -> buy(req, GPB, "buyGpb"));
        server.route("POST", "member/addMemContractUsdt", req -> buy(req, USDT, "buyUsdt"));
        server.route("POST", "member/cancelMemContractGpb", req -> cancel(req, GPB));
        server.route("POST", "member/cancelMemContractUsdt", req -> cancel(req, USDT));
        server.route("GET", "member/getMemContractPageByGpb", req -> mine(req, GPB));
        server.route("GET", "member/getMemContractPageByUsdt", req -> mine(req, USDT));
        server.route("GET", "member/getPaiMingGpb", req -> ranking(req, GPB));
        server.route("GET", "member/getPaiMingUsdt", req -> ranking(req, USDT));
        server.route("GET", "member/getPaiMing", req -> ok("查询成功", new ArrayList<Object>()));
    }

    /** 1 GPB in USDT: moves each minute around 0.5. */
    public static BigDecimal rate(long now) {
        double minute = Math.floor(now / 60000.0);
        return BigDecimal.valueOf(0.5 + 0.05 * Math.sin(minute * 0.7)).setScale(4, RoundingMode.HALF_UP);
    }

    private Object lastRate(Req req) {
        req.account();
        Map<String, String> d = new LinkedHashMap<String, String>();
        d.put("exchangeRate", rate(req.store.now()).toPlainString());
        return ok("查询成功", d);
    }

    private Object templates(Req req, String currency) {
        Store.Account a = req.account();
        String type = req.str("type");
        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        synchronized (req.store) {
            for (Template t : TEMPLATES) {
                if (!t.currency.equals(currency) || !(type.isEmpty() || t.type.equals(type))) continue;
                Map<String, String> m = new LinkedHashMap<String, String>();
                String n = currency.equals(GPB) ? "gpb" : "usdt";
                m.put("id", t.id);
                m.put("name", t.name);
                m.put("type", t.type);
                m.put("level", t.level);
                m.put("days", String.valueOf(t.days));
                m.put("profit", t.profit.toPlainString());
                m.put(n + "Num", t.num.toPlainString());
                m.put(n + "Max", t.max.toPlainString());
                m.put("buyMax", String.valueOf(left(req.store, a, t)));
                m.put("fee" + (currency.equals(GPB) ? "Gpb" : "Usdt"), "0");
                m.put("remark", t.remark);
                m.put("createTime", TEMPLATE_TIME);
                data.add(m);
            }
        }
        return ok("查询成功", data);
    }

    /** Purchases the member may still make of a template: -1 unlimited, else buyMax less those not refunded. */
    private static int left(Store store, Store.Account a, Template t) {
        if (t.buyMax < 0) return -1;
        int held = 0;
        for (Contract c : contracts(store)) {
            if (c.accountId == a.id && c.t == t && c.refunded < 0) held++;
        }
        return Math.max(0, t.buyMax - held);
    }

    private Object buy(Req req, String currency, String amountKey) {
        Store.Account a = req.account();
        Store st = req.store;
        synchronized (st) {
            Template t = null;
            for (Template x : TEMPLATES) {
                if (x.currency.equals(currency) && x.id.equals(req.str("contractId").trim())) t = x;
            }
            if (t == null) throw refuse("合约不存在");
            BigDecimal amount;
            try {
                amount = new BigDecimal(req.str(amountKey).trim());
            } catch (NumberFormatException e) {
                throw refuse("请输入正确的投资数量");
            }
            if (amount.stripTrailingZeros().scale() > 1) throw refuse("投资数量最多一位小数");
            if (amount.compareTo(t.num) <= 0 || amount.compareTo(t.max) > 0) {
                throw refuse("投资数量需大于" + t.num.toPlainString() + "且不超过" + t.max.toPlainString());
            }
            if (left(st, a, t) == 0) throw refuse("该合约已达购买上限");
            if (!a.payPassword.equals(req.str("payPassword"))) throw refuse("支付密码错误");
            if (a.balance(currency).compareTo(amount) < 0) throw refuse("可用" + currency + "不足");
            if (!st.useCode(a.memberName, req.str("code"))) throw refuse("验证码错误或已过期");
            place(st, a, t.id, amount);
        }
        return ok("投资成功");
    }

    /**
     * Records a purchase of template templateId by the account (checks aside): the amount moves from its
     * usable balance to frozen, and a 买入冻结 row goes to its statement. Returns the contract's id. Tests use
     * it to seed holdings.
     */
    public static int place(Store store, Store.Account a, String templateId, BigDecimal amount) {
        synchronized (store) {
            Template t = null;
            for (Template x : TEMPLATES) {
                if (x.id.equals(templateId)) t = x;
            }
            String cur = t.currency;
            long now = store.now();
            BigDecimal rate = rate(now);
            BigDecimal gpb = cur.equals(GPB) ? amount : amount.divide(rate, 1, RoundingMode.HALF_UP);
            a.balances.put(cur, a.balance(cur).subtract(amount));
            a.balances.put(cur + "_FROZEN", a.balance(cur + "_FROZEN").add(amount));
            Contract c = new Contract(nextId.getAndIncrement(), a.id, t, amount, gpb, rate, now);
            contracts(store).add(c);
            StatementApi.append(store, a.id, StatementApi.USABLE, cur, "0", amount.negate(), now, "eventName", t.name);
            return c.id;
        }
    }

    private Object cancel(Req req, String currency) {
        Store.Account a = req.account();
        Store st = req.store;
        synchronized (st) {
            Contract c = null;
            for (Contract x : contracts(st)) {
                if (String.valueOf(x.id).equals(req.str("id").trim()) && x.accountId == a.id
                        && x.t.currency.equals(currency)) c = x;
            }
            if (c == null) throw refuse("合约不存在");
            if (c.status(st.now()) != 0) throw refuse("只能撤销排单中的合约");
            if (!a.payPassword.equals(req.str("payPassword"))) throw refuse("支付密码错误");
            refund(st, a, c.id);
        }
        return ok("撤单成功");
    }

    /** Refunds a queued contract (checks aside): frozen back to usable, with an 审核退回 statement row. */
    public static void refund(Store store, Store.Account a, int contractId) {
        synchronized (store) {
            for (Contract c : contracts(store)) {
                if (c.id != contractId) continue;
                String cur = c.t.currency;
                c.refunded = store.now();
                a.balances.put(cur + "_FROZEN", a.balance(cur + "_FROZEN").subtract(c.amount));
                a.balances.put(cur, a.balance(cur).add(c.amount));
                StatementApi.append(store, a.id, StatementApi.USABLE, cur, "1", c.amount, c.refunded, "eventName", c.t.name);
            }
        }
    }

    /** The member's contracts of one currency with the status asked for (all when blank), newest first, paged. */
    private Object mine(Req req, String currency) {
        Store.Account a = req.account();
        String status = req.str("status").trim();
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        synchronized (req.store) {
            long now = req.store.now();
            List<Contract> all = contracts(req.store);
            for (int i = all.size() - 1; i >= 0; i--) {
                Contract c = all.get(i);
                if (c.accountId != a.id || !c.t.currency.equals(currency)) continue;
                settle(req.store, c, now);
                if (status.isEmpty() || status.equals(String.valueOf(c.status(now)))) rows.add(row(c, now));
            }
        }
        return page(req, rows);
    }

    private static Map<String, String> row(Contract c, long now) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        int status = c.status(now);
        Map<String, String> m = new LinkedHashMap<String, String>();
        m.put("id", String.valueOf(c.id));
        m.put("contractId", c.t.id);
        m.put("name", c.t.name);
        m.put("level", c.t.level);
        m.put("days", String.valueOf(c.t.days));
        m.put("profit", c.t.profit.toPlainString());
        m.put("status", String.valueOf(status));
        m.put("buyGpb", plain(c.gpb));
        m.put("originalGpb", plain(c.gpb));
        m.put("buyUsdt", plain(c.t.currency.equals(USDT) ? c.amount : c.amount.multiply(c.rate)));
        m.put("exchangeRate", plain(c.rate));
        m.put("statProfit", plain(c.statProfit));
        m.put("createTime", Store.time(c.created));
        m.put("auditTime", status == 2 ? Store.time(c.refunded) : status == 0 ? "" : Store.time(c.start));
        m.put("profitStartDay", day.format(new Date(c.start)));
        m.put("profitEndDay", day.format(new Date(c.start + (c.t.days - 1) * DAY)));
        return m;
    }

    /** Brings every contract up to now, for the answers that read what settle writes. */
    static void settleAll(Store store) {
        synchronized (store) {
            long now = store.now();
            for (Contract c : contracts(store)) settle(store, c, now);
        }
    }

    /** The contracts of the accounts in one currency (every currency when null) that were not refunded. */
    static List<Contract> held(Store store, Collection<Store.Account> accounts, String currency) {
        List<Contract> held = new ArrayList<Contract>();
        synchronized (store) {
            for (Contract c : contracts(store)) {
                if (c.refunded >= 0 || (currency != null && !c.t.currency.equals(currency))) continue;
                for (Store.Account a : accounts) {
                    if (a.id == c.accountId) held.add(c);
                }
            }
        }
        return held;
    }

    /**
     * Brings a contract up to now: each whole day it has been effective pays gpb × profit GPB into the
     * member's withdrawable GPB (daily-earnings and 合约收益 statement rows); at its end the principal moves
     * from frozen to withdrawable in its currency (到期释放), a USDT principal as a 合约到期 quota record.
     */
    private static void settle(Store store, Contract c, long now) {
        if (c.refunded >= 0 || now < c.start) return;
        int due = (int) Math.min(c.t.days, (now - c.start) / DAY);
        Store.Account a = store.findById(c.accountId);
        for (; c.settledDays < due; c.settledDays++) {
            BigDecimal p = c.gpb.multiply(c.t.profit).setScale(4, RoundingMode.DOWN);
            long at = c.start + (c.settledDays + 1) * DAY;
            c.statProfit = c.statProfit.add(p);
            a.balances.put("GPB_EXTRACT", a.balance("GPB_EXTRACT").add(p));
            StatementApi.append(store, a.id, StatementApi.DAY, GPB, "", p, at, "contractName", c.t.name, "level", c.t.level);
            StatementApi.append(store, a.id, StatementApi.EXTRACT, GPB, "20", p, at,
                    "eventName", c.t.name, "expireRate", plain(c.rate));
        }
        if (c.status(now) == 3 && !c.released) {
            c.released = true;
            String cur = c.t.currency;
            a.balances.put(cur + "_FROZEN", a.balance(cur + "_FROZEN").subtract(c.amount));
            a.balances.put(cur + "_EXTRACT", a.balance(cur + "_EXTRACT").add(c.amount));
            StatementApi.append(store, a.id, StatementApi.EXTRACT, cur, "2", c.amount, c.start + c.t.days * DAY,
                    "eventName", c.t.name, "expireRate", plain(c.rate));
            if (cur.equals(USDT)) {
                WalletApi.addQuota(store, a.id, "1", c.amount, c.rate, WalletApi.config("cfg_money_url", 2), c.t.name);
            }
        }
    }

    /** Members by the GPB value of the contracts they hold (queued or effective) in one currency, largest first. */
    private Object ranking(Req req, String currency) {
        req.account();
        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        synchronized (req.store) {
            long now = req.store.now();
            Map<Integer, BigDecimal> held = new HashMap<Integer, BigDecimal>();
            Map<Integer, Contract> biggest = new HashMap<Integer, Contract>();
            for (Contract c : contracts(req.store)) {
                settle(req.store, c, now);
                int s = c.status(now);
                if (!c.t.currency.equals(currency) || (s != 0 && s != 1)) continue;
                BigDecimal sum = held.get(c.accountId);
                held.put(c.accountId, sum == null ? c.gpb : sum.add(c.gpb));
                Contract b = biggest.get(c.accountId);
                if (b == null || c.gpb.compareTo(b.gpb) > 0) biggest.put(c.accountId, c);
            }
            List<Integer> ids = new ArrayList<Integer>(held.keySet());
            Collections.sort(ids, (x, y) -> held.get(y).compareTo(held.get(x)));
            for (int id : ids.subList(0, Math.min(50, ids.size()))) {
                Contract b = biggest.get(id);
                Map<String, String> m = new LinkedHashMap<String, String>();
                m.put("memberName", req.store.findById(id).memberName);
                m.put("name", b.t.name);
                m.put("level", b.t.level);
                m.put("buyGpb", plain(held.get(id)));
                m.put("originalGpb", plain(held.get(id)));
                m.put("createTime", Store.time(b.created));
                data.add(m);
            }
        }
        return ok("查询成功", data);
    }

    private static List<Contract> contracts(Store store) {
        return store.area(ContractApi.class, ArrayList::new);
    }

    private static String plain(BigDecimal v) {
        return v.signum() == 0 ? "0" : v.stripTrailingZeros().toPlainString();
    }
}
