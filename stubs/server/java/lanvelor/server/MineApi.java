// Backend stand-in: the Mine tab, profile editing, avatar audits, certification, earnings and withdraw,
// invitations, greetings, availability and prices, settings (sex, phone, logs, message switches), banners.
package lanvelor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static lanvelor.server.Call.obj;

final class MineApi {

    private MineApi() {
    }

    static void register(Map<String, BackendServer.Route> r) {
        r.put("api/user/my", MineApi::mine);
        r.put("api/girl/my", MineApi::mine);
        r.put("api/app/myAd", c -> {
            c.me();
            State.Banner b = banner(c.st, "mine", -1);
            return obj("type", b == null ? 0 : 1, "ad_url", b == null ? "" : b.url, "img_url", b == null ? "" : c.st.url(b.image));
        });
        r.put("api/app/msgAd", c -> {
            c.me();
            State.Banner b = banner(c.st, "single", -1);
            return obj("type", b == null ? 0 : 1, "ad_url", b == null ? "" : b.url, "img_url", b == null ? "" : c.st.url(b.image));
        });
        r.put("api/banner/v2/index", c -> banners(c, "home", -1));
        r.put("api/banner/v2/my", c -> banners(c, "mine", -1));
        r.put("api/banner/v2/typeList", c -> banners(c, "single", c.i("type", -1)));
        r.put("api/banner/userList", c -> banners(c, "home", -1));
        r.put("api/banner/girlList", c -> banners(c, "home", -1));
        r.put("api/banner/userMyList", c -> banners(c, "mine", -1));
        r.put("api/banner/girlMyList", c -> banners(c, "mine", -1));
        r.put("api/user/v2/auditstatus", MineApi::auditStatus);
        r.put("api/girl/auth/auditstatus", MineApi::auditStatus);
        r.put("api/user/addImgAudit", MineApi::addImgAudit);
        r.put("api/girl/addImgAudit", MineApi::addImgAudit);
        r.put("api/user/auditList", MineApi::auditList);
        r.put("api/girl/auditList", MineApi::auditList);
        r.put("api/pair/user/getBaseInfo", c -> obj("baseInfo", HomeApi.baseInfo(c.me())));
        r.put("api/pair/girl/getBaseInfo", c -> obj("baseInfo", HomeApi.baseInfo(c.me())));
        r.put("api/pair/user/updateBaseInfo", MineApi::updateBaseInfo);
        r.put("api/pair/girl/updateBaseInfo", MineApi::updateBaseInfo);
        r.put("api/pair/updateBaseInfo", MineApi::updateBaseInfo);
        r.put("api/pair/viewPairInfo", c -> {
            State.Person p = SocialApi.target(c);
            return obj("baseInfo", HomeApi.baseInfo(p), "condition", HomeApi.condition(p));
        });
        r.put("api/user/updateInfo", MineApi::sign);
        r.put("api/girl/updateInfo", MineApi::sign);
        r.put("api/user/updateNickname", MineApi::nickname);
        r.put("api/girl/updateUsername", MineApi::nickname);
        r.put("api/faceid/userCertification", MineApi::certify);
        r.put("api/faceid/girlCertification", MineApi::certify);
        r.put("api/faceid/userView", MineApi::certView);
        r.put("api/faceid/girlView", MineApi::certView);
        r.put("api/girl/auth/uploadAuditImg", c -> {
            State.Person me = c.girlMe();
            String path = store(c, "cert");
            if (path == null) throw Call.fail(400, "请上传照片");
            me.auditImage = path;
            return obj("img_url", c.st.url(path), "url", c.st.url(path));
        });
        r.put("api/user/uploadAudit", c -> {
            State.Person me = c.me();
            String path = store(c, "cert");
            if (path == null) throw Call.fail(400, "请上传照片");
            me.auditImage = path;
            return obj("img_url", c.st.url(path), "url", c.st.url(path));
        });
        r.put("api/girl/auth/audit", MineApi::girlAudit);
        r.put("api/girl/auth/auditRetry", MineApi::girlAudit);
        r.put("api/user/v2/audit", MineApi::girlAudit);
        r.put("api/user/v2/auditRetry", MineApi::girlAudit);
        r.put("api/girl/auth/auditView", c -> {
            State.Person me = c.girlMe();
            int minutes = (int) (c.st.wallet.stream().filter(e -> e.who.equals(me.key()) && e.amount > 0).count());
            return obj("current_min", minutes, "need_min", 10);
        });
        r.put("api/girlscorehistory/dayEarn", c -> earnings(c, 1));
        r.put("api/girlscorehistory/weekEarn", c -> earnings(c, 7));
        r.put("api/girlscorehistory/monthEarn", c -> earnings(c, 30));
        r.put("api/girlusedscorehistory/dayEarn", c -> earnings(c, 1));
        r.put("api/girlusedscorehistory/weekEarn", c -> earnings(c, 7));
        r.put("api/girlusedscorehistory/monthEarn", c -> earnings(c, 30));
        r.put("api/girlscorehistory/page", c -> walletPage(c, true));
        r.put("api/girlscorehistory/income", c -> walletPage(c, true));
        r.put("api/girlusedscorehistory/page", c -> walletPage(c, false));
        r.put("api/girlusedscorehistory/income", c -> walletPage(c, false));
        r.put("api/girl/account", c -> {
            State.Person me = c.girlMe();
            return obj("ali_account", me.aliAccount, "ali_name", me.aliName, "balance", me.score, "score", me.score,
                    "money", me.score / 10.0);
        });
        r.put("api/girl/withdrawStatus", c -> obj("status", c.girlMe().aliAccount.isEmpty() ? 0 : 1));
        r.put("api/girl/updateAliAccount", c -> aliAccount(c, c.girlMe()));
        r.put("api/girl/withdrawAlipay", c -> withdraw(c, c.me()));
        r.put("api/promote/userWithdraw", c -> withdraw(c, c.me()));
        r.put("api/promote/girlWithdraw", c -> withdraw(c, c.me()));
        r.put("api/promote/userShare", MineApi::share);
        r.put("api/promote/girlShare", MineApi::share);
        r.put("api/promote/userPromote", MineApi::promote);
        r.put("api/promote/girlPromote", MineApi::promote);
        r.put("api/promote/userPromoteUpdate", c -> aliAccount(c, c.me()));
        r.put("api/promote/girlPromoteUpdate", c -> aliAccount(c, c.me()));
        r.put("api/promote/invitedList", c -> {
            c.me();
            return obj("page", Views.page(c, new ArrayList<>())); // the stand-in records no invitations
        });
        r.put("api/promote/history", c -> obj("history_list", Call.arr(history(c, c.me(), "promote"))));
        r.put("api/promote/userPromoteHistory", c -> Views.page(c, history(c, c.me(), "promote")));
        r.put("api/promote/girlPromoteHistory", c -> Views.page(c, history(c, c.me(), "promote")));
        r.put("api/girlhi/view", MineApi::greetings);
        r.put("api/girlhi/getHotList", MineApi::greetings);
        r.put("api/girl/sayHiView", MineApi::greetings);
        r.put("api/girlhi/addHi", MineApi::addHi);
        r.put("api/girlhi/delHi", c -> {
            State.Person me = c.girlMe();
            int id = c.id("hiInfoId", "id");
            if (!c.st.seed.greetings.removeIf(g -> g.id == id && g.by.equals(me.key()))) throw Call.fail(400, "招呼不存在");
            return null;
        });
        r.put("api/girlhi/sayHi", MineApi::sayHi);
        r.put("api/girl/sayHi", MineApi::sayHi);
        r.put("api/girl/updateCall", c -> {
            State.Person me = c.girlMe();
            me.callStatus = c.i("status", c.i("isCall", c.i("iscall", me.callStatus)));
            return me.callStatus;
        });
        r.put("api/girl/updateVideoStatus", c -> {
            State.Person me = c.girlMe();
            if (me.status != 1) throw Call.fail(400, "请先认证");
            me.videoStatus = c.i("status", c.i("videoStatus", c.i("video_status", me.videoStatus)));
            return me.videoStatus;
        });
        r.put("api/girl/updateVideoPrice", c -> price(c, true));
        r.put("api/girl/updateVoicePrice", c -> price(c, false));
        r.put("api/girl/updateActiveVideo", c -> {
            c.girlMe().videoStatus = c.i("status", 1);
            return null;
        });
        r.put("api/userchoice/changeSex", MineApi::changeSex);
        r.put("api/userchoice/changeSexByPhone", c -> {
            State.Person me = c.me();
            String code = c.s("code", "smsCode");
            if (code == null || me.phone == null || !code.equals(c.st.smsCodes.get(me.phone))) throw Call.fail(400, "验证码错误");
            c.st.smsCodes.remove(me.phone);
            return changeSex(c);
        });
        r.put("api/userchoice/sendSms", c -> {
            State.Person me = c.me();
            if (me.phone == null) throw Call.fail(400, "请先绑定手机号");
            String code = c.st.smsCode(me.phone);
            System.out.println("[backend stand-in] SMS code for " + me.phone + ": " + code);
            return null;
        });
        r.put("api/user/updateReceiveVideo", c -> {
            c.me().receiveVideo = c.i("isReceive", 1);
            return null;
        });
        r.put("api/uploadlog/userUpload", MineApi::uploadLog);
        r.put("api/uploadlog/girlUpload", MineApi::uploadLog);
        r.put("api/config/view", c -> {
            State.Person me = c.me();
            String masked = me.phone == null ? "" : me.phone.substring(0, 3) + "****" + me.phone.substring(7);
            return obj("phone", obj("phone", masked, "bind", me.phone == null ? 0 : 1));
        });
        r.put("api/config/sendChangePhoneSms", c -> {
            c.me();
            String phone = c.s("phone", "mobile");
            if (phone == null || !phone.matches("1\\d{10}")) throw Call.fail(400, "请输入正确手机号码");
            String code = c.st.smsCode(phone);
            System.out.println("[backend stand-in] SMS code for " + phone + ": " + code);
            return null;
        });
        r.put("api/config/updatePhone", c -> {
            State.Person me = c.me();
            String phone = c.s("phone", "mobile");
            String code = c.s("code", "smsCode");
            if (phone == null || code == null || !code.equals(c.st.smsCodes.get(phone))) throw Call.fail(400, "验证码错误");
            State.Person other = c.st.byPhone(phone);
            if (other != null && other != me) throw Call.fail(400, "该手机号已绑定其他账号");
            c.st.smsCodes.remove(phone);
            me.phone = phone;
            return null;
        });
    }

