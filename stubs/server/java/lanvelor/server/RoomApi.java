// Backend stand-in: live match rooms (video, exclusive, voice, party): lists, search, enter/leave, mic
// seats, guards, likes, invitations, kicks, links, sharing, fan groups and per-minute exclusive charges.
// LiveService has no NetApi paths: its methods are served as "api/live/<methodName>", and any path whose
// last segment is one of these method names reaches the same route.
package lanvelor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static lanvelor.server.Call.obj;

final class RoomApi {

    private static final int LINK_SS = 300; // a cross-room link's length in seconds

    private RoomApi() {
    }

    static void register(Map<String, BackendServer.Route> r) {
        live(r, "girlListRoomV2", c -> roomList(c, 0, 1));
        live(r, "voiceRoomList", c -> friendList(c, 2));
        live(r, "friendRoomList", c -> friendList(c, 2, 3));
        live(r, "userFocusInPair", RoomApi::focusInRooms);
        live(r, "pairSearchRoomV2", RoomApi::search);
        live(r, "getSearchHistory", c -> {
            State.Person me = c.me();
            JsonArray words = new JsonArray();
            for (String w : c.st.searches.getOrDefault(me.key(), new ArrayList<>())) words.add(obj("search_word", w));
            JsonArray rooms = new JsonArray();
            for (State.Room room : c.st.seed.rooms)
                if (room.open == 1 && c.st.follows(me.key(), room.by)) rooms.add(listItem(c.st, room, me));
            return obj("search_history", words, "pair_list", rooms);
        });
        live(r, "clearSearchHistory", c -> {
            c.st.searches.remove(c.me().key());
            return null;
        });
        r.put("api/pair/roomInfo", RoomApi::watch);
        live(r, "girlRoomInfo", RoomApi::hostRoomInfo);
        live(r, "voiceRoomDetail", RoomApi::watch);
        live(r, "partyRoomData", RoomApi::roomData);
        live(r, "roomData", RoomApi::roomData);
        live(r, "pairRoomById", RoomApi::roomInfo);
        live(r, "getRoomGuard", RoomApi::guard);
        live(r, "voiceRoomGiftSort", RoomApi::guards);
        live(r, "pairRoomListHeadImg", c -> { // the room's group members: the app sends the group's id as roomId
            State.Group g = c.st.group(c.id("roomId"));
            c.me();
            if (g == null) throw Call.fail(400, "群组不存在");
            JsonArray a = new JsonArray();
            for (String k : g.members) if (c.st.person(k) != null) a.add(obj("head_img", c.st.url(c.st.person(k).headImg)));
            return obj("page", a, "count", g.members.size());
        });
        live(r, "pairIsBlack", c -> {
            State.Room room = need(c);
            State.Person me = c.me();
            boolean banned = room.kicked.contains(me.key()) || room.banned.contains(me.key());
            return obj("isblack", banned, "black", banned ? obj("id", me.id, "room_id", room.id) : null);
        });
        live(r, "matchGetRecommend", RoomApi::recommend);
        live(r, "pairLeftRoomList", c -> roomList(c, 0, 1));
        for (String m : new String[]{"userAddOnLineHistory", "girlAddOnLineHistory", "addOnLineHistory", "voiceAddOnLineHistory",
                "partyAddOnLineHistory"})
            live(r, m, RoomApi::enter);
        for (String m : new String[]{"leftRoom", "voiceLeftRoom", "partyLeftRoom"}) live(r, m, RoomApi::leave);
        live(r, "updateRoomEnter", c -> {
            State.Room room = need(c);
            room.open = 1;
            return null;
        });
        for (String m : new String[]{"userApply", "girlApply", "partyApply"})
            live(r, m, RoomApi::apply);
        live(r, "addApplyUser", c -> inviteToMic(c, false));
        live(r, "addApplyGirl", c -> inviteToMic(c, true));
        live(r, "partyAddApply", c -> inviteToMic(c, false));
        for (String m : new String[]{"useragreeOnVedio", "girlAgreeOnVedio", "agreeOnVoice", "partyAgreeOnVedio", "voiceroomToVoice"})
            live(r, m, RoomApi::agree);
        for (String m : new String[]{"userDisagreeOnVedio", "girlDisagreeOnVedio", "disagreeOnVedio", "partyDisagreeOnVedio"})
            live(r, m, RoomApi::disagree);
        for (String m : new String[]{"userLeftVedioPay", "girlLeftVedio", "leftVoice", "partyLeftVedio"})
            live(r, m, RoomApi::leaveSeat);
        live(r, "createPrepaid", RoomApi::prepaid);
        r.put("api/pair/v2/subOnlineScore", RoomApi::exclusiveMinute);
        live(r, "addInviteUser", RoomApi::invite);
        live(r, "addInviteGirl", RoomApi::invite);
        r.put("api/pair/user/agreeInvite", RoomApi::agreeInvite);
        r.put("api/pair/girl/agreeInvite", RoomApi::agreeInvite);
        live(r, "pairKitOut", RoomApi::kick);
        live(r, "addOrDelBan", RoomApi::ban);
        live(r, "masterAddOrDelBan", RoomApi::ban);
        r.put("api/userchoice/changeSexByRoom", c -> {
            State.Person me = c.me();
            State.Room room = need(c);
            if (!room.by.equals(me.key())) throw Call.fail(400, "只有主持人可以操作");
            return null;
        });
        live(r, "matchSendLike", RoomApi::like);
        live(r, "shareReward", c -> {
            State.Person me = c.me();
            c.st.cards.merge(me.key(), 1, Integer::sum);
            return obj("pair_card_count", c.st.cards.get(me.key()));
        });
        live(r, "pairRoomMembersList", RoomApi::fanGroup);
        live(r, "reportRoom", c -> {
            c.st.logs.add("report " + c.me().key() + " " + c.form + " files=" + c.files.keySet());
            return null;
        });
        live(r, "pairRoomLinkInfo", RoomApi::link);
        live(r, "pairRoomLinkLeft", RoomApi::unlink);
        live(r, "userLeftLink", RoomApi::unlink);
        live(r, "getVedioIndex", c -> obj("room_info", obj("vedio_index", need(c).vedioIndex)));
        live(r, "updateVedioIndex", c -> {
            State.Person me = c.me();
            State.Room room = need(c);
            if (!room.by.equals(me.key())) throw Call.fail(400, "只有主持人可以操作");
            room.vedioIndex = c.or("vedioIndex", "");
            return null;
        });
        live(r, "voiceroomGirlGift", c -> obj("list", new JsonArray()));
        live(r, "voiceRoomApply", RoomApi::apply);
        live(r, "guardSort", RoomApi::guardSort);
        live(r, "girlGiftSort", RoomApi::giftSort);
        live(r, "pairRecommendRoomList", RoomApi::recommendList);
        live(r, "roomUserList", c -> roomPeople(c, false));
        live(r, "roomGirlList", c -> roomPeople(c, true));
        live(r, "activeUserList", c -> activePeople(c, false));
        live(r, "activeGirlList", c -> activePeople(c, true));
        live(r, "canOnVedio", RoomApi::canOnVedio);
        live(r, "partyRoomUserList", RoomApi::partyPeople);
        live(r, "updateAutoInvite", c -> {
            State.Person me = c.me();
            State.Room room = need(c);
            if (!room.by.equals(me.key())) throw Call.fail(400, "只有主持人可以操作");
            room.autoInvite = c.i("autoInvite", 0);
            return null;
        });
        r.put("api/pair/notice/callback", c -> {
            c.st.logs.add("notice shown " + c.me().key() + " " + c.or("id", ""));
            return null;
        });
        r.put("api/pair/v2/inRoom", SocialApi::masterInRoom);
        r.put("api/pair/getRoom", c -> ownRoom(c, c.i("isExclusive", 0) == 1 ? 1 : 0));
        r.put("api/voiceroom/getRoom", c -> ownRoom(c, 2));
        r.put("api/vedioroom/getRoom", c -> ownRoom(c, 3));
        r.put("api/agora/userinfo", RoomApi::userCard);
        r.put("api/lover/get", RoomApi::lover);
        r.put("api/user/updatePair", c -> {
            c.me().isPair = c.i("isPair", 1);
            return c.me().isPair;
        });
        r.put("api/girl/updatePair", c -> {
            c.me().isPair = c.i("isPair", 1);
            return c.me().isPair;
        });
    }

