// Backend stand-in: moments (feed, topics, likes, comments, publish, delete, notices).
package lanvelor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static lanvelor.server.Call.obj;

final class DynamicApi {

    private DynamicApi() {
    }

    static void register(Map<String, BackendServer.Route> r) {
        r.put("api/moment/userListMoments", c -> feed(c, d -> true));
        r.put("api/moment/girlListMoments", c -> feed(c, d -> true));
        r.put("api/moment/userListMineMoments", c -> {
            String me = c.me().key();
            return feed(c, d -> d.by.equals(me));
        });
        r.put("api/moment/girlListMineMoments", c -> {
            String me = c.me().key();
            return feed(c, d -> d.by.equals(me));
        });
        r.put("api/moment/getGirlListMoments", c -> {
            String who = "girl_" + c.id("girlId", "girl_id", "id", "typeId", "type_id");
            return feed(c, d -> d.by.equals(who));
        });
        r.put("api/moment/getUserListMoments", c -> {
            String who = "user_" + c.id("userId", "user_id", "id", "typeId", "type_id");
            return feed(c, d -> d.by.equals(who));
        });
        r.put("api/moment/listTopicMoments", c -> {
            int topic = c.id("topicId", "topic_id", "id");
            State.Topic t = Views.topic(c.st, topic);
            if (t == null) throw Call.fail(400, "话题不存在");
            JsonObject o = feed(c, d -> d.topicId == topic);
            o.add("topic", Views.topic(c.st, t));
            return o;
        });
        r.put("api/moment/indexview", DynamicApi::topics);
        r.put("api/moment/addview", DynamicApi::topics);
        r.put("api/moment/msg_notify/count", DynamicApi::topics);
        r.put("api/moment/msg_notify/list", DynamicApi::notices);
        r.put("api/moment/msg_notify/read", c -> {
            String me = c.me().key();
            for (State.Notify n : c.st.notifies) if (n.to.equals(me)) n.read = true;
            return null;
        });
        r.put("api/moment/like/userAdd", c -> like(c, true));
        r.put("api/moment/like/girlAdd", c -> like(c, true));
        r.put("api/moment/like/userDel", c -> like(c, false));
        r.put("api/moment/like/girlDel", c -> like(c, false));
        r.put("api/moment/userAdd", DynamicApi::add);
        r.put("api/moment/girlAdd", DynamicApi::add);
        r.put("api/moment/userDel", DynamicApi::delete);
        r.put("api/moment/girlDel", DynamicApi::delete);
        r.put("api/moment/info", c -> {
            State.Person me = c.me();
            State.Dynamic d = find(c);
            return obj("moment", Views.dynamic(c.st, d, me), "comment", comments(c, d));
        });
        r.put("api/moment/comment/list", c -> obj("comments", comments(c, find(c))));
        r.put("api/moment/comment/add", DynamicApi::addComment);
        r.put("api/moment/comment/del", DynamicApi::deleteComment);
        r.put("api/moment/getLast", c -> {
            State.Person me = c.me();
            String who = (c.or("type", "0").equals("1") ? "girl_" : "user_") + c.id("typeId", "type_id", "girlId", "userId", "id", "targetId");
            if (c.s("targetId") != null && c.s("targetId").startsWith("girl_")) who = c.s("targetId");
            for (State.Dynamic d : c.st.dynamics)
                if (d.by.equals(who) && d.status != 10) return obj("moment", Views.dynamic(c.st, d, me));
            return obj("moment", null);
        });
    }

    /** The moments the caller may see that pass the filter, newest first, paged as {moments: {list, isLastPage...}}. */
    static JsonObject feed(Call c, Predicate<State.Dynamic> filter) {
        State.Person me = c.me();
        List<JsonElement> all = new ArrayList<>();
        for (State.Dynamic d : c.st.dynamics) {
            State.Person by = c.st.person(d.by);
            if (d.status == 10 || by == null || c.st.hidden(me, by) || !filter.test(d)) continue;
            all.add(Views.dynamic(c.st, d, me));
        }
        JsonObject o = (JsonObject) topics(c);
        o.add("moments", Views.page(c, all));
        return o;
    }

    /** DynamicTopicBean / DynamicCountBean: the topics and the caller's unread notices. */
    private static Object topics(Call c) {
        State.Person me = c.me();
        JsonArray a = new JsonArray();
        for (State.Topic t : c.st.seed.topics) a.add(Views.topic(c.st, t));
        int unread = 0;
        for (State.Notify n : c.st.notifies) if (n.to.equals(me.key()) && !n.read) unread++;
        return obj("topics", a, "unread", unread);
    }

