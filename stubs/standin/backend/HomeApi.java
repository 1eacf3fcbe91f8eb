// Backend stand-in: the home tabs' content (app version and its package, banners, announcements with
// per-member read marks) and the almanac and horoscope hosts (Common.HLHttp, Common.XZHttp), computed
// from the date or sign asked.
package standin.backend;

import android.icu.util.ChineseCalendar;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import static standin.backend.BackendServer.ok;
import static standin.backend.BackendServer.page;
import static standin.backend.BackendServer.refuse;

public class HomeApi implements Api {

    static final String PACKAGE = "com.xt.qxzc";
    private static final String[] TOPICS = {"系统维护通知", "修炼卡活动上线", "灵宠喂养规则调整", "安全提醒：谨防诈骗"};
    private static final String[][] BANNERS = {
            {"欢迎加入修炼之旅", "", "<p>每日签到、修炼与喂养灵宠，<b>积累灵力</b>兑换奖励。</p>", "#5C6BC0"},
            {"修炼卡限时兑换", "activity/2.html", "<p>青铜、白银修炼卡限时开放兑换。</p>", "#26A69A"},
            {"邀请好友得灵石", "", "<p>好友通过邀请码注册后，双方均可获得灵石。</p>", "#FFA726"}};

    /** One server's home content: the published version and who has read each announcement. */
    private static class Board {
        String version = "1";
        final long created;
        final Map<Integer, Set<Integer>> readBy = new LinkedHashMap<Integer, Set<Integer>>();

        Board(long created) {
            this.created = created;
            for (int id = 12; id >= 1; id--) readBy.put(id, new HashSet<Integer>());
        }
    }

    private static Board board(Store st) {
        return st.area(HomeApi.class, () -> new Board(st.now()));
    }

    /** The announcements the account has not opened. */
    static int unread(Store st, int accountId) {
        int unread = 0;
        synchronized (st) {
            for (Set<Integer> readBy : board(st).readBy.values()) {
                if (!readBy.contains(accountId)) unread++;
            }
        }
        return unread;
    }

    /** Publishes a new app version (an integer, as HomeFragment and MyFragment parse it). */
    public static void publish(Store st, String version) {
        synchronized (st) {
            board(st).version = version;
        }
    }

    @Override
    public void register(BackendServer server) {
        server.route("GET", "appVersion", this::version);
        server.route("GET", "download/{file}", this::download);
        server.route("GET", "article/getBanners", this::banners);
        server.route("GET", "article/getGongGao", this::notices);
        server.route("GET", "banner/{file}", this::bannerImage);
        server.route("GET", "activity/{file}", this::bannerPage);
        server.route("GET", "laohuangli/d", this::almanac);
        server.route("GET", "constellation/getAll", this::horoscope);
    }

    private static String base(Req req) {
        return "http://" + req.headers.getFirst("Host") + "/";
    }

    // ---- app version and package ----

    private Object version(Req req) {
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        synchronized (req.store) {
            String v = board(req.store).version;
            d.put("id", 1);
            d.put("type", 0);
            d.put("appVersion", v);
            d.put("apkUrl", base(req) + "download/qxzc_" + v + ".apk");
        }
        return ok("查询成功", d);
    }

    /** A package archive naming the app and the version asked for. */
    private Object download(Req req) throws IOException {
        String file = req.var("file");
        if (!file.matches("qxzc_[0-9.]+\\.apk")) throw refuse("文件不存在");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The archive holds only a plain-text AndroidManifest.xml naming the package and version,
        // so unlike a real Android package it has no compiled manifest, code or signature and
        // cannot be installed; it serves only for reading back the package name and version.
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("package=" + PACKAGE + "\nversionName=" + file.substring(5, file.length() - 4) + "\n")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return new BackendServer.Raw("application/vnd.android.package-archive", out.toByteArray());
    }

    // ---- banners ----

