// Backend stand-in: follows, blacklists, remarks, visitors, chat charges, groups, phrases, feedback.
package lanvelor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static lanvelor.server.Call.obj;

final class SocialApi {

    private SocialApi() {
    }

    static void register(Map<String, BackendServer.Route> r) {
        r.put("api/user/focusAdd", c -> focus(c, other(c, true), true));
        r.put("api/girl/focusAdd", c -> focus(c, other(c, false), true));
        r.put("api/user/focusDel", c -> focus(c, other(c, true), false));
        r.put("api/girl/focusDel", c -> focus(c, other(c, false), false));
        r.put("api/focus/focusStatus", c -> {
            State.Person me = c.me();
            State.Person o = target(c);
            return obj("focus_status", Views.focusStatus(c.st, me, o));
        });
        r.put("api/user/focusList", c -> focusList(c, true));
        r.put("api/girl/focusList", c -> focusList(c, true));
        r.put("api/user/focusMeList", c -> focusList(c, false));
        r.put("api/girl/focusMeList", c -> focusList(c, false));
        r.put("api/focus/userActiveFocusList", SocialApi::activeFocus);
        r.put("api/focus/girlActiveFocusList", SocialApi::activeFocus);
        r.put("api/user/addBlackGirl", c -> black(c, other(c, true), true));
        r.put("api/girl/addBlackUser", c -> black(c, other(c, false), true));
        r.put("api/user/removeBlackGirl", c -> black(c, other(c, true), false));
        r.put("api/girl/removeBlackUser", c -> black(c, other(c, false), false));
        r.put("api/user/listBlackGirl", SocialApi::blackList);
        r.put("api/girl/listBlackUser", SocialApi::blackList);
        r.put("api/user/isBlack", c -> obj("isblack", c.st.blocked(c.me().key(), other(c, true).key())));
        r.put("api/girl/isBlack", c -> obj("isblack", c.st.blocked(c.me().key(), other(c, false).key())));
        r.put("api/remarkinfo/get", c -> {
            State.Person me = c.me();
            String remark = c.st.remarks.get(me.key() + ">" + target(c).key());
            return obj("remark", remark == null ? "" : remark);
        });
        r.put("api/remarkinfo/addOrUpdate", SocialApi::remark);
        r.put("api/user/getGirlListStatus", SocialApi::girlStatus);
        r.put("api/visit/getUserList", SocialApi::visitors);
        r.put("api/visit/getGirlList", SocialApi::visitors);
        r.put("api/user/msgSubScore", SocialApi::msgCharge);
        r.put("api/rongblock/userBlock", c -> c.me().blockedBySystem);
        r.put("api/rongblock/girlBlock", c -> c.me().blockedBySystem);
        r.put("api/pair/matchmakerai/matchGirlReply", c -> {
            State.Person me = c.me();
            JsonArray a = new JsonArray();
            for (String p : c.st.seed.phrases) a.add(obj("content", p, "msg", p));
            return obj("list", a, "status", me.isGirl() ? 1 : 0);
        });
        r.put("api/extinfo/getMatchmakreAI", c -> obj("status", c.me().isPair == 1 ? 0 : 1));
        r.put("api/extinfo/updateMatchmakreAI", c -> {
            c.me().isPair = c.i("status", 0) == 0 ? 1 : 0;
            return null;
        });
        r.put("api/hellomsg/list", c -> {
            c.me();
            JsonArray a = new JsonArray();
            int i = 1;
            for (String p : c.st.seed.phrases) a.add(obj("id", i++, "content", p, "msg", p));
            return obj("list", a);
        });
        r.put("api/feedback/view", c -> {
            c.me();
            JsonArray good = new JsonArray(), bad = new JsonArray();
            int i = 1;
            for (String t : c.st.seed.feedbackTags) (i <= 4 ? good : bad).add(obj("id", String.valueOf(i++), "tag", t));
            return obj("good", good, "bad", bad);
        });
        r.put("api/feedback/add", c -> {
            State.Person me = c.me();
            String text = c.s("content", "info", "text", "msg");
            if (text != null && text.length() > 100) throw Call.fail(400, "反馈信息不能超出100字");
            c.st.feedback.add(obj("by", me.key(), "form", BackendServer.GSON.toJsonTree(c.form)));
            return null;
        });
        r.put("api/group/info", SocialApi::groupDetail);
        r.put("api/group/userJoinGroup", SocialApi::joinGroup);
        r.put("api/group/girlJoinGroup", SocialApi::joinGroup);
        r.put("api/group/userLeftGroup", SocialApi::leaveGroup);
        r.put("api/group/girlLeftGroup", SocialApi::leaveGroup);
        r.put("api/group/userList", SocialApi::myGroups);
        r.put("api/group/girlList", SocialApi::myGroups);
        r.put("api/group/randomList", SocialApi::myGroups);
        r.put("api/group/listMembers", SocialApi::members);
        r.put("api/group/updateGroupName", c -> {
            State.Group g = ownGroup(c);
            String name = c.s("name", "groupName", "group_name");
            if (name == null) throw Call.fail(400, "请输入群名称");
            g.name = name;
            return null;
        });
        r.put("api/group/delMembers", c -> {
            State.Group g = ownGroup(c);
            String ids = c.s("ids", "userIds", "members", "memberIds", "user_ids");
            if (ids == null) throw Call.fail(400, "请选择成员");
            boolean black = c.i("isBlack", c.i("is_black", 0)) == 1;
            for (String id : ids.split(",")) {
                String k = id.trim();
                if (!k.startsWith("user_") && !k.startsWith("girl_")) k = "user_" + k;
                g.members.remove(k);
                if (black) g.black.add(k);
            }
            return null;
        });
        r.put("api/group/blackList", c -> {
            State.Group g = ownGroup(c);
            List<JsonElement> all = new ArrayList<>();
            for (String k : g.black) {
                State.Person p = c.st.person(k);
                if (p == null) continue;
                JsonObject o = memberInfo(c.st, p);
                o.add("blackinfo", obj("group_id", g.id, "join_id", p.id, "join_type", p.type));
                all.add(o);
            }
            return Views.page(c, all);
        });
        r.put("api/group/delBlack", c -> {
            State.Group g = ownGroup(c);
            String joinId = c.s("joinId", "join_id");
            if (joinId != null) {
                g.black.remove((c.i("joinType", c.i("join_type", 0)) == 1 ? "girl_" : "user_") + joinId);
                return null;
            }
            String id = c.s("userId", "ids", "id");
            if (id != null) for (String k : id.split(",")) g.black.remove(k.startsWith("user_") || k.startsWith("girl_") ? k : "user_" + k);
            return null;
        });
        r.put("api/group/materInPair", SocialApi::masterInRoom);
        r.put("api/group/materInPairOrVoice", SocialApi::masterInRoom);
    }

