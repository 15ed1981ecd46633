// Stand-in for the app's backend server (not available): follows, blacklist, user search, chat gate, matching, bottles.
package com.ralbeno.lover.backend;

import com.ralbeno.lover.backend.BackendServer.Req;
import com.ralbeno.lover.backend.BackendServer.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static com.ralbeno.lover.backend.BackendServer.RND;
import static com.ralbeno.lover.backend.BackendServer.fail;
import static com.ralbeno.lover.backend.BackendServer.map;
import static com.ralbeno.lover.backend.BackendServer.newestFirst;
import static com.ralbeno.lover.backend.BackendServer.now;
import static com.ralbeno.lover.backend.BackendServer.page;
import static com.ralbeno.lover.backend.BackendServer.time;
import static com.ralbeno.lover.backend.Posts.mapList;

class Social {
    /** 非会员用完免费次数后，每次匹配或私聊消耗的金币。 */
    static final int PRICE = 6;

    /** 正在等待匹配的人：kind 1 文字，2 语音；invited 是已发过邀请的人。 */
    static class Wait {
        User user;
        int kind;
        Set<Integer> invited = new HashSet<>();
    }

    static class Bottle {
        int id;
        User user, replier;
        String letter, annex, reply = "", replyAnnex = "";
        long time;
        boolean deleted, replyRead = true;
        Set<Integer> openers = new LinkedHashSet<>(), hidden = new HashSet<>();
    }

    private final BackendServer s;
    private final Map<Integer, Wait> waiting = new LinkedHashMap<>();
    private final Map<Integer, Bottle> bottles = new LinkedHashMap<>();
    private int seq = 1;

    Social(BackendServer s) {
        this.s = s;
        s.on("POST /fan/do/*", this::follow);
        s.on("GET /fan/*", this::fans);
        s.on("POST /black/0", q -> black(q, q.user("id"), true));
        s.on("GET /article/blockUser", q -> black(q, q.user("user_id"), "0".equals(q.str("type"))));
        s.on("GET /find/listing", this::listing);
        s.on("POST /find/start", this::start);
        s.on("POST /find/removerelation", q -> {
            User me = q.me(), u = q.user("id");
            if (!me.relations.remove(u.id)) throw fail(402, "你们之间还没有匹配关系");
            u.relations.remove(me.id);
            q.msg = "已解除关系";
            return null;
        });
        s.on("POST /find/matching/*", this::matching);
        s.on("POST /find/cancelmatching/*", q -> {
            leave(q.me());
            q.msg = "已取消匹配";
            return null;
        });
        s.on("POST /find/agreematching", this::agree);
        s.on("POST /bottle", this::throwBottle);
        s.on("GET /bottle/get/recommendation", q -> {
            User me = q.me();
            List<Bottle> l = drawable(me);
            Collections.shuffle(l, RND);
            return mapList(l.subList(0, Math.min(10, l.size())), b -> true, b -> json(b));
        });
        s.on("GET /bottle/get/randone", this::draw);
        s.on("POST /bottle/reply", this::reply);
        s.on("POST /bottle/destory", q -> {
            User me = q.me();
            Bottle b = bottle(q, "id");
            if (b.user == me) b.deleted = true;
            else if (b.openers.contains(me.id)) b.hidden.add(me.id);
            else throw fail(400, "瓶子不存在");
            q.msg = "删除成功";
            return null;
        });
        s.on("GET /bottle/*", q -> {
            User me = q.me();
            boolean sent = "1".equals(q.tail);
            if (!sent && !"2".equals(q.tail)) throw fail(404, "请求地址错误");
            return page(mapList(newestFirst(new ArrayList<>(bottles.values())), b -> !b.deleted && (sent ? b.user == me
                    : b.openers.contains(me.id) && !b.hidden.contains(me.id)), b -> json(b)), q);
        });
        s.on("POST /black/bottle/0", q -> {
            q.me().shieldBottles.add(bottle(q, "bottle_id").id);
            q.msg = "屏蔽成功";
            return null;
        });
    }

    // ---- 关注、拉黑、搜索 ----

    private Object follow(Req q) {
        User me = q.me(), u = s.users.get(BackendServer.toInt(q.tail, "user_id"));
        if (u == null || u.gone) throw fail(400, "用户不存在");
        if (u == me) throw fail(400, "不能关注自己");
        if (me.follows.remove(u.id)) {
            q.msg = "已取消关注";
        } else {
            if (s.blocked(me, u)) throw fail(400, "你们之间存在拉黑关系，无法关注");
            me.follows.add(u.id);
            s.posts.fanEvent(u, me);
            q.msg = "关注成功";
        }
        return null;
    }

    /** /fan/1 关注列表，/fan/2 粉丝列表；user_id 为空或 0 表示自己。 */
    private Object fans(Req q) {
        User me = q.me(), u = "0".equals(q.opt("user_id", "0")) ? me : q.user("user_id");
        List<User> l;
        if ("1".equals(q.tail)) l = u.follows.stream().map(s.users::get).collect(Collectors.toList());
        else if ("2".equals(q.tail)) l = newestFirst(s.users.values().stream().filter(f -> f.follows.contains(u.id)).collect(Collectors.toList()));
        else throw fail(404, "请求地址错误");
        return page(mapList(l, f -> !f.gone && !s.blocked(me, f), f -> {
            Map<String, Object> m = s.brief(f);
            m.put("hasFan", me.follows.contains(f.id));
            m.put("hasFanHim", f.follows.contains(me.id));
            return m;
        }), q);
    }