    /** MineBean: the caller's summary for the Mine tab. */
    private static Object mine(Call c) {
        State.Person me = c.me();
        me.settleAudit();
        JsonArray provinces = new JsonArray();
        for (String p : c.st.seed.provinces) provinces.add(p);
        return obj("id", me.id, "username", me.username, "nickname", me.username, "headImg", c.st.url(me.headImg),
                "headimgurl", c.st.url(me.headImg), "age", me.age, "balance", me.balance, "recharge_balance", me.balance,
                "score", me.score, "info", me.sign, "province", me.province, "from_province", HomeApi.searchProvince(me),
                "audit_head_img", me.pendingHead == null ? "" : c.st.url(me.pendingHead),
                "head_img_default", me.headImg == null || me.headImg.isEmpty(), "baseinfo_isok", me.height > 0,
                "marriage_condition_isok", !HomeApi.searchProvince(me).isEmpty(),
                "is_matchmaker", me.isGirl() && me.status == 1 ? 1 : 0, "iscall", me.callStatus, "pair", me.isPair,
                "video_status", me.videoStatus, "video_price", me.videoPrice, "voice_price", me.price,
                "active_video", me.videoStatus, "receive_video", me.receiveVideo, "kefu", c.st.seed.kefu, "status", me.status,
                "vip_info", obj("status", me.isVip() ? 0 : 1, "vip", obj("vip_end_date", me.isVip() ? PayApi.date(me.vipUntil) : "")));
    }

