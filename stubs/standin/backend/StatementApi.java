// Backend stand-in: the member's legacy statements (profit/*): usable and withdrawable GPB/USDT flows,
// daily contract earnings, team earnings and star value, filtered by date range and type, in pages.
package standin.backend;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static standin.backend.BackendServer.page;
import static standin.backend.BackendServer.refuse;

public class StatementApi implements Api {

    /** Statement kinds: usable wallet, withdrawable (extractable) wallet, daily contract profit, team profit, star value. */
    public static final String USABLE = "usable", EXTRACT = "extract", DAY = "day", TEAM = "team", XZ = "xz";

    private static final Map<String, String> TYPE_NAMES = new HashMap<String, String>();

    static {
        String[] names = {"0", "买入冻结", "1", "审核退回", "10", "转入", "3", "提转用", "2", "到期释放", "13", "转出",
                "20", "合约收益", "4", "审核拒绝退回", "5", "交易失败退回", "21", "共识收益", "22", "管理收益"};
        for (int i = 0; i < names.length; i += 2) TYPE_NAMES.put(names[i], names[i + 1]);
    }

    private static final class Row {
        final String kind, asset, type;
        final long time;
        /** Signed: income positive, expense negative. */
        final BigDecimal amount;
        /** The fields the app reads. */
        final Map<String, String> json = new LinkedHashMap<String, String>();

        Row(String kind, String asset, String type, BigDecimal amount, long time) {
            this.kind = kind;
            this.asset = asset;
            this.type = type;
            this.amount = amount;
            this.time = time;
        }
    }

    private static final AtomicInteger nextId = new AtomicInteger(1);

    /** Rows by account id. */
    private static Map<Integer, List<Row>> ledgers(Store store) {
        return store.area(StatementApi.class, HashMap::new);
    }

    /**
     * Records one statement row for an account (the wallet and contract actions call this; it changes
     * no balance). amount is signed: income positive, expense negative. asset is "GPB" or "USDT"
     * (DAY rows are GPB, XZ rows star value). fields are extra key/value pairs the screens show:
     * eventName, fee, auditStatus ("0" 待审核, "1" 已通过, "2" 已拒绝), expireRate (USABLE/EXTRACT);
     * contractName, level (DAY); fromMemberName, level (TEAM); toAddress (XZ).
     * Returns the row's fields; change them later inside synchronized (store).
     */
    public static Map<String, String> append(Store store, int accountId, String kind, String asset, String type,
                                             BigDecimal amount, long time, String... fields) {
        Row r = new Row(kind, asset, type, amount, time);
        String abs = amount.abs().stripTrailingZeros().toPlainString();
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
        synchronized (store) {
            r.json.put("id", String.valueOf(nextId.getAndIncrement()));
            r.json.put("type", type);
            if (USABLE.equals(kind) || EXTRACT.equals(kind)) {
                r.json.put("flg", amount.signum() >= 0 ? "0" : "1");
                r.json.put("typeName", TYPE_NAMES.containsKey(type) ? TYPE_NAMES.get(type) : "");
                r.json.put("eventName", "");
                r.json.put("gpb", "GPB".equals(asset) ? abs : "0");
                r.json.put("usdt", "USDT".equals(asset) ? abs : "0");
                r.json.put("fee", "0");
                r.json.put("auditStatus", "13".equals(type) ? "0" : "1");
                r.json.put("expireRate", "1");
                r.json.put("createTime", Store.time(time));
            } else if (XZ.equals(kind)) {
                r.json.put("profitXz", abs);
                r.json.put("toAddress", "");
                r.json.put("settleDate", day);
            } else {
                r.json.put("profitGpb", "USDT".equals(asset) ? "0" : abs);
                r.json.put("profitUsdt", "USDT".equals(asset) ? abs : "0");
                r.json.put("contractName", "");
                r.json.put("fromMemberName", "");
                r.json.put("level", "1");
                r.json.put("settleDate", day);
            }
            for (int i = 0; i + 1 < fields.length; i += 2) r.json.put(fields[i], fields[i + 1]);
            Map<Integer, List<Row>> byAccount = ledgers(store);
            List<Row> rows = byAccount.get(accountId);
            if (rows == null) byAccount.put(accountId, rows = new ArrayList<Row>());
            rows.add(r);
        }
        return r.json;
    }

