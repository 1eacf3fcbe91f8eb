// Backend stand-in: profile and support (avatar upload and its file, nickname, pay password, account
// deletion, feedback, the support and about entries, the customer-service chat page).
package standin.backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.backend.BackendServer.ok;
import static standin.backend.BackendServer.refuse;

public class ProfileApi implements Api {

    /** Per store (each BackendServer has its own): avatar files and feedback entries by account id. */
    private static class State {
        final Map<Integer, byte[]> avatars = new HashMap<Integer, byte[]>();
        final Map<Integer, List<Map<String, String>>> feedback = new HashMap<Integer, List<Map<String, String>>>();
    }

    private static State state(Store store) {
        return store.area(ProfileApi.class, State::new);
    }

    /** The feedback entries an account sent ({title, remark, createTime}), oldest first. */
    public static List<Map<String, String>> feedback(Store store, int accountId) {
        synchronized (store) {
            return new ArrayList<Map<String, String>>(state(store).feedback.getOrDefault(accountId,
                    new ArrayList<Map<String, String>>()));
        }
    }

    @Override
    public void register(BackendServer server) {
        server.route("POST", "member/editNickName", this::editNickName);
        server.route("POST", "member/editAvatar", this::editAvatar);
        server.route("GET", "files/avatar/{file}", this::avatarFile);
        server.route("POST", "member/changePayPwd", this::changePayPwd);
        server.route("POST", "member/logoff", this::logoff);
        server.route("POST", "member/addFeedback", this::addFeedback);
        server.route("GET", "consensus/about", req -> ok("查询成功", entries("ABOUT", req)));
        server.route("GET", "consensus/suppout", req -> ok("查询成功", entries("SUPPORT", req)));
        server.route("GET", "index/index/kefu/u/support/uid/{uid}/name/{name}", this::kefuPage);
    }

    private static String base(Req req) {
        return "http://" + req.headers.getFirst("Host") + "/";
    }

    /** TokenB replies carry success as a JSON boolean. */
    private static Map<String, Object> okToken(String msg) {
        Map<String, Object> r = ok(msg);
        r.put("success", true);
        return r;
    }

    private static BackendServer.Answer refuseToken(String msg) {
        return refuse(msg).with("success", false);
    }

    private static void ownId(Req req, Store.Account a) {
        if (req.has("id") && !String.valueOf(a.id).equals(req.str("id").trim())) throw refuseToken("无权修改该账号");
    }

    private Object editNickName(Req req) {
        Store.Account a = req.account();
        ownId(req, a);
        String nick = req.str("nickName").trim();
        if (nick.isEmpty() || nick.length() > 10) throw refuseToken("昵称长度在1-10个字符之内");
        synchronized (req.store) {
            a.nickName = nick;
        }
        return okToken("修改成功");
    }

    private Object editAvatar(Req req) {
        Store.Account a = req.account();
        Req.Part file = req.files.get("avatarfile");
        if (file == null || file.data.length == 0) throw refuse("请选择头像图片");
        String url;
        synchronized (req.store) {
            state(req.store).avatars.put(a.id, file.data);
            url = base(req) + "files/avatar/" + a.id + ".png?v=" + req.store.now();
            a.avatarUrl = url;
        }
        Map<String, Object> r = ok("修改成功");
        r.put("avatarUrl", url);
        return r;
    }

    private Object avatarFile(Req req) {
        String name = req.var("file");
        byte[] data = null;
        if (name.endsWith(".png")) {
            try {
                synchronized (req.store) {
                    data = state(req.store).avatars.get(Integer.parseInt(name.substring(0, name.length() - 4)));
                }
            } catch (NumberFormatException ignored) {
                // no such file
            }
        }
        if (data == null) throw new BackendServer.Answer(404, "文件不存在");
        return new BackendServer.Raw("image/png", data);
    }

    private Object changePayPwd(Req req) {
        Store.Account a = req.account();
        ownId(req, a);
        String pwd = req.str("payPassword").trim();
        if (!pwd.matches("\\d{6}")) throw refuseToken("支付密码须为6位数字");
        synchronized (req.store) {
            if (!req.store.useCode(a.memberName, req.str("code"))) throw refuseToken("验证码错误或已过期");
            a.payPassword = pwd;
        }
        return okToken("修改成功");
    }

    /** Closes the account: its tokens end and login refuses it. */
    private Object logoff(Req req) {
        Store.Account a = req.account();
        synchronized (req.store) {
            a.status = 1;
            req.store.revokeTokens(a.id);
        }
        return ok("注销成功");
    }

    private Object addFeedback(Req req) {
        Store.Account a = req.account();
        String title = req.str("title").trim();
        String remark = req.str("remark").trim();
        if (title.isEmpty()) throw refuse("请先输入标题");
        if (remark.isEmpty()) throw refuse("请先输入内容");
        Map<String, String> entry = new LinkedHashMap<String, String>();
        entry.put("title", title);
        entry.put("remark", remark);
        synchronized (req.store) {
            entry.put("createTime", Store.time(req.store.now()));
            state(req.store).feedback.computeIfAbsent(a.id, k -> new ArrayList<Map<String, String>>()).add(entry);
        }
        return ok("反馈成功");
    }

    /** The enabled entries of one kind (ABOUT or SUPPORT), as consensus/about and consensus/suppout list them. */
    private static List<Map<String, Object>> entries(String type, Req req) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        if ("ABOUT".equals(type)) {
            list.add(entry(1, "about", type, "关于我们", "我们致力于为用户提供简单、安全的数字资产服务。", "", "", ""));
        } else {
            Store.Account a = req.accountOrNull();
            String uid = a == null ? "0" : a.memberNo;
            list.add(entry(2, "support", type, "联系客服", "工作时间 9:00-18:00，节假日顺延。",
                    "400-000-0000", "support@example.com", base(req) + "index/index/kefu/u/support/uid/" + uid + "/name/guest"));
        }
        return list;
    }

    private static Map<String, Object> entry(int id, String key, String type, String title, String content,
                                             String phone, String email, String url) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", id);
        m.put("contentKey", key);
        m.put("contentType", type);
        m.put("title", title);
        m.put("content", content);
        m.put("contactPhone", phone);
        m.put("contactEmail", email);
        m.put("contactUrl", url);
        m.put("status", 1);
        m.put("sort", id);
        return m;
    }

    /** The customer-service chat page: it asks the app's JS bridge for the version and offers a file input. */
    private Object kefuPage(Req req) {
        String html = "<html><head><meta charset=\"utf-8\"><title>在线客服</title></head><body>"
                + "<h3>在线客服</h3><p>会员 " + req.var("uid").replaceAll("[^0-9A-Za-z]", "") + "，您好，请描述您的问题。</p>"
                + "<p id=\"ver\"></p><textarea id=\"msg\"></textarea><input type=\"file\" id=\"file\" accept=\"image/*\">"
                + "<script>if (window.Android) document.getElementById('ver').innerText = 'App ' + Android.getVersion();"
                + "function isHideKeyboard() {}</script></body></html>";
        return new BackendServer.Raw("text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