    private static Object notices(Call c) {
        State.Person me = c.me();
        List<JsonElement> all = new ArrayList<>();
        for (int i = c.st.notifies.size() - 1; i >= 0; i--) {
            State.Notify n = c.st.notifies.get(i);
            if (!n.to.equals(me.key())) continue;
            State.Person by = c.st.person(n.by);
            State.Dynamic d = c.st.dynamic(n.dynamicId);
            JsonObject ext = obj("notify_name", by == null ? "" : by.username, "notify_head_img", by == null ? "" : c.st.url(by.headImg),
                    "moment_info", d == null ? "" : d.content, "moment_img", d == null || d.images.isEmpty() ? "" : c.st.url(d.images.get(0)),
                    "moment_status", d == null ? 10 : d.status, "moment_id", n.dynamicId);
            all.add(obj("id", n.id, "type", n.kind, "comment_info", n.content, "create_time", n.time, "moment_id", n.dynamicId,
                    "ext_info", ext, "is_read", n.read ? 1 : 0));
        }
        return Views.page(c, all);
    }

    static State.Dynamic find(Call c) {
        State.Dynamic d = c.st.dynamic(c.id("momentId", "moment_id", "dynamic_id", "dynamicId", "id"));
        if (d == null) throw Call.fail(400, "动态不存在");
        return d;
    }

    private static void notify(State st, State.Person by, State.Dynamic d, int kind, String content) {
        if (d.by.equals(by.key())) return;
        State.Notify n = new State.Notify();
        n.id = st.newId();
        n.to = d.by;
        n.by = by.key();
        n.dynamicId = d.id;
        n.kind = kind;
        n.content = content;
        n.time = System.currentTimeMillis();
        st.notifies.add(n);
    }

    private static Object like(Call c, boolean add) {
        State.Person me = c.me();
        State.Dynamic d = find(c);
        if (d.status == 10) throw Call.fail(400, "动态已被删除");
        if (add) {
            if (d.likes.add(me.key())) notify(c.st, me, d, 1, "赞了你的动态");
        } else {
            d.likes.remove(me.key());
        }
        return obj("likeCount", d.likes.size(), "like", add);
    }

    /** Multipart publish: text (info/content), topic, images (files) or one video. */
    private static Object add(Call c) {
        State.Person me = c.me();
        if (me.isGirl() && me.status != 1) throw Call.fail(400, "请先实名认证");
        String text = c.s("info", "content", "title", "text");
        State.Dynamic d = new State.Dynamic();
        d.id = c.st.newId();
        d.by = me.key();
        d.content = text == null ? "" : text;
        d.topicId = c.i("topicId", c.i("topic_id", 0));
        d.time = System.currentTimeMillis();
        for (Map.Entry<String, byte[]> f : c.files.entrySet()) {
            String name = c.form.getOrDefault(f.getKey().replaceAll("#\\d+$", "") + ".filename", f.getKey());
            String path = "up/" + c.st.newId() + "_" + name.replaceAll("[^A-Za-z0-9._-]", "");
            c.st.uploads.put(path, f.getValue());
            if (name.endsWith(".mp4") || f.getKey().toLowerCase().contains("video")) {
                d.video = path;
                d.videoImage = "img/video_cover_" + d.id + ".png";
            } else if (d.images.size() < 9) {
                d.images.add(path);
            }
        }
        if (d.content.isEmpty() && d.images.isEmpty() && d.video == null) throw Call.fail(400, "请说点什么");
        c.st.dynamics.add(0, d);
        return String.valueOf(d.id); // UploadImageBean: data is a string
    }

    private static Object delete(Call c) {
        State.Person me = c.me();
        State.Dynamic d = find(c);
        if (!d.by.equals(me.key())) throw Call.fail(400, "只能删除自己的动态");
        d.status = 10;
        return null;
    }

    private static JsonObject comments(Call c, State.Dynamic d) {
        List<JsonElement> all = new ArrayList<>();
        for (int i = d.comments.size() - 1; i >= 0; i--) all.add(Views.comment(c.st, d, d.comments.get(i)));
        return Views.page(c, all);
    }

    private static Object addComment(Call c) {
        State.Person me = c.me();
        State.Dynamic d = find(c);
        if (d.status == 10) throw Call.fail(400, "动态已被删除");
        String text = c.s("content", "info", "comment");
        if (text == null || text.trim().isEmpty()) throw Call.fail(400, "请输入评论内容");
        long now = System.currentTimeMillis();
        for (State.Comment old : d.comments)
            if (old.by.equals(me.key()) && old.content.equals(text) && now - old.time < 3000) throw Call.fail(400, "请勿重复发送");
        State.Comment cm = new State.Comment();
        cm.id = c.st.newId();
        cm.by = me.key();
        cm.content = text;
        cm.time = now;
        int parent = c.id("parentId", "parent_id", "replyId", "reply_id", "commentId");
        for (State.Comment old : d.comments) if (old.id == parent) cm.replyTo = old.by;
        d.comments.add(cm);
        notify(c.st, me, d, 2, text);
        return obj("comment", Views.comment(c.st, d, cm), "moment", Views.dynamic(c.st, d, me));
    }

    private static Object deleteComment(Call c) {
        State.Person me = c.me();
        int id = c.id("commentId", "comment_id", "id");
        for (State.Dynamic d : c.st.dynamics)
            for (State.Comment cm : d.comments)
                if (cm.id == id) {
                    if (!cm.by.equals(me.key()) && !d.by.equals(me.key())) throw Call.fail(400, "无权删除");
                    d.comments.remove(cm);
                    return null;
                }
        throw Call.fail(400, "评论不存在");
    }
}
