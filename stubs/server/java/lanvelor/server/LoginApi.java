// Backend stand-in: sign-in routes (SMS code, sex choice, review flag, IM/RTM tokens, app open/offline).
package lanvelor.server;

import com.google.gson.JsonObject;

import java.util.Map;

final class LoginApi {

    private LoginApi() {
    }

    static void register(Map<String, BackendServer.Route> r) {
        r.put("api/userphone/sendSms", LoginApi::sendSms);
        r.put("api/userphone/login", LoginApi::phoneLogin);
        r.put("api/userchoice/isChoice", c -> Call.obj("status", c.me().sexChosen ? 1 : 0, "isReview", c.st.seed.review));
        r.put("api/userchoice/doChoice", LoginApi::doChoice);
        r.put("api/wechat/login", c -> {
            throw Call.fail(400, "微信登录暂不可用");
        });
        r.put("api/userphone/oneClicklogin", c -> {
            throw Call.fail(400, "本机号码登录暂不可用");
        });
        r.put("api/app/isReview", c -> Call.obj("isReview", c.st.seed.review, "status", c.st.seed.review ? 1 : 0));
        r.put("api/openinstall/addDevice", LoginApi::log);
        r.put("api/openinstall/addRegUser", LoginApi::log);
        r.put("api/openinstall/startApp", LoginApi::log);
        r.put("api/app/log", LoginApi::log);
        r.put("api/app/addEvent", LoginApi::log);
        r.put("api/app/addEventData", LoginApi::log);
        r.put("api/app/featureLog", LoginApi::log);
        r.put("api/userpairpush/click", LoginApi::log);
        r.put("api/agorartm/getToken", c -> tokens(c.me(), c));
        r.put("api/channel/getTimSig", c -> tokens(c.me(), c));
        r.put("api/channel/getSdk", c -> tokens(c.me(), c));
        r.put("api/user/getRYunToken", c -> Call.obj("token", c.st.imToken(c.userMe()), "userId", c.me().key()));
        r.put("api/girl/getRYunToken", c -> Call.obj("token", c.st.imToken(c.girlMe()), "userId", c.me().key()));
        r.put("api/user/openApp", c -> online(c.userMe(), 1));
        r.put("api/girl/openApp", c -> online(c.girlMe(), 1));
        r.put("api/user/offLine", c -> online(c.userMe(), 0));
        r.put("api/girl/offLine", c -> online(c.girlMe(), 0));
        r.put("api/app/updateCheck", LoginApi::version);
        r.put("api/app/lastVersion", LoginApi::version);
    }

    private static Object sendSms(Call c) {
        String phone = c.s("phone", "mobile", "tel");
        if (phone == null || !phone.matches("1\\d{10}")) throw Call.fail(400, "请输入正确手机号码");
        String code = c.st.smsCode(phone);
        BackendServer.LOG.info("SMS code for " + phone + ": " + code);
        System.out.println("[backend stand-in] SMS code for " + phone + ": " + code);
        return null;
    }

    private static Object phoneLogin(Call c) {
        String phone = c.s("phone", "mobile", "tel");
        String code = c.s("code", "smsCode", "sms_code", "verifyCode");
        if (phone == null || code == null) throw Call.fail(400, "请输入验证码");
        String sent = c.st.smsCodes.get(phone);
        if (sent == null || !sent.equals(code)) throw Call.fail(400, "验证码错误");
        c.st.smsCodes.remove(phone);
        State.Person p = c.st.byPhone(phone);
        if (p == null) {
            p = c.st.newPerson(0, phone);
            p.sexChosen = false;
        }
        return login(c.st, p, false);
    }

    /**
     * LoginBean: data {type, user|girl with its token, auditImage, isbindWechat, go_pair_room} and the IM tokens beside it;
     * go_pair_room offers a user who just signed up a video room when one is live.
     */
    static Call.Top login(State st, State.Person p, boolean signUp) {
        String token = st.issueToken(p);
        boolean goPairRoom = signUp && !p.isGirl() && st.seed.rooms.stream().anyMatch(r -> r.open == 1 && r.type == 0);
        JsonObject data = Call.obj("type", p.type, "auditImage", p.auditImage, "isbindWechat", false, "go_pair_room", goPairRoom);
        JsonObject who = Call.obj("id", p.id, "username", p.username, "headImg", st.url(p.headImg), "balance", p.balance,
                "age", p.age, "city", p.city, "height", p.height, "sex", p.sex, "videoPrice", p.videoPrice, "price", p.price);
        if (p.isGirl()) {
            who.addProperty("girlToken", token);
            who.addProperty("status", p.status);
            data.add("girl", who);
        } else {
            who.addProperty("userToken", token);
            who.addProperty("pay", p.pay);
            data.add("user", who);
        }
        return new Call.Top(data, "rongYunToken", st.imToken(p), "rongYunUserId", p.key(), "agoraToken", "rtm:" + p.key(),
                "isChoicSex", p.sexChosen, "state", String.valueOf(MineApi.auditState(p)));
    }

    private static Object doChoice(Call c) {
        State.Person p = c.userMe();
        int sex = c.i("type", c.i("sex", -1));
        if (sex != 0 && sex != 1) throw Call.fail(400, "请先确认你的性别");
        int age = c.i("age", p.age);
        String name = c.s("username", "nickname", "name");
        if (sex == 1) {
            // A woman signs in as a girl (MARK_USER): the account becomes a girl account, not yet certified.
            c.st.people.remove(p.key());
            c.st.tokens.values().removeIf(k -> k.equals(p.key()));
            State.Person g = c.st.newPerson(1, p.phone);
            g.sex = 2;
            g.age = age;
            g.status = 0;
            if (name != null) g.username = name;
            g.sexChosen = true;
            return login(c.st, g, true);
        }
        boolean signUp = !p.sexChosen;
        p.sex = 1;
        p.age = age;
        if (name != null) p.username = name;
        p.sexChosen = true;
        return login(c.st, p, signUp);
    }

    private static Object log(Call c) {
        c.st.logs.add(c.path + " " + c.form);
        return null;
    }

    /** AgoraBean / IMSigBean / CallEngineConfigBean share one shape: RTM token, TIM sig, which SDK to use. */
    private static Object tokens(State.Person p, Call c) {
        return Call.obj("rtm_token", "rtm:" + p.key() + ":" + c.st.randomHex(6), "sig", "tim:" + p.key() + ":" + c.st.randomHex(6),
                "agora_token", "rtc:" + p.key() + ":" + c.st.randomHex(6), "tencent_user_sig", "tim:" + p.key(),
                "use_type_sdk", 0, "use_type_im", 0);
    }

    private static Object online(State.Person p, int online) {
        p.online = online;
        return null;
    }

    private static Object version(Call c) {
        return Call.obj("version", c.st.seed.version, "versionCode", c.st.seed.versionCode, "isUpdate", 0, "isForce", 0,
                "content", "", "url", "", "status", 0);
    }
}
