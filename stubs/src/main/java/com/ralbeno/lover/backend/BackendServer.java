// Stand-in for the app's backend server (not available): a small in-memory HTTP server on loopback.
package com.ralbeno.lover.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.netease.nimlib.sdk.ImCloud;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 后台服务替身：所有域名视为同一个后台，路径选择接口。GET 参数在 query，POST 参数是表单字段，
 * token 识别用户。回答 {"status_code":..,"message":..,"data":..}，HTTP 状态总是 200（七牛上传和文件除外）。
 * 状态全在内存里；每个请求在同一把锁下处理。
 */
public class BackendServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final SecureRandom RND = new SecureRandom();
    static final String SYSTEM_ACCOUNT = "lover_system";

    interface Route {
        Object run(Req q) throws Exception;
    }

    /** 失败回答：code 即 status_code。 */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** 原样写出的回答（七牛上传、文件下载）。 */
    static class Raw {
        final int http;
        final String type;
        final byte[] body;

        Raw(int http, String type, byte[] body) {
            this.http = http;
            this.type = type;
            this.body = body;
        }
    }

    static class User {
        int id, sex, gold, pairsUsed, viewsUsed, bonusViews, pairedKind;
        String mobile, token = "", identity, yxToken, nickname, head = "", birth = "", prov = "", city = "",
                district = "", introduce = "", day = "";
        List<String> labels = new ArrayList<>();
        long vipUntil, seen, pairedAt;
        boolean gone;
        Set<Integer> follows = new LinkedHashSet<>(), blacks = new LinkedHashSet<>(), relations = new HashSet<>(),
                shieldArticles = new LinkedHashSet<>(), shieldBottles = new HashSet<>();
        Map<Integer, Integer> bag = new LinkedHashMap<>();

        boolean vip() {
            return vipUntil > now();
        }

        /** 每日计数按日期重置。 */
        User today() {
            String d = LocalDate.now().toString();
            if (!d.equals(day)) {
                day = d;
                pairsUsed = viewsUsed = bonusViews = 0;
            }
            return this;
        }

        int freePairs() {
            return Math.max(0, 3 - today().pairsUsed);
        }

        int viewsLeft() {
            return Math.max(0, (vip() ? 20 : 5) + today().bonusViews - viewsUsed);
        }

        int[] ymd() {
            Matcher m = Pattern.compile("(\\d{4})\\D+(\\d{1,2})\\D+(\\d{1,2})").matcher(birth);
            if (!birth.contains("(") && m.find()) {
                return new int[]{Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))};
            }
            m = Pattern.compile("(\\d{4})").matcher(birth);
            return m.find() ? new int[]{Integer.parseInt(m.group(1)), 0, 0} : null;
        }

        int age() {
            int[] b = ymd();
            if (b == null) return 0;
            LocalDate t = LocalDate.now();
            int a = t.getYear() - b[0];
            if (b[1] > 0 && (t.getMonthValue() < b[1] || t.getMonthValue() == b[1] && t.getDayOfMonth() < b[2])) a--;
            return Math.max(a, 0);
        }

        String constellation() {
            int[] b = ymd();
            if (b == null || b[1] < 1 || b[1] > 12) return "";
            int[] cut = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
            int i = b[2] < cut[b[1] - 1] ? b[1] - 1 : b[1];
            return "摩羯水瓶双鱼白羊金牛双子巨蟹狮子处女天秤天蝎射手摩羯".substring(i * 2, i * 2 + 2) + "座";
        }

        /** 用户对象上的 label 是 JSON 数组文本，没有标签时为空串。 */
        String labelText() {
            return labels.isEmpty() ? "" : GSON.toJson(labels);
        }
    }

    /** 一个请求：参数、当前用户、回答的 message。 */
    class Req {
        final String method, path, tail;
        final Map<String, String> p = new HashMap<>();
        byte[] file;
        String msg = "请求成功";

        Req(String method, String path) {
            this.method = method;
            this.path = path;
            this.tail = path.substring(path.lastIndexOf('/') + 1);
        }

        String opt(String k, String def) {
            String v = p.get(k);
            return v == null || v.trim().isEmpty() ? def : v.trim();
        }

        String str(String k) {
            String v = opt(k, null);
            if (v == null) throw fail(400, "缺少参数" + k);
            return v;
        }

        int num(String k) {
            return toInt(str(k), k);
        }

        /** 需要登录的接口：token 缺失或无效回答 403。 */
        User me() {
            User u = byToken.get(opt("token", ""));
            if (u == null) throw fail(403, "登录已失效，请重新登录");
            u.seen = now();
            return u;
        }

        User user(String k) {
            User u = users.get(num(k));
            if (u == null || u.gone) throw fail(400, "用户不存在");
            return u;
        }
    }

    private HttpServer http;
    private ExecutorService pool;
    private final Map<String, Route> routes = new HashMap<>();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, User> byToken = new HashMap<>(), byMobile = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    int nextId = 10001;
    final Accounts accounts;
    final Posts posts;
    final Social social;
    final Money money;

    private BackendServer() {
        accounts = new Accounts(this);
        posts = new Posts(this);
        social = new Social(this);
        money = new Money(this);
    }

    /** 在 127.0.0.1 上启动；port 为 0 时取一个空闲端口。 */
    public static BackendServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        BackendServer s = new BackendServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        s.http.start();
        im(() -> ImCloud.get().register(SYSTEM_ACCOUNT, hex(16)));
        log("listening on " + s.url());
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** 测试用：最近发给该手机号的短信验证码（未发送过为 null）。 */
    public synchronized String smsCode(String phone) {
        return accounts.sms.get(phone);
    }

    /** 测试用：图形验证码的答案；imgToken 为 null 时取最近一张。 */
    public synchronized String captchaAnswer(String imgToken) {
        return accounts.captchas.get(imgToken == null ? accounts.lastCaptcha : imgToken);
    }

    /** 测试用：把订单标为已支付并生效（会员或金币）；orderNo 为 null 时取最近一笔未支付订单。 */
    public synchronized boolean markPaid(String orderNo) {
        return money.markPaid(orderNo);
    }

    void on(String key, Route r) {
        routes.put(key, r);
    }

    private void handle(HttpExchange x) throws IOException {
        Object out;
        int code = 200;
        String msg = "请求成功";
        String path = x.getRequestURI().getPath();
        if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        String method = x.getRequestMethod().toUpperCase();
        try {
            Req q = new Req(method, path);
            form(x.getRequestURI().getRawQuery(), q.p);
            byte[] body = readAll(x.getRequestBody());
            String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), q);
            else if (body.length > 0) form(new String(body, StandardCharsets.UTF_8), q.p);
            synchronized (this) {
                Route r = routes.get(method + " " + path);
                if (r == null) r = routes.get(method + " " + path.substring(0, path.lastIndexOf('/') + 1) + "*");
                if (r == null && "GET".equals(method) && files.containsKey(path.substring(1))) {
                    out = new Raw(200, "application/octet-stream", files.get(path.substring(1)));
                } else if (r == null) {
                    boolean other = routes.containsKey(("GET".equals(method) ? "POST " : "GET ") + path);
                    throw other ? fail(405, "请求方式错误") : fail(404, "请求地址错误");
                } else {
                    out = r.run(q);
                    msg = q.msg;
                }
            }
        } catch (Fail f) {
            out = null;
            code = f.code;
            msg = f.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            out = null;
            code = 500;
            msg = "服务器错误";
        }
        log(method + " " + path + " -> " + code + " " + msg);
        if (out instanceof Raw) {
            Raw raw = (Raw) out;
            x.getResponseHeaders().set("X-Reqid", hex(8));
            send(x, raw.http, raw.type, raw.body);
            return;
        }
        Map<String, Object> a = map("status_code", code, "message", msg);
        if (out != null) a.put("data", out);
        send(x, 200, "application/json; charset=utf-8", GSON.toJson(a).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange x, int http, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(http, body.length == 0 ? -1 : body.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) o.write(b, 0, n);
        return o.toByteArray();
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    /** multipart/form-data：普通字段进参数表，带 filename 的部分存为 q.file。 */
    private static void multipart(byte[] b, String boundary, Req q) {
        byte[] d = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), crlf = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(b, d, 0);
        while (at >= 0 && at + d.length + 2 <= b.length && b[at + d.length] != '-') {
            int h = indexOf(b, crlf, at + d.length), next = h < 0 ? -1 : indexOf(b, d, h + 4);
            if (next < 0) return;
            String head = new String(b, at + d.length + 2, h - at - d.length - 2, StandardCharsets.UTF_8);
            byte[] part = Arrays.copyOfRange(b, h + 4, Math.max(h + 4, next - 2));
            Matcher m = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
            if (head.contains("filename=")) q.file = part;
            else if (m.find()) q.p.put(m.group(1), new String(part, StandardCharsets.UTF_8));
            at = next;
        }
    }

    private static int indexOf(byte[] b, byte[] d, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= b.length - d.length; i++) {
            for (int j = 0; j < d.length; j++) if (b[i + j] != d[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- 共享的小工具 ----

    static Fail fail(int code, String msg) {
        return new Fail(code, msg);
    }

    static int toInt(String v, String k) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw fail(400, "参数" + k + "格式不正确");
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** 第 page 页（从 0 开始，每页 10 条）。 */
    static <T> List<T> page(List<T> all, Req q) {
        int page = Math.max(0, toInt(q.opt("page", "0"), "page")), from = Math.min(all.size(), page * 10);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + 10)));
    }

    static <T> List<T> newestFirst(List<T> list) {
        List<T> l = new ArrayList<>(list);
        Collections.reverse(l);
        return l;
    }

    /** 真实时间（用 java.util.Date 取，不受测试框架改写的时钟影响）。 */
    static long now() {
        return new Date().getTime();
    }

    static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RND.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static String money(int n) {
        return n + ".00";
    }

    static void log(String s) {
        System.out.println("[backend] " + s);
    }

    boolean blocked(User a, User b) {
        return a.blacks.contains(b.id) || b.blacks.contains(a.id);
    }

    /** 列表里的用户简要信息。 */
    Map<String, Object> brief(User u) {
        return map("id", u.id, "user_id", u.id, "identity", u.identity, "nickname", u.nickname, "head_portrait", u.head,
                "sex", u.sex, "age", u.age(), "constellation", u.constellation(), "birth", u.birth, "city", u.city,
                "is_vip", u.vip() ? 1 : 0);
    }

    /** 推送里的用户（NimPushBean）。 */
    Map<String, Object> pushBean(User u) {
        return map("user_id", u.id + "", "identity", u.identity, "nickname", u.nickname, "head_portrait", u.head,
                "age", u.age() + "", "constellation", u.constellation(), "sex", u.sex);
    }

    /** 经 IM 替身的云发自定义通知 {"push_type":..,"data":..}。 */
    void push(User to, int type, Object data) {
        String content = GSON.toJson(map("push_type", type, "data", data));
        log("push " + type + " -> " + to.identity);
        im(() -> ImCloud.get().sendCustomNotification(SYSTEM_ACCOUNT, to.identity, content));
    }

    /** IM 云出错不影响接口回答，只记日志。 */
    static void im(Runnable r) {
        try {
            r.run();
        } catch (RuntimeException e) {
            log("im: " + e);
        }
    }
}