    static State.Banner banner(State st, String place, int kind) {
        for (State.Banner b : st.seed.banners) if (b.place.equals(place) && (kind < 0 || b.kind == kind)) return b;
        return null;
    }

    /** MatchBannerListBean / BannerBean: the banners of one place (home, mine, single with its type). */
    private static Object banners(Call c, String place, int kind) {
        State.Person me = c.meOrNull();
        JsonArray a = new JsonArray();
        for (State.Banner b : c.st.seed.banners)
            if (b.place.equals(place) && (kind < 0 || b.kind == kind))
                a.add(obj("id", b.id, "img_url", c.st.url(b.image), "imgUrl", c.st.url(b.image), "image_path", c.st.url(b.image),
                        "pair_image_path", c.st.url(b.image), "url", b.url, "girl_url", b.url,
                        "title", b.title, "type", b.kind, "userId", me == null ? "" : me.key(), "extra", ""));
        return obj("banners", a, "list", a, "page", obj("list", new JsonArray(), "lastPage", true, "pageSize", 0));
    }

    /** The certification audit state: -2 not applied, 0 in audit, 1 passed (the stand-in rejects none). */
    static int auditState(State.Person me) {
        return me.isGirl() && me.status == 1 ? 1 : (me.status == 20 || me.auditSent) ? 0 : -2;
    }

