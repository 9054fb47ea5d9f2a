// Backend stand-in: the state it holds in memory, seeded from seed.json beside it.
package lanvelor.server;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Everything the stand-in knows: people (users type 0, girls type 1; their Rong ids are "user_N" and
 * "girl_N"), tokens, SMS codes, follows, blacklists, remarks, visits, moments with comments and likes,
 * rooms, gifts, packages, banners, provinces, greetings, wallet entries and orders. Only the routes change it.
 */
public final class State {

    static final String SEED = "/lanvelor/server/seed.json";
    static final String SEED_FILE = "stubs/server/resources/lanvelor/server/seed.json";
    static final long DAY = 24L * 3600 * 1000;
    static final long AUDIT_MS = 120_000L;

    public static class Person {
        int id;
        int type; // 0 user (NOMAL_USER), 1 girl (MARK_USER)
        String username = "";
        String headImg = "";
        String phone;
        int sex = 1; // 1 man, 2 woman
        boolean sexChosen = true;
        int age = 25;
        int height;
        String province = "";
        String city = "";
        String searchProvince = "";
        Map<String, Integer> conditions = new HashMap<>(); // search conditions (min_age...) the person set
        String sign = "";
        String job = "";
        String education = "";
        int income; // level 0..6 (BaseInfo.income)
        int marital; // 0 unset, 1 未婚, 2 离异, 3 丧偶
        int jobId;
        int house;
        int cohabit;
        int mChange;
        int balance;
        int score; // girls' earnings in coins
        long vipUntil; // ms; 0 = never VIP
        boolean vipCardTaken;
        int price = 30; // per minute, voice
        int videoPrice = 60; // per minute, video
        int status; // girls: 1 certified, 0 not, 20 in audit
        int online = 1;
        int videoStatus = 1; // girl accepts video calls
        int callStatus = 1; // girl accepts calls
        int waitVideo; // girl's video-chat (video-pro) room open: 20
        int receiveVideo = 1;
        int isPair = 1;
        boolean pay;
        boolean blockedBySystem; // banned from chat by the service
        String aliAccount = "";
        String aliName = "";
        String certName;
        boolean auditSent; // a user sent the certification photo for audit
        String auditImage = "";
        List<String> photos = new ArrayList<>();
        List<String> auditList = new ArrayList<>(); // avatars sent for audit, oldest first
        String pendingHead; // the avatar in audit now
        long pendingSince;

        /** An avatar audit passes AUDIT_MS after it was sent (the stand-in's own rule; no admin). */
        void settleAudit() {
            if (pendingHead != null && System.currentTimeMillis() - pendingSince >= AUDIT_MS) {
                headImg = pendingHead;
                pendingHead = null;
            }
        }

        String key() {
            return (type == 1 ? "girl_" : "user_") + id;
        }

        boolean isGirl() {
            return type == 1;
        }

        String maritalStr() {
            return marital == 1 ? "未婚" : marital == 2 ? "离异" : marital == 3 ? "丧偶" : "";
        }

        boolean isVip() {
            return vipUntil > System.currentTimeMillis();
        }
    }

    public static class Comment {
        int id;
        String by;
        String content;
        String replyTo; // key of the person replied to, or null
        long time;
    }

    public static class Dynamic {
        int id;
        String by;
        String content = "";
        List<String> images = new ArrayList<>();
        String video;
        String videoImage;
        int topicId;
        long time;
        int status; // 10 = deleted
        List<Comment> comments = new ArrayList<>();
        Set<String> likes = new HashSet<>();
    }

    public static class Topic {
        int id;
        String name;
        String image;
        String intro;
    }

    public static class Room {
        int id;
        int type; // 0 video match room, 1 exclusive, 2 voice, 3 party
        String name;
        String by; // host girl key
        String notice = "";
        String image = "";
        int open; // 1 = live
        int price = 20; // exclusive / mic per minute
        List<String> seats = new ArrayList<>(); // keys on the mic (guests)
        List<String> applies = new ArrayList<>();
        Set<String> members = new HashSet<>(); // watchers
        Map<String, Integer> guards = new HashMap<>(); // key -> coins given in the room
        Set<String> kicked = new HashSet<>();
        Set<String> banned = new HashSet<>(); // may watch, may not chat
        int heat;
        int likes;
        String link; // room id linked in a cross-room PK
        long linkAt; // when that link began (ms)
        String vedioIndex = ""; // party seat order as the host's app last wrote it (PartyWheatListBean)
        int autoInvite; // the host's auto-invite switch
        Set<String> invited = new HashSet<>(); // keys the host invited to the mic
        Map<String, Map<String, Integer>> gifts = new HashMap<>(); // receiver key -> giver key -> coins in gifts here
    }

    public static class Gift {
        int id;
        String name;
        int price;
        String image;
        String svga;
        int tab; // 0 normal, 1 love
    }

