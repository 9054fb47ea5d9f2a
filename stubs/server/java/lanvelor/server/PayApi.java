// Backend stand-in: gifts, recharge packages and orders (never paid here), VIP, pair cards, turntable.
package lanvelor.server;

import android.net.Uri;

import com.garsatix.manager.im.message.GiftMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import static lanvelor.server.Call.obj;

final class PayApi {

    private PayApi() {
    }

    static void register(Map<String, BackendServer.Route> r) {
        r.put("api/gift/listPair", PayApi::gifts);
        r.put("api/gift/listMore", PayApi::gifts);
        r.put("api/gift/giftBag", c -> {
            State.Person me = c.me();
            JsonArray a = new JsonArray();
            for (Map.Entry<Integer, Integer> e : bag(c.st, me).entrySet()) {
                State.Gift g = c.st.gift(e.getKey());
                if (g != null && e.getValue() > 0) a.add(obj("gift", Views.gift(c.st, g), "count", e.getValue()));
            }
            return obj("gifts", a);
        });
        r.put("api/gift/sendGift", c -> sendGift(c, null));
        r.put("api/gift/sendRoomGift", c -> sendGift(c, RoomApi.room(c)));
        r.put("api/vedioroom/sendGiftToGirl", c -> sendGift(c, RoomApi.room(c)));
        r.put("api/vedioroom/sendGiftToUser", c -> sendGift(c, RoomApi.room(c)));
        r.put("api/pair/user/sendgift", c -> sendGift(c, RoomApi.room(c)));
        r.put("api/pair/girl/sendgift", c -> sendGift(c, RoomApi.room(c)));
        r.put("api/user/sendgift", c -> sendGift(c, null));
        r.put("api/girl/sendgift", c -> sendGift(c, null));
        r.put("api/recharge/v2/listV2", PayApi::rechargeList);
        r.put("api/recharge/v2/girlList", PayApi::rechargeList);
        r.put("api/user/getPayOrderInfo", c -> wechatOrder(c, "recharge"));
        r.put("api/girlrecharge/wechatPayOrderInfo", c -> wechatOrder(c, "recharge"));
        r.put("api/vip/wxPay", c -> wechatOrder(c, "vip"));
        r.put("api/qqpay/pay", c -> qqOrder(c, "recharge"));
        r.put("api/girlrecharge/qqPay", c -> qqOrder(c, "recharge"));
        r.put("api/vip/qqPay", c -> qqOrder(c, "vip"));
        r.put("api/wxwap/pay", c -> wapOrder(c, "recharge"));
        r.put("api/vip/wappay", c -> wapOrder(c, "vip"));
        r.put("api/user/aliPayOrderInfo", c -> aliForm(c, "recharge"));
        r.put("api/girlrecharge/aliPayOrderInfo", c -> aliForm(c, "recharge"));
        r.put("api/vip/aliPay", c -> aliForm(c, "vip"));
        r.put("api/vip/get", PayApi::vipStatus);
        r.put("api/vip/vipGet", PayApi::vipStatus);
        r.put("api/vip/info", PayApi::vipInfo);
        r.put("api/vip/takePairCard", c -> {
            State.Person me = c.me();
            if (!me.isVip()) throw Call.fail(400, "只有VIP会员可领取");
            if (me.vipCardTaken) throw Call.fail(400, "已领取过");
            me.vipCardTaken = true;
            c.st.cards.merge(me.key(), 1, Integer::sum);
            return null;
        });
        r.put("api/pair/user/getUnUseCard", c -> {
            State.Person me = c.me();
            int n = c.st.cards.getOrDefault(me.key(), 0);
            return obj("pair_card", n > 0 ? "上麦卡" : "", "pair_card_count", n);
        });
        r.put("api/user/getRechargeAccount", PayApi::account);
        r.put("api/girl/rechargeAccount", PayApi::account);
        r.put("api/balancetoscore/exchange", c -> {
            State.Person me = c.girlMe();
            int coins = c.i("score", c.i("balance", c.i("amount", 0)));
            if (coins <= 0 || coins > me.score) throw Call.fail(400, "可兑换金额不足");
            me.score -= coins;
            me.balance += coins;
            return null;
        });
        r.put("api/roulette/info", PayApi::turnInfo);
        r.put("api/roulette/reward", PayApi::turnSpin);
        r.put("api/roulette/rewardHistory", c -> {
            State.Person me = c.me();
            JsonArray a = new JsonArray();
            for (JsonObject h : c.st.turns) if (h.get("by").getAsString().equals(me.key())) a.add(h);
            return obj("list", a);
        });
    }

