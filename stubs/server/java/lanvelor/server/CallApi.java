// Backend stand-in: 1v1 calls, video-chat (video-pro) rooms and their per-minute charges.
package lanvelor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static lanvelor.server.Call.obj;

final class CallApi {

    private CallApi() {
    }

    static void register(Map<String, BackendServer.Route> r) {
        r.put("api/user/vedioTime", c -> minutes(c, true));
        r.put("api/user/callTime", c -> minutes(c, false));
        r.put("api/user/randomTime", c -> minutes(c, true));
        r.put("api/agora/getChannelName", CallApi::channel);
        r.put("api/callhistory/send", CallApi::history);
        r.put("api/call/result", c -> {
            State.Person me = c.me();
            State.Call1v1 call = c.st.calls.get(c.s("channelName", "channel_name", "channel"));
            if (call != null) call.answered = c.i("result", c.i("status", c.i("type", 1))) == 1;
            c.st.logs.add("call result " + me.key() + " " + c.form);
            return null;
        });
        r.put("api/call/userList", CallApi::callList);
        r.put("api/call/girlList", CallApi::callList);
        r.put("api/user/videoSubScore", c -> charge(c, true, "video"));
        r.put("api/user/callSubScore", c -> charge(c, false, "voice"));
        r.put("api/user/randomSubScore", c -> charge(c, true, "random"));
        r.put("api/user/waitVideoSubScore", c -> charge(c, true, "videopro"));
        r.put("api/girl/isUserPay", CallApi::isUserPay);
        r.put("api/user/getActiveVideoGirl", CallApi::activeGirl);
        r.put("api/waitvedio/listWaitGirl", CallApi::listWaitGirl);
        r.put("api/waitvedio/waitGirlStatus", c -> waitStatus(c, c.st.girl(c.id("girlId", "girl_id", "id"))));
        r.put("api/waitvedio/joinVedio", c -> {
            State.Person me = c.userMe();
            State.Person g = c.st.girl(c.id("girlId", "girl_id", "id"));
            if (g == null || g.waitVideo != 20) throw Call.fail(202, "您下手晚了");
            if (me.balance < g.videoPrice) throw Call.fail(400, "余额不足");
            g.waitVideo = 30; // taken
            return null;
        });
        r.put("api/waitvedio/userLeftVedio", c -> {
            c.userMe();
            State.Person g = c.st.girl(c.id("girlId", "girl_id", "id"));
            if (g != null && g.waitVideo == 30) g.waitVideo = 20;
            return null;
        });
        r.put("api/girl/openWaitVedio", c -> {
            State.Person g = c.girlMe();
            if (g.status != 1) throw Call.fail(400, "请先认证");
            g.waitVideo = 20;
            return obj("price", g.videoPrice, "wait_room_channel_name", "wait_" + g.key());
        });
        r.put("api/waitvedio/girlLeftVedio", c -> {
            State.Person g = c.girlMe();
            g.waitVideo = 20;
            return waitStatus(c, g);
        });
        r.put("api/waitvedio/girlLeft", c -> {
            c.girlMe().waitVideo = 0;
            return null;
        });
        r.put("api/videocover/getGirl", c -> {
            State.Person g = c.st.girl(c.id("girlId", "girl_id", "id"));
            if (g == null) g = c.girlMe();
            return obj("cover", obj("videoUrl", c.st.url("vod/cover_" + g.key() + ".mp4")), "video_price", g.videoPrice, "voice_price", g.price);
        });
        r.put("api/videocover/setCover", c -> null);
        r.put("api/videocover/offCover", c -> null);
        r.put("api/calloffhistory/add", c -> {
            c.st.logs.add("calloff " + c.me().key() + " " + c.form);
            return null;
        });
        r.put("api/calloffhistory/get", c -> {
            c.me();
            return obj("history", null);
        });
        r.put("api/channel/queryTimState", c -> {
            c.me();
            State.Person p = c.st.person(c.s("userId", "targetId"));
            return obj("is_online", p != null && p.online == 1);
        });
        // AgoraEngineBean: data is the media token for rejoining the room's channel on a reconnect.
        r.put("api/agora/getAttendeePrivileges", c -> "rtc:" + c.me().key() + ":" + c.st.randomHex(6));
    }

    /** The other party of a call: a girl for users, a user for girls (id with or without prefix). */
    static State.Person peer(Call c) {
        State.Person me = c.me();
        String raw = c.s("targetId", "target_id", "toId");
        if (raw != null && c.st.person(raw) != null) return c.st.person(raw);
        int id = me.isGirl() ? c.id("userId", "user_id", "targetId", "toId", "id") : c.id("girlId", "girl_id", "serviceId", "targetId", "toId", "id");
        State.Person p = me.isGirl() ? c.st.user(id) : c.st.girl(id);
        if (p == null) throw Call.fail(400, "用户不存在");
        return p;
    }

