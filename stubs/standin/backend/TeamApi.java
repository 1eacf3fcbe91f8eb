// Backend stand-in: team, referrals, referral rewards, spiritual-power ranking and sect medals, worked out
// from the invitation tree (Account.inviterId) and the members' assets; the legacy team summaries; the invite page.
package standin.backend;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.backend.BackendServer.ok;
import static standin.backend.BackendServer.page;

public class TeamApi implements Api {

    /** A member is active while holding spiritual power (a running cultivation card gives it). */
    static final String POWER = "SPIRITUAL_POWER";

    /** Medal rules: id, code, name, level, direct, active direct, team members, team spiritual power required. */
    private static final Object[][] RULES = {
            {1L, "DEMO-LINGDUI", "灵队", 1, 2, 1, 3, "100"},
            {2L, "DEMO-ZONGSHI", "宗师", 2, 5, 3, 10, "1000"},
            {3L, "DEMO-ZHANGJIAO", "掌教", 3, 10, 5, 30, "10000"},
            {4L, "DEMO-LAOZU", "老祖", 4, 20, 10, 100, "100000"},
    };

    /** One server's medal grants and referral reward entries, by account id, newest first. */
    private static class Book {
        final Map<Integer, List<Map<String, Object>>> grants = new HashMap<Integer, List<Map<String, Object>>>();
        final Map<Integer, List<Map<String, Object>>> rewards = new HashMap<Integer, List<Map<String, Object>>>();
        long nextId = 1;

        List<Map<String, Object>> of(Map<Integer, List<Map<String, Object>>> m, int accountId) {
            List<Map<String, Object>> l = m.get(accountId);
            if (l == null) m.put(accountId, l = new ArrayList<Map<String, Object>>());
            return l;
        }
    }

    private static Book book(Store st) {
        return st.area(TeamApi.class, Book::new);
    }

    /**
     * Credits the inviter of from with a referral reward (asset amount) and records it in the
     * inviter's reward flow; nothing when from was invited by no one. For the modules whose actions
     * reward the inviter (e.g. a card exchange's referral share).
     */
    public static void referralReward(Store st, Store.Account from, String asset, BigDecimal amount, String bizNo) {
        synchronized (st) {
            Store.Account to = from.inviterId == null ? null : st.findById(from.inviterId);
            if (to == null) return;
            BigDecimal before = to.balance(asset);
            to.balances.put(asset, before.add(amount));
            Book b = book(st);
            Map<String, Object> e = new LinkedHashMap<String, Object>();
            e.put("id", b.nextId++);
            e.put("memberId", to.id);
            e.put("assetType", asset);
            e.put("bizType", "REFERRAL_REWARD");
            e.put("bizNo", bizNo);
            e.put("direction", "IN");
            e.put("amount", amount);
            e.put("fee", BigDecimal.ZERO);
            e.put("availableBefore", before);
            e.put("availableAfter", before.add(amount));
            e.put("status", 1);
            e.put("remark", "直推奖励-" + from.memberName);
            e.put("createTime", Store.time(st.now()));
            b.of(b.rewards, to.id).add(0, e);
        }
    }

    @Override
    public void register(BackendServer server) {
        server.route("GET", "consensus/team", this::header);
        server.route("GET", "consensus/team/members", this::members);
        server.route("GET", "consensus/team/ranking", this::ranking);
        server.route("GET", "consensus/referrals", this::referrals);
        server.route("GET", "consensus/referrals/rewards", this::rewards);
        server.route("GET", "consensus/medal", this::medal);
        server.route("GET", "member/getHomeNumByUsdt", req -> homeNum(req, true));
        server.route("GET", "member/getHomeNumGpb", req -> homeNum(req, false));
        server.route("GET", "member/getMemberByUsdt", req -> memberList(req, true));
        server.route("GET", "member/getMemberByGpb", req -> memberList(req, false));
        server.route("GET", "invite", this::invitePage);
    }

