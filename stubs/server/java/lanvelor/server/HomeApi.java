// Backend stand-in: home lists, recommendations, profiles, provinces and search conditions.
package lanvelor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static lanvelor.server.Call.obj;

final class HomeApi {

    private HomeApi() {
    }

    static void register(Map<String, BackendServer.Route> r) {
        r.put("api/waitvedio/indexList", c -> Views.page(c, girls(c, g -> true)));
        r.put("api/user/girlList", c -> Views.page(c, girls(c, g -> true)));
        r.put("api/user/girlHotList", c -> Views.page(c, girls(c, g -> g.online == 1)));
        r.put("api/user/girlNewList", c -> Views.page(c, girls(c, g -> g.id > 4)));
        r.put("api/user/sameCityGirl", c -> Views.page(c, girls(c, sameProvince(c.me()))));
        r.put("api/user/v2/sameCityGirl", c -> {
            State.Person me = c.me();
            return obj("girl_list", Views.page(c, girls(c, sameProvince(me))), "girl_from_province", searchProvince(me));
        });
        r.put("api/waitvedio/girlList", c -> obj("page", Views.page(c, girls(c, g -> g.waitVideo == 20 || g.videoStatus == 1))));
        r.put("api/girl/userList", c -> Views.page(c, users(c, u -> true)));
        r.put("api/girl/sameCityUser", c -> {
            State.Person me = c.me();
            return Views.page(c, users(c, u -> u.province.equals(me.province)));
        });
        r.put("api/province/list", HomeApi::provinces);
        r.put("api/user/getGirl", HomeApi::girlInfo);
        r.put("api/girl/getUser", HomeApi::userInfo);
        r.put("api/user/getGirlPairInfo", c -> pairInfo(c, c.st.girl(c.id("girlId", "girl_id", "id", "targetId"))));
        r.put("api/girl/getUserPairInfo", c -> pairInfo(c, c.st.user(c.id("userId", "user_id", "id", "targetId"))));
        r.put("api/pair/user/getMarriageCondition", c -> obj("condition", condition(c.me())));
        r.put("api/pair/girl/getMarriageCondition", c -> obj("condition", condition(c.me())));
        r.put("api/pair/user/updateMarriageCondition", HomeApi::updateCondition);
        r.put("api/pair/girl/updateMarriageCondition", HomeApi::updateCondition);
        r.put("api/pair/updateMarriageCondition", HomeApi::updateCondition);
        r.put("api/user/getRecommendGirl", c -> recommend(c, 0));
        r.put("api/user/getLeftRecommendGirl", c -> recommend(c, 1));
        r.put("api/user/getLeftRecommendGirlV2", c -> recommend(c, 1));
        r.put("api/user/getWaitVedioGirl", c -> recommend(c, 2));
        r.put("api/girl/getLeftRecommendUser", HomeApi::recommendUser);
        r.put("api/pair/recommendInfo", HomeApi::rightRecommend);
        r.put("api/todayrecommend/getList", HomeApi::today);
        r.put("api/todayrecommend/sendMsg", HomeApi::todaySend);
        r.put("api/pair/guessList", HomeApi::guessList);
        r.put("api/pair/history/list", HomeApi::history);
        r.put("api/pair/user/getLoginRoom", HomeApi::firstRoom);
        r.put("api/pair/user/randomRoom", HomeApi::firstRoom);
        r.put("api/pair/girl/randomRoom", HomeApi::firstRoom);
        r.put("api/user/randomView", c -> obj("freemin", c.me().isVip() ? 1 : 0, "video", ""));
        r.put("api/user/searchGirl", HomeApi::searchGirl);
        r.put("api/pairrecordvod/userVodList", HomeApi::vodList);
        r.put("api/pairrecordvod/girlVodList", HomeApi::vodList);
        r.put("api/pairrecordvod/addEvent", c -> {
            c.st.logs.add("vod " + c.form);
            return null;
        });
        r.put("api/pairrecordvod/isView", c -> {
            c.me();
            boolean any = c.st.dynamics.stream().anyMatch(d -> d.status != 10 && d.by.startsWith("girl_"));
            return obj("offon", any ? 0 : 1, "img_url", c.st.url("img/vod_entry.png"));
        });
        r.put("api/focus/focusInfo", c -> {
            State.Person me = c.me();
            State.Person g = c.st.girl(c.id("girlId", "id", "createId", "create_id", "targetId"));
            if (g == null) throw Call.fail(400, "用户不存在");
            State.Room room = Views.openRoom(c.st, g, 0, 1, 2, 3);
            JsonObject o = Views.person(c.st, g, me);
            o.add("dto", obj("focusStatus", Views.focusStatus(c.st, me, g), "name", g.username, "type", "1", "typeId", String.valueOf(g.id)));
            o.add("pair_room", room == null ? null : Views.room(c.st, room));
            o.add("room_info", room == null ? null : Views.room(c.st, room));
            return o;
        });
        r.put("api/app/sameSex", c -> obj("same_sex_friend", c.st.seed.sameSexFriend));
        r.put("api/jobinfo/list", c -> {
            JsonArray a = new JsonArray();
            int i = 1;
            for (String j : c.st.seed.jobs) { // JobBean: industries and their jobs; each job is its own industry here
                String id = String.valueOf(i++);
                a.add(obj("id", id, "name", j, "child", Call.arr(List.of(obj("id", id, "name", j)))));
            }
            return a;
        });
    }

