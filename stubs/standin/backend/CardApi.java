// Backend stand-in: cultivation cards (card templates, exchange, each member's cards, reward claim, extension).
package standin.backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.backend.BackendServer.ok;
import static standin.backend.BackendServer.refuse;

public class CardApi implements Api {

    static final long DAY = 24 * 3600 * 1000L;

    /** A card template (templates and member cards have ids in disjoint ranges). */
    static class Template {
        final long id;
        final String code, name, levelName, exchangeMode, exchangeAsset, rewardAsset, rewardMode, feeAsset;
        final BigDecimal exchangeAmount, rewardAmount, spiritualPower, feePerDay;
        final int cycleDays, maxHold, graceDays, maxExtensionDays;
        int status = 1;

        Template(long id, String code, String name, String levelName, String exchangeMode, String exchangeAsset,
                 int exchangeAmount, String rewardAsset, int rewardAmount, String rewardMode, int cycleDays,
                 int maxHold, int spiritualPower, int graceDays, int maxExtensionDays, int feePerDay, String feeAsset) {
            this.id = id;
            this.code = code;
            this.name = name;
            this.levelName = levelName;
            this.exchangeMode = exchangeMode;
            this.exchangeAsset = exchangeAsset;
            this.exchangeAmount = BigDecimal.valueOf(exchangeAmount);
            this.rewardAsset = rewardAsset;
            this.rewardAmount = BigDecimal.valueOf(rewardAmount);
            this.rewardMode = rewardMode;
            this.cycleDays = cycleDays;
            this.maxHold = maxHold;
            this.spiritualPower = BigDecimal.valueOf(spiritualPower);
            this.graceDays = graceDays;
            this.maxExtensionDays = maxExtensionDays;
            this.feePerDay = BigDecimal.valueOf(feePerDay);
            this.feeAsset = feeAsset;
        }

        BigDecimal daily() {
            return spiritualPower.divide(BigDecimal.valueOf(cycleDays), 4, RoundingMode.DOWN);
        }
    }

    /** A member's card: the cycle runs cycleDays from start, then its extension days; the reward is due at the cycle's end. */
    static class Card {
        final long id;
        final int accountId;
        final Template t;
        final String bizNo;
        final long start;
        int extensionDays;
        boolean claimed;
        long grantedTime, updateTime;

        Card(long id, int accountId, Template t, String bizNo, long start) {
            this.id = id;
            this.accountId = accountId;
            this.t = t;
            this.bizNo = bizNo;
            this.start = start;
            this.updateTime = start;
        }

        long cycleEnd() {
            return start + t.cycleDays * DAY;
        }

        long end() {
            return cycleEnd() + extensionDays * DAY;
        }

        /** Last moment the reward can be claimed. */
        long claimDeadline() {
            return end() + t.graceDays * DAY;
        }

        /** 1 in its cycle, 2 in its extension days, 3 done. */
        int status(long now) {
            return now < cycleEnd() ? 1 : now < end() ? 2 : 3;
        }

        String rewardStatus(long now) {
            if (claimed) return "CLAIMED";
            if (now < cycleEnd()) return "PENDING";
            return now <= claimDeadline() ? "COMPLETED" : "EXPIRED";
        }
    }

    private final List<Template> templates = new ArrayList<Template>();
    private final List<Card> cards = new ArrayList<Card>();
    /** Request ids already carried out, per account. */
    private final Map<Integer, Set<String>> usedRequests = new HashMap<Integer, Set<String>>();
    private long nextCardId = 5001;

    public CardApi() {
        templates.add(new Template(1, "TRIAL", "体验修炼卡", "体验", "GIFT", "STONE", 0,
                "STONE", 5, "MANUAL", 7, 1, 10, 3, 7, 0, "STONE"));
        templates.add(new Template(2, "BRONZE", "青铜修炼卡", "青铜", "ASSET", "STONE", 100,
                "TREASURE", 10, "MANUAL", 30, 2, 100, 7, 15, 1, "STONE"));
        templates.add(new Template(3, "SILVER", "白银修炼卡", "白银", "ASSET", "CONTRIBUTION", 500,
                "TREASURE", 60, "AUTO", 30, 0, 600, 7, 30, 2, "STONE"));
    }

    @Override
    public void register(BackendServer server) {
        server.route("GET", "consensus/cards", this::listTemplates);
        server.route("GET", "consensus/cards/{id}", this::template);
        server.route("POST", "consensus/cards/{id}/exchange", this::exchange);
        server.route("GET", "consensus/member-cards", this::memberCards);
        server.route("GET", "consensus/member-cards/{id}", this::memberCard);
        server.route("POST", "consensus/member-cards/{id}/claim", this::claim);
        server.route("POST", "consensus/member-cards/{id}/extend", this::extend);
        AssetApi.cardsOnHome(server.store(), a -> homeCards(server.store(), a));
    }

