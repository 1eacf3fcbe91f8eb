// Backend stand-in: the spirit pet (灵兽, fed with STONE 灵石) and spirit grass (灵草, planted with TREASURE 灵宝):
// state, feeding/planting, collecting the output, unlock rules and the paged records.
package standin.backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.backend.BackendServer.ok;
import static standin.backend.BackendServer.refuse;

public class PetGrassApi implements Api {

    /** Amount spent per portion, growth per portion, growth per level, output per portion and unlocked spirit. */
    static final BigDecimal UNIT = new BigDecimal("10");
    static final BigDecimal GROWTH_PER_UNIT = new BigDecimal("50");
    static final BigDecimal LEVEL_GROWTH = new BigDecimal("100");
    static final BigDecimal OUTPUT_PER_UNIT = new BigDecimal("1.2");
    static final int DAILY_ACTIONS = 10;
    static final int DAILY_COLLECTS = 1;
    static final int MAX_COUNT = 18;
    /** Unlock rules: the total spent so far that unlocks the given number of spirits (one is free). */
    static final int[][] UNLOCKS = {{100, 2}, {500, 3}, {1000, 5}, {5000, 10}, {20000, MAX_COUNT}};

    /** The words that tell the pet and the grass apart (asset, field names, texts). */
    static final class Kind {
        final String asset, word, unit, countWord, act, amountKey;

        Kind(String asset, String word, String unit, String countWord, String act, String amountKey) {
            this.asset = asset;
            this.word = word;
            this.unit = unit;
            this.countWord = countWord;
            this.act = act;
            this.amountKey = amountKey;
        }
    }

    static final Kind PET = new Kind("STONE", "Lingshi", "灵石", "Pet", "投喂", "lingshiAmount");
    static final Kind GRASS = new Kind("TREASURE", "Lingbao", "灵宝", "Grass", "种植", "lingbaoAmount");

    /** One member's pet or grass. */
    static final class State {
        BigDecimal growth = BigDecimal.ZERO, spent = BigDecimal.ZERO, available = BigDecimal.ZERO, collected = BigDecimal.ZERO;
        int actions, todayActions, todayCollects;
        String day = "";
        final List<Map<String, Object>> actionRecords = new ArrayList<Map<String, Object>>();
        final List<Map<String, Object>> collectRecords = new ArrayList<Map<String, Object>>();

        int level() {
            return 1 + growth.divide(LEVEL_GROWTH, 0, RoundingMode.DOWN).intValue();
        }

        int unlocked() {
            int n = 1;
            for (int[] r : UNLOCKS) if (spent.compareTo(BigDecimal.valueOf(r[0])) >= 0) n = r[1];
            return n;
        }

        /** The first rule not reached yet, or null. */
        int[] nextUnlock() {
            for (int[] r : UNLOCKS) if (spent.compareTo(BigDecimal.valueOf(r[0])) < 0) return r;
            return null;
        }

        /** Daily counters start again on a new day. */
        State today(Store store) {
            String d = Store.time(store.now()).substring(0, 10);
            if (!d.equals(day)) {
                day = d;
                todayActions = 0;
                todayCollects = 0;
            }
            return this;
        }
    }

    private final Map<Integer, State> pets = new HashMap<Integer, State>();
    private final Map<Integer, State> grasses = new HashMap<Integer, State>();

    @Override
    public void register(BackendServer server) {
        server.route("GET", "consensus/spirit-pet", req -> petView(req));
        server.route("POST", "consensus/spirit-pet/feed", req -> act(req, PET, pets));
        server.route("POST", "consensus/spirit-pet/collect", req -> collect(req, PET, pets));
        server.route("GET", "consensus/spirit-pet/feed-records", req -> records(req, pets, true));
        server.route("GET", "consensus/spirit-pet/collect-records", req -> records(req, pets, false));
        server.route("GET", "consensus/spirit-grass", req -> grassView(req));
        server.route("POST", "consensus/spirit-grass/plant", req -> act(req, GRASS, grasses));
        server.route("POST", "consensus/spirit-grass/collect", req -> collect(req, GRASS, grasses));
        server.route("GET", "consensus/spirit-grass/plant-records", req -> records(req, grasses, true));
        server.route("GET", "consensus/spirit-grass/collect-records", req -> records(req, grasses, false));
    }

    private static State state(Map<Integer, State> states, Store.Account a, Store store) {
        State s = states.get(a.id);
        if (s == null) states.put(a.id, s = new State());
        return s.today(store);
    }

    private static String plain(BigDecimal v) {
        return v.stripTrailingZeros().toPlainString();
    }

