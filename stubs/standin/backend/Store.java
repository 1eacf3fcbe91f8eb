// Backend stand-in: in-memory state shared by all modules (accounts, login tokens, e-mail codes, clock).
package standin.backend;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/** Every method locks the Store; code changing an Account (or its balances) does so inside synchronized (store). */
public class Store {

    public static final long CODE_TTL = 10 * 60 * 1000L;
    public static final long TOKEN_TTL = 7 * 24 * 3600 * 1000L;

    public static class Account {
        public final int id;
        public final String memberNo;
        /** The account name: the e-mail it registered with. */
        public final String memberName;
        public String password;
        public String payPassword;
        public String nickName;
        public String avatarUrl = "";
        /** Own invite code, unique. */
        public final String inviteCode;
        /** Id of the account whose invite code was used, or null. */
        public final Integer inviterId;
        public final long createTime;
        /** 0 normal, otherwise closed. */
        public int status;
        public String cid = "";
        /** Balances by asset name. */
        public final Map<String, BigDecimal> balances = new HashMap<String, BigDecimal>();

        Account(int id, String memberName, String password, String payPassword, String nickName,
                String inviteCode, Integer inviterId, long createTime) {
            this.id = id;
            this.memberNo = String.valueOf(100000 + id);
            this.memberName = memberName;
            this.password = password;
            this.payPassword = payPassword;
            this.nickName = nickName;
            this.inviteCode = inviteCode;
            this.inviterId = inviterId;
            this.createTime = createTime;
        }

        public BigDecimal balance(String asset) {
            BigDecimal b = balances.get(asset);
            return b == null ? BigDecimal.ZERO : b;
        }
    }

    private static class Session {
        final int accountId;
        final long created;
        boolean superseded;

        Session(int accountId, long created) {
            this.accountId = accountId;
            this.created = created;
        }
    }

    private static class Code {
        final String code;
        final long sent;

        Code(String code, long sent) {
            this.code = code;
            this.sent = sent;
        }
    }

    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final Map<Integer, Account> accounts = new LinkedHashMap<Integer, Account>();
    private final Map<String, Session> sessions = new HashMap<String, Session>();
    private final Map<String, Code> codes = new HashMap<String, Code>();
    private final Map<Class<?>, Object> areas = new HashMap<Class<?>, Object>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1001;
    private long clockOffset;

    // ---- clock (tests may move it forward) ----

    /** Each area module's own state in this store, made on first use. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T area(Class<?> module, Supplier<T> make) {
        Object state = areas.get(module);
        if (state == null) {
            areas.put(module, state = make.get());
        }
        return (T) state;
    }

    public synchronized long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    public synchronized void shiftClock(long millis) {
        clockOffset += millis;
    }

    public static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    public synchronized String randomText(String alphabet, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return sb.toString();
    }

    // ---- accounts ----

    public synchronized Account addAccount(String memberName, String password, String payPassword,
                                           String nickName, Integer inviterId) {
        String code;
        do {
            code = randomText(CODE_CHARS, 6);
        } while (findByInviteCode(code) != null);
        Account a = new Account(nextId++, memberName, password, payPassword, nickName, code, inviterId, now());
        accounts.put(a.id, a);
        return a;
    }

    public synchronized Account findByName(String memberName) {
        String name = memberName == null ? "" : memberName.trim();
        for (Account a : accounts.values()) {
            if (a.memberName.equalsIgnoreCase(name)) return a;
        }
        return null;
    }

    public synchronized Account findById(int id) {
        return accounts.get(id);
    }

    public synchronized Account findByInviteCode(String inviteCode) {
        for (Account a : accounts.values()) {
            if (a.inviteCode.equalsIgnoreCase(inviteCode.trim())) return a;
        }
        return null;
    }

    public synchronized List<Account> accounts() {
        return new ArrayList<Account>(accounts.values());
    }

    // ---- tokens: one live token per account ----

    /** Issues a new token; the account's older tokens then answer 100. */
    public synchronized String login(Account a, String cid) {
        for (Session s : sessions.values()) {
            if (s.accountId == a.id) s.superseded = true;
        }
        String token = randomText("0123456789abcdef", 32);
        sessions.put(token, new Session(a.id, now()));
        a.cid = cid == null ? "" : cid;
        return token;
    }

    /** The account of a live token, else null (unknown, expired, replaced or revoked). */
    public synchronized Account accountFor(String token) {
        Session s = sessions.get(token);
        if (s == null || s.superseded || now() - s.created > TOKEN_TTL) return null;
        Account a = accounts.get(s.accountId);
        return a != null && a.status == 0 ? a : null;
    }

    /** True when the token was replaced by a newer login of the same account. */
    public synchronized boolean superseded(String token) {
        Session s = sessions.get(token);
        return s != null && s.superseded;
    }

    /** Ends every token of the account (they then answer 400). */
    public synchronized void revokeTokens(int accountId) {
        sessions.values().removeIf(s -> s.accountId == accountId);
    }

    // ---- e-mail / phone codes ----

    /** "Sends" a new 6-digit code to the address (printed to the log); it replaces earlier ones. */
    public synchronized String sendCode(String target) {
        String code = randomText("0123456789", 6);
        codes.put(target.trim().toLowerCase(), new Code(code, now()));
        System.out.println("[verifyCode] " + target.trim() + " -> " + code);
        return code;
    }

    public synchronized String lastCode(String target) {
        Code c = codes.get(target.trim().toLowerCase());
        return c == null ? null : c.code;
    }

    /** True (and the code is spent) when code is the latest one sent to target, within 10 minutes. */
    public synchronized boolean useCode(String target, String code) {
        String key = target.trim().toLowerCase();
        Code c = codes.get(key);
        if (c == null || code == null || !c.code.equals(code.trim()) || now() - c.sent > CODE_TTL) return false;
        codes.remove(key);
        return true;
    }
}