    static String searchProvince(State.Person me) {
        return me.searchProvince == null || me.searchProvince.isEmpty() ? me.province : me.searchProvince;
    }

    private static Predicate<State.Person> sameProvince(State.Person me) {
        String p = searchProvince(me);
        return g -> p == null || p.isEmpty() || p.equals(g.province);
    }

    /** Girls the caller may see (not blocked either way), online first. */
    static List<com.google.gson.JsonElement> girls(Call c, Predicate<State.Person> filter) {
        State.Person me = c.me();
        return c.st.girls().stream().filter(g -> !c.st.hidden(me, g) && filter.test(g))
                .sorted(Comparator.comparingInt((State.Person g) -> -g.online).thenComparingInt(g -> g.id))
                .map(g -> (com.google.gson.JsonElement) Views.person(c.st, g, me)).collect(Collectors.toList());
    }

    static List<com.google.gson.JsonElement> users(Call c, Predicate<State.Person> filter) {
        State.Person me = c.me();
        return c.st.users().stream().filter(u -> !c.st.hidden(me, u) && filter.test(u))
                .sorted(Comparator.comparingInt((State.Person u) -> -u.online).thenComparingInt(u -> u.id))
                .map(u -> (com.google.gson.JsonElement) Views.person(c.st, u, me)).collect(Collectors.toList());
    }

    private static Object provinces(Call c) {
        State.Person me = c.me();
        JsonArray a = new JsonArray();
        int i = 1;
        for (String p : c.st.seed.provinces) a.add(obj("id", i++, "name", p, "province", p));
        return obj("province_list", a, "from_province", searchProvince(me), "info", me.sign);
    }

    private static void visit(State st, State.Person me, State.Person other) {
        if (me == null || me.key().equals(other.key())) return;
        State.Visit v = new State.Visit();
        v.by = me.key();
        v.to = other.key();
        v.time = System.currentTimeMillis();
        st.visits.add(v);
    }

    private static Object girlInfo(Call c) {
        State.Person me = c.me();
        String raw = c.s("girlId", "girl_id", "id", "targetId", "toId");
        State.Person g = c.st.girl(c.id("girlId", "girl_id", "id", "targetId", "toId"));
        if (g == null) throw Call.fail(400, "用户不存在 " + raw);
        if (c.st.blocked(g.key(), me.key())) throw Call.fail(400, "对方已将你拉黑");
        visit(c.st, me, g);
        return Views.person(c.st, g, me);
    }

    private static Object userInfo(Call c) {
        State.Person me = c.me();
        State.Person u = c.st.user(c.id("userId", "user_id", "id", "targetId", "toId"));
        if (u == null) throw Call.fail(400, "用户不存在");
        visit(c.st, me, u);
        return Views.person(c.st, u, me);
    }

    /** DetailPersonInfo: condition, fan group and last moment of a person. */
    private static Object pairInfo(Call c, State.Person p) {
        State.Person me = c.me();
        if (p == null) throw Call.fail(400, "用户不存在");
        State.Group group = null;
        for (State.Group g : c.st.seed.groups) if (g.by.equals(p.key())) group = g;
        State.Dynamic last = null;
        for (State.Dynamic d : c.st.dynamics) if (d.by.equals(p.key()) && d.status != 10) {
            last = d;
            break;
        }
        return obj("condition", conditionText(p), "group", group == null ? null : Views.group(c.st, group, me),
                "moment", last == null ? null : Views.dynamic(c.st, last, me), "baseInfo", baseInfo(p));
    }

    /** The search conditions and their values until the person sets them. */
    static final Map<String, Integer> CONDITIONS = Map.of("min_age", 18, "max_age", 40, "min_height", 150, "max_height", 190,
            "min_edu", 0, "income", 0, "m_change", 0, "offsite", 0);

