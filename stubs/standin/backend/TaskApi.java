// Backend stand-in: daily tasks (task centre, progress, rewards), daily check-in and the legacy video tasks
// (per-day quota, history, and the mini-program host that hands out applet params and takes view reports).
package standin.backend;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static standin.backend.BackendServer.ok;
import static standin.backend.BackendServer.refuse;

public class TaskApi implements Api {

    private static final long DAY = 24 * 3600 * 1000L;

    /** One task of the task centre; progress counts per member per day. */
    private static class TaskDef {
        final String code, name, desc, assetType;
        final int target;
        final BigDecimal reward;
        /** Has a resource (video, article) whose fetch counts one completion. */
        final boolean resource;

        TaskDef(String code, String name, String desc, int target, String assetType, String reward, boolean resource) {
            this.code = code;
            this.name = name;
            this.desc = desc;
            this.target = target;
            this.assetType = assetType;
            this.reward = new BigDecimal(reward);
            this.resource = resource;
        }
    }

    private static final List<TaskDef> TASKS = new ArrayList<TaskDef>();

    static {
        TASKS.add(new TaskDef("video", "观看视频", "每日观看3次视频", 3, "STONE", "1.5", true));
        TASKS.add(new TaskDef("read", "阅读文章", "每日阅读2篇文章", 2, "TREASURE", "0.5", true));
        TASKS.add(new TaskDef("share", "分享好友", "每日分享1次给好友", 1, "STONE", "2", false));
    }

    /** Legacy video tasks: 0 会员(hy), 1 团队(team), 2 星值(xz): daily allowance and remark. */
    private static final int[] VIEW_LIMIT = {5, 3, 2};
    private static final String[] VIEW_REMARK = {"会员任务：每日可观看5次", "团队任务：每日可观看3次", "星值任务：每日可观看2次"};
    private static final String[] VIEW_KEY = {"hy", "team", "xz"};
    /** The mini program the video tasks open (its original id). */
    private static final String APPLETS = "gh_qxzc_kefu";

    // all state by account id
    private final Map<Integer, Map<String, Integer>> progress = new HashMap<Integer, Map<String, Integer>>();
    private final Map<Integer, List<Map<String, Object>>> rewards = new HashMap<Integer, List<Map<String, Object>>>();
    private final Map<Integer, TreeMap<String, Map<String, Object>>> checkins = new HashMap<Integer, TreeMap<String, Map<String, Object>>>();
    /** date -> finished views by type */
    private final Map<Integer, TreeMap<String, int[]>> views = new HashMap<Integer, TreeMap<String, int[]>>();
    private long nextId = 1;

    @Override
    public void register(BackendServer server) {
        server.route("GET", "consensus/task-center", this::taskCenter);
        server.route("GET", "consensus/task-center/{code}", this::taskInfo);
        server.route("GET", "m/consensus/task-center/{code}/resource", this::resource);
        server.route("GET", "consensus/task-center/{code}/rewards", this::rewards);
        server.route("GET", "consensus/checkin/calendar", this::calendar);
        server.route("POST", "consensus/checkin", this::checkin);
        server.route("GET", "member/getVideoNum", this::videoNum);
        server.route("GET", "member/getTaskList", this::taskList);
        server.route("GET", "api/index/RedisTask/getAppletsParam", this::appletsParam);
        server.route("POST", "api/index/RedisTask/report", this::report);
    }

    private static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    // ---- task centre ----

    private static TaskDef task(String code) {
        for (TaskDef t : TASKS) {
            if (t.code.equals(code)) return t;
        }
        throw refuse("任务不存在");
    }

    private Map<String, Object> taskView(Store.Account a, TaskDef t, String today) {
        Map<String, Integer> p = progress.get(a.id);
        int done = p == null || !p.containsKey(today + "|" + t.code) ? 0 : p.get(today + "|" + t.code);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("taskCode", t.code);
        m.put("taskName", t.name);
        m.put("taskDesc", t.desc);
        m.put("cycleType", "DAILY");
        m.put("contentType", t.resource ? t.code.toUpperCase() : "NONE");
        m.put("targetCount", t.target);
        m.put("dailyLimit", t.target);
        m.put("finishCount", done);
        m.put("remainingCount", t.target - done);
        m.put("progressText", done + " / " + t.target);
        m.put("todayFinished", done >= t.target ? 1 : 0);
        m.put("completed", done >= t.target ? 1 : 0);
        m.put("canComplete", done < t.target ? 1 : 0);
        m.put("buttonText", done >= t.target ? "已完成" : "去完成");
        m.put("rewardAssetType", t.assetType);
        m.put("rewardAmount", t.reward);
        return m;
    }