    @Override
    public void register(BackendServer server) {
        server.route("GET", "profit/getGpb", req -> statement(req, USABLE, "GPB"));
        server.route("GET", "profit/getUsdt", req -> statement(req, USABLE, "USDT"));
        server.route("GET", "profit/getExtractGpb", req -> statement(req, EXTRACT, "GPB"));
        server.route("GET", "profit/getExtractUsdt", req -> statement(req, EXTRACT, "USDT"));
        server.route("GET", "profit/getDay", req -> statement(req, DAY, "GPB"));
        server.route("GET", "profit/getTeamGbp", req -> statement(req, TEAM, "GPB"));
        server.route("GET", "profit/getTeamUsdt", req -> statement(req, TEAM, "USDT"));
        server.route("GET", "profit/getXz", req -> statement(req, XZ, "XZ"));
    }

    /** The rows of one kind and asset within begDate..endDate (inclusive days) and of type, newest first, with the total. */
    private Object statement(Req req, String kind, String asset) {
        Store.Account acc = req.account();
        long from = day(req.str("begDate"), 0);
        long to = day(req.str("endDate"), Long.MAX_VALUE - 86400000L) + 86400000L;
        List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
        BigDecimal total = BigDecimal.ZERO;
        synchronized (req.store) {
            for (Row r : rows(req.store, acc.id, kind, asset, from, to, req.str("type").trim())) {
                hits.add(new LinkedHashMap<String, String>(r.json));
                total = total.add(r.amount);
            }
        }
        Map<String, Object> m = page(req, hits);
        String sum = total.stripTrailingZeros().toPlainString();
        m.put("totalGpb", "GPB".equals(asset) ? sum : "0");
        m.put("totalUsdt", "USDT".equals(asset) ? sum : "0");
        // The team screen reads totalUsdt from both of its endpoints.
        if (TEAM.equals(kind)) m.put("totalUsdt", sum);
        m.put("totalXz", XZ.equals(kind) ? sum : "0");
        return m;
    }

    /** An account's rows of one kind and asset within from..to (ms) and of type (any when blank), newest first. */
    private static List<Row> rows(Store store, int accountId, String kind, String asset, long from, long to, String type) {
        List<Row> found = new ArrayList<Row>();
        synchronized (store) {
            List<Row> rows = ledgers(store).get(accountId);
            for (int i = rows == null ? -1 : rows.size() - 1; i >= 0; i--) {
                Row r = rows.get(i);
                if (!r.kind.equals(kind) || !(XZ.equals(kind) || r.asset.equals(asset))) continue;
                if (r.time < from || r.time >= to || !(type.isEmpty() || type.equals(r.type))) continue;
                found.add(r);
            }
        }
        Collections.sort(found, (a, b) -> Long.compare(b.time, a.time));
        return found;
    }

    /** The signed total of all an account's rows of one kind and asset (what the statement screens total). */
    static BigDecimal total(Store store, int accountId, String kind, String asset) {
        BigDecimal total = BigDecimal.ZERO;
        for (Row r : rows(store, accountId, kind, asset, 0, Long.MAX_VALUE, "")) total = total.add(r.amount);
        return total;
    }

    /** Midnight of a yyyy-MM-dd or yyyy-M-d day; def when blank. */
    private static long day(String text, long def) {
        if (text.trim().isEmpty()) return def;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d");
        f.setLenient(false);
        try {
            return f.parse(text.trim()).getTime();
        } catch (ParseException e) {
            throw refuse("日期格式错误");
        }
    }
}