    public static class Pack {
        int id;
        String type; // wechat, alipay, qqpay, wap (recharge); "vip"
        int price; // yuan
        int coin; // recharge coins
        int days; // vip days
        String title = "";
    }

    public static class Banner {
        int id;
        String place; // home, mine, single, user, girl
        int kind; // for typeList
        String image;
        String url;
        String title = "";
    }

    public static class Greeting {
        int id;
        String by;
        int kind; // 0 text, 1 image, 2 voice
        String content = "";
        String file;
        int duration;
        long time;
    }

    public static class Entry {
        int id;
        String who; // the girl (earnings) or the payer
        String from;
        int amount; // coins; negative for spending
        String kind; // call, gift, message, room, withdraw, recharge...
        long time;
    }

    public static class Group {
        int id;
        String name;
        String by; // owner (girl)
        String image = "";
        int price = 10; // coins for a user to join
        List<String> members = new ArrayList<>();
        Set<String> black = new HashSet<>();
    }

    public static class Notify {
        int id;
        String to;
        String by;
        int dynamicId;
        int kind; // 1 like, 2 comment
        String content = "";
        long time;
        boolean read;
    }

    public static class Visit {
        String by;
        String to;
        long time;
    }

    public static class Order {
        String id;
        String by;
        int price;
        int coin;
        int days;
        String channel;
        boolean paid; // never set by the stand-in
        long time;
    }

    public static class Call1v1 {
        String channel;
        String from;
        String to;
        int kind; // 0 voice, 1 video, 2 video-pro, 3 random
        long start;
        int charged; // coins
        int minutes;
        boolean answered;
        long end;
    }

    /** The seed file's shape. */
    static class Seed {
        boolean review; // the app's review mode (hides some rows)
        String version = "6.5.8";
        int versionCode = 329;
        String kefu = ""; // customer service contact shown on Mine
        boolean sameSexFriend; // whether people of the same sex may befriend each other
        List<Person> people = new ArrayList<>();
        List<Dynamic> dynamics = new ArrayList<>();
        List<Topic> topics = new ArrayList<>();
        List<Room> rooms = new ArrayList<>();
        List<Gift> gifts = new ArrayList<>();
        List<Pack> recharges = new ArrayList<>();
        List<Pack> vips = new ArrayList<>();
        List<Banner> banners = new ArrayList<>();
        List<String> provinces = new ArrayList<>();
        List<Greeting> greetings = new ArrayList<>();
        List<Entry> wallet = new ArrayList<>();
        List<Group> groups = new ArrayList<>();
        List<String> jobs = new ArrayList<>();
        List<String> phrases = new ArrayList<>();
        List<String> feedbackTags = new ArrayList<>();
        List<String> prizes = new ArrayList<>();
        List<Visit> visits = new ArrayList<>();
        List<String> follows = new ArrayList<>();
        Map<String, Integer> vipDays = new HashMap<>(); // person key -> VIP days left at start
    }

