// Backend stand-in: the text pages WebActivity shows (agreements, privacy, about, contract rules; announcements come from HomeApi).
package standin.backend;

import java.util.HashMap;
import java.util.Map;

import static standin.backend.BackendServer.ok;
import static standin.backend.BackendServer.refuse;

public class PageApi implements Api {

    private static final Map<String, String[]> PAGES = new HashMap<String, String[]>();

    static {
        PAGES.put("zcxy", new String[]{"注册协议", "注册即表示您同意以本人邮箱开设账号，妥善保管登录密码与支付密码，账号仅限本人使用。"});
        PAGES.put("yhfwxy", new String[]{"用户服务协议", "本协议约定平台与用户之间的权利义务。用户应遵守法律法规，不得利用平台从事违法活动。"});
        PAGES.put("yszc", new String[]{"隐私政策", "我们仅收集提供服务所必需的信息（邮箱、昵称、设备标识），不会向第三方出售您的个人信息。"});
        PAGES.put("gywm", new String[]{"关于我们", "我们致力于为用户提供简单、安全的数字资产服务。"});
        PAGES.put("pthy", new String[]{"普通合约规则", "普通合约按天计算收益，到期后本金与收益一并返还。"});
        PAGES.put("tshy", new String[]{"特殊合约规则", "特殊合约限量发售，每人限购，收益按合约约定发放。"});
    }

    @Override
    public void register(BackendServer server) {
        server.route("GET", "page", this::page);
    }

    /** {code, msg, data: the page as HTML} for a type and key. */
    private Object page(Req req) {
        if ("ptgg".equals(req.str("type"))) return HomeApi.notice(req);
        String key = req.str("key");
        String[] page = PAGES.get(req.str("type"));
        if (page == null) throw refuse("页面不存在");
        return ok("查询成功", "<html><head><meta charset=\"utf-8\"><title>" + page[0] + "</title></head><body><h3>"
                + page[0] + "</h3><p>" + page[1] + "</p><p style=\"color:#888\">编号：" + escape(key) + "</p></body></html>");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