    private static void live(Map<String, BackendServer.Route> r, String method, BackendServer.Route route) {
        r.put("api/live/" + method, route);
        r.put("live:" + method.toLowerCase(), route);
    }

    static State.Room room(Call c) {
        int id = c.id("roomId", "room_id", "pairRoomId", "id");
        return id == 0 ? null : c.st.room(id);
    }

    static State.Room need(Call c) {
        State.Room room = room(c);
        if (room == null) {
            State.Person me = c.me();
            room = c.st.roomOf(me.key());
        }
        if (room == null) throw Call.fail(400, "该房间已结束");
        return room;
    }

    /** Live rooms of these types, hosts the caller has not blocked, busiest first; paged. */
    private static Object roomList(Call c, int... types) {
        State.Person me = c.me();
        List<JsonElement> all = new ArrayList<>();
        List<State.Room> rooms = new ArrayList<>(c.st.seed.rooms);
        rooms.sort((a, b) -> Integer.compare(b.members.size() + b.heat, a.members.size() + a.heat));
        for (State.Room room : rooms) {
            if (room.open != 1 || c.st.hidden(me, c.st.person(room.by))) continue;
            for (int t : types) if (room.type == t) all.add(listItem(c.st, room, me));
        }
        return obj("page", Views.page(c, all), "jsonList", joinList(c, me), "banners", new JsonArray());
    }