    // ---- the tree (callers hold the store's lock) ----

    /** The accounts of one request, with the direct downline of each. */
    private static class Tree {
        final Store st;
        final List<Store.Account> all;
        final Map<Integer, List<Store.Account>> kids = new HashMap<Integer, List<Store.Account>>();

        Tree(Store st) {
            this.st = st;
            all = st.accounts();
            for (Store.Account a : all) {
                if (a.inviterId == null) continue;
                List<Store.Account> l = kids.get(a.inviterId);
                if (l == null) kids.put(a.inviterId, l = new ArrayList<Store.Account>());
                l.add(a);
            }
        }

        List<Store.Account> direct(Store.Account a) {
            List<Store.Account> l = kids.get(a.id);
            return l == null ? new ArrayList<Store.Account>() : l;
        }

        /** Everyone below a, level by level; depth 1 is the direct downline. */
        Map<Store.Account, Integer> team(Store.Account a) {
            Map<Store.Account, Integer> team = new LinkedHashMap<Store.Account, Integer>();
            List<Store.Account> level = direct(a);
            for (int depth = 1; !level.isEmpty(); depth++) {
                List<Store.Account> next = new ArrayList<Store.Account>();
                for (Store.Account m : level) {
                    team.put(m, depth);
                    next.addAll(direct(m));
                }
                level = next;
            }
            return team;
        }

        BigDecimal teamSum(Store.Account a, String asset) {
            BigDecimal sum = BigDecimal.ZERO;
            for (Store.Account m : team(a).keySet()) sum = sum.add(m.balance(asset));
            return sum;
        }

        /** Team figures of a, with its medals evaluated (a medal once reached stays granted). */
        Map<String, Object> stats(Store.Account a) {
            int active = 0;
            for (Store.Account m : direct(a)) if (active(m)) active++;
            int teamCount = team(a).size();
            BigDecimal power = teamSum(a, POWER);
            Map<String, Object> s = member(a);
            s.put("memberStatus", active(a) ? 1 : 0);
            s.put("directCount", direct(a).size());
            s.put("activeDirectCount", active);
            s.put("teamMemberCount", teamCount);
            s.put("teamSpiritualPower", power);
            List<Map<String, Object>> grants = grant(a, direct(a).size(), active, teamCount, power);
            Map<String, Object> top = grants.isEmpty() ? null : grants.get(0);
            s.put("medalLevelNo", top == null ? 0 : top.get("levelNo"));
            s.put("medalCode", top == null ? null : top.get("medalCode"));
            s.put("medalName", top == null ? null : top.get("medalName"));
            s.put("medalGrantedTime", top == null ? null : top.get("grantedTime"));
            return s;
        }

        /** Grants every rule the figures reach and not yet granted; the grants, highest level first. */
        List<Map<String, Object>> grant(Store.Account a, int direct, int active, int team, BigDecimal power) {
            Book b = book(st);
            List<Map<String, Object>> grants = b.of(b.grants, a.id);
            for (Object[] r : RULES) {
                boolean granted = false;
                for (Map<String, Object> g : grants) granted |= r[0].equals(g.get("medalId"));
                if (granted || direct < (Integer) r[4] || active < (Integer) r[5] || team < (Integer) r[6]
                        || power.compareTo(new BigDecimal((String) r[7])) < 0) continue;
                Map<String, Object> g = new LinkedHashMap<String, Object>();
                g.put("id", b.nextId++);
                g.put("memberId", a.id);
                g.put("medalId", r[0]);
                g.put("medalCode", r[1]);
                g.put("medalName", r[2]);
                g.put("levelNo", r[3]);
                g.put("grantedTime", Store.time(st.now()));
                g.put("teamSpiritualPowerSnapshot", power);
                g.put("teamMemberCountSnapshot", team);
                g.put("directCountSnapshot", direct);
                g.put("activeDirectCountSnapshot", active);
                g.put("status", 1);
                grants.add(g);
            }
            grants.sort((x, y) -> (Integer) y.get("levelNo") - (Integer) x.get("levelNo"));
            return grants;
        }