    /** AuditBean: the certification audit state. */
    private static Object auditStatus(Call c) {
        State.Person me = c.me();
        int status = auditState(me);
        return obj("status", status, "audit_img", c.st.url(me.auditImage), "card_img", c.st.url(me.auditImage),
                "msg", status == 0 ? "审核中" : status == 1 ? "审核通过" : "");
    }

    /** Stores the first uploaded file under up/...; returns its path or null. */
    static String store(Call c, String kind) {
        for (Map.Entry<String, byte[]> f : c.files.entrySet()) {
            String name = c.form.getOrDefault(f.getKey().replaceAll("#\\d+$", "") + ".filename", f.getKey());
            if (name.toLowerCase().endsWith(".heic")) throw Call.fail(400, "不支持该图片格式");
            String path = "up/" + kind + c.st.newId() + "_" + name.replaceAll("[^A-Za-z0-9._-]", "");
            c.st.uploads.put(path, f.getValue());
            return path;
        }
        return null;
    }

    /** A new avatar waits for audit; one pending audit at a time. UploadImageBean: data = the image URL. */
    private static Object addImgAudit(Call c) {
        State.Person me = c.me();
        me.settleAudit();
        if (me.pendingHead != null) throw Call.fail(400, "审核中，请等待");
        String path = store(c, "head");
        if (path == null) throw Call.fail(400, "请选择图片");
        me.auditList.add(path);
        me.pendingHead = path;
        me.pendingSince = System.currentTimeMillis();
        return c.st.url(path);
    }

    private static Object auditList(Call c) {
        State.Person me = c.me();
        JsonArray a = new JsonArray();
        me.settleAudit();
        for (String p : me.auditList) {
            boolean pending = p.equals(me.pendingHead);
            a.add(obj("img_url", c.st.url(p), "status", pending ? 1 : 2, "msg", pending ? "审核中" : "审核通过"));
        }
        return obj("diry_list", a, "head_img", me.pendingHead == null ? null : obj("img_url", c.st.url(me.pendingHead)));
    }