    private Object taskCenter(Req req) {
        Store.Account a = req.account();
        String today = day(req.store.now());
        List<Object> list = new ArrayList<Object>();
        synchronized (this) {
            for (TaskDef t : TASKS) list.add(taskView(a, t, today));
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("today", today);
        data.put("taskList", list);
        return ok("查询成功", data);
    }

    private Object taskInfo(Req req) {
        Store.Account a = req.account();
        TaskDef t = task(req.var("code"));
        String today = day(req.store.now());
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        synchronized (this) {
            data.put("taskInfo", taskView(a, t, today));
        }
        return ok("查询成功", data);
    }

    /** Fetching a task's resource counts one completion today; reaching the target grants the reward once. */
    private Object resource(Req req) {
        Store.Account a = req.account();
        TaskDef t = task(req.var("code"));
        if (!t.resource) return ok("该任务无可用资源", null);
        long now = req.store.now();
        String today = day(now);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        synchronized (req.store) {
            synchronized (this) {
                Map<String, Integer> p = progress.computeIfAbsent(a.id, k -> new HashMap<String, Integer>());
                int done = p.getOrDefault(today + "|" + t.code, 0);
                if (done >= t.target) throw refuse("今日任务已完成");
                p.put(today + "|" + t.code, ++done);
                if (done == t.target) {
                    a.balances.put(t.assetType, a.balance(t.assetType).add(t.reward));
                    long id = nextId++;
                    Map<String, Object> r = new LinkedHashMap<String, Object>();
                    r.put("id", id);
                    r.put("taskCode", t.code);
                    r.put("rewardAmount", t.reward);
                    r.put("rewardAssetType", t.assetType);
                    r.put("cycleKey", today);
                    r.put("ledgerId", "TASK" + id);
                    r.put("requestId", t.code + "-" + a.id + "-" + today);
                    r.put("rewardTime", Store.time(now));
                    rewards.computeIfAbsent(a.id, k -> new ArrayList<Map<String, Object>>()).add(0, r);
                }
                data.put("taskInfo", taskView(a, t, today));
            }
        }
        return ok("任务已开始", data);
    }

    private Object rewards(Req req) {
        Store.Account a = req.account();
        String code = req.var("code");
        task(code);
        List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
        synchronized (this) {
            for (Map<String, Object> r : rewards.getOrDefault(a.id, new ArrayList<Map<String, Object>>())) {
                if (code.equals(r.get("taskCode"))) mine.add(r);
            }
        }
        Map<String, Object> page = BackendServer.page(req, mine);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("taskCode", code);
        data.put("pageNo", Math.max(1, req.num("pageNum", 1)));
        data.put("pageSize", Math.max(1, req.num("pageSize", 10)));
        data.put("list", page.remove("rows"));
        page.put("data", data);
        return page;
    }

    // ---- check-in ----

    /** The reward of the n-th day of a streak: n 灵石, at most 7. */
    private static BigDecimal checkinReward(int streakDay) {
        return BigDecimal.valueOf(Math.min(streakDay, 7));
    }

    private Object calendar(Req req) {
        Store.Account a = req.account();
        String month = req.str("month").trim();
        SimpleDateFormat ym = new SimpleDateFormat("yyyy-MM");
        ym.setLenient(false);
        try {
            month = ym.format(ym.parse(month));
        } catch (ParseException e) {
            throw refuse("月份格式错误");
        }
        long now = req.store.now();
        String today = day(now);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        synchronized (this) {
            TreeMap<String, Map<String, Object>> days = checkins.getOrDefault(a.id, new TreeMap<String, Map<String, Object>>());
            List<Object> records = new ArrayList<Object>();
            for (Map<String, Object> r : days.subMap(month + "-01", month + "-32").values()) {
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("checkinDate", r.get("checkinDate"));
                records.add(item);
            }
            Map<String, Object> todays = days.get(today);
            Map<String, Object> yesterday = days.get(day(now - DAY));
            int streak = todays != null ? (Integer) todays.get("consecutiveDays")
                    : yesterday != null ? (Integer) yesterday.get("consecutiveDays") : 0;
            data.put("month", month);
            data.put("today", today);
            data.put("consecutiveDays", streak);
            data.put("checkedInToday", todays != null);
            data.put("records", records);
            data.put("todayRewardAmount", todays != null ? todays.get("rewardAmount") : checkinReward(streak + 1));
            data.put("todayRewardAssetType", "STONE");
        }
        return ok("查询成功", data);
    }

    private Object checkin(Req req) {
        Store.Account a = req.account();
        long now = req.store.now();
        String today = day(now);
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        synchronized (req.store) {
            synchronized (this) {
                TreeMap<String, Map<String, Object>> days = checkins.computeIfAbsent(a.id, k -> new TreeMap<String, Map<String, Object>>());
                if (days.containsKey(today)) throw refuse("今日已签到");
                Map<String, Object> yesterday = days.get(day(now - DAY));
                int streak = yesterday == null ? 1 : (Integer) yesterday.get("consecutiveDays") + 1;
                BigDecimal reward = checkinReward(streak);
                a.balances.put("STONE", a.balance("STONE").add(reward));
                long id = nextId++;
                r.put("id", id);
                r.put("memberId", a.id);
                r.put("checkinDate", today);
                r.put("status", 1);
                r.put("rewardAmount", reward);
                r.put("rewardAssetType", "STONE");
                r.put("rewardLedgerId", id);
                r.put("consecutiveDays", streak);
                r.put("idempotencyKey", "CHECKIN-" + a.id + "-" + today);
                r.put("createTime", Store.time(now));
                days.put(today, r);
            }
        }
        return ok("签到成功", r);
    }

    // ---- legacy video tasks ----

    private Object videoNum(Req req) {
        Store.Account a = req.account();
        String today = day(req.store.now());
        int[] done;
        synchronized (this) {
            done = views.getOrDefault(a.id, new TreeMap<String, int[]>()).getOrDefault(today, new int[3]).clone();
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        for (int type = 0; type < 3; type++) {
            data.put(VIEW_KEY[type] + "FinishNum", String.valueOf(done[type]));
            data.put(VIEW_KEY[type] + "AllNum", String.valueOf(VIEW_LIMIT[type]));
            data.put(VIEW_KEY[type] + "Remark", VIEW_REMARK[type]);
            data.put(VIEW_KEY[type] + "Flg", "1");
        }
        return ok("查询成功", data);
    }

    private static Date lenientDay(String text) {
        try {
            return text.trim().isEmpty() ? null : new SimpleDateFormat("yyyy-M-d").parse(text.trim());
        } catch (ParseException e) {
            throw refuse("日期格式错误");
        }
    }

    /** The member's days with views, newest first, filtered by begDate..endDate (inclusive) and type. */
    private Object taskList(Req req) {
        Store.Account a = req.account();
        Date from = lenientDay(req.str("begDate"));
        Date to = lenientDay(req.str("endDate"));
        String type = req.str("type").trim();
        List<Object> rows = new ArrayList<Object>();
        synchronized (this) {
            for (Map.Entry<String, int[]> e : views.getOrDefault(a.id, new TreeMap<String, int[]>()).descendingMap().entrySet()) {
                Date d = lenientDay(e.getKey());
                if ((from != null && d.before(from)) || (to != null && d.after(to))) continue;
                for (int t = 0; t < 3; t++) {
                    if (e.getValue()[t] == 0 || (!type.isEmpty() && !type.equals(String.valueOf(t)))) continue;
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    row.put("taskDate", e.getKey());
                    row.put("finishNum", String.valueOf(e.getValue()[t]));
                    row.put("status", e.getValue()[t] >= VIEW_LIMIT[t] ? "1" : "0");
                    row.put("type", String.valueOf(t));
                    rows.add(row);
                }
            }
        }
        return BackendServer.page(req, rows);
    }

    /** The mini-program host: which mini program the video tasks open (success is code 0 here). */
    private Object appletsParam(Req req) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("applets", APPLETS);
        Map<String, Object> m = BackendServer.result(0, "ok");
        m.put("data", data);
        return m;
    }

    /**
     * The mini program's report of one watched video: uid and sn as the app put them in the
     * mini-program path (sn = millis followed by the type digit). Counts for today, up to the day's allowance.
     */
    private Object report(Req req) {
        Store.Account a = req.store.findById(req.num("uid", -1));
        String sn = req.str("sn").trim();
        if (a == null || sn.isEmpty()) throw refuse("参数错误");
        int type = sn.charAt(sn.length() - 1) - '0';
        if (type < 0 || type > 2) throw refuse("参数错误");
        String today = day(req.store.now());
        synchronized (this) {
            int[] done = views.computeIfAbsent(a.id, k -> new TreeMap<String, int[]>()).computeIfAbsent(today, k -> new int[3]);
            if (done[type] >= VIEW_LIMIT[type]) throw refuse("次数已达上限");
            done[type]++;
        }
        return ok("ok");
    }
}
