// Backend stand-in: how state objects look in answers (the field names of the app's beans).
package lanvelor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static lanvelor.server.Call.obj;

final class Views {

    private Views() {
    }

    /** A page of a list: {list, lastPage, pageSize, page, total} (HomListBean, FocusBean, WalletListBean...). */
    static JsonObject page(Call c, List<? extends com.google.gson.JsonElement> all) {
        List<com.google.gson.JsonElement> part = new ArrayList<>(c.page(all));
        boolean last = c.page() * c.limit() >= all.size();
        return obj("list", Call.arr(part), "lastPage", last, "last_page", last, "pageSize", c.limit(), "page", c.page(),
                "pageNum", c.page(), "total", all.size(), "totalRow", all.size(), "isLastPage", last);
    }

    /** The room a host has open, as the room sub-objects of people and lists show it (pairRoom, vedioRoom, voiceRoom). */
    static JsonObject room(State st, State.Room r) {
        if (r == null) return null;
        State.Person host = st.person(r.by);
        JsonObject ext = obj("channel_name", channel(r), "hostHeadImg", host == null ? "" : st.url(host.headImg),
                "hostName", host == null ? "" : host.username, "headImg", host == null ? "" : st.url(host.headImg),
                "headimg", host == null ? "" : st.url(host.headImg), "nick_name", host == null ? "" : host.username, "hostId", host == null ? 0 : host.id,
                "notice", r.notice, "price", r.price, "online_num", r.members.size() + r.seats.size(),
                "vedio_index", "", "room_sole_type", r.type);
        return obj("id", r.id, "name", r.name, "type", r.type == 1 ? 1 : 0, "roomType", r.type, "room_type", r.type,
                "createId", host == null ? 0 : host.id, "create_id", host == null ? 0 : host.id,
                "room_id", r.id, "roomId", r.id, "girlId", host == null ? 0 : host.id, "hostName", host == null ? "" : host.username,
                "hostHeadImg", host == null ? "" : st.url(host.headImg), "channel_name", channel(r), "status", r.open == 1 ? 0 : 1,
                "img", st.url(r.image), "img_url", st.url(r.image), "headImg", host == null ? "" : st.url(host.headImg),
                "extInfo", ext, "ext_info", ext, "notice", r.notice, "price", r.price, "heat", r.heat, "typeId", r.type,
                "online", r.members.size() + r.seats.size(), "room_create_id", host == null ? 0 : host.id,
                "room_create_name", host == null ? "" : host.username, "room_create_headimg", host == null ? "" : st.url(host.headImg));
    }

    static String channel(State.Room r) {
        return "room_" + r.id;
    }

    /** The open room of this host of the given kind (0 video / 1 exclusive -> pairRoom, 2 voice, 3 party). */
    static State.Room openRoom(State st, State.Person host, int... types) {
        if (host == null || !host.isGirl()) return null;
        for (State.Room r : st.seed.rooms)
            if (r.by.equals(host.key()) && r.open == 1)
                for (int t : types) if (r.type == t) return r;
        return null;
    }

    /** A person as lists and profiles show them (UserListDataBean, SingleGirlInfo.Data, SingleUserInfo.Data...). */
    static JsonObject person(State st, State.Person p, State.Person viewer) {
        boolean focus = viewer != null && st.follows(viewer.key(), p.key());
        String remark = viewer == null ? null : st.remarks.get(viewer.key() + ">" + p.key());
        JsonObject o = obj("id", p.id, "uid", p.id, "userId", p.key(), "username", p.username, "nickname", p.username,
                "name", p.username, "nick_name", p.username,
                "headImg", st.url(p.headImg), "headimgurl", st.url(p.headImg), "head_img", st.url(p.headImg), "headimg", st.url(p.headImg),
                "age", p.age, "sex", p.sex, "height", p.height, "city", p.city, "province", p.province, "region", p.city,
                "ip_location_city", p.city, "ip_location_region", p.province, "ip_location_country", "中国",
                "info", p.sign, "sign", p.sign, "job", p.job, "jobStr", p.job, "education", p.education,
                "maritalStr", p.maritalStr(), "marital_str", p.maritalStr(), "baseInfo", obj("maritalStr", p.maritalStr()),
                "price", p.price, "videoPrice", p.videoPrice, "video_price", p.videoPrice, "voice_price", p.price,
                "videoStatus", p.videoStatus, "callStatus", p.callStatus, "waitVedio", p.waitVideo, "status", p.status,
                "online", p.online, "isOnline", p.online == 1, "is_online", p.online == 1,
                "isfocus", focus, "isFocus", focus, "focus_status", focusStatus(st, viewer, p),
                "remark", remark == null ? "" : remark, "isVip", p.isVip(), "vipStatus", p.isVip() ? 0 : 1, "focus", focus,
                "typeId", p.id, "unreadNum", 0, "modifyTime", String.valueOf(System.currentTimeMillis() - 600_000L * (p.id % 7)),
                "serviceTime", System.currentTimeMillis(), "type", p.type);
        JsonArray imgs = new JsonArray();
        for (String ph : p.photos) imgs.add(obj("img_url", st.url(ph), "type", 0));
        o.add("listImg", imgs);
        o.add("vip", obj("status", p.isVip() ? 0 : 1, "end_time", p.vipUntil));
        State.Room pair = openRoom(st, p, 0, 1);
        State.Room voice = openRoom(st, p, 2, 3);
        o.add("pairRoom", room(st, pair));
        o.add("vedioRoom", room(st, pair));
        o.add("voiceRoom", room(st, voice));
        State.Room any = pair != null ? pair : voice;
        o.add("roomInfo", any == null ? null : room(st, any));
        return o;
    }