        /** Everyone's stats, by team spiritual power (highest first, then earliest member), numbered. */
        List<Map<String, Object>> ranking() {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Store.Account a : all) if (a.status == 0) rows.add(stats(a));
            rows.sort((x, y) -> {
                int c = ((BigDecimal) y.get("teamSpiritualPower")).compareTo((BigDecimal) x.get("teamSpiritualPower"));
                return c != 0 ? c : (Integer) x.get("memberId") - (Integer) y.get("memberId");
            });
            for (int i = 0; i < rows.size(); i++) rows.get(i).put("rankNo", i + 1);
            return rows;
        }
    }

    private static boolean active(Store.Account a) {
        return a.balance(POWER).signum() > 0;
    }

    private static Map<String, Object> member(Store.Account a) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("memberId", a.id);
        m.put("memberName", a.memberName);
        m.put("inviterMemberId", a.inviterId);
        m.put("registeredTime", Store.time(a.createTime));
        m.put("createTime", Store.time(a.createTime));
        return m;
    }

    /** A downline row of the referral and team lists. */
    private static Map<String, Object> downline(Store.Account m, int depth) {
        Map<String, Object> row = member(m);
        row.put("id", m.id);
        row.put("depth", depth);
        row.put("status", active(m) ? 1 : 0);
        row.put("spiritualPower", m.balance(POWER));
        return row;
    }

    // ---- consensus team, referrals, medal ----

    private Object header(Req req) {
        Store.Account a = req.account();
        synchronized (req.store) {
            for (Map<String, Object> row : new Tree(req.store).ranking()) {
                if (row.get("memberId").equals(a.id)) return ok("查询成功", row);
            }
        }
        throw BackendServer.refuse("账号不存在");
    }

    private Object members(Req req) {
        Store.Account a = req.account();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (req.store) {
            for (Map.Entry<Store.Account, Integer> e : new Tree(req.store).team(a).entrySet()) {
                rows.add(downline(e.getKey(), e.getValue()));
            }
        }
        return page(req, rows);
    }

    private Object ranking(Req req) {
        req.account();
        synchronized (req.store) {
            return page(req, new Tree(req.store).ranking());
        }
    }

    private Object referrals(Req req) {
        Store.Account a = req.account();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (req.store) {
            for (Store.Account m : new Tree(req.store).direct(a)) rows.add(downline(m, 1));
        }
        return page(req, rows);
    }

    private Object rewards(Req req) {
        Store.Account a = req.account();
        synchronized (req.store) {
            Book b = book(req.store);
            return page(req, new ArrayList<Map<String, Object>>(b.of(b.rewards, a.id)));
        }
    }

    private Object medal(Req req) {
        Store.Account a = req.account();
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        synchronized (req.store) {
            Tree tree = new Tree(req.store);
            data.put("stats", tree.stats(a));
            Book b = book(req.store);
            List<Map<String, Object>> grants = b.of(b.grants, a.id);
            data.put("current", grants.isEmpty() ? null : grants.get(0));
            data.put("history", new ArrayList<Map<String, Object>>(grants));
        }
        List<Map<String, Object>> rules = new ArrayList<Map<String, Object>>();
        for (Object[] r : RULES) {
            Map<String, Object> rule = new LinkedHashMap<String, Object>();
            rule.put("id", r[0]);
            rule.put("medalCode", r[1]);
            rule.put("medalName", r[2]);
            rule.put("levelNo", r[3]);
            rule.put("directRequired", r[4]);
            rule.put("activeDirectRequired", r[5]);
            rule.put("teamMemberRequired", r[6]);
            rule.put("teamSpiritualPowerRequired", new BigDecimal((String) r[7]));
            rule.put("status", 1);
            rule.put("sort", r[3]);
            rules.add(rule);
        }
        data.put("rules", rules);
        return ok("查询成功", data);
    }

    // ---- legacy (USDT or GPB) team summaries ----

    private static String amount(BigDecimal v) {
        return v.stripTrailingZeros().toPlainString();
    }

    /** The count, or with sum the amounts, of the members' contracts in one currency that were not refunded. */
    private static String contracts(Store st, Collection<Store.Account> members, String cur, boolean sum) {
        BigDecimal total = BigDecimal.ZERO;
        for (ContractApi.Contract c : ContractApi.held(st, members, cur)) {
            total = total.add(sum ? c.amount : BigDecimal.ONE);
        }
        return amount(total);
    }

    /**
     * M4/M5: my wallet and contracts, my inviter, and my team's contracts in one currency; my contract
     * earnings (the daily-earnings statement, in GPB) and team earnings (the team statement in the currency).
     */
    private Object homeNum(Req req, boolean usdt) {
        Store.Account a = req.account();
        String cur = usdt ? "USDT" : "GPB";
        String unit = usdt ? "Usdt" : "Gpb";
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        ContractApi.settleAll(req.store);
        synchronized (req.store) {
            Tree tree = new Tree(req.store);
            Store.Account inviter = a.inviterId == null ? null : req.store.findById(a.inviterId);
            d.put("contractNum", contracts(req.store, Collections.singletonList(a), cur, false));
            d.put(cur.toLowerCase(), amount(a.balance(cur)));
            d.put("extract" + unit, amount(a.balance(cur + "_EXTRACT")));
            d.put("hy" + unit, amount(StatementApi.total(req.store, a.id, StatementApi.DAY, "GPB")));
            d.put("team" + unit, amount(StatementApi.total(req.store, a.id, StatementApi.TEAM, cur)));
            d.put("xz", amount(a.balance("XZ")));
            d.put("inviteName", inviter == null ? "" : inviter.memberName);
            d.put("inviteNum", String.valueOf(tree.direct(a).size()));
            d.put("teamNum", String.valueOf(tree.team(a).size()));
            d.put("teamContractNum", contracts(req.store, tree.team(a).keySet(), cur, false));
            d.put("teamContract" + unit + "Sum", contracts(req.store, tree.team(a).keySet(), cur, true));
        }
        return ok("查询成功", d);
    }

    /** M6/M7: my direct downline with each one's contracts and team. */
    private Object memberList(Req req, boolean usdt) {
        Store.Account a = req.account();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (req.store) {
            Tree tree = new Tree(req.store);
            String cur = usdt ? "USDT" : "GPB";
            for (Store.Account m : tree.direct(a)) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("id", String.valueOf(m.id));
                row.put("memberNo", m.memberNo);
                row.put("memberName", m.memberName);
                row.put("nickName", m.nickName);
                row.put("avatarUrl", m.avatarUrl);
                row.put("contractNum", contracts(req.store, Collections.singletonList(m), cur, false));
                row.put("teamNum", String.valueOf(tree.team(m).size()));
                row.put("teamContractNum", contracts(req.store, tree.team(m).keySet(), cur, false));
                row.put(usdt ? "teamContractUsdtSum" : "teamContractGpbSum",
                        contracts(req.store, tree.team(m).keySet(), cur, true));
                row.put("createTime", Store.time(m.createTime));
                rows.add(row);
            }
        }
        return page(req, rows);
    }

    // ---- the page the invite QR code opens ----

    private Object invitePage(Req req) {
        String code = req.str("inviteCode").trim();
        Store.Account inviter = code.isEmpty() ? null : req.store.findByInviteCode(code);
        String body = inviter == null
                ? "<p>邀请码无效</p>"
                : "<p>" + escape(inviter.nickName) + " 邀请您加入</p><p>邀请码：<b>" + escape(inviter.inviteCode)
                + "</b></p><p>下载应用并注册时填写此邀请码。</p>";
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>邀请好友</title></head><body>"
                + body + "</body></html>";
        return new BackendServer.Raw("text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