    private static Object updateBaseInfo(Call c) {
        State.Person me = c.me();
        String name = c.s("name"); // "" and -10 leave a field as it is (MineInfoPresenter.updateBaseInfo)
        if (name != null && name.trim().isEmpty()) throw Call.fail(400, "昵称不能为空");
        if (name != null) me.username = name.trim();
        me.age = kept(c, "age", me.age);
        me.height = kept(c, "height", me.height);
        me.marital = kept(c, "marital", me.marital);
        me.income = kept(c, "income", me.income);
        me.house = kept(c, "house", me.house);
        me.cohabit = kept(c, "cohabit", me.cohabit);
        me.mChange = kept(c, "mChange", me.mChange);
        int job = c.i("jobId", 0);
        if (job > 0 && job <= c.st.seed.jobs.size()) {
            me.jobId = job;
            me.job = c.st.seed.jobs.get(job - 1);
        }
        return null;
    }

    /** The field's new value, or the old one when the app sends -10 (unchanged). */
    private static int kept(Call c, String name, int old) {
        int v = c.i(name, -10);
        return v == -10 ? old : v;
    }

    private static Object sign(Call c) {
        State.Person me = c.me();
        String info = c.form.get("info");
        if (info == null) info = c.s("sign", "content", "text");
        if (info == null) throw Call.fail(400, "请输入签名");
        me.sign = info;
        return null;
    }

    private static Object nickname(Call c) {
        State.Person me = c.me();
        String name = c.s("nickname", "username", "name");
        if (name == null || name.trim().isEmpty()) throw Call.fail(400, "昵称不能为空");
        me.username = name.trim();
        return null;
    }

    /**
     * Real-name check: an 18-character ID number whose last character is its check digit (GB 11643: the
     * weighted sum of the first 17 digits, mod 11), else 53000 (name and number do not match). A matching name and
     * number certify the person under that name; the answer is the face-check token (biz_token).
     */
    private static Object certify(Call c) {
        State.Person me = c.me();
        String name = c.s("name", "realName", "real_name");
        String card = c.s("idcard", "idCard", "id_card", "card");
        if (name == null) throw Call.fail(400, "请输入您的真实姓名");
        if (card == null || !card.matches("\\d{17}[\\dXx]")) throw Call.fail(53000, "身份证和姓名不匹配");
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (card.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(card.charAt(17))) throw Call.fail(53000, "身份证和姓名不匹配");
        me.certName = name;
        return obj("biz_token", c.st.randomHex(16), "name", name);
    }

    private static Object certView(Call c) {
        State.Person me = c.me();
        boolean done = me.certName != null;
        return obj("card", done ? obj("realName", me.certName.charAt(0) + "**", "idcard", "****", "status", 1) : null,
                "status", done ? 1 : 0);
    }

    /** The matchmaker photo audit: needs the uploaded photo first. */
    private static Object girlAudit(Call c) {
        State.Person me = c.me();
        if (me.auditImage == null || me.auditImage.isEmpty()) throw Call.fail(400, "请先上传照片");
        if (me.isGirl() && me.status != 1) me.status = 20;
        if (!me.isGirl()) me.auditSent = true;
        return null;
    }

    private static List<JsonElement> history(Call c, State.Person who, String kind) {
        List<JsonElement> all = new ArrayList<>();
        for (int i = c.st.wallet.size() - 1; i >= 0; i--) {
            State.Entry e = c.st.wallet.get(i);
            if (!e.who.equals(who.key()) || (kind != null && !kind.equals(e.kind))) continue;
            State.Person from = c.st.person(e.from);
            all.add(obj("id", e.id, "score", e.amount, "amount", e.amount, "type", e.kind, "remark", e.kind,
                    "msg", kindText(e.kind), "score_type", "room".equals(e.kind) || "exclusive".equals(e.kind) ? 1 : 0, "create_time", e.time, "name", from == null ? "" : from.username,
                    "head_img", from == null ? "" : c.st.url(from.headImg)));
        }
        return all;
    }