    /** 拉黑（同时互相取消关注、解除关系）或移出黑名单。 */
    private Object black(Req q, User u, boolean add) {
        User me = q.me();
        if (u == me) throw fail(400, "不能拉黑自己哦");
        if (add) {
            me.blacks.add(u.id);
            me.follows.remove(u.id);
            u.follows.remove(me.id);
            me.relations.remove(u.id);
            u.relations.remove(me.id);
            q.msg = "拉黑成功";
        } else {
            me.blacks.remove(u.id);
            q.msg = "已移出黑名单";
        }
        return null;
    }

    /** 推荐用户（最近活跃的在前）或按昵称 / ID 搜索。 */
    private Object listing(Req q) {
        User me = q.me();
        String key = q.opt("keyword", null);
        List<User> l = new ArrayList<>(s.users.values());
        l.removeIf(u -> u == me || u.gone || s.blocked(me, u) || key != null && !u.nickname.contains(key) && !key.equals(u.id + ""));
        if (key == null) l.sort((a, b) -> Long.compare(b.seen, a.seen));
        return mapList(key == null ? page(l, q) : l, u -> true, u -> s.brief(u));
    }

    /**
     * 开启私聊：已有关系或会员 data=1；否则用一次免费次数 data=3，或消耗金币 data=2；都不够 499。
     * type 0（从会话列表进入）没有关系时不扣费，非会员 499。
     */
    private Object start(Req q) {
        User me = q.me(), u = q.user("id");
        if (u == me) throw fail(400, "不能和自己聊天");
        if (me.blacks.contains(u.id)) throw fail(402, "你已将对方拉黑，请先移出黑名单");
        if (u.blacks.contains(me.id)) throw fail(402, "对方已将你拉黑，无法发起聊天");
        int data = 1;
        if (!me.relations.contains(u.id) && !me.vip()) {
            if ("0".equals(q.opt("type", "1"))) throw fail(499, "您和对方已超过7天未互动，开通会员可继续聊天");
            if (me.freePairs() > 0) {
                me.pairsUsed++;
                data = 3;
            } else if (s.money.spend(me, PRICE, 1)) {
                data = 2;
            } else throw fail(499, "免费次数已用完，开通会员可无限畅聊");
        }
        relate(me, u);
        return data;
    }

    private static void relate(User a, User b) {
        a.relations.add(b.id);
        b.relations.add(a.id);
    }

    // ---- 匹配 ----

    void leave(User u) {
        waiting.remove(u.id);
    }

    /** 匹配一次收费：会员免费，否则先用免费次数，再扣金币。 */
    private boolean charge(User u, int kind) {
        if (u.vip()) return true;
        if (u.freePairs() > 0) {
            u.pairsUsed++;
            return true;
        }
        return s.money.spend(u, PRICE, kind);
    }

    private void pair(User waiter, User other, int kind) {
        leave(waiter);
        leave(other);
        waiter.pairedAt = other.pairedAt = now();
        waiter.pairedKind = other.pairedKind = kind;
        relate(waiter, other);
        s.push(waiter, 10001, s.pushBean(other));
    }

    /**
     * 轮询匹配：有同类型的人在等就配对（双方收到 10001/10002 推送，回答 200）；否则排队回答 300，
     * 并不时邀请一位不在匹配中的登录用户（10003 语音 / 10004 文字）；times 到 19 仍未配上则推 20001。
     */
    private Object matching(Req q) {
        User me = q.me();
        int kind = BackendServer.toInt(q.tail, "kind"), times = BackendServer.toInt(q.opt("times", "0"), "times");
        if (kind != 1 && kind != 2) throw fail(404, "请求地址错误");
        if (now() - me.pairedAt < 5_000 && me.pairedKind == kind && !waiting.containsKey(me.id)) {
            q.msg = "匹配成功";
            return null;
        }
        if (!me.vip() && me.freePairs() == 0 && me.gold < PRICE) throw fail(400, "免费次数已用完，请开通会员或充值金币");
        Wait mine = waiting.get(me.id);
        for (Wait w : new ArrayList<>(waiting.values())) {
            if (w.user == me || w.kind != kind || s.blocked(me, w.user) || w.user.gone) continue;
            charge(me, kind);
            charge(w.user, kind);
            pair(w.user, me, kind);
            s.push(me, 10002, s.pushBean(w.user));
            q.msg = "匹配成功";
            return s.pushBean(w.user);
        }
        if (mine == null || mine.kind != kind) {
            mine = new Wait();
            mine.user = me;
            mine.kind = kind;
            waiting.put(me.id, mine);
        }
        if (times >= 19) {
            leave(me);
            s.push(me, 20001, map("reason", "timeout"));
            throw fail(300, "暂无匹配对象,请稍后在进行匹配");
        }
        if (times % 5 == 0) invite(mine);
        throw fail(300, "正在为你匹配");
    }

