// Backend stand-in: consensus assets (home balances, ledgers) and transfers (fee preview, internal, external, orders).
package standin.backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static standin.backend.BackendServer.ok;
import static standin.backend.BackendServer.page;
import static standin.backend.BackendServer.refuse;

public class AssetApi implements Api {

    /** Fee rate per transferable asset and transfer type. */
    private static final Map<String, BigDecimal> RATES = new HashMap<String, BigDecimal>();

    static {
        RATES.put("TREASURE/INTERNAL", new BigDecimal("0.01"));
        RATES.put("TREASURE/EXTERNAL", new BigDecimal("0.05"));
        RATES.put("STONE/INTERNAL", new BigDecimal("0.02"));
        RATES.put("STONE/EXTERNAL", new BigDecimal("0.1"));
    }

    /** Ledgers and transfer orders of one server, keyed by account id, newest first. */
    private static class Book {
        final Map<Integer, List<Map<String, Object>>> ledgers = new HashMap<Integer, List<Map<String, Object>>>();
        final Map<Integer, List<Map<String, Object>>> orders = new HashMap<Integer, List<Map<String, Object>>>();
        long nextId = 1;
        Function<Store.Account, List<?>> cards;

        List<Map<String, Object>> of(Map<Integer, List<Map<String, Object>>> m, int accountId) {
            List<Map<String, Object>> l = m.get(accountId);
            if (l == null) m.put(accountId, l = new ArrayList<Map<String, Object>>());
            return l;
        }
    }

    private static Book book(Store st) {
        return st.area(AssetApi.class, Book::new);
    }

    /** Lets the card module list a member's cards in consensus/home (cards[], shown by the hall). */
    public static void cardsOnHome(Store st, Function<Store.Account, List<?>> source) {
        synchronized (st) {
            book(st).cards = source;
        }
    }

    /**
     * Changes a balance by delta (IN when positive, OUT otherwise) and writes the ledger entry;
     * refuses "余额不足" when the balance would go below zero. For every module that moves assets.
     */
    public static void move(Store st, Store.Account a, String asset, BigDecimal delta, BigDecimal fee,
                            String bizType, String bizNo, String remark) {
        synchronized (st) {
            BigDecimal before = a.balance(asset);
            BigDecimal after = before.add(delta);
            if (after.signum() < 0) throw refuse("余额不足");
            a.balances.put(asset, after);
            Book b = book(st);
            long id = b.nextId++;
            Map<String, Object> e = new LinkedHashMap<String, Object>();
            e.put("id", id);
            e.put("idempotencyKey", bizType + "-" + bizNo + "-" + a.id);
            e.put("memberId", a.id);
            e.put("assetType", asset);
            e.put("bizType", bizType);
            e.put("bizNo", bizNo);
            e.put("direction", delta.signum() >= 0 ? "IN" : "OUT");
            e.put("amount", delta.abs());
            e.put("fee", fee);
            e.put("availableBefore", before);
            e.put("availableAfter", after);
            e.put("frozenBefore", BigDecimal.ZERO);
            e.put("frozenAfter", BigDecimal.ZERO);
            e.put("status", 1);
            e.put("remark", remark);
            e.put("createTime", Store.time(st.now()));
            e.put("createBy", a.memberName);
            b.of(b.ledgers, a.id).add(0, e);
        }
    }

    @Override
    public void register(BackendServer server) {
        server.route("GET", "consensus/home", this::home);
        server.route("GET", "consensus/assets/ledger", this::ledger);
        server.route("POST", "consensus/transfers/fee-preview", this::feePreview);
        server.route("POST", "consensus/transfers/internal", req -> transfer(req, "INTERNAL"));
        server.route("POST", "consensus/transfers/external", req -> transfer(req, "EXTERNAL"));
        server.route("GET", "consensus/transfers/orders", this::orders);
    }

    private Object home(Req req) {
        Store.Account a = req.account();
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        synchronized (req.store) {
            Map<String, Object> assets = new LinkedHashMap<String, Object>();
            assets.put("memberId", a.id);
            assets.put("contribution", a.balance("CONTRIBUTION"));
            assets.put("spiritualPower", a.balance("SPIRITUAL_POWER"));
            assets.put("stone", a.balance("STONE"));
            assets.put("treasure", a.balance("TREASURE"));
            data.put("assets", assets);
            Function<Store.Account, List<?>> cards = book(req.store).cards;
            data.put("cards", cards == null ? new ArrayList<Object>() : cards.apply(a));
            data.put("kyc", null);
        }
        return ok("查询成功", data);
    }