    /** Voice and party rooms as the friend/voice lists show them: room_type 1 = voice, 3 = party. */
    private static Object friendList(Call c, int... types) {
        JsonObject o = (JsonObject) roomList(c, types);
        for (JsonElement e : o.getAsJsonObject("page").getAsJsonArray("list")) friendType(e.getAsJsonObject());
        return o;
    }

    static JsonObject friendType(JsonObject item) {
        if (item.get("room_type").getAsInt() == 2) item.addProperty("room_type", 1);
        return item;
    }

    static JsonObject listItem(State st, State.Room room, State.Person me) {
        State.Person host = st.person(room.by);
        JsonObject o = Views.person(st, host, me);
        JsonObject rm = Views.room(st, room);
        for (Map.Entry<String, JsonElement> e : rm.entrySet()) o.add(e.getKey(), e.getValue());
        o.addProperty("hostName", host.username);
        o.addProperty("hostHeadImg", st.url(host.headImg));
        return o;
    }

    /** Rooms open now whose hosts the caller follows (MatchJoinDataInfo). */
    static JsonArray joinList(Call c, State.Person me) {
        JsonArray a = new JsonArray();
        for (State.Room room : c.st.seed.rooms)
            if (room.open == 1 && c.st.follows(me.key(), room.by)) {
                State.Person host = c.st.person(room.by);
                a.add(obj("channel_name", Views.channel(room), "createId", host.id, "headImg", c.st.url(host.headImg),
                        "hostHeadImg", c.st.url(host.headImg), "hostName", host.username, "name", room.name, "roomId", room.id,
                        "type", room.type));
            }
        return a;
    }

    private static Object focusInRooms(Call c) {
        State.Person me = c.me();
        JsonArray a = new JsonArray();
        for (State.Room room : c.st.seed.rooms)
            if (room.open == 1 && c.st.follows(me.key(), room.by)) a.add(listItem(c.st, room, me));
        return obj("jsonList", joinList(c, me), "page", obj("list", a, "lastPage", true, "pageSize", a.size()));
    }

    private static Object search(Call c) {
        State.Person me = c.me();
        String key = c.s("keyword", "key", "name", "search", "content");
        if (key == null) throw Call.fail(400, "请输入搜索内容");
        List<String> hist = c.st.searches.computeIfAbsent(me.key(), k -> new ArrayList<>());
        hist.remove(key);
        hist.add(0, key);
        JsonArray a = new JsonArray(), video = new JsonArray(), voice = new JsonArray();
        for (State.Room room : c.st.seed.rooms) {
            State.Person host = c.st.person(room.by);
            if (c.st.hidden(me, host)) continue;
            if (room.name.contains(key) || host.username.contains(key) || String.valueOf(host.id).equals(key) || String.valueOf(room.id).equals(key)) {
                a.add(listItem(c.st, room, me));
                if (room.type == 2 || room.type == 3) voice.add(friendType(listItem(c.st, room, me)));
                else video.add(listItem(c.st, room, me));
            }
        }
        JsonArray people = new JsonArray();
        for (State.Person g : c.st.girls())
            if (!c.st.hidden(me, g) && (g.username.contains(key) || String.valueOf(g.id).equals(key)))
                people.add(obj("age", String.valueOf(g.age), "headImg", c.st.url(g.headImg), "info", g.sign, "name", g.username,
                        "type", 1, "typeId", String.valueOf(g.id)));
        return obj("list", a, "room_list", a, "dto_list", people, "vedio_room_list", video, "voice_room_list", voice,
                "page", obj("list", a, "lastPage", true, "pageSize", a.size()));
    }