    /** 0 none, 10 I follow, 20 follows me, 40 mutual. */
    static int focusStatus(State st, State.Person a, State.Person b) {
        if (a == null) return 0;
        boolean ab = st.follows(a.key(), b.key());
        boolean ba = st.follows(b.key(), a.key());
        return ab && ba ? 40 : ab ? 10 : ba ? 20 : 0;
    }

    /** A moment as the feed, detail and notices show it (DynamicBean.ListData, DynamicDetailBean...). */
    static JsonObject dynamic(State st, State.Dynamic d, State.Person viewer) {
        State.Person by = st.person(d.by);
        JsonArray imgs = new JsonArray();
        for (String s : d.images) imgs.add(obj("img_url", st.url(s), "imgUrl", st.url(s), "url", st.url(s)));
        State.Topic t = topic(st, d.topicId);
        boolean like = viewer != null && d.likes.contains(viewer.key());
        State.Room room = by == null ? null : openRoom(st, by, 0, 1, 2, 3);
        JsonObject video = d.video == null ? null : obj("videoUrl", st.url(d.video), "video_url", st.url(d.video),
                "videoImg", st.url(d.videoImage), "video_img", st.url(d.videoImage), "momentId", d.id, "toCover", 0);
        return obj("id", d.id, "info", d.content, "content", d.content, "imgs", imgs,
                "type", by != null && by.isGirl() ? 1 : 0, "type_id", by == null ? 0 : by.id, "typeId", by == null ? 0 : by.id,
                "create_id", by == null ? 0 : by.id, "name", by == null ? "" : by.username, "head_img", by == null ? "" : st.url(by.headImg),
                "img_url", by == null ? "" : st.url(by.headImg), "age", by == null ? 0 : by.age, "height", by == null ? 0 : by.height,
                "province", by == null ? "" : by.province, "maritalStr", by == null ? "" : by.maritalStr(), "marital_str", by == null ? "" : by.maritalStr(),
                "topic", t == null ? "" : t.name, "topicId", d.topicId, "topic_id", d.topicId,
                "like", like, "isLike", like, "likeCount", d.likes.size(), "like_count", d.likes.size(),
                "commentsCount", d.comments.size(), "comments_count", d.comments.size(),
                "createTime", d.time, "create_time", d.time, "status", d.status,
                "video_cover", video, "roomInfo", room == null ? null : room(st, room),
                "room_id", room == null ? 0 : room.id, "room_type", room == null ? 0 : room.type,
                "channel_name", room == null ? "" : channel(room));
    }

    static JsonObject comment(State st, State.Dynamic d, State.Comment cm) {
        State.Person by = st.person(cm.by);
        State.Person to = st.person(cm.replyTo);
        JsonObject ext = obj("head_img", by == null ? "" : st.url(by.headImg), "name", by == null ? "" : by.username);
        return obj("id", cm.id, "info", cm.content, "content", cm.content, "create_time", cm.time, "moment_id", d.id,
                "type", by != null && by.isGirl() ? 1 : 0, "type_id", by == null ? 0 : by.id, "typeId", by == null ? 0 : by.id,
                "ext_info", ext, "parent_name", to == null ? "" : to.username,
                "parent_type", to == null ? 0 : to.type, "parent_type_id", to == null ? 0 : to.id, "status", 0);
    }

    static State.Topic topic(State st, int id) {
        for (State.Topic t : st.seed.topics) if (t.id == id) return t;
        return null;
    }

    static JsonObject topic(State st, State.Topic t) {
        return obj("id", t.id, "topics", t.name, "img_url", st.url(t.image), "new_img_url", st.url(t.image),
                "newImgUrl", st.url(t.image), "blurImgUrl", st.url(t.image));
    }

    static JsonObject gift(State st, State.Gift g) {
        return obj("id", g.id, "name", g.name, "price", g.price, "imgUrl", st.url(g.image), "img_url", st.url(g.image),
                "animationUrl", g.svga == null ? "" : g.svga, "showType", g.svga == null || g.svga.isEmpty() ? 0 : 1,
                "type", g.tab, "userHeadFrame", g.tab == 1 ? st.url("img/frame_user.png") : "",
                "girlHeadFrame", g.tab == 1 ? st.url("img/frame_girl.png") : "",
                "stickerDataUrl", "", "stickerImgUrl", "", "stickerSs", 0, "viewType", 0, "count", 0);
    }

    static JsonObject group(State st, State.Group g, State.Person viewer) {
        State.Person owner = st.person(g.by);
        boolean in = viewer != null && g.members.contains(viewer.key());
        return obj("id", g.id, "group_name", g.name, "groupName", g.name, "name", g.name, "group_img", st.url(g.image),
                "groupImg", st.url(g.image), "count_member", g.members.size(), "countMember", g.members.size(),
                "masterName", owner == null ? "" : owner.username, "master_id", owner == null ? 0 : owner.id,
                "createId", owner == null ? 0 : owner.id,
                "create_id", owner == null ? 0 : owner.id, "joinScore", g.price, "isin", in, "rong_group_id", g.id);
    }
}