    private Object ledger(Req req) {
        Store.Account a = req.account();
        String asset = req.str("assetType");
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (req.store) {
            Book b = book(req.store);
            for (Map<String, Object> e : b.of(b.ledgers, a.id)) {
                if (asset.isEmpty() || asset.equals(e.get("assetType"))) rows.add(e);
            }
        }
        return page(req, rows);
    }

    /** The preview of a transfer: fee = amount × rate (4 decimals, half up), total = amount + fee, net = amount. */
    static Map<String, Object> quote(String asset, String type, String amountText) {
        BigDecimal rate = RATES.get(asset + "/" + type);
        if (rate == null) throw refuse("该资产不支持此转账方式");
        BigDecimal amount;
        try {
            amount = new BigDecimal(amountText.trim());
        } catch (NumberFormatException e) {
            throw refuse("转账数量格式错误");
        }
        if (amount.signum() <= 0) throw refuse("转账数量必须大于0");
        BigDecimal fee = amount.multiply(rate).setScale(4, RoundingMode.HALF_UP);
        Map<String, Object> q = new LinkedHashMap<String, Object>();
        q.put("transferType", type);
        q.put("assetType", asset);
        q.put("amount", amount);
        q.put("feeRate", rate);
        q.put("fixedFee", BigDecimal.ZERO);
        q.put("feeAmount", fee);
        q.put("totalAmount", amount.add(fee));
        q.put("netAmount", amount);
        q.put("ruleId", 1);
        q.put("feeBasis", "AMOUNT");
        q.put("minConsensusDegree", 0);
        return q;
    }

    private Object feePreview(Req req) {
        req.account();
        return ok("查询成功", quote(req.str("assetType"), req.str("transferType"), req.str("amount")));
    }

    private Object transfer(Req req, String type) {
        Store.Account a = req.account();
        Store st = req.store;
        String requestId = req.str("requestId").trim();
        if (requestId.isEmpty()) throw refuse("缺少请求号");
        Map<String, Object> q = quote(req.str("assetType"), type, req.str("amount"));
        String asset = (String) q.get("assetType");
        BigDecimal total = (BigDecimal) q.get("totalAmount");
        BigDecimal fee = (BigDecimal) q.get("feeAmount");
        BigDecimal net = (BigDecimal) q.get("netAmount");
        synchronized (st) {
            Book b = book(st);
            List<Map<String, Object>> orders = b.of(b.orders, a.id);
            for (Map<String, Object> o : orders) {
                if (requestId.equals(o.get("requestId"))) return ok("转账已提交");
            }
            Store.Account to = null;
            String address = "";
            if ("INTERNAL".equals(type)) {
                int toId;
                try {
                    toId = Integer.parseInt(req.str("toMemberId").trim());
                } catch (NumberFormatException e) {
                    throw refuse("会员ID必须为数字");
                }
                to = st.findById(toId);
                if (to == null || to.status != 0) throw refuse("对方会员不存在");
                if (to.id == a.id) throw refuse("不能转账给自己");
            } else {
                address = req.str("recipientAddress").trim();
                if (address.isEmpty()) throw refuse("请输入交易所地址");
            }
            if (total.compareTo(a.balance(asset)) > 0) throw refuse("余额不足");
            long id = b.nextId++;
            String bizNo = "TR" + id;
            move(st, a, asset, total.negate(), fee, "TRANSFER", bizNo,
                    to != null ? "转账给会员" + to.id : "转出至" + address);
            if (to != null) move(st, to, asset, net, BigDecimal.ZERO, "TRANSFER", bizNo, "收到会员" + a.id + "转账");
            String now = Store.time(st.now());
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("id", id);
            o.put("memberId", a.id);
            o.put("transferType", type);
            o.put("assetType", asset);
            o.put("sourceAmount", q.get("amount"));
            o.put("feeAmount", fee);
            o.put("netAmount", net);
            if (to != null) o.put("toMemberId", to.id);
            else o.put("recipientAddress", address);
            o.put("externalOrderNo", to != null ? null : "EX" + id);
            o.put("requestId", requestId);
            o.put("status", to != null ? "SUCCESS" : "PENDING");
            o.put("createTime", now);
            o.put("updateTime", now);
            orders.add(0, o);
        }
        return ok("转账提交成功");
    }

    private Object orders(Req req) {
        Store.Account a = req.account();
        Map<String, Object> m;
        synchronized (req.store) {
            Book b = book(req.store);
            m = page(req, b.of(b.orders, a.id));
        }
        m.put("data", m.remove("rows"));
        return m;
    }
}
