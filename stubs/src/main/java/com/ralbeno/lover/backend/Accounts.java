// Stand-in for the app's backend server (not available): accounts, SMS/captcha codes, config, texts, uploads.
package com.ralbeno.lover.backend;

import com.netease.nimlib.sdk.ImCloud;
import com.ralbeno.lover.backend.BackendServer.Raw;
import com.ralbeno.lover.backend.BackendServer.Req;
import com.ralbeno.lover.backend.BackendServer.User;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import static com.ralbeno.lover.backend.BackendServer.GSON;
import static com.ralbeno.lover.backend.BackendServer.RND;
import static com.ralbeno.lover.backend.BackendServer.fail;
import static com.ralbeno.lover.backend.BackendServer.hex;
import static com.ralbeno.lover.backend.BackendServer.im;
import static com.ralbeno.lover.backend.BackendServer.log;
import static com.ralbeno.lover.backend.BackendServer.map;
import static com.ralbeno.lover.backend.BackendServer.now;

class Accounts {
    private static final List<String> LABELS = Arrays.asList("音乐爱好者", "电影迷", "旅游达人", "美食家", "运动健将", "夜猫子", "宅家", "读书人", "游戏玩家", "铲屎官");
    private static final List<String> LABELS_M = Arrays.asList("阳光男孩", "暖男", "理工男", "健身达人", "大叔");
    private static final List<String> LABELS_W = Arrays.asList("软妹子", "追星女孩", "颜控", "女神经", "小仙女");
    private static final String[][] TREATIES = {
            {"1", "用户协议", "注册即表示您同意：文明交友，不发布违法违规内容，不冒用他人身份，违规账号将被处理。"},
            {"2", "隐私政策", "我们只收集提供服务所需的信息（手机号、资料、您发布的内容），不会出售您的个人信息。"},
            {"3", "会员服务协议", "会员权益自支付成功起生效，到期后失效；虚拟权益开通后不支持退款。"},
            {"4", "关于我们", "恋人是一款真诚交友的应用：资料匹配、树洞漂流瓶、语音与文字聊天，陪你遇见对的人。"},
            {"5", "充值服务协议", "金币用于平台内消费（匹配、私聊、礼物），充值成功后不支持提现或退款。"},
            {"6", "文明交友公约", "尊重他人，友善交流；拒绝骚扰、诈骗与不良信息；发现违规请及时举报。"}};
    private static final String[][] HELP = {
            {"如何修改个人资料？", "进入“我的”-“个人资料”，点击要修改的项目即可。"},
            {"免费匹配次数用完了怎么办？", "每天赠送3次免费匹配；用完后可开通会员不限次，或每次消耗6金币。"},
            {"树洞的查看次数怎么增加？", "每天有5次查看机会（会员20次），每投递一个瓶子再增加1次。"},
            {"遇到骚扰怎么办？", "在对方主页或聊天设置里可以拉黑、举报对方，我们会尽快处理。"}};

    private final BackendServer s;
    final Map<String, String> sms = new HashMap<>(), captchas = new HashMap<>();
    String lastCaptcha;
    private final byte[] secret = hex(16).getBytes(StandardCharsets.UTF_8);
    private final List<Map<String, Object>> feedbacks = new ArrayList<>(), reports = new ArrayList<>();

    Accounts(BackendServer s) {
        this.s = s;
        s.on("GET /code/math", q -> captcha());
        s.on("POST /code/send/*", this::sendCode);
        s.on("POST /login/sms", this::login);
        s.on("POST /code/change", this::changeMobile);
        s.on("GET /account/info", q -> info(q.me()));
        s.on("POST /account/info", this::edit);
        s.on("GET /account/userinfo", this::userInfo);
        s.on("POST /account/logout", this::logout);
        s.on("POST /account/feedback", this::feedback);
        s.on("POST /black/user/report", this::report);
        s.on("GET /config/start", q -> config());
        s.on("GET /writing/treaty", this::treaty);
        s.on("GET /writing/usebook", q -> help());
        s.on("GET /file/upload", this::uploadToken);
        s.on("POST /", this::qiniu);
        s.on("GET /find/yxtoken", q -> map("token", q.me().yxToken, "identity", q.me().identity));
    }