    /** The other person of a user/girl pair call: a user's calls name a girl, a girl's name a user. */
    static State.Person other(Call c, boolean girl) {
        c.me();
        String raw = c.s("targetId", "target_id");
        State.Person p = null;
        if (raw != null && (raw.startsWith("girl_") || raw.startsWith("user_"))) p = c.st.person(raw);
        if (p == null) {
            int id = girl ? c.id("girlId", "girl_id", "id", "targetId", "toId") : c.id("userId", "user_id", "id", "targetId", "toId");
            p = girl ? c.st.girl(id) : c.st.user(id);
        }
        if (p == null) throw Call.fail(400, "用户不存在");
        return p;
    }

    /** A person named by a key ("girl_3") or by id with a type field (1 girl, 0 user), else the opposite kind. */
    static State.Person target(Call c) {
        State.Person me = c.me();
        String raw = c.s("targetId", "target_id", "toId", "id", "userId", "girlId");
        if (raw != null && (raw.startsWith("girl_") || raw.startsWith("user_"))) {
            State.Person p = c.st.person(raw);
            if (p != null) return p;
        }
        int id = c.id("targetId", "target_id", "toId", "id", "userId", "girlId");
        String type = c.s("type", "toType", "targetType", "to_type");
        boolean girl = type != null ? "1".equals(type) : !me.isGirl();
        if (c.s("girlId") != null) girl = true;
        if (c.s("userId") != null && c.s("girlId") == null) girl = false;
        State.Person p = girl ? c.st.girl(id) : c.st.user(id);
        if (p == null) throw Call.fail(400, "用户不存在");
        return p;
    }

    private static Object focus(Call c, State.Person o, boolean add) {
        State.Person me = c.me();
        if (me.key().equals(o.key())) throw Call.fail(400, "不能关注自己");
        if (add) {
            if (c.st.blocked(o.key(), me.key())) throw Call.fail(400, "对方已将你拉黑");
            c.st.follows.add(me.key() + ">" + o.key());
        } else {
            c.st.follows.remove(me.key() + ">" + o.key());
        }
        return obj("focus_status", Views.focusStatus(c.st, me, o));
    }