    private void invite(Wait w) {
        List<User> l = s.users.values().stream().filter(u -> u != w.user && !u.gone && !u.token.isEmpty() && !waiting.containsKey(u.id)
                && !w.invited.contains(u.id) && !s.blocked(u, w.user)).collect(Collectors.toList());
        if (l.isEmpty()) return;
        User u = l.get(RND.nextInt(l.size()));
        w.invited.add(u.id);
        s.push(u, w.kind == 2 ? 10003 : 10004, s.pushBean(w.user));
    }

    /** 接受邀请：邀请人仍在等待则配对（邀请人付费并收到推送）。 */
    private Object agree(Req q) {
        User me = q.me(), u = q.user("id");
        Wait w = waiting.get(u.id);
        if (w == null || !w.invited.contains(me.id) || !charge(u, w.kind)) throw fail(300, "对方已经匹配或取消");
        pair(u, me, w.kind);
        q.msg = "匹配成功";
        return s.pushBean(u);
    }

    // ---- 漂流瓶 ----

    private Bottle bottle(Req q, String key) {
        Bottle b = bottles.get(q.num(key));
        if (b == null || b.deleted) throw fail(400, "瓶子不存在");
        return b;
    }

    /** 别人投的、还没人回复、我没看过也没屏蔽的瓶子。 */
    private List<Bottle> drawable(User me) {
        return bottles.values().stream().filter(b -> !b.deleted && b.user != me && b.replier == null && !b.user.gone
                && !b.openers.contains(me.id) && !me.shieldBottles.contains(b.id) && !s.blocked(me, b.user)).collect(Collectors.toList());
    }

    private Map<String, Object> json(Bottle b) {
        return map("id", b.id, "user", s.brief(b.user), "ob_user", b.replier == null ? map("id", 0, "nickname", "", "head_portrait", "")
                        : s.brief(b.replier), "letter", b.letter, "letter_annex", b.annex, "replying", b.reply,
                "replying_annex", b.replyAnnex, "created_at", time(b.time), "updated_at", time(b.time));
    }

    /** 投瓶子：当天多一次查看机会。 */
    private Object throwBottle(Req q) {
        User me = q.me();
        Bottle b = new Bottle();
        b.letter = q.opt("letter", "");
        b.annex = q.opt("letter_annex", "");
        if (b.letter.isEmpty() && b.annex.isEmpty()) throw fail(400, "请您写下此刻的想法或上传语音哦");
        if (b.letter.length() > 1000) throw fail(400, "内容最多1000字");
        if (!b.annex.isEmpty() && !s.files.containsKey(b.annex)) throw fail(400, "语音文件不存在，请重新上传");
        b.id = seq++;
        b.user = me;
        b.time = now();
        bottles.put(b.id, b);
        me.today().bonusViews++;
        q.msg = "投递成功";
        return null;
    }

    /** 打开一个瓶子（带 id）或随机捞一个，用掉一次查看次数。 */
    private Object draw(Req q) {
        User me = q.me();
        if (me.viewsLeft() <= 0) throw fail(400, "今日查看次数已用完");
        Bottle b;
        if (q.opt("id", null) != null) {
            b = bottle(q, "id");
            if (b.user == me || b.user.gone || s.blocked(me, b.user)) throw fail(400, "瓶子不存在");
        } else {
            List<Bottle> l = drawable(me);
            if (l.isEmpty()) throw fail(400, "暂时没有新的瓶子，过会儿再来吧");
            b = l.get(RND.nextInt(l.size()));
        }
        if (b.openers.add(me.id)) me.viewsUsed++;
        return json(b);
    }

    /** 回复瓶子：一个瓶子只能被一个人回复；作者收到 40001 推送。 */
    private Object reply(Req q) {
        User me = q.me();
        Bottle b = bottle(q, "id");
        if (b.user == me) throw fail(400, "不能回复自己的瓶子");
        if (b.replier != null) throw fail(300, "该瓶子已经被人回复,请换一个瓶子");
        String text = q.opt("replying", ""), annex = q.opt("replying_annex", "");
        if (text.isEmpty() && annex.isEmpty()) throw fail(400, "请您填写回复的内容或发送语音");
        if (!annex.isEmpty() && !s.files.containsKey(annex)) throw fail(400, "语音文件不存在，请重新上传");
        b.replier = me;
        b.reply = text;
        b.replyAnnex = annex;
        b.replyRead = false;
        b.time = now();
        b.openers.add(me.id);
        s.push(b.user, 40001, s.pushBean(me));
        q.msg = "回复成功";
        return null;
    }

    Object readReply(Req q, User me) {
        Bottle b = bottle(q, "id");
        if (b.user != me) throw fail(400, "瓶子不存在");
        b.replyRead = true;
        return null;
    }

    int unreadReplies(User me) {
        return (int) bottles.values().stream().filter(b -> b.user == me && !b.deleted && !b.replyRead).count();
    }
}
