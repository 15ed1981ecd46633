// Stand-in for the app's backend server (not available): posts, comments, likes, shields, message centre, notifications.
package com.ralbeno.lover.backend;

import com.ralbeno.lover.backend.BackendServer.Req;
import com.ralbeno.lover.backend.BackendServer.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static com.ralbeno.lover.backend.BackendServer.fail;
import static com.ralbeno.lover.backend.BackendServer.map;
import static com.ralbeno.lover.backend.BackendServer.newestFirst;
import static com.ralbeno.lover.backend.BackendServer.now;
import static com.ralbeno.lover.backend.BackendServer.page;
import static com.ralbeno.lover.backend.BackendServer.time;

class Posts {
    private static final List<String> TOPICS = Arrays.asList("日常", "情感", "旅行", "美食", "音乐", "电影", "运动", "宠物", "读书", "游戏");

    static class Article {
        int id, visibility, status = 1;
        User user;
        String content = "", video = "", prov = "", city = "", district = "", addr = "";
        List<String> pic = new ArrayList<>(), labels = new ArrayList<>();
        long time;
        Map<Integer, Like> likes = new LinkedHashMap<>();
    }

    static class Comment {
        int id, status = 1;
        Article article;
        Comment root;
        User user, to;
        String content;
        long time;
        Map<Integer, Like> likes = new LinkedHashMap<>();
    }

    static class Like {
        int id;
        User user;
        Article article;
        Comment comment;
        long time;
    }

    /** 消息中心的事件：1 评论，2 点赞，3 新粉丝。 */
    static class Event {
        int type;
        User to, actor;
        Article article;
        Comment comment;
        long time;
        boolean read;
    }

    /** 通知（/msg/basic）或系统消息（/msg/notice）。 */
    static class Note {
        int id, type;
        User to;
        String title, content;
        Article article;
        long time;
        boolean read, system;
    }

    private final BackendServer s;
    private final Map<Integer, Article> articles = new LinkedHashMap<>();
    private final Map<Integer, Comment> comments = new LinkedHashMap<>();
    private final Map<Integer, Like> likes = new LinkedHashMap<>();
    private final List<Event> events = new ArrayList<>();
    private final List<Note> notes = new ArrayList<>();
    private int seq = 1;