    /** Feeds the pet or plants the grass: spends the asset, grows the level, unlocks spirits, accrues output. */
    private Object act(Req req, Kind k, Map<Integer, State> states) {
        Store.Account a = req.account();
        BigDecimal amount;
        try {
            amount = new BigDecimal(req.str(k.amountKey).trim());
        } catch (NumberFormatException e) {
            throw refuse("请输入" + k.act + k.unit + "数量");
        }
        if (amount.signum() <= 0) throw refuse(k.act + "数量必须大于0");
        synchronized (req.store) {
            State s = state(states, a, req.store);
            if (s.todayActions >= DAILY_ACTIONS) throw refuse("今日" + k.act + "次数已用尽");
            if (a.balance(k.asset).compareTo(amount) < 0) throw refuse(k.unit + "余额不足");
            int levelBefore = s.level(), countBefore = s.unlocked();
            BigDecimal portions = amount.divide(UNIT, 4, RoundingMode.DOWN);
            BigDecimal growth = GROWTH_PER_UNIT.multiply(portions).setScale(2, RoundingMode.DOWN);
            a.balances.put(k.asset, a.balance(k.asset).subtract(amount));
            s.spent = s.spent.add(amount);
            s.growth = s.growth.add(growth);
            BigDecimal output = OUTPUT_PER_UNIT.multiply(portions).multiply(BigDecimal.valueOf(s.unlocked()))
                    .setScale(2, RoundingMode.DOWN);
            s.available = s.available.add(output);
            s.actions++;
            s.todayActions++;
            Map<String, Object> r = new LinkedHashMap<String, Object>();
            r.put(k.word.toLowerCase() + "Cost", amount);
            r.put("growthAdded", growth);
            r.put("output" + k.word, output);
            r.put("beforeLevel", levelBefore);
            r.put("afterLevel", s.level());
            r.put("before" + k.countWord + "Count", countBefore);
            r.put("after" + k.countWord + "Count", s.unlocked());
            r.put("remark", k.act + "消耗" + k.unit);
            r.put("createTime", Store.time(req.store.now()));
            s.actionRecords.add(0, r);
            return ok(k.act + "成功", k == PET ? petData(a, s) : grassData(a, s));
        }
    }

    /** Moves the output accrued since the last collect into the member's asset. */
    private Object collect(Req req, Kind k, Map<Integer, State> states) {
        Store.Account a = req.account();
        synchronized (req.store) {
            State s = state(states, a, req.store);
            if (s.todayCollects >= DAILY_COLLECTS) throw refuse("今日收集次数已达上限");
            if (s.available.signum() <= 0) throw refuse("暂无可收集" + k.unit);
            BigDecimal got = s.available;
            a.balances.put(k.asset, a.balance(k.asset).add(got));
            s.available = BigDecimal.ZERO;
            s.collected = s.collected.add(got);
            s.todayCollects++;
            Map<String, Object> r = new LinkedHashMap<String, Object>();
            r.put("collect" + k.word, got);
            r.put("beforeAvailable" + k.word, got);
            r.put("afterAvailable" + k.word, BigDecimal.ZERO);
            r.put("remark", "收集" + k.unit);
            r.put("createTime", Store.time(req.store.now()));
            s.collectRecords.add(0, r);
            return ok("收集成功");
        }
    }

    /** A page of records, newest first, under data.list (with total). */
    private Object records(Req req, Map<Integer, State> states, boolean actions) {
        Store.Account a = req.account();
        synchronized (req.store) {
            State s = state(states, a, req.store);
            Map<String, Object> m = BackendServer.page(req, actions ? s.actionRecords : s.collectRecords);
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("pageNo", req.num("pageNum", 1));
            data.put("pageSize", req.num("pageSize", 10));
            data.put("total", m.get("total"));
            data.put("list", m.remove("rows"));
            m.put("data", data);
            return m;
        }
    }

    private Object petView(Req req) {
        Store.Account a = req.account();
        synchronized (req.store) {
            return ok("查询成功", petData(a, state(pets, a, req.store)));
        }
    }

    private Object grassView(Req req) {
        Store.Account a = req.account();
        synchronized (req.store) {
            return ok("查询成功", grassData(a, state(grasses, a, req.store)));
        }
    }

    private static BigDecimal levelProgress(State s) {
        BigDecimal inLevel = s.growth.subtract(LEVEL_GROWTH.multiply(BigDecimal.valueOf(s.level() - 1)));
        return inLevel.multiply(new BigDecimal("100")).divide(LEVEL_GROWTH, 2, RoundingMode.DOWN);
    }

