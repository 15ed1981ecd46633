// Stand-in for the app's backend server (not available): VIP/gold plans, unpaid orders, records, balance, gifts and bags.
package com.ralbeno.lover.backend;

import com.ralbeno.lover.backend.BackendServer.Req;
import com.ralbeno.lover.backend.BackendServer.User;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static com.ralbeno.lover.backend.BackendServer.RND;
import static com.ralbeno.lover.backend.BackendServer.fail;
import static com.ralbeno.lover.backend.BackendServer.hex;
import static com.ralbeno.lover.backend.BackendServer.log;
import static com.ralbeno.lover.backend.BackendServer.map;
import static com.ralbeno.lover.backend.BackendServer.money;
import static com.ralbeno.lover.backend.BackendServer.newestFirst;
import static com.ralbeno.lover.backend.BackendServer.now;
import static com.ralbeno.lover.backend.BackendServer.page;
import static com.ralbeno.lover.backend.BackendServer.time;
import static com.ralbeno.lover.backend.Posts.mapList;

class Money {
    /** 商品：kind 1 会员（days 天），2 金币（gold 个）。 */
    static class Good {
        final int id, kind, label, amount;
        final String entity, title, price, alt;

        Good(int id, int kind, String entity, String title, String price, String alt, int label, int amount) {
            this.id = id;
            this.kind = kind;
            this.entity = entity;
            this.title = title;
            this.price = price;
            this.alt = alt;
            this.label = label;
            this.amount = amount;
        }
    }

    static class Order {
        String no;
        User user;
        Good good;
        int status = 1;
        long time;
    }

    /** 金币消费：type 1 文字匹配，2 语音匹配，3 礼物赠送。 */
    static class Spend {
        User user;
        int amount, type, balance;
        long time;
    }

    static class Given {
        int id;
        User from, to;
        Object[] gift;
        long time;
    }

    private static final Good[] GOODS = {
            new Good(1, 1, "vip_month", "1个月", "30", "¥45", 0, 30),
            new Good(2, 1, "vip_quarter", "3个月", "68", "¥135", 1, 90),
            new Good(3, 1, "vip_year", "12个月", "198", "¥540", 2, 365),
            new Good(11, 2, "gold_60", "60金币", "6", "60金币", 0, 60),
            new Good(12, 2, "gold_300", "300金币", "30", "300金币", 0, 300),
            new Good(13, 2, "gold_980", "980金币", "98", "980金币", 0, 980),
            new Good(14, 2, "gold_1980", "1980金币", "198", "1980金币", 0, 1980)};
    /** 礼物：id、名称、价格（金币）、图片和动画的 key 名。 */
    private static final Object[][] GIFTS = {{1, "玫瑰", 1, "rose"}, {2, "棒棒糖", 6, "lollipop"}, {3, "爱心", 10, "heart"},
            {4, "香吻", 20, "kiss"}, {5, "钻戒", 52, "ring"}, {6, "跑车", 199, "car"}};

    private final BackendServer s;
    private final List<Order> orders = new ArrayList<>();
    private final List<Spend> spends = new ArrayList<>();
    private final List<Given> given = new ArrayList<>();
    private final String payKey = hex(16);

    Money(BackendServer s) {
        this.s = s;
        s.on("GET /pay/goods/*", q -> {
            q.me();
            int kind = kind(q);
            List<Object> l = new ArrayList<>();
            for (Good g : GOODS) {
                if (g.kind == kind) l.add(map("id", g.id, "entity", g.entity, "title", g.title, "price", g.price, "alt", g.alt,
                        "label", g.label, "selected", 0, "is_auto_renewal", 0));
            }
            return l;
        });
        s.on("POST /pay/order", this::order);
        s.on("GET /account/record/recharge/*", q -> {
            User me = q.me();
            int kind = kind(q);
            return mapList(newestFirst(orders), o -> o.user == me && o.good.kind == kind, o -> map("order_no", o.no,
                    "good", map("id", o.good.id, "title", o.good.title, "entity", o.good.entity), "price", o.good.price,
                    "amount", o.good.amount, "status", o.status, "created_at", time(o.time)));
        });
        s.on("GET /account/record/payment", q -> {
            User me = q.me();
            return mapList(newestFirst(spends), x -> x.user == me, x -> map("amount", money(x.amount), "type", x.type,
                    "balance", money(x.balance), "created_at", time(x.time)));
        });
        s.on("GET /account/hot", q -> {
            User me = q.me();
            return map("balance", money(me.gold), "paring_times", me.freePairs(), "bottle_times", me.viewsLeft(),
                    "is_vip", me.vip() ? 1 : 0);
        });
        s.on("GET /gift/all", q -> {
            q.me();
            List<Object> l = new ArrayList<>();
            for (Object[] g : GIFTS) l.add(gift(g));
            return l;
        });
        s.on("GET /bag", q -> {
            User me = q.me();
            List<Object> l = new ArrayList<>();
            me.bag.forEach((id, n) -> {
                if (n > 0) l.add(map("gift_id", id, "num", n, "gift", gift(GIFTS[id - 1])));
            });
            return l;
        });
        s.on("POST /gift/send", q -> give(q, false));
        s.on("POST /gift/sendfrombag", q -> give(q, true));
        s.on("GET /gift/io/*", q -> {
            User me = q.me();
            boolean sent = "1".equals(q.tail);
            if (!sent && !"2".equals(q.tail)) throw fail(404, "请求地址错误");
            return page(mapList(newestFirst(given), g -> (sent ? g.from : g.to) == me, g -> {
                User other = sent ? g.to : g.from;
                Map<String, Object> m = gift(g.gift);
                m.putAll(map("id", g.id, "gift_id", g.gift[0], "user_id", other.id, "nickname", other.nickname,
                        "head_portrait", other.head, "addtime", g.time / 1000));
                return m;
            }), q);
        });
    }