    Posts(BackendServer s) {
        this.s = s;
        s.on("GET /article/article_labels", q -> {
            q.me();
            List<Object> l = new ArrayList<>();
            for (int i = 0; i < TOPICS.size(); i++) l.add(map("id", i + 1, "name", TOPICS.get(i)));
            return l;
        });
        s.on("POST /article/publish", this::publish);
        s.on("POST /article/edit", this::edit);
        s.on("POST /article/del", q -> {
            mine(q).status = 4;
            q.msg = "删除成功";
            return null;
        });
        s.on("GET /article/detail", q -> json(visible(q, "article_id"), q.me()));
        s.on("GET /article/getList", this::list);
        s.on("GET /article/share", q -> {
            visible(q, "article_id");
            q.msg = "分享成功";
            return null;
        });
        s.on("GET /article/comment/list", this::commentList);
        s.on("POST /article/comment", this::comment);
        s.on("GET /article/article_like", q -> like(q, visible(q, "article_id"), null));
        s.on("POST /article/laud_like", q -> {
            Comment c = comment(q, "article_comment_id");
            visible(q, "article_id");
            return like(q, c.article, c);
        });
        s.on("POST /article/delcomment", q -> delComment(q, comment(q, "article_comment_id")));
        s.on("POST /article/commentdestory", q -> delComment(q, comment(q, "id")));
        s.on("GET /article/blockArticle", this::shield);
        s.on("GET /article/blacklisting", q -> {
            User me = q.me();
            List<Object> l = new ArrayList<>();
            for (int id : newestFirst(new ArrayList<>(me.shieldArticles))) l.add(map("article_id", id, "article", json(articles.get(id), me)));
            return page(l, q);
        });
        s.on("GET /article/articlezanlisting", q -> likeList(q, false));
        s.on("GET /article/commentzanlisting", q -> likeList(q, true));
        s.on("POST /article/zan/destory", q -> {
            User me = q.me();
            Like l = likes.get(q.num("id"));
            if (l == null || l.user != me) throw fail(400, "记录不存在");
            drop(l);
            q.msg = "删除成功";
            return null;
        });
        s.on("GET /article/commentlisting", q -> {
            User me = q.me();
            return page(mapList(newestFirst(new ArrayList<>(comments.values())), c -> c.user == me && c.status == 1,
                    c -> map("id", c.id, "content", c.content, "status", c.status, "created_at", time(c.time), "article", json(c.article, me))), q);
        });
        s.on("GET /article/msg_list", this::msgList);
        s.on("GET /article/isread", q -> {
            User me = q.me();
            int type = q.num("type");
            for (Event e : events) if (e.to == me && e.type == type) e.read = true;
            return null;
        });
        s.on("GET /msg/basic", q -> {
            User me = q.me();
            return mapList(newestFirst(notes), n -> n.to == me && !n.system, n -> map("id", n.id, "is_read", n.read ? 1 : 0,
                    "type", n.type, "title", n.title, "content", n.content, "created_at", time(n.time),
                    "article", n.article == null ? null : json(n.article, me)));
        });
        s.on("GET /msg/notice", q -> {
            User me = q.me();
            return mapList(newestFirst(notes), n -> n.to == me && n.system,
                    n -> map("id", n.id, "title", n.title, "alt", n.content, "created_at", time(n.time), "picture", ""));
        });
        s.on("POST /msg/read/*", q -> {
            User me = q.me();
            if ("2".equals(q.tail)) return s.social.readReply(q, me);
            if (!"1".equals(q.tail)) throw fail(404, "请求地址错误");
            Note n = notes.stream().filter(x -> x.id == q.num("id") && x.to == me).findFirst().orElseThrow(() -> fail(400, "消息不存在"));
            n.read = true;
            return null;
        });
        s.on("GET /msg/count", q -> {
            User me = q.me();
            int[] c = new int[4];
            for (Event e : events) if (e.to == me && !e.read) c[e.type]++;
            long basic = notes.stream().filter(n -> n.to == me && !n.read && !n.system).count();
            int bottle = s.social.unreadReplies(me);
            return map("comment_count", c[1], "laud_count", c[2], "fans_count", c[3], "basic_count", basic,
                    "bottle_count", bottle, "count", c[1] + c[2] + c[3] + basic + bottle);
        });
    }

    static <T> List<Object> mapList(List<T> l, Predicate<T> keep, Function<T, Object> f) {
        return l.stream().filter(keep).map(f).collect(Collectors.toList());
    }

    // ---- 通知 ----

    void note(User to, int type, String title, String content, Article a) {
        Note n = new Note();
        n.id = seq++;
        n.to = to;
        n.type = type;
        n.title = title;
        n.content = content;
        n.article = a;
        n.time = now();
        notes.add(n);
    }

    void systemNote(User to, String title, String content) {
        note(to, 0, title, content, null);
        notes.get(notes.size() - 1).system = true;
    }

    private void event(int type, User to, User actor, Article a, Comment c) {
        if (to == actor) return;
        Event e = new Event();
        e.type = type;
        e.to = to;
        e.actor = actor;
        e.article = a;
        e.comment = c;
        e.time = now();
        events.add(e);
        s.push(to, 50003, s.pushBean(actor));
    }

    void fanEvent(User to, User fan) {
        event(3, to, fan, null, null);
    }

    // ---- 动态 ----

    boolean canSee(Article a, User me) {
        return a.status == 1 && (a.user == me || a.visibility == 0 && !s.blocked(me, a.user) && !a.user.gone);
    }