    /** MatchRoomInfoBean: the room (status 0 live, 1 ended), its host, price, seats and group. */
    private static Object roomInfo(Call c) {
        State.Person me = c.me();
        State.Room room = need(c);
        State.Person host = c.st.person(room.by);
        if (room.kicked.contains(me.key())) throw Call.fail(400, "你已被移出房间");
        if (c.st.hidden(me, host)) throw Call.fail(400, "对方已将你拉黑");
        JsonObject info = Views.room(c.st, room);
        info.addProperty("girl_id", host.id);
        info.addProperty("user_id", room.seats.isEmpty() ? 0 : c.st.person(room.seats.get(0)).id);
        info.addProperty("girl_enter_status", room.open);
        info.addProperty("user_enter_status", room.seats.isEmpty() ? 0 : 1);
        info.addProperty("sole_pair_room_score", room.price);
        List<JsonElement> seats = room.seats.stream().map(k -> (JsonElement) Views.person(c.st, c.st.person(k), me)).collect(Collectors.toList());
        State.Group group = null;
        for (State.Group g : c.st.seed.groups) if (g.by.equals(room.by)) group = g;
        return obj("status", room.open == 1 ? 0 : 1, "room_info", info, "create_info", Views.person(c.st, host, me),
                "price", room.price, "room_img", obj("id", String.valueOf(room.id), "top_left_img", c.st.url(room.image),
                        "bottom_img", c.st.url("img/room_bottom.png"), "start_color", "#FF7A9A", "end_color", "#FFB36B", "angle", "90"), "black", room.banned.contains(me.key()) ? obj("id", me.id, "room_id", room.id) : null,
                "group", group == null ? null : Views.group(c.st, group, me), "page", obj("list", Call.arr(seats)),
                "seats", Call.arr(seats), "pair_room_link", room.type == 0 && room.link == null, "vip", PayApi.vipStatus(c),
                "ban_list", Call.arr(room.banned.stream().map(k -> (JsonElement) Views.person(c.st, c.st.person(k), me)).collect(Collectors.toList())));
    }

    /** A viewer who loads a live room is in it, and in no other, until leaving (a host is in her own room). */
    private static Object watch(Call c) {
        Object info = roomInfo(c);
        State.Person me = c.me();
        State.Room room = need(c);
        for (State.Room other : c.st.seed.rooms) if (other != room) other.members.remove(me.key());
        if (room.open == 1 && !room.by.equals(me.key())) room.members.add(me.key());
        return info;
    }

    /** The live room the person watches or sits in, else the live room she hosts (getRoomGuard names no room). */
    private static State.Room roomIn(State st, State.Person me) {
        for (State.Room room : st.seed.rooms)
            if (room.open == 1 && (room.members.contains(me.key()) || room.seats.contains(me.key()))) return room;
        for (State.Room room : st.seed.rooms) if (room.open == 1 && room.by.equals(me.key())) return room;
        return null;
    }

    /** MatchNumDataBean: the room's numbers (watchers and guests, open mic applications, heat). */
    private static Object roomData(Call c) {
        State.Room room = need(c);
        return obj("online", room.members.size() + room.seats.size(), "apply_num", room.applies.size(), "heat", room.heat,
                "likes", room.likes, "guard_count", room.guards.size(), "room_info", Views.room(c.st, room));
    }

    private static Object hostRoomInfo(Call c) {
        State.Person me = c.girlMe();
        State.Room room = room(c) != null ? room(c) : c.st.roomOf(me.key());
        if (room == null || !room.by.equals(me.key())) throw Call.fail(400, "没有可用的房间");
        room.open = 1;
        return roomInfo(new Call(c.st, c.path, withRoom(c, room), c.files));
    }

    private static Map<String, String> withRoom(Call c, State.Room room) {
        Map<String, String> f = new java.util.LinkedHashMap<>(c.form);
        f.put("roomId", String.valueOf(room.id));
        return f;
    }

    private static Object ownRoom(Call c, int type) {
        State.Person me = c.me();
        if (!me.isGirl()) throw Call.fail(400, "暂无房间");
        for (State.Room room : c.st.seed.rooms)
            if (room.by.equals(me.key()) && room.type == type) return obj("name", room.name, "id", room.id, "roomId", room.id,
                    "channel_name", Views.channel(room));
        if (me.status != 1) throw Call.fail(400, "请先实名认证");
        State.Room room = new State.Room();
        room.id = c.st.newId();
        room.type = type;
        room.by = me.key();
        room.name = me.username + "的房间";
        room.image = me.headImg;
        c.st.seed.rooms.add(room);
        return obj("name", room.name, "id", room.id, "roomId", room.id, "channel_name", Views.channel(room));
    }

    /** MatchGetGuardBean: the top giver (guard) of the room the caller is in, or null. */
    private static Object guard(Call c) {
        State.Person me = c.me();
        State.Room room = room(c) != null ? room(c) : roomIn(c.st, me);
        if (room == null) throw Call.fail(400, "该房间已结束");
        State.Person host = c.st.person(room.by);
        return room.guards.entrySet().stream().max((x, y) -> x.getValue() - y.getValue())
                .map(e -> (Object) obj("user_name", c.st.person(e.getKey()).username, "girl_name", host == null ? "" : host.username,
                        "score", e.getValue(), "avatar_border", obj("border_img", c.st.url("img/guard_border.png")), "lover", null))
                .orElse(null);
    }

    private static Object guards(Call c) {
        State.Room room = need(c);
        State.Person me = c.me();
        JsonArray a = new JsonArray();
        room.guards.entrySet().stream().sorted((x, y) -> y.getValue() - x.getValue()).forEach(e -> {
            State.Person p = c.st.person(e.getKey());
            if (p == null) return;
            JsonObject o = Views.person(c.st, p, me);
            o.addProperty("score", e.getValue());
            a.add(o);
        });
        return obj("list", a, "sort_list", a, "guard", a.size() == 0 ? null : a.get(0));
    }