    static JsonObject condition(State.Person p) {
        JsonObject o = obj("from_province", searchProvince(p));
        for (Map.Entry<String, Integer> e : CONDITIONS.entrySet()) o.addProperty(e.getKey(), p.conditions.getOrDefault(e.getKey(), e.getValue()));
        return o;
    }

    /** The search conditions in words (the String condition of profiles). */
    static String conditionText(State.Person p) {
        String prov = searchProvince(p);
        JsonObject k = condition(p);
        return (prov == null || prov.isEmpty() ? "不限地区" : prov) + "，" + k.get("min_age") + "-" + k.get("max_age") + "岁";
    }

    static JsonObject baseInfo(State.Person p) {
        return obj("name", p.username, "age", p.age, "height", p.height, "jobStr", p.job, "jobId", p.jobId, "income", p.income,
                "marital", p.marital, "maritalStr", p.maritalStr(), "house", p.house, "cohabit", p.cohabit, "mChange", p.mChange);
    }

    private static Object updateCondition(Call c) {
        State.Person me = c.me();
        String province = c.s("from_province", "fromProvince", "province");
        if (province != null && !"-10".equals(province)) {
            if (!c.st.seed.provinces.contains(province)) throw Call.fail(400, "省份不存在");
            me.searchProvince = province;
        }
        for (String k : CONDITIONS.keySet()) if (c.i(k, -10) != -10) me.conditions.put(k, c.i(k, -10)); // -10: unchanged
        return null;
    }

    /**
     * HomeRecommendBean: kinds 0 and 1 offer a girl who hosts an open video match room (type 0, her
     * room) or waits for a video chat (a video chat with her); kind 2 a waiting girl, with her room when
     * she has one open.
     */
    private static Object recommend(Call c, int kind) {
        State.Person me = c.me();
        int[] types = kind == 2 ? new int[]{0, 1, 2, 3} : new int[]{0};
        List<State.Person> pool = new ArrayList<>();
        for (State.Person g : c.st.girls())
            if (g.online == 1 && !c.st.hidden(me, g) && (g.waitVideo == 20 || kind != 2 && Views.openRoom(c.st, g, 0) != null)) pool.add(g);
        if (pool.isEmpty()) throw Call.fail(400, "暂无推荐");
        State.Person g = pool.get((int) ((System.currentTimeMillis() / 60000) % pool.size()));
        JsonObject info = recommendInfo(c.st, g, me, types);
        JsonArray list = new JsonArray();
        for (State.Person p : pool) list.add(recommendInfo(c.st, p, me, types));
        return obj("type", kind, "recommend_info", info, "recommend_list", list, "girl_info", Views.person(c.st, g, me),
                "girl", Views.person(c.st, g, me), "account", obj("balance", me.balance), "offon", 1, "img_url", c.st.url(g.headImg));
    }

    static JsonObject recommendInfo(State st, State.Person g, State.Person viewer) {
        return recommendInfo(st, g, viewer, 0, 1, 2, 3);
    }

    /** Her open room of one of these types, else a video chat with her. */
    static JsonObject recommendInfo(State st, State.Person g, State.Person viewer, int... types) {
        State.Room room = Views.openRoom(st, g, types);
        JsonObject o = Views.person(st, g, viewer);
        o.addProperty("recommend_type", room == null ? 1 : 0); // 0 her match room, else a video chat with her
        o.addProperty("room_id", room == null ? 0 : room.id);
        o.addProperty("room_create_id", g.id);
        o.addProperty("channel_name", room == null ? "" : Views.channel(room));
        o.addProperty("record_vedio_url", "");
        o.addProperty("typeId", room == null ? 0 : room.type);
        o.addProperty("room_type", room == null ? 0 : room.type);
        o.addProperty("guess_type", room == null ? 0 : 1);
        return o;
    }

    private static Object recommendUser(Call c) {
        State.Person me = c.girlMe();
        List<State.Person> pool = new ArrayList<>();
        for (State.Person u : c.st.users()) if (u.online == 1 && !c.st.hidden(me, u)) pool.add(u);
        if (pool.isEmpty()) throw Call.fail(400, "暂无推荐");
        JsonArray list = new JsonArray();
        for (State.Person p : pool) list.add(recommendInfo(c.st, p, me));
        return obj("type", 0, "recommend_info", recommendInfo(c.st, pool.get(0), me), "recommend_list", list);
    }

    private static Object today(Call c) {
        State.Person me = c.me();
        JsonArray list = new JsonArray();
        for (State.Person g : c.st.girls())
            if (!me.isGirl() && g.online == 1 && !c.st.hidden(me, g))
                list.add(obj("typeId", g.id, "name", g.username, "headImg", c.st.url(g.headImg), "age", g.age, "select", true));
        return obj("list", list);
    }

