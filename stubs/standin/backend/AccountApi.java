// Backend stand-in: account jobs (login, register, e-mail codes, captcha image, password reset, token check).
package standin.backend;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import javax.imageio.ImageIO;

import static standin.backend.BackendServer.ok;
import static standin.backend.BackendServer.refuse;

public class AccountApi implements Api {

    @Override
    public void register(BackendServer server) {
        server.route("POST", "login", this::login);
        server.route("POST", "register", this::registerAccount);
        server.route("GET", "verifyCode", this::verifyCode);
        server.route("GET", "captchaImage", this::captchaImage);
        server.route("POST", "findPwd", this::findPwd);
        server.route("GET", "member/checkToken", this::checkToken);
        server.route("GET", "member/getInfoByUsdt", this::info);
        server.route("GET", "member/getInfoByGpb", this::info);
    }

    /** Refusal for the TokenB replies, whose success is a JSON boolean. */
    private static BackendServer.Answer refuseToken(String msg) {
        return refuse(msg).with("success", false);
    }

    private Object login(Req req) {
        Store.Account a = req.store.findByName(req.str("memberName"));
        if (a == null || !a.password.equals(req.str("password"))) throw refuseToken("账号或密码错误");
        if (a.status != 0) throw refuseToken("账号已注销");
        String token = req.store.login(a, req.str("cid"));
        Map<String, Object> user = new LinkedHashMap<String, Object>();
        synchronized (req.store) {
            user.put("id", a.id);
            user.put("userId", a.id);
            user.put("username", a.memberName);
            user.put("userName", a.memberName);
            user.put("nickname", a.nickName);
            user.put("mobile", "");
            user.put("inviterCode", a.inviteCode);
            user.put("level", 0);
            user.put("userLevel", 0);
            user.put("memberType", 0);
            user.put("userRole", "member");
            user.put("status", a.status);
            user.put("photoUrl", a.avatarUrl);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("token", token);
        data.put("expiresIn", Store.TOKEN_TTL / 1000);
        data.put("user", user);
        Map<String, Object> r = ok("登录成功", data);
        r.put("success", true);
        return r;
    }

    private Object registerAccount(Req req) {
        Store st = req.store;
        String name = req.str("memberName").trim();
        String password = req.str("password").trim();
        String payPassword = req.str("payPassword").trim();
        String nickName = req.str("nickName").trim();
        String inviteCode = req.str("inviteCode").trim();
        synchronized (st) {
            if (name.isEmpty()) throw refuseToken("请输入邮箱");
            if (name.length() < 7) throw refuseToken("账号不能少于7位");
            if (nickName.isEmpty()) throw refuseToken("请输入昵称");
            if (password.length() < 6) throw refuseToken("密码需要6位以上");
            if (payPassword.length() < 6) throw refuseToken("支付密码需要6位");
            if (st.findByName(name) != null) throw refuseToken("账号已存在");
            Store.Account inviter = null;
            if (!inviteCode.isEmpty()) {
                inviter = st.findByInviteCode(inviteCode);
                if (inviter == null) throw refuseToken("邀请码不存在");
            }
            if (!st.useCode(name, req.str("code"))) throw refuseToken("验证码错误或已过期");
            st.addAccount(name, password, payPassword, nickName, inviter == null ? null : inviter.id);
        }
        Map<String, Object> r = ok("注册成功");
        r.put("success", true);
        return r;
    }

    private Object verifyCode(Req req) {
        String target = req.str("phoneOrEmail").trim();
        if (target.isEmpty()) throw refuse("请输入邮箱或手机号");
        req.store.sendCode(target);
        return ok("验证码已发送");
    }

    private Object captchaImage(Req req) throws Exception {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        String text = req.store.randomText("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 4);
        Random rnd = new Random();
        BufferedImage img = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xF0F0F0));
        g.fillRect(0, 0, 120, 40);
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(150 + rnd.nextInt(80), 150 + rnd.nextInt(80), 150 + rnd.nextInt(80)));
            g.drawLine(rnd.nextInt(120), rnd.nextInt(40), rnd.nextInt(120), rnd.nextInt(40));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
        for (int i = 0; i < text.length(); i++) {
            g.setColor(new Color(rnd.nextInt(110), rnd.nextInt(110), rnd.nextInt(110)));
            g.drawString(String.valueOf(text.charAt(i)), 10 + i * 27, 29 + rnd.nextInt(6) - 3);
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        Map<String, Object> r = ok("操作成功");
        r.put("uuid", UUID.randomUUID().toString().replace("-", ""));
        r.put("img", Base64.getEncoder().encodeToString(png.toByteArray()));
        return r;
    }

    private Object findPwd(Req req) {
        Store st = req.store;
        String name = req.str("memberName").trim();
        String password = req.str("password").trim();
        synchronized (st) {
            if (name.isEmpty()) throw refuseToken("请输入账号");
            Store.Account a = st.findByName(name);
            if (a == null) throw refuseToken("账号不存在");
            if (password.length() < 6 || password.length() > 16) throw refuseToken("请输入6-16位密码");
            if (!st.useCode(name, req.str("code"))) throw refuseToken("验证码错误或已过期");
            a.password = password;
            st.revokeTokens(a.id);
        }
        Map<String, Object> r = ok("修改成功");
        r.put("success", true);
        return r;
    }

    private Object checkToken(Req req) {
        req.account();
        return ok("ok");
    }

    /**
     * The logged-in member's record (userBean): its names, codes, referrer and GPB/USDT wallets, the
     * contracts it holds in either currency and the announcements it has not opened.
     */
    private Object info(Req req) {
        Store.Account a = req.account();
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        synchronized (req.store) {
            Store.Account parent = a.inviterId == null ? null : req.store.findById(a.inviterId);
            d.put("id", String.valueOf(a.id));
            d.put("memberNo", a.memberNo);
            d.put("memberName", a.memberName);
            d.put("nickName", a.nickName);
            d.put("inviteCode", a.inviteCode);
            d.put("type", "0");
            d.put("memberLevelName", "普通会员");
            d.put("avatarUrl", a.avatarUrl);
            d.put("parentId", parent == null ? "" : String.valueOf(parent.id));
            d.put("higherId", parent == null || parent.inviterId == null ? "" : String.valueOf(parent.inviterId));
            d.put("status", String.valueOf(a.status));
            d.put("stateCode", "");
            d.put("code", "");
            d.put("moneyUrl", WalletApi.depositAddress(a));
            d.put("remark", "");
            d.put("xz", a.balance(WalletApi.XZ).stripTrailingZeros().toPlainString());
            d.put("contractNum", String.valueOf(ContractApi.held(req.store, Collections.singletonList(a), null).size()));
            d.put("articleNum", String.valueOf(HomeApi.unread(req.store, a.id)));
            d.put("createTime", Store.time(a.createTime));
            d.put("updateTime", Store.time(a.createTime));
            for (String asset : new String[]{"USDT", "GPB"}) {
                String n = asset.charAt(0) + asset.substring(1).toLowerCase();
                BigDecimal usable = a.balance(asset);
                BigDecimal frozen = a.balance(asset + "_FROZEN");
                BigDecimal extract = a.balance(asset + "_EXTRACT");
                d.put(asset.toLowerCase(), usable.add(frozen).add(extract).toPlainString());
                d.put("usable" + n, usable.toPlainString());
                d.put("frozen" + n, frozen.toPlainString());
                d.put("extract" + n, extract.toPlainString());
            }
        }
        return ok("查询成功", d);
    }
}