    /** MatchSortListBean: who gave the seat person (targetId, type 1 girl / 0 user) gifts in this room, most first. */
    private static Object guardSort(Call c) {
        State.Room room = need(c);
        c.me();
        int id = c.id("targetId");
        State.Person target = c.i("type", 0) == 1 ? c.st.girl(id) : c.st.user(id);
        Map<String, Integer> givers = target == null ? new java.util.HashMap<>() : room.gifts.getOrDefault(target.key(), new java.util.HashMap<>());
        JsonArray a = new JsonArray();
        long sum = 0;
        for (Map.Entry<String, Integer> e : sortedDesc(givers)) {
            State.Person p = c.st.person(e.getKey());
            if (p == null) continue;
            sum += e.getValue();
            a.add(obj("age", String.valueOf(p.age), "headimgurl", c.st.url(p.headImg), "nickname", p.username,
                    "province", p.province, "sum_score", String.valueOf(e.getValue())));
        }
        return obj("sort_list", a, "sum_score", sum);
    }

    /** MatchGirlSortBean: who gave this person (girlId; sex 1 girl / 0 user) gifts anywhere, most first; paged. */
    private static Object giftSort(Call c) {
        c.me();
        int id = c.id("girlId");
        State.Person target = c.i("sex", 1) == 1 ? c.st.girl(id) : c.st.user(id);
        List<JsonElement> all = new ArrayList<>();
        if (target != null)
            for (Map.Entry<String, Integer> e : sortedDesc(c.st.giftsTo.getOrDefault(target.key(), new java.util.HashMap<>()))) {
                State.Person p = c.st.person(e.getKey());
                if (p != null)
                    all.add(obj("age", String.valueOf(p.age), "headImg", c.st.url(p.headImg), "name", p.username,
                            "province", p.province, "sumscore", e.getValue(), "type", p.type));
            }
        return obj("page", Views.page(c, all));
    }

    private static List<Map.Entry<String, Integer>> sortedDesc(Map<String, Integer> m) {
        List<Map.Entry<String, Integer>> l = new ArrayList<>(m.entrySet());
        l.sort((x, y) -> y.getValue() - x.getValue());
        return l;
    }

    /** MatchRecommendRoomInfo: other live video rooms (data is the list). */
    private static Object recommendList(Call c) {
        State.Person me = c.me();
        State.Room here = room(c);
        JsonArray a = new JsonArray();
        for (State.Room room : c.st.seed.rooms) {
            State.Person host = c.st.person(room.by);
            if (room.open != 1 || room == here || (room.type != 0 && room.type != 1) || host == null || c.st.hidden(me, host)) continue;
            a.add(obj("name", room.name, "age", String.valueOf(host.age), "head_img", c.st.url(host.headImg),
                    "channel_name", Views.channel(room), "room_id", String.valueOf(room.id), "room_create_id", String.valueOf(host.id)));
        }
        return a;
    }

    /** MatchUserBean: one person in the host's lists; appay = applied for the mic. */
    private static JsonObject roomUser(Call c, State.Room room, State.Person p) {
        return obj("id", p.id, "nickname", p.username, "username", p.username, "headImg", c.st.url(p.headImg),
                "headimgurl", c.st.url(p.headImg), "appay", room != null && room.applies.contains(p.key()), "vip_info", vip(p));
    }

    static JsonObject vip(State.Person p) {
        return obj("status", p.isVip() ? 0 : 1, "vip", obj("vip_end_date", p.isVip() ? PayApi.date(p.vipUntil) : ""));
    }

    /** MatchRoomUserListBean / MatchRoomGirlListBean: the room's watchers of one sex and those who applied for the mic. */
    private static Object roomPeople(Call c, boolean girls) {
        c.me();
        State.Room room = need(c);
        JsonArray applied = new JsonArray(), watching = new JsonArray();
        for (String k : room.applies) {
            State.Person p = c.st.person(k);
            if (p != null && p.isGirl() == girls) applied.add(roomUser(c, room, p));
        }
        for (String k : room.members) {
            State.Person p = c.st.person(k);
            if (p != null && p.isGirl() == girls && !room.applies.contains(k) && !room.seats.contains(k)) watching.add(roomUser(c, room, p));
        }
        return girls ? obj("apply_girl_list", applied, "girl_list", watching) : obj("apply_user_list", applied, "user_list", watching);
    }