    /** Gifts a person holds in the bag (from the turntable): gift id -> count. */
    static Map<Integer, Integer> bag(State st, State.Person p) {
        return st.bags.computeIfAbsent(p.key(), k -> new LinkedHashMap<>());
    }

    private static Object gifts(Call c) {
        c.me();
        JsonArray a = new JsonArray();
        for (State.Gift g : c.st.seed.gifts) a.add(Views.gift(c.st, g));
        return a;
    }

    /**
     * A gift from the caller to toId (toType 1 = girl): taken from the bag when held there, else paid from
     * the balance (code 10000 when short). In a room it also counts toward the sender's guard score.
     */
    private static Object sendGift(Call c, State.Room room) {
        State.Person me = c.me();
        State.Gift g = c.st.gift(c.id("giftId", "giftid", "gift_id"));
        if (g == null) throw Call.fail(400, "礼物不存在");
        int count = Math.max(1, c.i("count", 1));
        String raw = c.s("toId", "girlId", "girlid", "userId", "targetId");
        State.Person to = null;
        if (raw != null && c.st.person(raw) != null) to = c.st.person(raw);
        if (to == null) {
            int id = c.id("toId", "girlId", "girlid", "userId", "targetId");
            String toType = c.s("toType");
            boolean girl = toType != null ? "1".equals(toType) : c.s("girlId", "girlid") != null || !me.isGirl();
            to = girl ? c.st.girl(id) : c.st.user(id);
        }
        if (to == null && room != null) to = c.st.person(room.by);
        if (to == null) throw Call.fail(400, "用户不存在");
        if (to.key().equals(me.key())) throw Call.fail(400, "不能给自己送礼物");
        if (c.st.hidden(me, to)) throw Call.fail(400, "对方已将你拉黑");
        Map<Integer, Integer> bag = bag(c.st, me);
        int held = bag.getOrDefault(g.id, 0);
        if (held >= count) {
            bag.put(g.id, held - count);
            to.score += g.price * count;
        } else if (!c.st.charge(me, to, g.price * count, "gift")) {
            throw new Call.Answer(10000, "你的金币不足购买礼物", obj("balance", me.balance));
        }
        c.st.giftsTo.computeIfAbsent(to.key(), k -> new HashMap<>()).merge(me.key(), g.price * count, Integer::sum);
        JsonObject guard = null;
        if (room != null) {
            room.gifts.computeIfAbsent(to.key(), k -> new HashMap<>()).merge(me.key(), g.price * count, Integer::sum);
            room.guards.merge(me.key(), g.price * count, Integer::sum);
            room.heat += g.price * count;
            State.Person host = c.st.person(room.by);
            guard = obj("id", me.id, "name", me.username, "score", room.guards.get(me.key()), "user_name", me.username,
                    "girl_name", host == null ? "" : host.username, "avatar_border", null, "lover", null);
        } else if (imInProcess()) {
            ChatGift.deliver(c, me, to);
        }
        return obj("balance", me.balance, "guard", guard, "lover", null, "count", count, "gift", Views.gift(c.st, g));
    }