    private Article visible(Req q, String key) {
        User me = q.me();
        Article a = articles.get(q.num(key));
        if (a == null || !canSee(a, me)) throw fail(400, "动态不存在或已删除");
        return a;
    }

    private Article mine(Req q) {
        User me = q.me();
        Article a = articles.get(q.num("article_id"));
        if (a == null || a.status == 4) throw fail(400, "动态不存在或已删除");
        if (a.user != me) throw fail(400, "只能操作自己的动态");
        return a;
    }

    Map<String, Object> json(Article a, User me) {
        int comments = (int) this.comments.values().stream().filter(c -> c.article == a && c.status == 1 && (c.root == null || c.root.status == 1)).count();
        return map("id", a.id, "user_id", a.user.id, "user", s.brief(a.user), "content", a.content, "pic", a.pic,
                "video", a.video, "video_cover", a.video.isEmpty() ? "" : a.video + "?vframe/jpg/offset/1", "label", a.labels,
                "prov", a.prov, "city", a.city, "district", a.district, "addr", a.addr, "visibility", a.visibility,
                "status", a.status, "c_times", comments, "l_times", a.likes.size(), "laud_status", a.likes.containsKey(me.id) ? 1 : 0,
                "follow_status", me.follows.contains(a.user.id) ? 1 : 0, "created_at", time(a.time));
    }

    /** 逗号分隔的上传 key，都必须已上传。 */
    private List<String> keys(Req q, String k) {
        List<String> l = new ArrayList<>();
        for (String key : q.opt(k, "").split(",")) {
            if (key.trim().isEmpty()) continue;
            if (!s.files.containsKey(key.trim())) throw fail(400, "文件不存在，请重新上传");
            l.add(key.trim());
        }
        return l;
    }

    /** 把表单里的内容、图片/视频、话题写进动态。 */
    private void fill(Article a, Req q, boolean all) {
        if (all || q.p.containsKey("content")) a.content = q.opt("content", "");
        if (a.content.length() > 1000) throw fail(400, "内容最多1000字");
        if (all || q.p.containsKey("pic")) a.pic = keys(q, "pic");
        if (a.pic.size() > 9) throw fail(400, "最多上传9张图片");
        if (all || q.p.containsKey("video")) {
            List<String> v = keys(q, "video");
            if (v.size() > 1) throw fail(400, "只能上传1个视频");
            a.video = v.isEmpty() ? "" : v.get(0);
        }
        if (!a.pic.isEmpty() && !a.video.isEmpty()) throw fail(400, "图片和视频不能同时发布");
        if (all || q.p.containsKey("label")) {
            a.labels = new ArrayList<>();
            for (String id : q.opt("label", "").split(",")) {
                if (id.trim().isEmpty()) continue;
                int i = BackendServer.toInt(id, "label");
                if (i < 1 || i > TOPICS.size()) throw fail(400, "话题不存在");
                if (!a.labels.contains(TOPICS.get(i - 1))) a.labels.add(TOPICS.get(i - 1));
            }
            if (a.labels.size() > 3) throw fail(400, "最多选择3个话题");
        }
        String v = q.opt("visibility", all ? "0" : String.valueOf(a.visibility));
        if (!v.equals("0") && !v.equals("1")) throw fail(400, "可见范围参数不正确");
        a.visibility = Integer.parseInt(v);
        if (a.content.trim().isEmpty() && a.pic.isEmpty() && a.video.isEmpty()) throw fail(400, "请输入内容或上传图片、视频");
    }

    private Object publish(Req q) {
        Article a = new Article();
        a.user = q.me();
        fill(a, q, true);
        if (!q.opt("prov", "").isEmpty() && !q.opt("city", "").isEmpty()) {
            a.prov = q.opt("prov", "");
            a.city = q.opt("city", "");
            a.district = q.opt("district", "");
        }
        a.addr = q.opt("addr", "");
        a.id = seq++;
        a.time = now();
        articles.put(a.id, a);
        note(a.user, 4, "动态发布成功", "你的动态已发布，可以点击右侧按钮重新编辑。", a);
        q.msg = "发布成功";
        return map("id", a.id);
    }