    /** consensus/home's cards[]: the member's cards not yet done, newest first. */
    private List<Object> homeCards(Store st, Store.Account a) {
        synchronized (st) {
            settle(st, a);
            long now = st.now();
            List<Object> data = new ArrayList<Object>();
            for (int i = cards.size() - 1; i >= 0; i--) {
                Card c = cards.get(i);
                if (c.accountId == a.id && c.status(now) != 3) data.add(json(c, now));
            }
            return data;
        }
    }

    // ---- templates ----

    private Object listTemplates(Req req) {
        req.account();
        List<Object> data = new ArrayList<Object>();
        synchronized (req.store) {
            for (Template t : templates) {
                if (!req.has("status") || String.valueOf(t.status).equals(req.str("status"))) data.add(json(t));
            }
        }
        return ok("查询成功", data);
    }

    private Object template(Req req) {
        req.account();
        synchronized (req.store) {
            return ok("查询成功", json(findTemplate(req.var("id"))));
        }
    }

    private Object exchange(Req req) {
        Store.Account a = req.account();
        Store st = req.store;
        synchronized (st) {
            Template t = findTemplate(req.var("id"));
            String requestId = requestId(req, a);
            if (t.status != 1) throw refuse("卡片已下架");
            long now = st.now();
            settle(st, a);
            int held = 0;
            for (Card c : cards) {
                if (c.accountId == a.id && c.t == t && c.status(now) != 3) held++;
            }
            if (t.maxHold > 0 && held >= t.maxHold) throw refuse("同类型修炼卡最多持有" + t.maxHold + "张");
            if (!"GIFT".equals(t.exchangeMode)) pay(a, t.exchangeAsset, t.exchangeAmount);
            Card c = new Card(nextCardId, a.id, t, "MC" + (100000000L + nextCardId++), now);
            cards.add(c);
            usedRequests.get(a.id).add(requestId);
            return ok("兑换成功");
        }
    }

    // ---- member cards ----

    private Object memberCards(Req req) {
        Store.Account a = req.account();
        Store st = req.store;
        synchronized (st) {
            settle(st, a);
            long now = st.now();
            List<Object> data = new ArrayList<Object>();
            for (int i = cards.size() - 1; i >= 0; i--) {
                Card c = cards.get(i);
                if (c.accountId != a.id) continue;
                if (!req.str("status").isEmpty() && !String.valueOf(c.status(now)).equals(req.str("status"))) continue;
                data.add(json(c, now));
            }
            return ok("查询成功", data);
        }
    }

    private Object memberCard(Req req) {
        Store.Account a = req.account();
        Store st = req.store;
        synchronized (st) {
            settle(st, a);
            long now = st.now();
            Card c = owned(a, req.var("id"));
            return ok("查询成功", json(c, now));
        }
    }

    private Object claim(Req req) {
        Store.Account a = req.account();
        Store st = req.store;
        synchronized (st) {
            settle(st, a);
            long now = st.now();
            Card c = owned(a, req.var("id"));
            String requestId = requestId(req, a);
            if ("AUTO".equals(c.t.rewardMode)) throw refuse("该卡奖励自动发放，无需领取");
            switch (c.rewardStatus(now)) {
                case "PENDING":
                    throw refuse("修炼周期未完成，暂不可领取");
                case "CLAIMED":
                    throw refuse("奖励已领取");
                case "EXPIRED":
                    throw refuse("奖励已过期");
                default:
                    grant(a, c, now);
            }
            usedRequests.get(a.id).add(requestId);
            return ok("领取成功");
        }
    }

    private Object extend(Req req) {
        Store.Account a = req.account();
        Store st = req.store;
        synchronized (st) {
            long now = st.now();
            Card c = owned(a, req.var("id"));
            String requestId = requestId(req, a);
            int days = req.num("days", 0);
            int left = c.t.maxExtensionDays - c.extensionDays;
            if (c.status(now) != 1) throw refuse("仅生效中的修炼卡可延长");
            if (left <= 0) throw refuse("已达到最大延长上限" + c.t.maxExtensionDays + "天");
            if (days < 1 || days > left) throw refuse("延长天数需在1~" + left + "天之间");
            pay(a, c.t.feeAsset, c.t.feePerDay.multiply(BigDecimal.valueOf(days)));
            c.extensionDays += days;
            c.updateTime = now;
            usedRequests.get(a.id).add(requestId);
            return ok("延长成功");
        }
    }

    // ---- rules ----

    private Template findTemplate(String id) {
        for (Template t : templates) {
            if (String.valueOf(t.id).equals(id)) return t;
        }
        throw refuse("修炼卡不存在");
    }

    /** The member's own card with the path's id. */
    private Card owned(Store.Account a, String id) {
        for (Card c : cards) {
            if (c.accountId == a.id && String.valueOf(c.id).equals(id)) return c;
        }
        throw refuse("修炼卡不存在");
    }