    private static Object focusList(Call c, boolean mine) {
        State.Person me = c.me();
        List<JsonElement> all = new ArrayList<>();
        for (State.Person p : c.st.people.values())
            if (!c.st.hidden(me, p) && (mine ? c.st.follows(me.key(), p.key()) : c.st.follows(p.key(), me.key())))
                all.add(Views.person(c.st, p, me));
        return Views.page(c, all);
    }

    /** People the caller follows who are online (chat list strip), with their open rooms. */
    private static Object activeFocus(Call c) {
        State.Person me = c.me();
        List<JsonElement> all = new ArrayList<>();
        for (State.Person p : c.st.people.values())
            if (p.online == 1 && c.st.follows(me.key(), p.key()) && !c.st.hidden(me, p)) all.add(Views.person(c.st, p, me));
        return Views.page(c, all);
    }

    private static Object black(Call c, State.Person o, boolean add) {
        State.Person me = c.me();
        if (add) {
            c.st.blacks.add(me.key() + ">" + o.key());
            c.st.follows.remove(me.key() + ">" + o.key());
        } else {
            c.st.blacks.remove(me.key() + ">" + o.key());
        }
        return null;
    }

    private static Object blackList(Call c) {
        State.Person me = c.me();
        List<JsonElement> all = new ArrayList<>();
        for (String b : c.st.blacks)
            if (b.startsWith(me.key() + ">")) {
                State.Person p = c.st.person(b.substring(b.indexOf('>') + 1));
                if (p == null) continue;
                JsonObject o = Views.person(c.st, p, me);
                o.addProperty("sex", p.isGirl() ? 1 : 0); // BlackListActivity opens a girl's profile for sex 1
                all.add(o);
            }
        return Views.page(c, all);
    }

    private static Object remark(Call c) {
        State.Person me = c.me();
        State.Person o = target(c);
        String remark = c.form.get("remark");
        if (remark == null) remark = c.s("remark_name", "name", "content");
        if (remark == null || "null".equals(remark)) throw Call.fail(400, "备注不能为空");
        if (remark.trim().isEmpty()) c.st.remarks.remove(me.key() + ">" + o.key());
        else c.st.remarks.put(me.key() + ">" + o.key(), remark.trim());
        return null;
    }

    /** GirlStatusBean: for each girl in a room, the room (type, room_id, room_type, create_id, channel_name). */
    private static Object girlStatus(Call c) {
        State.Person me = c.me();
        JsonArray a = new JsonArray();
        for (State.Person g : c.st.girls()) {
            State.Room r = Views.openRoom(c.st, g, 0, 1, 2);
            if (r == null || c.st.hidden(me, g)) continue;
            // room_type as ChatListFragment.joinRoom reads it: 0 a video room (type 1: exclusive), 1 a voice room
            a.add(obj("id", g.id, "girl_id", g.id, "type", r.type, "room_id", r.id, "room_type", r.type == 2 ? 1 : 0, "create_id", g.id,
                    "channel_name", Views.channel(r)));
        }
        return obj("list", a);
    }

    /** RecentVistBean: who looked at the caller, newest first; {page, vip_info{status}}. */
    private static Object visitors(Call c) {
        State.Person me = c.me();
        List<JsonElement> all = new ArrayList<>();
        for (int i = c.st.visits.size() - 1; i >= 0; i--) {
            State.Visit v = c.st.visits.get(i);
            State.Person by = c.st.person(v.by);
            if (!v.to.equals(me.key()) || by == null || c.st.hidden(me, by)) continue;
            JsonObject o = Views.person(c.st, by, me);
            o.addProperty("typeId", by.id);
            o.addProperty("modifyTime", String.valueOf(v.time));
            all.add(o);
        }
        return obj("page", Views.page(c, all), "vip_info", obj("status", me.isVip() ? 0 : 1), "count", all.size());
    }

    /**
     * MessageBean: a man's message to someone who does not follow him back costs coins unless he is VIP;
     * short balance answers 10000. Mutual follows, VIP and girls send free.
     */
    private static Object msgCharge(Call c) {
        State.Person me = c.me();
        State.Person o = target(c);
        int kind = c.i("type", 0);
        int price = kind == 2 ? 3 : kind == 1 ? 2 : 1;
        boolean free = me.isGirl() || me.isVip() || Views.focusStatus(c.st, me, o) == 40 || me.type == o.type;
        if (!free && !c.st.charge(me, o, price, "message")) {
            throw new Call.Answer(10000, "余额不足", obj("balance", me.balance, "vip_status", me.isVip() ? 0 : 1));
        }
        return obj("balance", me.balance, "vip_status", me.isVip() ? 0 : 1, "price", free ? 0 : price);
    }