    private Object edit(Req q) {
        Article a = mine(q), copy = new Article();
        copy.content = a.content;
        copy.pic = a.pic;
        copy.video = a.video;
        copy.labels = a.labels;
        copy.visibility = a.visibility;
        fill(copy, q, false);
        a.content = copy.content;
        a.pic = copy.pic;
        a.video = copy.video;
        a.labels = copy.labels;
        a.visibility = copy.visibility;
        q.msg = "修改成功";
        return null;
    }

    /** 动态列表：1 关注，2 推荐，3 全部，4 我的，5 某人的。 */
    private Object list(Req q) {
        User me = q.me();
        int type = q.num("type");
        List<Article> all = newestFirst(new ArrayList<>(articles.values()));
        Predicate<Article> keep;
        if (type == 1) keep = a -> canSee(a, me) && me.follows.contains(a.user.id);
        else if (type == 2 || type == 3) keep = a -> canSee(a, me) && a.user != me;
        else if (type == 4) keep = a -> a.user == me && a.status != 4;
        else if (type == 5) {
            User u = q.user("user_id");
            keep = a -> a.user == u && canSee(a, me);
        } else throw fail(400, "type参数不正确");
        Predicate<Article> k = keep;
        List<Article> l = all.stream().filter(a -> k.test(a) && (type == 4 || !me.shieldArticles.contains(a.id))).collect(Collectors.toList());
        if (type == 2) l.sort(Comparator.comparingInt((Article a) -> -(a.likes.size() + 2 * commentCount(a))));
        List<Object> data = mapList(page(l, q), a -> true, a -> json(a, me));
        return type == 1 ? map("is1", me.follows.isEmpty() ? 0 : 1, "data", data) : data;
    }

    private int commentCount(Article a) {
        return (int) comments.values().stream().filter(c -> c.article == a && c.status == 1).count();
    }

    // ---- 评论 ----

    private Comment comment(Req q, String key) {
        Comment c = comments.get(q.num(key));
        if (c == null || c.status != 1) throw fail(400, "评论不存在或已删除");
        return c;
    }

    Map<String, Object> json(Comment c, User me) {
        long replies = comments.values().stream().filter(r -> r.root == c && r.status == 1).count();
        return map("id", c.id, "user_id", c.user.id, "user", s.brief(c.user), "article_id", c.article.id,
                "article_comment_id", c.root == null ? 0 : c.root.id, "to_user", c.to == null ? null : s.brief(c.to),
                "content", c.content, "status", c.status, "created_at", time(c.time), "laud_status", c.likes.containsKey(me.id) ? 1 : 0,
                "l_times", c.likes.size(), "c_times", replies);
    }

    /** 一级评论（新的在前）或某条评论下的全部回复（旧的在前）。 */
    private Object commentList(Req q) {
        User me = q.me();
        Article a = visible(q, "article_id");
        String rootId = q.opt("article_comment_id", null);
        if (rootId == null) {
            return page(mapList(newestFirst(new ArrayList<>(comments.values())), c -> c.article == a && c.root == null && c.status == 1
                    && !s.blocked(me, c.user), c -> json(c, me)), q);
        }
        Comment root = comment(q, "article_comment_id");
        return page(mapList(new ArrayList<>(comments.values()), c -> c.root == root && c.status == 1 && !s.blocked(me, c.user), c -> json(c, me)), q);
    }