    /** MatchActiveUserBean / MatchActiveGirlBean: people online and not in this room, whom the host may invite. */
    private static Object activePeople(Call c, boolean girls) {
        State.Person me = c.me();
        State.Room room = need(c);
        JsonArray a = new JsonArray();
        for (State.Person p : girls ? c.st.girls() : c.st.users()) {
            if (p == me || p.online != 1 || p.key().equals(room.by) || room.members.contains(p.key()) || room.seats.contains(p.key())
                    || room.kicked.contains(p.key()) || c.st.hidden(me, p)) continue;
            a.add(roomUser(c, room, p));
        }
        return girls ? obj("girl_list", a) : obj("user_list", a);
    }

    /** The host may put a man on the mic only when he can pay the room's price (or holds an on-mic card). */
    private static Object canOnVedio(Call c) {
        c.me();
        State.Room room = need(c);
        String raw = c.s("userId");
        State.Person p = raw == null ? null : c.st.person(raw);
        if (p == null) p = c.st.user(c.id("userId"));
        if (p == null) throw Call.fail(400, "用户不存在");
        if (!p.isGirl() && p.balance < room.price && c.st.cards.getOrDefault(p.key(), 0) <= 0)
            throw new Call.Answer(10000, p.username + "余额不足，无法上麦", obj("balance", p.balance));
        return null;
    }

    /** MatchPartyRoomUserListBean: everyone in the party room; status 0 watching, 1 applied, 2 on the mic. */
    private static Object partyPeople(Call c) {
        c.me();
        State.Room room = need(c);
        java.util.LinkedHashSet<String> keys = new java.util.LinkedHashSet<>(room.seats);
        keys.addAll(room.applies);
        keys.addAll(room.members);
        JsonArray a = new JsonArray();
        for (String k : keys) {
            State.Person p = c.st.person(k);
            if (p == null || k.equals(room.by)) continue;
            int status = room.seats.contains(k) ? 2 : room.applies.contains(k) ? 1 : 0;
            a.add(obj("status", status, "dto", obj("typeId", String.valueOf(p.id), "type", p.type, "name", p.username,
                    "headImg", c.st.url(p.headImg), "vip_info", vip(p))));
        }
        return obj("list", a);
    }

    private static Object recommend(Call c) {
        State.Person me = c.me();
        State.Room here = room(c);
        for (State.Room room : c.st.seed.rooms)
            if (room.open == 1 && room != here && (room.type == 0 || room.type == 1) && !c.st.hidden(me, c.st.person(room.by)))
                return listItem(c.st, room, me);
        throw Call.fail(400, "暂无推荐");
    }

    private static Object enter(Call c) {
        State.Person me = c.me();
        State.Room room = need(c);
        if (room.kicked.contains(me.key())) throw Call.fail(400, "你已被移出房间");
        if (room.by.equals(me.key())) room.open = 1;
        else room.members.add(me.key());
        return null;
    }

    /** The host leaving ends the room; anyone else leaves the watchers and the seats. */
    private static Object leave(Call c) {
        State.Person me = c.me();
        State.Room room = need(c);
        if (room.by.equals(me.key())) {
            room.open = 0;
            room.seats.clear();
            room.applies.clear();
            room.members.clear();
            room.link = null;
        } else {
            room.members.remove(me.key());
            room.seats.remove(me.key());
            room.applies.remove(me.key());
        }
        return null;
    }

    /** Asking for a seat: a user needs a minute's price (or a pair card) in hand, else code 10000. */
    private static Object apply(Call c) {
        State.Person me = c.me();
        State.Room room = need(c);
        if (room.open != 1) throw Call.fail(400, "该房间已结束");
        if (room.by.equals(me.key())) throw Call.fail(400, "主持人无需申请");
        int cards = c.st.cards.getOrDefault(me.key(), 0);
        if (!me.isGirl() && me.balance < room.price && cards <= 0) throw new Call.Answer(10000, "余额不足", obj("balance", me.balance));
        if (room.type == 3 && room.seats.size() >= 6) throw Call.fail(400, "麦位已满");
        if (!room.applies.contains(me.key())) room.applies.add(me.key());
        return obj("status", 1, "balance", me.balance);
    }

    private static State.Person applicant(Call c, State.Room room) {
        String raw = c.s("userId", "uid", "targetId", "girlId", "applyId");
        State.Person p = raw == null ? null : c.st.person(raw);
        if (p == null) {
            int id = c.id("userId", "uid", "targetId", "applyId");
            for (String k : room.applies) if (c.st.person(k).id == id) p = c.st.person(k);
            if (p == null && c.s("girlId") != null) p = c.st.girl(c.id("girlId"));
            if (p == null) p = c.st.user(id);
        }
        if (p == null) throw Call.fail(400, "用户不存在");
        return p;
    }