    final Map<String, Person> people = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>(); // token -> person key
    final Map<String, String> smsCodes = new HashMap<>(); // phone -> last code
    final Set<String> follows = new HashSet<>(); // "a>b": a follows b
    final Set<String> blacks = new HashSet<>(); // "a>b": a blocked b
    final Map<String, String> remarks = new HashMap<>(); // "a>b" -> remark
    final List<Visit> visits = new ArrayList<>();
    final List<Dynamic> dynamics = new ArrayList<>();
    final List<Notify> notifies = new ArrayList<>();
    final List<Entry> wallet = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final Map<String, Call1v1> calls = new LinkedHashMap<>();
    final Map<String, List<String>> searches = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final List<String> logs = new ArrayList<>();
    final Map<String, Map<Integer, Integer>> bags = new HashMap<>(); // person -> gift id -> count (turntable prizes)
    final Map<String, Integer> cards = new HashMap<>(); // person -> unused on-mic (pair) cards
    final List<JsonObject> turns = new ArrayList<>(); // turntable history
    final Map<String, Long> paid = new HashMap<>(); // "user>girl" -> last minute charged
    final Map<Integer, String> invites = new HashMap<>(); // invite id -> "key@roomId"
    final Map<String, String> phoneCodes = new HashMap<>(); // phone-change SMS codes
    final Map<String, Map<String, Integer>> giftsTo = new HashMap<>(); // receiver key -> giver key -> coins in gifts
    Seed seed;
    String baseUrl = "http://127.0.0.1:" + BackendServer.DEFAULT_PORT + "/";
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    static State fromSeed() throws IOException {
        InputStream in = BackendServer.resource(SEED);
        if (in == null) {
            Path p = Paths.get(System.getProperty("lanvelor.server.seed", SEED_FILE));
            if (!Files.exists(p)) p = Paths.get(System.getProperty("user.dir")).resolve(SEED_FILE);
            in = Files.newInputStream(p);
        }
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new State(BackendServer.GSON.fromJson(r, Seed.class));
        }
    }

    State(Seed seed) {
        this.seed = seed;
        long now = System.currentTimeMillis();
        for (Person p : seed.people) {
            Integer days = seed.vipDays.get(p.key());
            if (days != null) p.vipUntil = now + days * DAY;
            people.put(p.key(), p);
            nextId = Math.max(nextId, p.id + 1);
        }
        for (Dynamic d : seed.dynamics) {
            if (d.time <= 0) d.time = now - d.id * 3600_000L;
            for (Comment c : d.comments) if (c.time <= 0) c.time = d.time + c.id * 60_000L;
            dynamics.add(d);
        }
        dynamics.sort((a, b) -> Long.compare(b.time, a.time));
        for (Visit v : seed.visits) {
            if (v.time <= 0) v.time = now - 600_000L * (visits.size() + 1);
            visits.add(v);
        }
        for (Entry e : seed.wallet) if (e.time <= 0) e.time = now - DAY * e.id;
        wallet.addAll(seed.wallet);
        follows.addAll(seed.follows);
        for (Greeting g : seed.greetings) if (g.time <= 0) g.time = now - DAY;
    }

    /** One counter above every seeded id, for people too: a man's and a girl's ids never overlap (the app compares ids alone). */
    synchronized int newId() {
        return ++nextId;
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    String smsCode(String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(phone, code);
        return code;
    }

    /** A new token for this person; earlier tokens of the same person stop working (login elsewhere). */
    String issueToken(Person p) {
        tokens.values().removeIf(k -> k.equals(p.key()));
        String t = (p.isGirl() ? "gt" : "ut") + randomHex(16);
        tokens.put(t, p.key());
        return t;
    }

    /** RongIM stand-in token: "rc:KEY:random" (the IM stand-in reads the user id from it). */
    String imToken(Person p) {
        return "rc:" + p.key() + ":" + randomHex(8);
    }

    Person byToken(String token) {
        String k = tokens.get(token);
        return k == null ? null : people.get(k);
    }

    Person byPhone(String phone) {
        for (Person p : people.values()) if (phone.equals(p.phone)) return p;
        return null;
    }

    Person person(String key) {
        return key == null ? null : people.get(key);
    }

    Person girl(int id) {
        return people.get("girl_" + id);
    }

    Person user(int id) {
        return people.get("user_" + id);
    }

    Person newPerson(int type, String phone) {
        Person p = new Person();
        p.type = type;
        p.id = newId();
        p.phone = phone;
        p.username = (type == 1 ? "红娘" : "用户") + p.id;
        people.put(p.key(), p);
        return p;
    }

    List<Person> girls() {
        return people.values().stream().filter(Person::isGirl).collect(Collectors.toList());
    }

    List<Person> users() {
        return people.values().stream().filter(p -> !p.isGirl()).collect(Collectors.toList());
    }

    boolean follows(String a, String b) {
        return follows.contains(a + ">" + b);
    }

    boolean blocked(String a, String b) {
        return blacks.contains(a + ">" + b);
    }

    /** Either side blocked the other: lists hide such people from each other. */
    boolean hidden(Person viewer, Person other) {
        return viewer != null && (blocked(viewer.key(), other.key()) || blocked(other.key(), viewer.key()));
    }

    String url(String path) {
        if (path == null || path.isEmpty()) return "";
        if (path.startsWith("http://") || path.startsWith("https://")) return path;
        return baseUrl + path;
    }

    Room room(int id) {
        for (Room r : seed.rooms) if (r.id == id) return r;
        return null;
    }

    Room roomOf(String hostKey) {
        for (Room r : seed.rooms) if (r.by.equals(hostKey)) return r;
        return null;
    }

    Dynamic dynamic(int id) {
        for (Dynamic d : dynamics) if (d.id == id) return d;
        return null;
    }

    Gift gift(int id) {
        for (Gift g : seed.gifts) if (g.id == id) return g;
        return null;
    }

    Group group(int id) {
        for (Group g : seed.groups) if (g.id == id) return g;
        return null;
    }

    /** Moves coins from payer to the girl's earnings; false (nothing moved) when the balance is short. */
    boolean charge(Person payer, Person to, int coins, String kind) {
        if (coins <= 0) return true;
        if (payer.balance < coins) return false;
        payer.balance -= coins;
        payer.pay = true;
        Entry spend = new Entry();
        spend.id = newId();
        spend.who = payer.key();
        spend.from = to == null ? null : to.key();
        spend.amount = -coins;
        spend.kind = kind;
        spend.time = System.currentTimeMillis();
        wallet.add(spend);
        if (to != null && to.isGirl()) {
            to.score += coins;
            Entry earn = new Entry();
            earn.id = newId();
            earn.who = to.key();
            earn.from = payer.key();
            earn.amount = coins;
            earn.kind = kind;
            earn.time = spend.time;
            wallet.add(earn);
        }
        return true;
    }
}