    /** HomeRecommendRightBean: how many girls are live now and a few of their faces. */
    private static Object rightRecommend(Call c) {
        State.Person me = c.me();
        JsonArray list = new JsonArray();
        int n = 0;
        for (State.Person g : c.st.girls())
            if (g.online == 1 && !c.st.hidden(me, g)) {
                n++;
                if (list.size() < 3) list.add(obj("head_img", c.st.url(g.headImg), "name", g.username));
            }
        return obj("count", n, "list", list);
    }

    private static Object todaySend(Call c) {
        State.Person me = c.me();
        String ids = c.s("girlId", "ids", "girlIds", "girl_ids", "id");
        if (ids == null) throw Call.fail(400, "请选择");
        c.st.logs.add("today hello from " + me.key() + " to " + ids);
        return null;
    }

    private static Object guessList(Call c) {
        State.Person me = c.me();
        JsonArray list = new JsonArray();
        for (State.Person g : c.st.girls()) if (!c.st.hidden(me, g)) list.add(recommendInfo(c.st, g, me));
        return obj("list", list);
    }

    /** Rooms the caller was in (pair history). */
    private static Object history(Call c) {
        State.Person me = c.me();
        List<com.google.gson.JsonElement> all = new ArrayList<>();
        for (State.Room r : c.st.seed.rooms) if (r.members.contains(me.key()) || r.seats.contains(me.key()) || r.guards.containsKey(me.key())) {
            State.Person host = c.st.person(r.by);
            JsonObject room = Views.room(c.st, r);
            JsonObject o = Views.person(c.st, host, me);
            room.addProperty("host_id", String.valueOf(host.id));
            room.addProperty("host_name", host.username);
            room.addProperty("age", String.valueOf(host.age));
            room.addProperty("sex", host.sex);
            room.addProperty("room_sole_type", r.type);
            for (String k : new String[]{"channel_name", "room_create_headimg", "room_create_id", "room_create_name", "room_id", "room_type"})
                o.add(k, room.get(k));
            o.addProperty("room_sole_type", r.type);
            o.addProperty("user_id", String.valueOf(me.id));
            o.add("pair_info", room);
            o.addProperty("girl_id", host.id);
            o.addProperty("create_time", System.currentTimeMillis());
            o.addProperty("object_type", 1);
            all.add(o);
        }
        return obj("page", Views.page(c, all));
    }

    /** HomeMatchBean: a live video room to offer; none -> code 400 ("该房间已结束"). */
    private static Object firstRoom(Call c) {
        State.Person me = c.me();
        for (State.Room r : c.st.seed.rooms)
            if (r.open == 1 && r.type == 0 && !r.kicked.contains(me.key()) && !c.st.hidden(me, c.st.person(r.by)))
                return obj("room", Views.room(c.st, r), "vedio", null);
        throw Call.fail(400, "该房间已结束");
    }

    private static Object searchGirl(Call c) {
        State.Person me = c.me();
        String key = c.s("keyword", "key", "name", "search");
        JsonArray list = new JsonArray();
        for (State.Person g : c.st.girls())
            if (!c.st.hidden(me, g) && key != null && (g.username.contains(key) || String.valueOf(g.id).equals(key)))
                list.add(Views.person(c.st, g, me));
        return list; // HomeSearchBean: data is the list itself
    }

    /** VodBean: short videos of hosts' rooms, one per room. */
    private static Object vodList(Call c) {
        State.Person me = c.me();
        List<com.google.gson.JsonElement> all = new ArrayList<>();
        for (State.Dynamic d : c.st.dynamics) {
            State.Person by = c.st.person(d.by);
            if (d.status == 10 || by == null || !by.isGirl() || c.st.hidden(me, by)) continue;
            State.Room r = Views.openRoom(c.st, by, 0, 1, 2, 3);
            JsonObject o = Views.person(c.st, by, me);
            o.addProperty("vod_id", d.id);
            o.add("dto", obj("focusStatus", Views.focusStatus(c.st, me, by), "name", by.username, "type", "1", "typeId", String.valueOf(by.id)));
            o.addProperty("vod_url", c.st.url(d.video != null ? d.video : "vod/" + d.id + ".mp4"));
            o.addProperty("create_id", by.id);
            o.add("pair_room", r == null ? null : Views.room(c.st, r));
            o.add("room_info", r == null ? null : Views.room(c.st, r));
            o.add("ext_info", r == null ? obj("hostName", by.username, "hostHeadImg", c.st.url(by.headImg), "channel_name", "") : Views.room(c.st, r).get("ext_info"));
            all.add(o);
        }
        return Views.page(c, all);
    }
}