    /** The host puts an applicant (or the caller accepting an invitation) on a seat. */
    private static Object agree(Call c) {
        State.Person me = c.me();
        State.Room room = need(c);
        State.Person p = room.by.equals(me.key()) ? applicant(c, room) : me;
        if (room.type == 3 && room.seats.size() >= 6) throw Call.fail(400, "麦位已满");
        if (room.type != 3 && room.type != 2 && !room.seats.isEmpty() && !room.seats.contains(p.key())) throw Call.fail(400, "麦上已有嘉宾");
        room.applies.remove(p.key());
        room.invited.remove(p.key());
        if (!room.seats.contains(p.key())) room.seats.add(p.key());
        room.members.remove(p.key());
        return obj("status", 1, "vedio_index", String.join(",", room.seats));
    }

    private static Object disagree(Call c) {
        State.Room room = need(c);
        room.applies.remove(applicant(c, room).key());
        return null;
    }

    private static Object leaveSeat(Call c) {
        State.Person me = c.me();
        State.Room room = need(c);
        State.Person p = room.by.equals(me.key()) && c.s("userId", "uid", "targetId") != null ? applicant(c, room) : me;
        room.seats.remove(p.key());
        if (!room.by.equals(p.key())) room.members.add(p.key());
        return obj("balance", p.balance);
    }

    /** The prepaid first minute of a seat: charged now; 10000 when short (a pair card pays instead). */
    private static Object prepaid(Call c) {
        State.Person me = c.userMe();
        State.Room room = need(c);
        int cards = c.st.cards.getOrDefault(me.key(), 0);
        if (cards > 0) {
            c.st.cards.put(me.key(), cards - 1);
            return obj("balance", me.balance, "card", 1);
        }
        if (!c.st.charge(me, c.st.person(room.by), room.price, "room")) throw new Call.Answer(10000, "余额不足", obj("balance", me.balance));
        return obj("balance", me.balance, "card", 0);
    }

    /** Exclusive room: a minute on the seat costs the room's price; 400 when short (the app closes the seat). */
    private static Object exclusiveMinute(Call c) {
        State.Person me = c.userMe();
        State.Room room = need(c);
        State.Person host = c.st.person(room.by);
        if (!c.st.charge(me, host, room.price, "exclusive")) throw new Call.Answer(400, "余额不足", obj("balance", me.balance));
        return obj("balance", me.balance);
    }

    private static Object invite(Call c) {
        State.Person me = c.girlMe();
        State.Room room = need(c);
        if (!room.by.equals(me.key())) throw Call.fail(400, "只有主持人可以邀请");
        String raw = c.s("userId", "uid", "targetId", "girlId");
        State.Person p = raw == null ? null : c.st.person(raw);
        if (p == null) p = c.st.user(c.id("userId", "uid", "targetId"));
        if (p == null) throw Call.fail(400, "用户不存在");
        int id = c.st.newId();
        c.st.invites.put(id, p.key() + "@" + room.id);
        return obj("invite_id", id, "list", new JsonArray());
    }


    /**
     * The host invites people to the mic (addApplyUser / addApplyGirl / partyAddApply); targetId holds one id or several,
     * comma-separated ("user_1", or plain ids of users, of girls for addApplyGirl). The app then sends the invitation itself.
     */
    private static Object inviteToMic(Call c, boolean girls) {
        State.Person me = c.me();
        State.Room room = need(c);
        if (!room.by.equals(me.key())) throw Call.fail(400, "只有主持人可以邀请");
        String raw = c.s("targetId", "userId", "girlId");
        if (raw == null) throw Call.fail(400, "用户不存在");
        List<State.Person> targets = new ArrayList<>();
        for (String t : raw.split(",")) {
            String k = t.trim();
            State.Person p = c.st.person(k);
            if (p == null && k.matches("\\d+")) p = girls ? c.st.girl(Integer.parseInt(k)) : c.st.user(Integer.parseInt(k));
            if (p == null) throw Call.fail(400, "用户不存在");
            targets.add(p);
        }
        for (State.Person p : targets) room.invited.add(p.key());
        return null;
    }

    private static Object agreeInvite(Call c) {
        State.Person me = c.me();
        String inv = c.st.invites.remove(c.i("invite_id", c.i("inviteId", 0)));
        if (inv == null || !inv.startsWith(me.key() + "@")) throw Call.fail(400, "邀请已过期");
        State.Room room = c.st.room(Integer.parseInt(inv.substring(inv.indexOf('@') + 1)));
        if (room == null || room.open != 1) throw Call.fail(400, "该房间已结束");
        room.members.add(me.key());
        return listItem(c.st, room, me);
    }

    private static Object kick(Call c) {
        State.Person me = c.girlMe();
        State.Room room = need(c);
        if (!room.by.equals(me.key())) throw Call.fail(400, "只有主持人可以操作");
        State.Person p = applicant(c, room);
        room.kicked.add(p.key());
        room.seats.remove(p.key());
        room.members.remove(p.key());
        room.applies.remove(p.key());
        return null;
    }

