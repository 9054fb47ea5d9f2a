// Backend stand-in: one request as a route sees it (form fields, uploaded files, the caller by token).
package lanvelor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

final class Call {

    /** Thrown by a route to answer a code other than 200. */
    static final class Answer extends RuntimeException {
        final int code;
        final String msg;
        final Object data;

        Answer(int code, String msg, Object data) {
            super(msg, null, false, false);
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    /** An answer whose envelope carries fields beside data (LoginBean's rongYunToken, agoraToken...). */
    static final class Top {
        final Object data;
        final JsonObject extra;

        Top(Object data, Object... kv) {
            this.data = data;
            this.extra = obj(kv);
        }
    }

    /** An answer that is not JSON (the Alipay form the app shows as it is). */
    static final class Raw {
        final String text;

        Raw(String text) {
            this.text = text;
        }
    }

    static final int TOKEN_INVALID = 1800;

    final State st;
    final String path;
    final Map<String, String> form;
    final Map<String, byte[]> files;

    Call(State st, String path, Map<String, String> form, Map<String, byte[]> files) {
        this.st = st;
        this.path = path;
        this.form = form;
        this.files = files;
    }

    static Answer fail(int code, String msg) {
        return new Answer(code, msg, null);
    }

    /** The first of these fields that is present and not empty, else null. */
    String s(String... names) {
        for (String n : names) {
            String v = form.get(n);
            if (v != null && !v.isEmpty() && !"null".equals(v)) return v;
        }
        return null;
    }

    /** The field, or def when it is absent or empty. */
    String or(String name, String def) {
        String v = s(name);
        return v == null ? def : v;
    }

    int i(String name, int def) {
        String v = s(name);
        if (v == null) return def;
        try {
            return (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A numeric id, with a "user_" / "girl_" / "group_" prefix stripped. */
    int id(String... names) {
        String v = s(names);
        if (v == null) return 0;
        v = v.replaceAll("^(user_|girl_|group_)", "");
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The signed-in caller: usertoken for users, girltoken for girls; otherwise code 1800. */
    State.Person me() {
        State.Person p = null;
        String ut = form.get("usertoken");
        String gt = form.get("girltoken");
        if (gt != null && !gt.isEmpty()) p = st.byToken(gt);
        if (p == null && ut != null && !ut.isEmpty()) p = st.byToken(ut);
        if (p == null) throw fail(TOKEN_INVALID, "登录已失效，请重新登录");
        return p;
    }

    /** The caller when a token is carried and valid, else null (for calls that also work signed out). */
    State.Person meOrNull() {
        try {
            return me();
        } catch (Answer a) {
            return null;
        }
    }

    /** The caller, who must be a girl: a valid token of the other side is a plain failure (400), not a token error. */
    State.Person girlMe() {
        State.Person p = me();
        if (!p.isGirl()) throw fail(400, "仅红娘可用");
        return p;
    }

    /** The caller, who must be a user (man): a valid girl token is a plain failure (400), not a token error. */
    State.Person userMe() {
        State.Person p = me();
        if (p.isGirl()) throw fail(400, "仅用户可用");
        return p;
    }

    int page() {
        int p = i("page", i("pageNum", i("pageIndex", i("pageNo", 1))));
        return Math.max(p, 1);
    }

    int limit() {
        int l = i("limit", i("pageSize", i("size", i("rows", 20))));
        return l <= 0 ? 20 : l;
    }

    /** The page the request asks for (page from 1, limit rows). */
    <T> List<T> page(Collection<T> all) {
        List<T> list = new ArrayList<>(all);
        int from = (page() - 1) * limit();
        if (from >= list.size()) return new ArrayList<>();
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + limit())));
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static void put(JsonObject o, String k, Object v) {
        if (v == null) o.add(k, null);
        else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
        else if (v instanceof Number) o.addProperty(k, (Number) v);
        else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
        else if (v instanceof String) o.addProperty(k, (String) v);
        else o.add(k, BackendServer.GSON.toJsonTree(v));
    }

    static JsonArray arr(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    static JsonArray strings(Collection<String> items) {
        JsonArray a = new JsonArray();
        for (String e : items) a.add(e);
        return a;
    }
}