    static State.Group group(Call c) {
        State.Group g = c.st.group(c.id("groupId", "group_id", "id", "gid"));
        if (g == null) throw Call.fail(400, "群组不存在");
        return g;
    }

    private static State.Group ownGroup(Call c) {
        State.Person me = c.me();
        State.Group g = group(c);
        if (!g.by.equals(me.key())) throw Call.fail(400, "只有群主可以操作");
        return g;
    }

    private static Object groupDetail(Call c) {
        State.Person me = c.me();
        State.Group g = group(c);
        JsonArray members = memberInfos(c.st, g);
        return obj("group", Views.group(c.st, g, me), "groupcount", g.members.size(), "joinScore", g.price,
                "members", members, "isin", g.members.contains(me.key()));
    }

    /** A user pays the group's price to join (10000 when short); a girl joins free. */
    private static Object joinGroup(Call c) {
        State.Person me = c.me();
        State.Group g = group(c);
        if (g.black.contains(me.key())) throw Call.fail(-400, "你已被移出该群");
        if (g.members.contains(me.key())) return obj("status", 1, "balance", me.balance);
        if (!me.isGirl() && !c.st.charge(me, c.st.person(g.by), g.price, "group"))
            throw new Call.Answer(10000, "余额不足", obj("balance", me.balance));
        g.members.add(me.key());
        return obj("status", 1, "balance", me.balance, "group", Views.group(c.st, g, me));
    }

    /** GroupMemberInfo: {memberinfo, detail} of each member. */
    static JsonArray memberInfos(State st, State.Group g) {
        JsonArray members = new JsonArray();
        for (String k : g.members) {
            State.Person p = st.person(k);
            if (p != null) members.add(memberInfo(st, p));
        }
        return members;
    }

    /** GroupMemberInfo: memberinfo.id is the member's key (what delMembers takes), join_type 0 user / 1 girl. */
    static JsonObject memberInfo(State st, State.Person p) {
        return obj("memberinfo", obj("id", p.key(), "join_id", String.valueOf(p.id), "join_type", p.type),
                "detail", obj("name", p.username, "headimg", st.url(p.headImg), "age", String.valueOf(p.age),
                        "info", p.sign, "region", p.city, "join_type", p.type));
    }

    private static Object leaveGroup(Call c) {
        State.Person me = c.me();
        State.Group g = group(c);
        if (g.by.equals(me.key())) throw Call.fail(400, "群主不能退出");
        g.members.remove(me.key());
        return null;
    }

    private static Object myGroups(Call c) {
        State.Person me = c.me();
        JsonArray a = new JsonArray();
        for (State.Group g : c.st.seed.groups) if (g.members.contains(me.key()) || c.path.endsWith("randomList")) a.add(Views.group(c.st, g, me));
        return obj("group", a, "list", a);
    }

    private static Object members(Call c) {
        State.Person me = c.me();
        State.Group g = group(c);
        List<JsonElement> all = new ArrayList<>();
        for (String k : g.members) if (c.st.person(k) != null) all.add(memberInfo(c.st, c.st.person(k)));
        return Views.page(c, all);
    }

    /** MatchIsPairingBean: whether the group master (or a girl) is in a room now: {inType, channel}. */
    static Object masterInRoom(Call c) {
        State.Person me = c.me();
        State.Person host = null;
        String master = c.s("masterId");
        if (master != null && master.startsWith("group_")) {
            State.Group g = c.st.group(c.id("masterId"));
            if (g != null) host = c.st.person(g.by);
        } else if (master != null && master.startsWith("girl_")) {
            host = c.st.person(master);
        } else if (c.s("groupId", "group_id") != null) host = c.st.person(group(c).by);
        if (host == null) {
            int id = c.id("masterId", "girlId", "girl_id", "createId", "create_id", "id", "targetId");
            host = c.st.girl(id);
        }
        State.Room r = Views.openRoom(c.st, host, 0, 1, 2, 3);
        if (r == null || c.st.hidden(me, host)) return obj("inType", 0, "channel", null);
        JsonObject ch = Views.room(c.st, r);
        ch.addProperty("name", r.name);
        // inType as the chat banner reads it: 0 matchmaking video room (types 0, 1), 3 party room, 2 voice room
        return obj("inType", r.type == 0 || r.type == 1 ? 0 : r.type == 3 ? 3 : 2, "channel", ch);
    }
}