    private Object comment(Req q) {
        User me = q.me();
        Article a = visible(q, "article_id");
        String text = q.opt("content", "");
        if (text.isEmpty()) throw fail(400, "评论内容不能为空");
        if (text.length() > 500) throw fail(400, "评论最多500字");
        Comment c = new Comment();
        if (q.opt("article_comment_id", null) != null) {
            Comment t = comment(q, "article_comment_id");
            if (t.article != a) throw fail(400, "评论不属于这条动态");
            if (s.blocked(me, t.user)) throw fail(400, "你们之间存在拉黑关系，无法回复");
            c.root = t.root == null ? t : t.root;
            c.to = t.user;
        }
        c.id = seq++;
        c.article = a;
        c.user = me;
        c.content = text;
        c.time = now();
        comments.put(c.id, c);
        event(1, a.user, me, a, c);
        if (c.to != null && c.to != a.user) event(1, c.to, me, a, c);
        q.msg = "评论成功";
        return json(c, me);
    }

    private Object delComment(Req q, Comment c) {
        User me = q.me();
        if (c.user != me && c.article.user != me) throw fail(400, "只能删除自己的评论");
        c.status = 4;
        q.msg = "删除成功";
        return null;
    }

    // ---- 点赞 ----

    /** type 0 点赞，1 取消。 */
    private Object like(Req q, Article a, Comment c) {
        User me = q.me();
        Map<Integer, Like> m = c == null ? a.likes : c.likes;
        String type = q.str("type");
        if (type.equals("0")) {
            if (!m.containsKey(me.id)) {
                Like l = new Like();
                l.id = seq++;
                l.user = me;
                l.article = a;
                l.comment = c;
                l.time = now();
                m.put(me.id, l);
                likes.put(l.id, l);
                if (c == null) event(2, a.user, me, a, null);
            }
            q.msg = "点赞成功";
        } else if (type.equals("1")) {
            if (m.containsKey(me.id)) drop(m.get(me.id));
            q.msg = "已取消点赞";
        } else throw fail(400, "type参数不正确");
        return null;
    }

    private void drop(Like l) {
        (l.comment == null ? l.article.likes : l.comment.likes).remove(l.user.id);
        likes.remove(l.id);
    }

    /** 我赞过的动态或评论（id 为点赞记录 id）。 */
    private Object likeList(Req q, boolean ofComments) {
        User me = q.me();
        return page(mapList(newestFirst(new ArrayList<>(likes.values())), l -> l.user == me && (l.comment != null) == ofComments,
                l -> map("id", l.id, "created_at", time(l.time), "article", json(l.article, me),
                        "comment", l.comment == null ? null : json(l.comment, me))), q);
    }

    // ---- 屏蔽、消息中心 ----

    private Object shield(Req q) {
        User me = q.me();
        String type = q.str("type");
        Article a = articles.get(q.num("article_id"));
        if (a == null) throw fail(400, "动态不存在");
        if (type.equals("0")) {
            if (a.user == me) throw fail(400, "不能屏蔽自己的动态");
            me.shieldArticles.add(a.id);
            q.msg = "屏蔽成功";
        } else if (type.equals("1")) {
            me.shieldArticles.remove(a.id);
            q.msg = "已取消屏蔽";
        } else throw fail(400, "type参数不正确");
        return null;
    }

    /** 消息中心：1 评论我的，2 赞我的，3 新粉丝。 */
    private Object msgList(Req q) {
        User me = q.me();
        int type = q.num("type");
        if (type < 1 || type > 3) throw fail(400, "type参数不正确");
        return page(mapList(newestFirst(events), e -> e.to == me && e.type == type && !e.actor.gone && !s.blocked(me, e.actor), e -> {
            Map<String, Object> m = map("created_at", time(e.time), "is_read", e.read ? 1 : 0);
            if (type == 3) m.putAll(map("fans_status", me.follows.contains(e.actor.id) ? 1 : 0, "user", s.brief(e.actor)));
            else m.put("article", json(e.article, me));
            if (type == 1) m.put("comment", json(e.comment, me));
            if (type == 2) m.put("laud", map("user", s.brief(e.actor)));
            return m;
        }), q);
    }
}