    /** Whether the IM stand-in runs in this process beside the app (the tests and the start), not the backend alone. */
    private static boolean imInProcess() {
        try {
            Class.forName("io.rong.imlib.RongIMClient", false, PayApi.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * A gift outside rooms reaches both chats as the app's GiftMessage (GiftMessageItemProvider draws it), sent from
     * the giver to the receiver through the IM server, with the texts and gift JSON the app sent. A class of its own,
     * so that PayApi loads without the app's classes.
     */
    private static final class ChatGift {
        static void deliver(Call c, State.Person from, State.Person to) {
            GiftMessage m = new GiftMessage();
            m.setContent(c.s("content"));
            m.setExtra(c.s("extra"));
            m.setJsonString(c.s("jsonString"));
            m.setUserInfo(new UserInfo(from.key(), from.username, Uri.parse(c.st.url(from.headImg))));
            RongIMClient.deliver(from.key(), to.key(), m);
        }
    }

    /** RechargeBean: balance and, for each pay channel, its packages. */
    private static Object rechargeList(Call c) {
        State.Person me = c.me();
        Map<String, JsonArray> byType = new LinkedHashMap<>();
        for (State.Pack p : c.st.seed.recharges)
            byType.computeIfAbsent(p.type, k -> new JsonArray()).add(obj("id", p.id, "money", p.price, "score", p.coin,
                    "type", p.type, "itemType", 1, "title", p.title, "refer", c.or("refer", "")));
        JsonArray channels = new JsonArray();
        int i = 0;
        for (Map.Entry<String, JsonArray> e : byType.entrySet())
            channels.add(obj("id", ++i, "type", e.getKey(), "pay_name", payName(e.getKey()), "refer", c.or("refer", ""),
                    "recharge_list", e.getValue()));
        return obj("balance", me.balance, "pay_channel", channels);
    }

    static String payName(String type) {
        switch (type) {
            case "alipay":
                return "支付宝";
            case "wechat":
                return "微信";
            case "qqpay":
                return "QQ钱包";
            default:
                return "微信H5";
        }
    }

    /**
     * An order for the package the caller picked: by its id (item_id...; the recharge screens send the package id in
     * fee / price), else by its price in yuan. It stays unpaid: the stand-in never pays.
     */
    static State.Order order(Call c, String kind) {
        State.Person me = c.me();
        int id = c.id("item_id", "id", "rechargeId", "priceId", "vipId", "packageId");
        int price = c.i("price", c.i("fee", c.i("money", 0)));
        List<State.Pack> packs = "vip".equals(kind) ? c.st.seed.vips : c.st.seed.recharges;
        State.Pack pack = null;
        for (State.Pack p : packs)
            if (id > 0 ? p.id == id : price > 0 && p.id == price) pack = p;
        if (pack == null && id <= 0)
            for (State.Pack p : packs) if (price > 0 && p.price == price) pack = p;
        if (pack == null) throw Call.fail(400, "请选择价格");
        State.Order o = new State.Order();
        o.id = "O" + System.currentTimeMillis() + c.st.newId();
        o.by = me.key();
        o.price = pack.price;
        o.coin = pack.coin;
        o.days = pack.days;
        o.channel = c.path;
        o.time = System.currentTimeMillis();
        c.st.orders.add(o);
        return o;
    }

    private static Object wechatOrder(Call c, String kind) {
        State.Order o = order(c, kind);
        // The WeChat Pay fields are filled without a real signature: sign and nonceStr are random
        // hex, and appId and partnerId are fixed strings. The WeChat SDK checks the sign against
        // the other fields, so it would not accept this order.
        return obj("appId", "wx-standin", "partnerId", "standin", "prepayId", o.id, "packageValue", "Sign=WXPay",
                "nonceStr", c.st.randomHex(8), "timeStamp", String.valueOf(o.time / 1000), "sign", c.st.randomHex(16),
                "balance", c.me().balance, "orderId", o.id);
    }

    private static Object qqOrder(Call c, String kind) {
        State.Order o = order(c, kind);
        JsonObject pay = obj("appId", "qq-standin", "serial_number", o.id, "tokenId", o.id, "pubAcc", "", "pubAccHint", "",
                "nonce", c.st.randomHex(8), "timeStamp", String.valueOf(o.time / 1000), "bargainorId", "standin",
                "sig", c.st.randomHex(16), "sigType", "HMAC-SHA1");
        return obj("pay_info", pay, "balance", c.me().balance);
    }

    private static Object wapOrder(Call c, String kind) {
        State.Order o = order(c, kind);
        return c.st.baseUrl + "pay/" + o.id;
    }

    /** The Alipay form of the order: the app shows it raw; submitting it pays nothing here. */
    private static Object aliForm(Call c, String kind) {
        State.Order o = order(c, kind);
        // An Alipay SDK form posts signed parameters to Alipay's gateway. This form instead posts
        // only out_trade_no and total_amount, unsigned, to this server's pay/ path.
        return new Call.Raw("<form id=\"alipaysubmit\" action=\"" + c.st.baseUrl + "pay/" + o.id + "\" method=\"POST\">"
                + "<input type=\"hidden\" name=\"out_trade_no\" value=\"" + o.id + "\"/>"
                + "<input type=\"hidden\" name=\"total_amount\" value=\"" + o.price + "\"/></form>");
    }

    /** VipStatusBean: status 0 = VIP (with its end date), 1 = not. */
    static Object vipStatus(Call c) {
        State.Person me = c.me();
        return obj("status", me.isVip() ? 0 : 1, "vip", obj("vip_end_date", me.isVip() ? date(me.vipUntil) : "", "status", me.isVip() ? 0 : 1));
    }

    static String date(long ms) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(ms));
    }

    private static Object vipInfo(Call c) {
        State.Person me = c.me();
        JsonArray prices = new JsonArray();
        for (State.Pack p : c.st.seed.vips)
            prices.add(obj("id", p.id, "money", p.price, "name", p.title, "remark", p.days + "天", "sale_info", "",
                    "paircard_msg", "", "type", "vip", "days", p.days));
        JsonArray channels = new JsonArray();
        int i = 0;
        for (String t : new String[]{"wechat", "alipay", "qqpay"})
            channels.add(obj("id", ++i, "type", t, "pay_name", payName(t)));
        return obj("prices", prices, "pay_channel", channels, "banner", c.st.url("img/vip_banner.png"),
                "vip_info", vipStatus(c), "vip_pair_card_status", me.vipCardTaken ? 1 : 0);
    }

    private static Object account(Call c) {
        State.Person me = c.me();
        return obj("account", obj("balance", me.balance, "score", me.score), "img_url", "", "offon", 1);
    }

    private static Object turnInfo(Call c) {
        State.Person me = c.me();
        JsonArray prizes = new JsonArray();
        int i = 1;
        for (String p : c.st.seed.prizes)
            prizes.add(obj("id", i, "name", p, "prize_info", p, "type", isGift(c.st, p) ? 1 : 0, "img_url", c.st.url("img/prize" + i++ + ".png")));
        JsonArray hist = new JsonArray();
        for (JsonObject h : c.st.turns) hist.add(h);
        State.Gift add = c.st.seed.gifts.isEmpty() ? null : c.st.seed.gifts.get(0);
        return obj("prizes", prizes, "my", obj("roulette_count", me.balance / 10), "roulette_history", hist,
                "add_count_gift", add == null ? null : Views.gift(c.st, add));
    }

    /** One spin costs 10 coins (400 when short); a gift prize goes to the bag. */
    private static Object turnSpin(Call c) {
        State.Person me = c.me();
        int times = Math.max(1, c.i("count", c.i("num", 1)));
        if (me.balance < 10 * times) throw Call.fail(400, "余额不足");
        JsonArray won = new JsonArray();
        for (int n = 0; n < times; n++) {
            c.st.charge(me, null, 10, "roulette");
            int idx = Math.floorMod(c.st.randomHex(2).hashCode(), c.st.seed.prizes.size());
            String prize = c.st.seed.prizes.get(idx);
            for (State.Gift g : c.st.seed.gifts) if (g.name.equals(prize)) bag(c.st, me).merge(g.id, 1, Integer::sum);
            won.add(obj("id", idx + 1, "name", prize, "prize_info", prize, "type", isGift(c.st, prize) ? 1 : 0,
                    "img_url", c.st.url("img/prize" + (idx + 1) + ".png")));
            c.st.turns.add(obj("by", me.key(), "user_name", me.username, "remark", "抽中了" + prize, "create_time", System.currentTimeMillis()));
        }
        return obj("prizes", won, "count", me.balance / 10, "balance", me.balance);
    }

    private static boolean isGift(State st, String name) {
        for (State.Gift g : st.seed.gifts) if (g.name.equals(name)) return true;
        return false;
    }
}