    /** WalletDayListBean: the girl's earnings of the last N days, one row per day. */
    private static Object earnings(Call c, int days) {
        State.Person me = c.girlMe();
        JsonArray a = new JsonArray();
        long now = System.currentTimeMillis();
        int total = 0;
        for (int d = 0; d < days; d++) {
            long from = now - (d + 1) * State.DAY, to = now - d * State.DAY;
            int sum = 0;
            for (State.Entry e : c.st.wallet) if (e.who.equals(me.key()) && e.amount > 0 && e.time > from && e.time <= to) sum += e.amount;
            total += sum;
            a.add(obj("date", PayApi.date(to), "day", PayApi.date(to), "score", sum, "earn", sum, "money", String.valueOf(sum)));
        }
        return obj("list", a, "total", total, "balance", me.score);
    }

    private static Object walletPage(Call c, boolean earnings) {
        State.Person me = c.me();
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement e : history(c, me, null))
            if (earnings == e.getAsJsonObject().get("amount").getAsInt() > 0) all.add(e);
        return Views.page(c, all);
    }

    /** Withdraw: only a certified matchmaker, more than 1 yuan (10 coins), to a saved Alipay account. */
    private static Object withdraw(Call c, State.Person me) {
        if (!me.isGirl() || me.status != 1) throw Call.fail(400, "仅红娘可提现");
        double money = Double.parseDouble(c.or("money", c.or("amount", c.or("fee", "0"))));
        if (money < 1) throw Call.fail(400, "提现金额必须大于1元");
        if (me.aliAccount.isEmpty()) throw Call.fail(400, "请先绑定支付宝账号");
        int coins = (int) Math.round(money * 10);
        if (coins > me.score) throw Call.fail(400, "可提现金额不足");
        me.score -= coins;
        State.Entry e = new State.Entry();
        e.id = c.st.newId();
        e.who = me.key();
        e.amount = -coins;
        e.kind = "withdraw";
        e.time = System.currentTimeMillis();
        c.st.wallet.add(e);
        return obj("balance", me.score / 10.0, "historys", Call.arr(history(c, me, "withdraw")), "msg", "提交成功，等待审核中");
    }

    /** The Alipay account that withdrawals go to. */
    private static Object aliAccount(Call c, State.Person me) {
        String acc = c.s("aliAccount", "ali_account", "account");
        String name = c.s("aliName", "ali_name", "name", "realName");
        if (acc == null || name == null) throw Call.fail(400, "请填写支付宝账号和姓名");
        me.aliAccount = acc;
        me.aliName = name;
        return null;
    }

    /** The wallet row text of an entry kind. */
    private static String kindText(String kind) {
        if ("call".equals(kind) || "video".equals(kind) || "voice".equals(kind) || "videopro".equals(kind) || "random".equals(kind)) return "通话";
        if ("gift".equals(kind) || "roulette".equals(kind)) return "礼物";
        if ("message".equals(kind)) return "消息";
        if ("group".equals(kind)) return "入群";
        if ("room".equals(kind) || "exclusive".equals(kind)) return "相亲";
        if ("withdraw".equals(kind)) return "提现";
        if ("promote".equals(kind)) return "邀请奖励";
        return kind == null ? "" : kind;
    }

    private static Object share(Call c) {
        State.Person me = c.me();
        String link = c.st.baseUrl + "invite/" + me.key();
        return obj("account", obj("balance", me.score),
                "share_info", obj("url", link, "title", "邀请你一起来", "info", "快来和我一起交友", "share_type", 0),
                "reg_reward_img", c.st.url("img/reward_reg.png"), "recharge_reward_img", c.st.url("img/reward_recharge.png"),
                "auth_girl_reward_img", c.st.url("img/reward_auth.png"), "auth_matchmaker_img", c.st.url("img/reward_maker.png"),
                "user_imgurl", c.st.url("img/share_user.png"), "girl_imgurl", c.st.url("img/share_girl.png"),
                "user_text", "邀请好友得奖励", "girl_text", "邀请好友得奖励", "top_img", c.st.url("img/share_top.png"),
                "onelevel", 0, "auth_share", 0, "recharge_share", 0, "auth_matchmaker", 0,
                "day1_str", "", "day2_str", "", "day3_str", "", "day_sum_str", "");
    }

    private static Object promote(Call c) {
        State.Person me = c.me();
        return obj("account", obj("balance", me.score / 10.0, "ali_account", me.aliAccount, "ali_name", me.aliName),
                "historys", Call.arr(history(c, me, "withdraw")), "onelevel", 0, "unauth", 0);
    }

    /** SayHelloNewBean: the girl's greetings. */
    private static Object greetings(Call c) {
        State.Person me = c.me();
        JsonArray mine = new JsonArray();
        for (State.Greeting g : c.st.seed.greetings)
            if (g.by.equals(me.key()))
                mine.add(obj("id", g.id, "content", g.content, "type", g.kind, "img_url", g.kind == 1 ? c.st.url(g.file) : "",
                        "video_url", g.kind == 2 ? c.st.url(g.file) : "", "voice_url", g.kind == 2 ? c.st.url(g.file) : "",
                        "duration", g.duration, "status", 1, "play", false));
        JsonArray hot = new JsonArray();
        int i = 1;
        for (String p : c.st.seed.phrases) hot.add(obj("id", i++, "content", p, "status", 1));
        return obj("hi_infos", mine, "hot_list", hot, "btn_msg", "添加招呼");
    }

    /** A new greeting: text, an image or a voice file (multipart). UploadImageBean: data = its id. */
    private static Object addHi(Call c) {
        State.Person me = c.girlMe();
        if (me.status != 1) throw Call.fail(400, "请先实名认证");
        State.Greeting g = new State.Greeting();
        g.id = c.st.newId();
        g.by = me.key();
        g.content = c.or("content", "");
        boolean voice = c.files.containsKey("voice");
        String path = store(c, "hi");
        if (path != null) {
            g.file = path;
            g.kind = voice || path.matches(".*\\.(amr|aac|mp3|m4a|wav)$") ? 2 : 1;
        }
        if (g.content.isEmpty() && path == null) throw Call.fail(400, "请说点什么");
        g.time = System.currentTimeMillis();
        c.st.seed.greetings.add(g);
        return String.valueOf(g.id);
    }

    /** Sends one of the girl's own greetings (imId, 我的招呼) or a hot one (hiInfoId, 热门招呼, ids from 1 as greetings lists them). */
    private static Object sayHi(Call c) {
        State.Person me = c.girlMe();
        int own = c.id("imId");
        int hot = c.id("hiInfoId", "id");
        String content = null;
        if (own > 0) {
            for (State.Greeting g : c.st.seed.greetings) if (g.id == own && g.by.equals(me.key())) content = g.content;
        } else if (hot > 0 && hot <= c.st.seed.phrases.size()) {
            content = c.st.seed.phrases.get(hot - 1);
        }
        if (content == null) throw Call.fail(400, "招呼不存在");
        c.st.logs.add("hi " + me.key() + ": " + content);
        return obj("content", content);
    }

    private static Object price(Call c, boolean video) {
        State.Person me = c.girlMe();
        if (me.status != 1) throw Call.fail(400, "请先认证");
        int p = c.i("price", c.i(video ? "videoPrice" : "voicePrice", -1));
        if (p < 0 || p > 1000) throw Call.fail(400, "价格不正确");
        if (video) me.videoPrice = p;
        else me.price = p;
        return obj("price", p);
    }

    private static Object changeSex(Call c) {
        State.Person me = c.me();
        int sex = c.i("sex", c.i("type", -1));
        if (sex != 1 && sex != 2 && sex != 0) throw Call.fail(400, "请先确认你的性别");
        me.sex = sex == 0 ? 1 : sex;
        return null;
    }

    private static Object uploadLog(Call c) {
        State.Person me = c.me();
        String path = store(c, "log");
        if (path == null) throw Call.fail(400, "未查到文件");
        c.st.logs.add("log upload " + me.key() + " " + path);
        return c.st.url(path);
    }
}