    private static List<Map<String, Object>> unlockRules(boolean asText) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int[] r : UNLOCKS) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("minLingshiAmount", asText ? String.valueOf(r[0]) : (Object) r[0]);
            m.put("spiritCount", r[1]);
            list.add(m);
        }
        return list;
    }

    /** PetResp.data: amounts and growth as text. */
    private static Map<String, Object> petData(Store.Account a, State s) {
        int[] next = s.nextUnlock();
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("petId", a.id);
        d.put("petName", "灵兽");
        d.put("level", s.level());
        d.put("growthValue", plain(s.growth));
        d.put("currentLevelGrowth", plain(LEVEL_GROWTH.multiply(BigDecimal.valueOf(s.level() - 1))));
        d.put("nextLevelGrowth", plain(LEVEL_GROWTH.multiply(BigDecimal.valueOf(s.level()))));
        d.put("levelProgress", levelProgress(s).doubleValue());
        d.put("canFeed", s.todayActions < DAILY_ACTIONS ? 1 : 0);
        d.put("todayFeedCount", s.todayActions);
        d.put("dailyFeedLimit", DAILY_ACTIONS);
        d.put("remainingFeedCount", DAILY_ACTIONS - s.todayActions);
        d.put("lingshiBalance", plain(a.balance("STONE")));
        d.put("unlockedPetCount", s.unlocked());
        d.put("maxPetCount", MAX_COUNT);
        d.put("nextUnlockLingshi", next == null ? "0" : String.valueOf(next[0]));
        d.put("nextUnlockNeedLingshi", next == null ? "0" : plain(BigDecimal.valueOf(next[0]).subtract(s.spent)));
        d.put("nextUnlockPetCount", next == null ? MAX_COUNT : next[1]);
        d.put("canCollect", s.todayCollects < DAILY_COLLECTS ? 1 : 0);
        d.put("availableLingshi", plain(s.available));
        d.put("dailyCollectLimit", DAILY_COLLECTS);
        d.put("todayCollectCount", s.todayCollects);
        d.put("remainingCollectCount", DAILY_COLLECTS - s.todayCollects);
        d.put("totalCollectLingshi", plain(s.collected));
        Map<String, Object> rule = new LinkedHashMap<String, Object>();
        rule.put("feedLingshiAmount", plain(UNIT));
        rule.put("growthPerFeed", plain(GROWTH_PER_UNIT));
        rule.put("levelGrowthValue", plain(LEVEL_GROWTH));
        rule.put("dailyFeedLimit", DAILY_ACTIONS);
        rule.put("outputLingshiPerFeed", plain(OUTPUT_PER_UNIT));
        d.put("feedRule", rule);
        d.put("unlockRuleList", unlockRules(true));
        return d;
    }

    /** SpiritGrassBean.data: amounts as numbers. */
    private static Map<String, Object> grassData(Store.Account a, State s) {
        int[] next = s.nextUnlock();
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("grassId", a.id);
        d.put("name", "灵草");
        d.put("level", s.level());
        d.put("growthValue", s.growth);
        d.put("currentLevelGrowth", LEVEL_GROWTH.multiply(BigDecimal.valueOf(s.level() - 1)));
        d.put("nextLevelGrowth", LEVEL_GROWTH.multiply(BigDecimal.valueOf(s.level())));
        d.put("levelProgress", levelProgress(s).doubleValue());
        d.put("canPlant", s.todayActions < DAILY_ACTIONS ? 1 : 0);
        d.put("todayPlantCount", s.todayActions);
        d.put("dailyPlantLimit", DAILY_ACTIONS);
        d.put("remainingPlantCount", DAILY_ACTIONS - s.todayActions);
        d.put("lingbaoBalance", a.balance("TREASURE"));
        d.put("lingshiBalance", a.balance("STONE"));
        d.put("unlockedGrassCount", s.unlocked());
        d.put("maxGrassCount", MAX_COUNT);
        d.put("nextUnlockGrass", next == null ? 0 : next[0]);
        d.put("nextUnlockNeedGrass", next == null ? BigDecimal.ZERO : BigDecimal.valueOf(next[0]).subtract(s.spent));
        d.put("nextUnlockGrassCount", next == null ? MAX_COUNT : next[1]);
        d.put("canCollect", s.todayCollects < DAILY_COLLECTS ? 1 : 0);
        d.put("availableLingbao", s.available);
        d.put("dailyCollectLimit", DAILY_COLLECTS);
        d.put("todayCollectCount", s.todayCollects);
        d.put("remainingCollectCount", DAILY_COLLECTS - s.todayCollects);
        d.put("totalPlantCount", s.actions);
        d.put("totalLingbaoCost", s.spent);
        d.put("totalCollectLingbao", s.collected);
        Map<String, Object> rule = new LinkedHashMap<String, Object>();
        rule.put("plantLingbaoAmount", UNIT);
        rule.put("growthPerPlant", GROWTH_PER_UNIT);
        rule.put("levelGrowthValue", LEVEL_GROWTH);
        rule.put("dailyPlantLimit", DAILY_ACTIONS);
        rule.put("outputLingbaoPerPlant", OUTPUT_PER_UNIT);
        d.put("plantRule", rule);
        d.put("unlockRuleList", unlockRules(false));
        return d;
    }
}