    private Object banners(Req req) {
        List<Object> rows = new ArrayList<Object>();
        long created = board(req.store).created;
        for (int i = 0; i < BANNERS.length; i++) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("id", String.valueOf(i + 1));
            m.put("title", BANNERS[i][0]);
            m.put("picUrl", base(req) + "banner/" + (i + 1) + ".png");
            m.put("hrefUrl", BANNERS[i][1].isEmpty() ? "" : base(req) + BANNERS[i][1]);
            m.put("content", BANNERS[i][2]);
            m.put("createTime", Store.time(created - i * 86400000L));
            rows.add(m);
        }
        return page(req, rows);
    }

    private static int bannerIndex(Req req, String ext) {
        String file = req.var("file");
        for (int i = 0; i < BANNERS.length; i++) {
            if (file.equals((i + 1) + ext)) return i;
        }
        throw refuse("文件不存在");
    }

    /** The banner's picture: its colour, 750x300. */
    private Object bannerImage(Req req) throws IOException {
        BufferedImage img = new BufferedImage(750, 300, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(BANNERS[bannerIndex(req, ".png")][3]).getRGB();
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new BackendServer.Raw("image/png", out.toByteArray());
    }

    /** The page a banner with a link opens. */
    private Object bannerPage(Req req) {
        String[] b = BANNERS[bannerIndex(req, ".html")];
        return new BackendServer.Raw("text/html;charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + b[0]
                + "</title></head><body><h3>" + b[0] + "</h3>" + b[2] + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    // ---- announcements ----

    private static String title(int id) {
        return TOPICS[id % TOPICS.length] + "（第" + id + "期）";
    }

    /** Newest first; unreadIds lists every member who has not opened it. */
    private Object notices(Req req) {
        List<Object> rows = new ArrayList<Object>();
        synchronized (req.store) {
            Board b = board(req.store);
            List<Store.Account> accounts = req.store.accounts();
            for (Map.Entry<Integer, Set<Integer>> e : b.readBy.entrySet()) {
                int id = e.getKey();
                StringBuilder unread = new StringBuilder();
                for (Store.Account a : accounts) {
                    if (!e.getValue().contains(a.id)) unread.append(unread.length() == 0 ? "" : ",").append(a.id);
                }
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("id", String.valueOf(id));
                m.put("title", title(id));
                m.put("content", "<p>" + title(id) + "，详情请以平台最新通知为准。</p>");
                m.put("createTime", Store.time(b.created - (12 - id) * 86400000L));
                m.put("unreadIds", unread.toString());
                rows.add(m);
            }
        }
        return page(req, rows);
    }

    /** The announcement page WebActivity shows (type ptgg); opening it marks it read for the member. */
    static Object notice(Req req) {
        Store.Account a = req.accountOrNull();
        synchronized (req.store) {
            Set<Integer> readBy = board(req.store).readBy.get(req.num("key", 0));
            if (readBy == null) throw refuse("公告不存在");
            if (a != null) readBy.add(a.id);
        }
        String t = title(req.num("key", 0));
        return ok("查询成功", "<html><head><meta charset=\"utf-8\"><title>" + t + "</title></head><body><h3>" + t
                + "</h3><p>" + t + "，详情请以平台最新通知为准。</p></body></html>");
    }

    // ---- almanac (Common.HLHttp) ----

    private static final String STEMS = "甲乙丙丁戊己庚辛壬癸";
    private static final String BRANCHES = "子丑寅卯辰巳午未申酉戌亥";
    private static final String ANIMALS = "鼠牛虎兔龙蛇马羊猴鸡狗猪";
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String NUMS = "一二三四五六七八九十";
    private static final String[] NAYIN = ("海中金 炉中火 大林木 路旁土 剑锋金 山头火 涧下水 城头土 白蜡金 杨柳木 泉中水 屋上土 "
            + "霹雳火 松柏木 长流水 砂中金 山下火 平地木 壁上土 金箔金 覆灯火 天河水 大驿土 钗钏金 桑柘木 大溪水 沙中土 天上火 石榴木 大海水").split(" ");
    private static final String JIANCHU = "建除满平定执破危成收开闭";
    /** Day of the month on which each month's first solar term (节) falls, January to December. */
    private static final int[] TERM_DAY = {6, 4, 6, 5, 6, 6, 7, 8, 8, 8, 7, 7};
    private static final String[] STEM_BAIJI = {"甲不开仓财物耗散", "乙不栽植千株不长", "丙不修灶必见灾殃", "丁不剃头头必生疮",
            "戊不受田田主不祥", "己不破券二比并亡", "庚不经络织机虚张", "辛不合酱主人不尝", "壬不泱水更难提防", "癸不词讼理弱敌强"};
    private static final String[] BRANCH_BAIJI = {"子不问卜自惹祸殃", "丑不冠带主不还乡", "寅不祭祀神鬼不尝", "卯不穿井水泉不香",
            "辰不哭泣必主重丧", "巳不远行财物伏藏", "午不苫盖屋主更张", "未不服药毒气入肠", "申不安床鬼祟入房", "酉不会客醉坐颠狂",
            "戌不吃犬作怪上床", "亥不嫁娶不利新郎"};
    private static final String[] YI = {"出行 上任 会友 上书", "扫舍 求医 祭祀 沐浴", "祭祀 开市 交易 纳财", "修饰垣墙 平治道涂",
            "嫁娶 纳采 祭祀 订盟", "捕捉 祭祀 纳畜", "破屋坏垣 求医", "祭祀 安床 修造", "嫁娶 开市 入学 出行", "纳财 收获 纳畜",
            "开市 嫁娶 入宅 求嗣", "筑堤 补垣 塞穴"};
    private static final String[] JI = {"动土 开仓 嫁娶", "出行 嫁娶 远行", "栽种 下葬 服药", "祈福 嫁娶 开市", "诉讼 出行 移徙",
            "开市 出行 移徙", "嫁娶 开市 出行 安葬", "登山 乘船 出行", "诉讼 词讼", "安葬 出行", "安葬 动土", "开市 出行 求医"};
    private static final String[] JISHEN = {"月建 王日 天马", "天医 吉期 续世", "天富 福德 相日", "天巫 民日 六合", "时德 三合 敬安",
            "解神 六仪 益后", "驿马 天后 普护", "母仓 阳德 司命", "天喜 天医 三合", "天仓 母仓 金堂", "时阳 生气 玉宇", "王日 天恩 鸣吠"};
    private static final String[] XIONGSHEN = {"月建 小时 土府", "劫煞 天贼 五虚", "灾煞 天火 死神", "天罡 死神 月煞", "死气 官符 致死",
            "小耗 天吏 五离", "月破 大耗 四击", "游祸 天吏 勾陈", "天刑 朱雀 八专", "河魁 天狱 月害", "五墓 九空 血支", "血忌 归忌 天牢"};

    private static String lunarDay(int d) {
        if (d == 10) return "初十";
        if (d == 20) return "二十";
        if (d == 30) return "三十";
        return "初十廿".charAt(d / 10) + String.valueOf(NUMS.charAt(d % 10 - 1));
    }

    /** {reason, result: {yangli, yinli, wuxing, chongsha, baiji, jishen, yi, xiongshen, ji}, error_code} for date=yyyy-M-d. */
    private Object almanac(Req req) {
        LocalDate date;
        try {
            String[] p = req.str("date").trim().split("-");
            date = LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            Map<String, Object> bad = new LinkedHashMap<String, Object>();
            bad.put("reason", "日期格式错误");
            bad.put("result", null);
            bad.put("error_code", 206501);
            return bad;
        }
        ZoneId china = ZoneId.of("Asia/Shanghai");
        ChineseCalendar cc = new ChineseCalendar(android.icu.util.TimeZone.getTimeZone("Asia/Shanghai"));
        cc.setTime(Date.from(date.atTime(12, 0).atZone(china).toInstant()));
        int year = cc.get(ChineseCalendar.YEAR) - 1; // 0 = 甲子
        int month = cc.get(ChineseCalendar.MONTH);
        boolean leap = cc.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        int day = cc.get(ChineseCalendar.DAY_OF_MONTH);

        int dayIndex = (int) ((date.toEpochDay() + 2440588 + 49) % 60); // 0 = 甲子
        int ds = dayIndex % 10, db = dayIndex % 12;
        int m = date.getMonthValue();
        int monthBranch = (date.getDayOfMonth() >= TERM_DAY[m - 1] ? m : m + 11) % 12;
        int jc = (db - monthBranch + 12) % 12;

        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("id", String.valueOf(date.toEpochDay()));
        r.put("yangli", date.toString());
        r.put("yinli", "" + STEMS.charAt(year % 10) + BRANCHES.charAt(year % 12) + "(" + ANIMALS.charAt(year % 12) + ")年"
                + (leap ? "闰" : "") + MONTHS[month] + "月" + lunarDay(day));
        r.put("wuxing", NAYIN[dayIndex / 2] + " " + JIANCHU.charAt(jc) + "执位");
        r.put("chongsha", "冲" + ANIMALS.charAt((db + 6) % 12) + "(" + STEMS.charAt((ds + 4) % 10)
                + BRANCHES.charAt((db + 6) % 12) + ")煞" + "南东北西".charAt(db % 4));
        r.put("baiji", STEM_BAIJI[ds] + " " + BRANCH_BAIJI[db]);
        r.put("jishen", JISHEN[jc]);
        r.put("yi", YI[jc]);
        r.put("xiongshen", XIONGSHEN[jc]);
        r.put("ji", JI[jc]);
        Map<String, Object> m2 = new LinkedHashMap<String, Object>();
        m2.put("reason", "successed");
        m2.put("result", r);
        m2.put("error_code", 0);
        return m2;
    }

    // ---- horoscope (Common.XZHttp) ----

    static final String[] SIGNS = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座",
            "摩羯座", "水瓶座", "双鱼座"};
    private static final String[] COLORS = {"红色", "橙色", "黄色", "绿色", "青色", "蓝色", "紫色", "白色", "金色", "银色", "粉色", "棕色"};
    private static final String[] ELEMENT = {"热情主动，适合开拓新计划", "稳扎稳打，适合整理财务", "思路活跃，适合沟通交流", "心思细腻，适合陪伴家人"};

    /** Today's fortune of consName, the same all day for a sign: {name, datetime, all, love, money, work, health, color, number, QFriend, summary}. */
    private Object horoscope(Req req) {
        String name = req.str("consName").trim();
        int sign = -1;
        for (int i = 0; i < SIGNS.length; i++) {
            if (SIGNS[i].equals(name) || SIGNS[i].equals(name + "座")) sign = i;
        }
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        if (sign < 0) {
            r.put("resultcode", "202");
            r.put("reason", "星座名称错误");
            r.put("error_code", 205901);
            return r;
        }
        LocalDate today = new Date(req.store.now()).toInstant().atZone(ZoneId.of("Asia/Shanghai")).toLocalDate();
        Random rnd = new Random(today.toEpochDay() * 12 + sign);
        int all = 50 + rnd.nextInt(50);
        r.put("date", Integer.parseInt(today.toString().replace("-", "")));
        r.put("name", SIGNS[sign]);
        r.put("datetime", today.getYear() + "年" + String.format("%02d月%02d日", today.getMonthValue(), today.getDayOfMonth()));
        r.put("all", all + "%");
        r.put("color", COLORS[rnd.nextInt(COLORS.length)]);
        r.put("health", 50 + rnd.nextInt(50) + "%");
        r.put("love", 50 + rnd.nextInt(50) + "%");
        r.put("money", 50 + rnd.nextInt(50) + "%");
        r.put("number", 1 + rnd.nextInt(9));
        r.put("QFriend", SIGNS[(sign + 4 * (1 + rnd.nextInt(2))) % 12]);
        r.put("summary", (all >= 85 ? "今天运势极佳，" : all >= 70 ? "今天运势不错，" : "今天运势平平，") + ELEMENT[sign % 4] + "。");
        r.put("work", 50 + rnd.nextInt(50) + "%");
        r.put("resultcode", "200");
        r.put("error_code", 0);
        return r;
    }
}