    /** 算术图形验证码：PNG（data URI）和 imgtoken。 */
    private Object captcha() {
        int a = 1 + RND.nextInt(9), b = 1 + RND.nextInt(9);
        boolean plus = a < b || RND.nextBoolean();
        String token = hex(8);
        captchas.put(token, String.valueOf(plus ? a + b : a - b));
        lastCaptcha = token;
        String png = "";
        try {
            BufferedImage im = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = im.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 120, 40);
            g.setColor(Color.DARK_GRAY);
            for (int i = 0; i < 4; i++) g.drawLine(RND.nextInt(120), RND.nextInt(40), RND.nextInt(120), RND.nextInt(40));
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 20));
            g.drawString(a + (plus ? " + " : " - ") + b + " = ?", 10, 28);
            g.dispose();
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            ImageIO.write(im, "png", o);
            png = "data:image/png;base64," + Base64.getEncoder().encodeToString(o.toByteArray());
        } catch (Throwable e) {
            log("captcha image: " + e);
        }
        return map("png", png, "imgtoken", token);
    }

    private static String mobile(Req q) {
        String m = q.str("mobile").replace(" ", "");
        if (!m.matches("1\\d{10}")) throw fail(400, "请输入正确的手机号");
        return m;
    }

    /** 校验图形验证码后给手机号发 4 位短信码（打印在日志里）。 */
    private Object sendCode(Req q) {
        String mobile = mobile(q), answer = captchas.remove(q.tail);
        if (answer == null) throw fail(400, "图形验证码已失效，请重新获取");
        if (!answer.equals(q.opt("code", ""))) throw fail(400, "图形验证码错误");
        String code = String.format("%04d", RND.nextInt(10000));
        sms.put(mobile, code);
        log("SMS code for " + mobile + ": " + code);
        q.msg = "验证码已发送";
        return null;
    }

    private void checkSms(Req q, String mobile) {
        String code = sms.get(mobile);
        if (code == null || !code.equals(q.opt("code", ""))) throw fail(400, "验证码错误");
        sms.remove(mobile);
    }

    /** 手机号 + 短信码登录；首次登录建号。资料没填完（没选性别）的用户 is_new_user=1。 */
    private Object login(Req q) {
        String mobile = mobile(q);
        checkSms(q, mobile);
        User u = s.byMobile.get(mobile);
        if (u == null) {
            User n = u = new User();
            n.id = s.nextId++;
            n.mobile = mobile;
            n.identity = "lv" + n.id + hex(3);
            n.yxToken = hex(16);
            n.nickname = "用户" + mobile.substring(7);
            n.bag.put(1, 2);
            s.users.put(n.id, n);
            s.byMobile.put(mobile, n);
            im(() -> ImCloud.get().register(n.identity, n.yxToken));
            syncIm(n);
        }
        s.byToken.remove(u.token);
        u.token = hex(16);
        u.seen = now();
        s.byToken.put(u.token, u);
        q.msg = "登录成功";
        return map("token", u.token, "identity", u.identity, "user_id", u.id, "is_new_user", u.sex == 0 ? 1 : 0);
    }

    private Object changeMobile(Req q) {
        User u = q.me();
        String mobile = mobile(q);
        checkSms(q, mobile);
        User other = s.byMobile.get(mobile);
        if (other != null && other != u) throw fail(400, "该手机号已被其他账号绑定");
        s.byMobile.remove(u.mobile);
        u.mobile = mobile;
        s.byMobile.put(mobile, u);
        q.msg = "手机号绑定成功";
        return null;
    }

    int fansNum(User u) {
        return (int) s.users.values().stream().filter(f -> !f.gone && f.follows.contains(u.id)).count();
    }

    int focusNum(User u) {
        return (int) u.follows.stream().filter(id -> !s.users.get(id).gone).count();
    }

    /** 自己的资料（UserInfoBean / PerfectDataBean）；没有审核，*_d 总是空。 */
    Map<String, Object> info(User u) {
        return map("user_id", u.id, "nickname", u.nickname, "nickname_d", "", "head_portrait", u.head, "head_portrait_d", "",
                "sex", u.sex, "age", u.age(), "birth", u.birth, "constellation", u.constellation(), "prov", u.prov,
                "city", u.city, "district", u.district, "label", u.labelText(), "label_d", "", "introduce", u.introduce,
                "introduce_d", "", "is_vip", u.vip() ? 1 : 0,
                "vip_expire_date", u.vip() ? BackendServer.time(u.vipUntil).substring(0, 10) : "", "mobile", u.mobile,
                "identity", u.identity, "yx_token", u.yxToken, "focus_num", focusNum(u), "fans_num", fansNum(u));
    }

    /** 修改资料：只改带来的字段。 */
    private Object edit(Req q) {
        User u = q.me();
        String v;
        boolean any = false;
        if ((v = q.opt("head_portrait", null)) != null) {
            if (!s.files.containsKey(v)) throw fail(400, "头像文件不存在，请重新上传");
            u.head = v;
            any = true;
        }
        if ((v = q.opt("sex", null)) != null) {
            if (!v.equals("1") && !v.equals("2")) throw fail(400, "性别参数不正确");
            u.sex = Integer.parseInt(v);
            any = true;
        }
        if ((v = q.opt("nickname", null)) != null) {
            if (v.length() > 16) throw fail(400, "昵称最多16个字");
            u.nickname = v;
            any = true;
        }
        if ((v = q.opt("birth", null)) != null) {
            String old = u.birth;
            u.birth = v;
            int[] b = u.ymd();
            if (b == null || b[0] < 1900 || u.age() > 120 || b[0] > java.time.LocalDate.now().getYear()) {
                u.birth = old;
                throw fail(400, "生日格式不正确");
            }
            any = true;
        }
        if ((v = q.opt("label", null)) != null) {
            List<String> l = new ArrayList<>();
            for (String t : v.split(",")) if (!t.trim().isEmpty() && !l.contains(t.trim())) l.add(t.trim());
            if (l.size() > 5) throw fail(400, "最多只能选择5个标签");
            for (String t : l) if (t.length() > 10) throw fail(400, "标签最多10个字");
            u.labels = l;
            any = true;
        }
        for (String k : new String[]{"prov", "city", "district", "introduce"}) {
            if ((v = q.opt(k, null)) == null) continue;
            if (v.length() > 60) throw fail(400, "内容太长了");
            if (k.equals("prov")) u.prov = v;
            else if (k.equals("city")) u.city = v;
            else if (k.equals("district")) u.district = v;
            else u.introduce = v;
            any = true;
        }
        if (!any) throw fail(400, "没有要修改的资料");
        syncIm(u);
        q.msg = "保存成功";
        return info(u);
    }

    void syncIm(User u) {
        im(() -> ImCloud.get().updateUser(u.identity, u.nickname, u.head));
    }

    /** 别人的主页资料（UserTaInfoBean）。 */
    private Object userInfo(Req q) {
        User me = q.me(), u = q.user("user_id");
        Map<String, Object> m = s.brief(u);
        m.putAll(map("label", u.labelText(), "prov", u.prov, "district", u.district, "introduce", u.introduce,
                "hasFan", me.follows.contains(u.id), "focus_num", focusNum(u), "fans_num", fansNum(u)));
        return m;
    }

    /** 注销账号：token 作废，手机号可重新注册。 */
    private Object logout(Req q) {
        User u = q.me();
        u.gone = true;
        s.byToken.remove(u.token);
        s.byMobile.remove(u.mobile);
        s.social.leave(u);
        q.msg = "注销成功";
        return null;
    }

    private Object feedback(Req q) {
        User u = q.me();
        String content = q.opt("content", ""), img = q.opt("img", "");
        if (content.isEmpty() && img.isEmpty()) throw fail(400, "请您描述遇到的问题或上传照片");
        feedbacks.add(map("user_id", u.id, "content", content, "img", img, "type", q.opt("type", "1"),
                "source", q.opt("source", ""), "version", q.opt("version", ""), "time", now()));
        s.posts.systemNote(u, "意见反馈", "感谢您的反馈，我们已收到您的意见，会尽快处理。");
        s.push(u, 30002, s.pushBean(u));
        q.msg = "提交成功";
        return null;
    }

    private Object report(Req q) {
        User u = q.me(), t = q.user("user_id");
        if (t == u) throw fail(400, "不能举报自己哦");
        reports.add(map("user_id", u.id, "target", t.id, "type", q.opt("type", "1"), "content", q.opt("content", ""),
                "pic", q.opt("pic", ""), "time", now()));
        s.posts.note(u, 1, "举报已受理", "我们已收到您对用户「" + t.nickname + "」的举报，将尽快核实处理。", null);
        s.push(u, 30001, s.pushBean(u));
        q.msg = "举报成功";
        return null;
    }

    /** 启动配置：标签表，在线人数（30 分钟内活跃的登录用户）和头像。 */
    private Object config() {
        List<String> heads = new ArrayList<>();
        int online = 0;
        for (User u : BackendServer.newestFirst(new ArrayList<>(s.users.values()))) {
            if (u.gone) continue;
            if (!u.head.isEmpty() && heads.size() < 10) heads.add(u.head);
            if (!u.token.isEmpty() && now() - u.seen < 30 * 60_000L) online++;
        }
        for (int i = 1; heads.size() < 5; i++) heads.add("head/default_" + i + ".png");
        return map("writing", map("label", LABELS, "label_m", LABELS_M, "label_w", LABELS_W),
                "online", map("online_num", online, "heads", heads));
    }

    /** 协议文本：textarea 是 HTML。 */
    private Object treaty(Req q) {
        String type = q.str("type");
        for (String[] t : TREATIES) {
            if (t[0].equals(type)) return map("type", Integer.parseInt(t[0]), "title", t[1], "textarea", "<h3>" + t[1] + "</h3><p>" + t[2] + "</p>");
        }
        throw fail(400, "协议不存在");
    }

    private Object help() {
        List<Object> l = new ArrayList<>();
        for (String[] h : HELP) l.add(map("q", h[0], "an", "<p>" + h[1] + "</p>"));
        return l;
    }

    // ---- 七牛上传 ----

    /** 上传凭证：key 是对象名前缀，token 是七牛格式 AK:签名:策略（scope 为 前缀，1 小时有效）。 */
    private Object uploadToken(Req q) {
        User u = q.me();
        String key = "lv" + u.id + "_" + Long.toString(now(), 36) + hex(2);
        String policy = b64(GSON.toJson(map("scope", "lover:" + key, "isPrefixalScope", 1, "deadline", now() / 1000 + 3600))
                .getBytes(StandardCharsets.UTF_8));
        return map("key", key, "token", "lover-ak:" + sign(policy) + ":" + policy);
    }

    private String sign(String policy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            return b64(mac.doFinal(policy.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] b) {
        return Base64.getUrlEncoder().encodeToString(b);
    }

    /** 七牛表单上传（multipart：token、key、file[, crc32]）；回答 {"key","hash"}，失败 {"error"}。 */
    private Object qiniu(Req q) throws Exception {
        String[] t = q.opt("token", "").split(":");
        // The access key before the first colon is never checked here, and any token signed with
        // this server's own secret passes; Qiniu looks the access key up to find the secret key it
        // verifies with and rejects a key it does not know.
        if (t.length != 3 || !t[1].equals(sign(t[2]))) return qiniuAnswer(401, map("error", "bad token"));
        Map<?, ?> policy = GSON.fromJson(new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8), Map.class);
        if (((Number) policy.get("deadline")).longValue() * 1000 < now()) return qiniuAnswer(401, map("error", "expired token"));
        String scope = (String) policy.get("scope"), key = q.opt("key", null);
        if (key == null || !key.startsWith(scope.substring(scope.indexOf(':') + 1))) {
            return qiniuAnswer(403, map("error", "key doesn't match with scope"));
        }
        if (q.file == null) return qiniuAnswer(400, map("error", "file not specified"));
        CRC32 crc = new CRC32();
        crc.update(q.file);
        if (q.p.containsKey("crc32") && !q.p.get("crc32").equals(String.valueOf(crc.getValue()))) {
            return qiniuAnswer(406, map("error", "crc32 not match"));
        }
        s.files.put(key, q.file);
        q.msg = "uploaded " + key + " (" + q.file.length + " bytes)";
        return qiniuAnswer(200, map("key", key, "hash", etag(q.file)));
    }

    private static Raw qiniuAnswer(int http, Object body) {
        return new Raw(http, "application/json", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** 七牛 etag：4MB 分块 SHA-1。 */
    private static String etag(byte[] f) throws Exception {
        int block = 4 << 20;
        MessageDigest all = MessageDigest.getInstance("SHA-1");
        byte[] one = null;
        for (int i = 0; i < Math.max(1, (f.length + block - 1) / block); i++) {
            MessageDigest d = MessageDigest.getInstance("SHA-1");
            d.update(f, i * block, Math.min(block, f.length - i * block));
            one = d.digest();
            all.update(one);
        }
        byte[] sha = f.length <= block ? one : all.digest(), out = new byte[21];
        out[0] = (byte) (f.length <= block ? 0x16 : 0x96);
        System.arraycopy(sha, 0, out, 1, 20);
        return b64(out);
    }
}