    /** The request's id, refused when missing or when it was already carried out for this account. */
    private String requestId(Req req, Store.Account a) {
        String id = req.str("requestId").trim();
        if (id.isEmpty()) throw refuse("缺少请求编号");
        Set<String> used = usedRequests.computeIfAbsent(a.id, k -> new HashSet<String>());
        if (used.contains(id)) throw refuse("请求已处理，请勿重复提交");
        return id;
    }

    private static void pay(Store.Account a, String asset, BigDecimal amount) {
        if (a.balance(asset).compareTo(amount) < 0) throw refuse(assetName(asset) + "不足");
        a.balances.put(asset, a.balance(asset).subtract(amount));
    }

    private static void grant(Store.Account a, Card c, long now) {
        a.balances.put(c.t.rewardAsset, a.balance(c.t.rewardAsset).add(c.t.rewardAmount));
        c.claimed = true;
        c.grantedTime = now;
        c.updateTime = now;
    }

    /** Pays the AUTO cards whose cycle has ended. */
    private void settle(Store st, Store.Account a) {
        long now = st.now();
        for (Card c : cards) {
            if (c.accountId == a.id && "AUTO".equals(c.t.rewardMode) && !c.claimed && now >= c.cycleEnd()) {
                grant(a, c, c.cycleEnd());
            }
        }
    }

    static String assetName(String asset) {
        switch (asset) {
            case "CONTRIBUTION":
                return "贡献值";
            case "TREASURE":
                return "灵宝";
            case "STONE":
                return "灵石";
            case "SPIRITUAL_POWER":
                return "灵力";
            default:
                return asset;
        }
    }

    // ---- JSON ----

    private static Map<String, Object> json(Template t) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", t.id);
        m.put("cardCode", t.code);
        m.put("name", t.name);
        m.put("levelCode", t.code);
        m.put("levelName", t.levelName);
        m.put("status", t.status);
        m.put("exchangeMode", t.exchangeMode);
        m.put("exchangeAssetType", t.exchangeAsset);
        m.put("exchangeAmount", "GIFT".equals(t.exchangeMode) ? BigDecimal.ZERO : t.exchangeAmount);
        m.put("rewardAssetType", t.rewardAsset);
        m.put("rewardAmount", t.rewardAmount);
        m.put("rewardMode", t.rewardMode);
        m.put("cycleDays", t.cycleDays);
        m.put("maxHold", t.maxHold);
        m.put("spiritualPower", t.spiritualPower);
        m.put("dailySpiritualPower", t.daily());
        m.put("rewardClaimGraceDays", t.graceDays);
        m.put("maxExtensionDays", t.maxExtensionDays);
        m.put("extensionFeePerDay", t.feePerDay);
        m.put("extensionFeeAssetType", t.feeAsset);
        return m;
    }

    private static Map<String, Object> json(Card c, long now) {
        Template t = c.t;
        long elapsed = Math.max(0, Math.min(now, c.cycleEnd()) - c.start);
        long settledDays = elapsed / DAY;
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", c.id);
        m.put("memberId", c.accountId);
        m.put("bizNo", c.bizNo);
        m.put("cardId", t.id);
        m.put("cardName", t.name);
        m.put("levelName", t.levelName);
        m.put("status", c.status(now));
        m.put("startTime", Store.time(c.start));
        m.put("endTime", Store.time(c.end()));
        m.put("spiritualPower", t.spiritualPower);
        m.put("dailySpiritualPower", t.daily());
        m.put("cycleDays", t.cycleDays);
        m.put("rewardMode", t.rewardMode);
        m.put("rewardAmount", t.rewardAmount);
        m.put("rewardAssetType", t.rewardAsset);
        m.put("maxExtensionDays", t.maxExtensionDays);
        m.put("extensionFeePerDay", t.feePerDay);
        m.put("extensionFeeAssetType", t.feeAsset);
        m.put("claimedReward", c.claimed ? t.rewardAmount : BigDecimal.ZERO);
        m.put("accruedSpiritualPower", t.spiritualPower.multiply(BigDecimal.valueOf(settledDays))
                .divide(BigDecimal.valueOf(t.cycleDays), 2, RoundingMode.DOWN));
        m.put("progress", BigDecimal.valueOf(elapsed * 100.0 / (t.cycleDays * DAY)).setScale(2, RoundingMode.DOWN));
        m.put("extensionDays", c.extensionDays);
        m.put("rewardClaimGraceDays", t.graceDays);
        m.put("invalidTime", Store.time(c.claimDeadline()));
        m.put("rewardStatus", c.rewardStatus(now));
        m.put("rewardGrantedTime", c.claimed ? Store.time(c.grantedTime) : null);
        m.put("settledDays", settledDays);
        m.put("createTime", Store.time(c.start));
        m.put("updateTime", Store.time(c.updateTime));
        return m;
    }
}