    private static int kind(Req q) {
        if (!"1".equals(q.tail) && !"2".equals(q.tail)) throw fail(404, "请求地址错误");
        return Integer.parseInt(q.tail);
    }

    private static Map<String, Object> gift(Object[] g) {
        return map("id", g[0], "name", g[1], "price", g[2], "picture", "gift/" + g[3] + ".png", "svga", "gift/" + g[3] + ".svga");
    }

    /** 扣金币并记一笔消费；余额不够返回 false。 */
    boolean spend(User u, int amount, int type) {
        if (u.gold < amount) return false;
        u.gold -= amount;
        Spend x = new Spend();
        x.user = u;
        x.amount = amount;
        x.type = type;
        x.balance = u.gold;
        x.time = now();
        spends.add(x);
        return true;
    }

    /** 下单：订单是未支付状态，回答微信支付参数（这里付不了）。 */
    private Object order(Req q) throws Exception {
        User me = q.me();
        String entity = q.str("entity");
        Good good = null;
        for (Good g : GOODS) if (g.entity.equals(entity)) good = g;
        if (good == null) throw fail(400, "商品不存在");
        Order o = new Order();
        o.no = "LV" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now())) + (1000 + RND.nextInt(9000));
        o.user = me;
        o.good = good;
        o.time = now();
        orders.add(o);
        // Unlike real WeChat Pay, where the prepay id comes back from the unified-order call, this
        // stub builds it locally as "wx" plus the order number and uses fixed strings for the app
        // id and partner id.
        Map<String, Object> pay = map("appid", "wx_lover_backend", "noncestr", hex(8), "package", "Sign=WXPay",
                "partnerid", "lover_partner", "prepayid", "wx" + o.no, "timestamp", String.valueOf(now() / 1000));
        StringBuilder text = new StringBuilder();
        for (String k : new String[]{"appid", "noncestr", "package", "partnerid", "prepayid", "timestamp"}) text.append(k).append('=').append(pay.get(k)).append('&');
        // The keys are joined in ASCII order and then "key=" is added, as in WeChat Pay's MD5 app
        // signature, but the key is this object's payKey rather than a merchant's API key.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(text.append("key=").append(payKey).toString().getBytes(StandardCharsets.UTF_8));
        pay.put("sign", String.format("%032X", new BigInteger(1, md5)));
        pay.put("order_no", o.no);
        q.msg = "下单成功";
        return pay;
    }

    boolean markPaid(String no) {
        Order o = null;
        for (Order x : orders) if (no == null ? x.status == 1 : x.no.equals(no)) o = x;
        if (o == null || o.status != 1) return false;
        o.status = 3;
        if (o.good.kind == 1) o.user.vipUntil = Math.max(now(), o.user.vipUntil) + o.good.amount * 86_400_000L;
        else o.user.gold += o.good.amount;
        log("order " + o.no + " paid: " + o.good.title + " for user " + o.user.id);
        return true;
    }

    /** 送礼：普通礼物扣金币，背包礼物扣数量。 */
    private Object give(Req q, boolean fromBag) {
        User me = q.me(), to = q.user("to");
        int id = q.num("gift_id");
        if (id < 1 || id > GIFTS.length) throw fail(400, "礼物不存在");
        if (to == me) throw fail(400, "不能给自己送礼物");
        if (s.blocked(me, to)) throw fail(400, "你们之间存在拉黑关系，无法送礼");
        Object[] g = GIFTS[id - 1];
        if (fromBag) {
            int n = me.bag.getOrDefault(id, 0);
            if (n <= 0) throw fail(400, "背包里没有这个礼物了");
            me.bag.put(id, n - 1);
        } else if (!spend(me, (Integer) g[2], 3)) throw fail(400, "金币余额不足，请充值");
        Given x = new Given();
        x.id = given.size() + 1;
        x.from = me;
        x.to = to;
        x.gift = g;
        x.time = now();
        given.add(x);
        q.msg = "赠送成功";
        return null;
    }
}