    /** TimeBean: data = whole minutes the caller's balance buys at the girl's price. */
    private static Object minutes(Call c, boolean video) {
        State.Person me = c.me();
        if (me.isGirl()) return 999;
        State.Person g = peer(c);
        if (c.st.hidden(me, g)) throw Call.fail(400, "对方已将你拉黑");
        int price = video ? g.videoPrice : g.price;
        return price <= 0 ? 999 : me.balance / price;
    }

    private static Object channel(Call c) {
        State.Person me = c.me();
        String name = "call_" + me.key() + "_" + c.st.newId();
        State.Call1v1 call = new State.Call1v1();
        call.channel = name;
        call.from = me.key();
        call.kind = c.i("type", 1);
        call.start = System.currentTimeMillis();
        c.st.calls.put(name, call);
        return name;
    }

    private static Object history(Call c) {
        State.Person me = c.me();
        State.Call1v1 call = new State.Call1v1();
        call.channel = c.s("channelName", "channel_name", "channel");
        call.from = me.key();
        State.Person to = null;
        try {
            to = peer(c);
        } catch (Call.Answer ignored) {
        }
        call.to = to == null ? null : to.key();
        call.kind = c.i("type", c.i("callType", 1));
        call.minutes = c.i("duration", c.i("time", 0)) / 60;
        call.start = System.currentTimeMillis();
        call.end = call.start;
        c.st.calls.put(call.channel == null ? "h" + c.st.newId() : call.channel + "#h", call);
        return null;
    }

    private static Object callList(Call c) {
        State.Person me = c.me();
        List<JsonElement> all = new ArrayList<>();
        for (State.Call1v1 call : c.st.calls.values()) {
            String other = me.key().equals(call.from) ? call.to : me.key().equals(call.to) ? call.from : null;
            State.Person p = c.st.person(other);
            if (p == null) continue;
            JsonObject o = Views.person(c.st, p, me);
            o.addProperty("object_type", call.kind);
            o.addProperty("create_time", call.start);
            o.addProperty("girl_id", p.isGirl() ? p.id : me.id);
            o.addProperty("user_id", p.isGirl() ? me.id : p.id);
            all.add(0, o);
        }
        return obj("page", Views.page(c, all));
    }

    /**
     * One minute of a call: the user pays the girl's price (video or voice); code 400 when the balance
     * is short (the app hangs up). CallBean: {balance, isfree, last_min}.
     */
    private static Object charge(Call c, boolean video, String kind) {
        State.Person me = c.userMe();
        State.Person g = peer(c);
        int price = video ? g.videoPrice : g.price;
        if (!c.st.charge(me, g, price, kind)) {
            throw new Call.Answer(400, "余额不足", obj("balance", me.balance, "isfree", false, "last_min", 0));
        }
        c.st.logs.add("paid " + me.key() + ">" + g.key() + " " + System.currentTimeMillis());
        c.st.paid.put(me.key() + ">" + g.key(), System.currentTimeMillis());
        return obj("balance", me.balance, "isfree", false, "last_min", price <= 0 ? 999 : me.balance / price);
    }


    /** The girl asks whether the user of her call has paid for the current minute (within 70 s). */
    private static Object isUserPay(Call c) {
        State.Person me = c.girlMe();
        State.Person u = peer(c);
        Long t = c.st.paid.get(u.key() + ">" + me.key());
        if (t == null || System.currentTimeMillis() - t > 70_000L) throw Call.fail(400, "对方未付费");
        return null;
    }

    private static Object activeGirl(Call c) {
        State.Person me = c.userMe();
        for (State.Person g : c.st.girls())
            if (g.online == 1 && g.videoStatus == 1 && !c.st.hidden(me, g)) {
                return obj("girl", Views.person(c.st, g, me), "recommend_info", HomeApi.recommendInfo(c.st, g, me));
            }
        throw Call.fail(400, "暂无在线红娘");
    }

    /** Girls with a video-chat room open, the asked one first. */
    private static Object listWaitGirl(Call c) {
        State.Person me = c.userMe();
        int first = c.id("girlId", "girl_id", "id");
        JsonArray list = new JsonArray();
        List<State.Person> girls = new ArrayList<>(c.st.girls());
        girls.sort((a, b) -> Integer.compare(a.id == first ? 0 : 1, b.id == first ? 0 : 1));
        for (State.Person g : girls) if (g.waitVideo == 20 && !c.st.hidden(me, g)) list.add(Views.person(c.st, g, me));
        return obj("wait_list", list);
    }

    private static Object waitStatus(Call c, State.Person g) {
        State.Person me = c.me();
        if (g == null) throw Call.fail(400, "用户不存在");
        return obj("wait_girl_status", g.waitVideo, "wait_room_channel_name", g.waitVideo == 20 ? "wait_" + g.key() : "",
                "send_msg", g.username + "开启了视频聊", "price", g.videoPrice, "isfocus", c.st.follows(me.key(), g.key()),
                "girl", Views.person(c.st, g, me), "info", g.sign, "black", c.st.hidden(me, g) ? 10 : 0,
                "condition", HomeApi.conditionText(g), "baseInfo", obj("maritalStr", g.maritalStr()));
    }
}