    private static Object ban(Call c) {
        State.Person me = c.girlMe();
        State.Room room = need(c);
        if (!room.by.equals(me.key())) throw Call.fail(400, "只有主持人可以操作");
        State.Person p = applicant(c, room);
        int op = c.i("type", c.i("status", 1));
        if (op == 0 || op == 2) room.banned.remove(p.key());
        else room.banned.add(p.key());
        return null;
    }

    /** A like in a room costs the caller 1 coin (code 10000 when short): not to oneself, not between two of the same kind. */
    private static Object like(Call c) {
        State.Person me = c.me();
        State.Room room = need(c);
        String raw = c.s("toId", "targetId", "userId", "girlId");
        State.Person to = raw == null ? null : c.st.person(raw);
        if (to == null) to = c.st.person(room.by);
        if (to.key().equals(me.key())) throw Call.fail(400, "不能给自己点赞");
        if (to.sex == me.sex) throw Call.fail(400, "同性之间不能点赞");
        if (!c.st.charge(me, to, 1, "like")) throw new Call.Answer(10000, "余额不足", obj("balance", me.balance));
        room.likes++;
        room.heat++;
        return obj("likes", room.likes, "balance", me.balance, "guard", null, "lover", null);
    }

    /** The host's fan group for the room's "+group". */
    private static Object fanGroup(Call c) {
        State.Person me = c.me();
        State.Room room = need(c);
        for (State.Group g : c.st.seed.groups)
            if (g.by.equals(room.by)) {
                JsonObject o = Views.group(c.st, g, me);
                o.add("list", SocialApi.memberInfos(c.st, g));
                o.add("group", Views.group(c.st, g, me));
                return o;
            }
        throw Call.fail(400, "红娘还没有群组");
    }

    /**
     * The link of this room with the room of the host linkGirlId. Its host asking about a host whose room is open,
     * neither room linked to a third, links the two; the answer is the seconds left of the link, counted from its start.
     */
    private static Object link(Call c) {
        State.Room room = need(c);
        State.Room other = c.st.roomOf("girl_" + c.id("linkGirlId"));
        if (other != null && other != room && other.open == 1 && room.by.equals(c.me().key()) && room.link == null
                && other.link == null) {
            room.link = String.valueOf(other.id);
            other.link = String.valueOf(room.id);
            room.linkAt = other.linkAt = System.currentTimeMillis();
        }
        boolean linked = other != null && String.valueOf(other.id).equals(room.link);
        long left = linked ? Math.max(0, LINK_SS - (System.currentTimeMillis() - room.linkAt) / 1000) : 0;
        return obj("link", linked, "room", linked ? Views.room(c.st, other) : null, "countdown_ss", left);
    }

    private static Object unlink(Call c) {
        State.Room room = need(c);
        if (room.link != null) {
            State.Room other = c.st.room(Integer.parseInt(room.link));
            if (other != null) other.link = null;
        }
        room.link = null;
        return null;
    }

    /** LoversInfoBean: the girl's lover, the one who gave her the most in gifts; 400 while no one has (for her card). */
    private static Object lover(Call c) {
        State.Person me = c.me();
        State.Person girl = c.st.girl(c.id("girlId"));
        if (girl == null) throw Call.fail(400, "用户不存在");
        for (Map.Entry<String, Integer> e : sortedDesc(c.st.giftsTo.getOrDefault(girl.key(), new java.util.HashMap<>())))
            if (c.st.person(e.getKey()) != null) return Views.person(c.st, c.st.person(e.getKey()), me);
        throw Call.fail(400, "暂无情侣");
    }

    /** UserCardBean: a person's card in a room (agora/userinfo: uid / targetId). */
    private static Object userCard(Call c) {
        State.Person me = c.me();
        // targetId is the person shown ("girl_x"/"user_x", or a plain id with isGirl 1 for a girl); uid is the caller's
        // own id and names the target only when no targetId is sent. isMark tells about the caller, not the target.
        String raw = c.s("targetId", "uid");
        State.Person p = raw == null ? null : c.st.person(raw);
        if (p == null) {
            int id = c.id("targetId", "uid");
            p = c.i("isGirl", 0) == 1 ? c.st.girl(id) : c.st.user(id);
        }
        if (p == null) throw Call.fail(400, "用户不存在");
        JsonObject o = Views.person(c.st, p, me);
        o.addProperty("idcard_status", p.isGirl() ? p.status : 0);
        o.add("girl_gift", new JsonArray());
        o.add("sort_list", new JsonArray());
        State.Room room = Views.openRoom(c.st, p, 0, 1, 2, 3);
        o.add("room_info", room == null ? null : Views.room(c.st, room));
        return o;
    }
}
