// Stand-in for the app's backend service: the shared in-memory state (users, sessions, follows, media, ledger, uploads).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class Db {
    static final long MIN = 60_000L;
    /** RongCloud user ids carry the server's region before the uid (the app's ChatManager.localeCodes); this is region 2, the app's default. */
    static final String RC_REGION = "ar-sa";
    private static final SecureRandom rnd = new SecureRandom();

    final String base;
    final JsonObject seed;
    final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();   // appkey -> uid
    final Map<String, Integer> identities = new HashMap<>(); // "type:token", "phone:cc-number" -> uid
    final Map<Integer, String> passwords = new HashMap<>();
    final Map<Integer, Long> lastActive = new HashMap<>();
    final Set<String> follows = new LinkedHashSet<>(), blocks = new HashSet<>(), purchases = new HashSet<>(); // "a>b"
    final Map<Integer, JsonObject> media = new LinkedHashMap<>();
    final List<JsonObject> ledger = new ArrayList<>();       // transfers of earnings: {pid,from,to,categoryId,value,createdAt,ref}
    final Map<String, byte[]> objects = new HashMap<>();     // uploaded OSS objects by "bucket/key"
    private int seq = 1, nextUid;

    Db(String base) {
        this.base = base;
        try (Reader in = new InputStreamReader(Db.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("backend/seed.json", e);
        }
        resolve(seed);
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            int uid = u.get("uid").getAsInt();
            JsonArray ms = (JsonArray) u.remove("media");
            if (ms != null) for (JsonElement m : ms) addMedia(uid, m.getAsJsonObject());
            lastActive.put(uid, now - MIN * num(u.remove("idleMinutes")));
            JsonElement pw = u.remove("password");
            if (pw != null) passwords.put(uid, pw.getAsString());
            if (u.has("phone")) identities.put("phone:" + u.get("phone").getAsString(), uid);
            users.put(uid, fill(u));
            nextUid = Math.max(nextUid, uid + 1);
        }
        for (JsonElement e : seed.getAsJsonArray("follows")) follows.add(e.getAsString());
    }

    /** Seed file names ("seed/...") become URLs on this server. */
    private void resolve(JsonElement e) {
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) resolve(x);
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
            JsonElement v = x.getValue();
            if (v.isJsonPrimitive() && v.getAsString().startsWith("seed/")) x.setValue(new JsonPrimitive(url(v.getAsString())));
            else resolve(v);
        }
    }

    int next() {
        return seq++;
    }

    static String token(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static int random(int n) {
        return rnd.nextInt(n);
    }

    JsonObject rules() {
        return seed.getAsJsonObject("rules");
    }

    /** A stored key (an upload or a seed file) as the URL this server answers it on; full URLs stay. */
    String url(String key) {
        return key == null || key.isEmpty() || key.contains("://") ? key : base + "/" + BackendServer.BUCKET + "/" + key;
    }

    JsonObject user(int uid) {
        return users.get(uid);
    }

    JsonObject userOrFail(String uid) {
        JsonObject u = null;
        try {
            u = users.get(Integer.parseInt(uid == null ? "" : uid.trim()));
        } catch (NumberFormatException ignored) {
        }
        if (u == null) throw BackendServer.fail(4, "No such user");
        return u;
    }

    /** A new account with the defaults every profile carries. */
    JsonObject newUser(String nickname, int gender, String portrait, String birthday) {
        int uid = nextUid++;
        JsonObject u = new JsonObject();
        u.addProperty("uid", uid);
        u.addProperty("nickname", nickname == null || nickname.isEmpty() ? "User" + uid : nickname);
        u.addProperty("gender", gender);
        u.addProperty("portrait", url(portrait));
        if (birthday != null) u.addProperty("birthday", birthday);
        u.addProperty("created", true);
        users.put(uid, fill(u));
        lastActive.put(uid, System.currentTimeMillis());
        return u;
    }

    private JsonObject fill(JsonObject u) {
        String[] strs = {"nickname", "portrait", "photo", "intro", "domain", "phone"};
        for (String k : strs) if (!u.has(k)) u.addProperty(k, "");
        String[] ints = {"gender", "country", "province", "city", "auth", "charge", "deposit", "income", "settled", "totalInpour",
                "level", "vipEndTime", "preferOnlineOption", "preferOfflineOption"};
        for (String k : ints) if (!u.has(k)) u.addProperty(k, 0);
        if (!u.has("birthday")) u.addProperty("birthday", "946684800000");
        String[] flags = {"created", "activated", "isDND"};
        for (String k : flags) if (!u.has(k)) u.addProperty(k, false);
        return u;
    }

    /** Opens a session for a user: appkey, RTM and RongCloud tokens (registered with their hubs), as the login answer. */
    JsonObject signIn(JsonObject u, boolean newCreated) {
        int uid = u.get("uid").getAsInt();
        String appkey = token(16);
        sessions.put(appkey, uid);
        lastActive.put(uid, System.currentTimeMillis());
        JsonObject d = new JsonObject();
        d.addProperty("appkey", appkey);
        d.addProperty("uid", uid);
        d.addProperty("RTMToken", rtmToken(uid));
        JsonObject rc = new JsonObject();
        rc.addProperty("code", 200);
        rc.addProperty("userId", RC_REGION + uid);
        rc.addProperty("token", rongToken(uid));
        d.add("RCToken", rc);
        d.addProperty("newCreated", newCreated);
        d.addProperty("expire", System.currentTimeMillis() + 30L * 24 * 60 * MIN);
        d.addProperty("token", appkey);
        d.addProperty("nickname", str(u, "nickname"));
        d.addProperty("portrait", str(u, "portrait"));
        d.addProperty("jpushAlias", "u" + uid);
        d.addProperty("freeGift", false);
        d.addProperty("freeGiftMsg", "");
        return d;
    }

    static String rtmToken(int uid) {
        String t = "rtm-" + token(12);
        io.agora.rtm.RtmHub.allow(String.valueOf(uid), t);
        return t;
    }

    static String rongToken(int uid) {
        String t = "rc-" + token(12);
        io.rong.imlib.RongHub.allow(RC_REGION + uid, t);
        return t;
    }

    // ---- money: deposit (diamonds to spend) and income (earnings) ----

    /** Takes diamonds from a payer, or fails with 8 when the deposit can't cover them. */
    void pay(JsonObject u, long diamonds) {
        long d = num(u.get("deposit"));
        if (d < diamonds) throw BackendServer.fail(8, "Not enough diamonds");
        u.addProperty("deposit", d - diamonds);
    }

    /** Credits an earner's income and writes the ledger entry (category 1 video, 2 gift, 3 share, 4 order). */
    JsonObject earn(int from, JsonObject to, int categoryId, long value, String ref) {
        to.addProperty("income", num(to.get("income")) + value);
        JsonObject e = new JsonObject();
        e.addProperty("pid", next());
        e.addProperty("from", from);
        e.addProperty("to", to.get("uid").getAsInt());
        e.addProperty("categoryId", categoryId);
        e.addProperty("value", value);
        e.addProperty("createdAt", System.currentTimeMillis());
        e.addProperty("ref", ref);
        ledger.add(e);
        return e;
    }

    // ---- media ----

    JsonObject addMedia(int owner, JsonObject m) {
        JsonObject e = new JsonObject();
        e.addProperty("uid", next());
        e.addProperty("userId", owner);
        e.addProperty("type", str(m, "type").isEmpty() ? "photo" : str(m, "type"));
        e.addProperty("url", url(str(m, "url")));
        e.addProperty("cover", url(str(m, "cover").isEmpty() ? str(m, "url") : str(m, "cover")));
        e.addProperty("title", str(m, "title"));
        e.addProperty("locked", m.has("locked") && m.get("locked").getAsBoolean());
        e.addProperty("selected", m.has("selected") && m.get("selected").getAsBoolean());
        e.addProperty("diamonds", (m.has("diamonds") ? m.get("diamonds") : rules().get("mediaDiamonds")).getAsInt());
        media.put(e.get("uid").getAsInt(), e);
        return e;
    }

    /** Media as a viewer sees it: pay = bought (or own). */
    JsonObject mediaView(JsonObject m, int viewer) {
        JsonObject v = m.deepCopy();
        v.addProperty("pay", m.get("userId").getAsInt() == viewer || purchases.contains(viewer + ">" + m.get("uid").getAsInt()));
        return v;
    }

    JsonArray mediaOf(int owner, String type, int viewer) {
        JsonArray a = new JsonArray();
        for (JsonObject m : media.values())
            if (m.get("userId").getAsInt() == owner && ("all".equals(type) || str(m, "type").equals(type))) a.add(mediaView(m, viewer));
        return a;
    }

    // ---- the profile (Broadcaster) ----

    boolean vip(JsonObject u) {
        return num(u.get("vipEndTime")) > System.currentTimeMillis();
    }

    long lastActiveAt(int uid) {
        Long t = lastActive.get(uid);
        return t == null ? Long.MAX_VALUE / 2 : System.currentTimeMillis() - t;
    }

    boolean online(int uid) {
        return lastActiveAt(uid) < 10 * MIN;
    }

    boolean blocked(int a, int b) {
        return blocks.contains(a + ">" + b) || blocks.contains(b + ">" + a);
    }

    int followers(int uid) {
        int n = 0;
        for (String f : follows) if (f.endsWith(">" + uid)) n++;
        return n;
    }

    /** The full profile of u as the viewer sees it; money fields only for oneself. */
    JsonObject profile(JsonObject u, int viewer) {
        int uid = u.get("uid").getAsInt();
        JsonObject p = u.deepCopy();
        p.addProperty("uid", String.valueOf(uid));
        if (uid != viewer) for (String k : new String[]{"deposit", "income", "settled", "totalInpour"}) p.addProperty(k, 0);
        if (uid != viewer) p.addProperty("phone", "");
        p.addProperty("isValid", vip(u) ? 1 : 0);
        p.addProperty("endDate", String.valueOf(num(u.get("vipEndTime"))));
        p.addProperty("state", CallsApi.busy(uid) ? 2 : 0);
        p.addProperty("likeCount", followers(uid));
        p.addProperty("followState", follows.contains(viewer + ">" + uid) ? 1 : 0);
        p.addProperty("lastActiveAt", lastActiveAt(uid));
        p.add("charges", seed.get("charges"));
        p.add("photos", mediaOf(uid, "photo", viewer));
        p.add("videos", mediaOf(uid, "video", viewer));
        p.add("presents", presents(uid));
        p.add("leaderboardArr", leaderboard(uid));
        return p;
    }

    /** The short form the lists use (User). */
    JsonObject brief(JsonObject u) {
        int uid = u.get("uid").getAsInt();
        JsonObject b = new JsonObject();
        b.addProperty("uid", uid);
        for (String k : new String[]{"nickname", "portrait", "auth", "charge", "country", "province", "city"}) b.add(k, u.get(k));
        b.addProperty("balance", 0);
        b.addProperty("lastActiveAt", lastActiveAt(uid));
        b.addProperty("state", CallsApi.busy(uid) ? 2 : 0);
        return b;
    }

    /** Gifts received, one entry per gift kind with its count. */
    private JsonArray presents(int uid) {
        Map<Integer, Integer> count = new TreeMap<>();
        for (JsonObject e : ledger)
            if (e.get("to").getAsInt() == uid && e.get("categoryId").getAsInt() == 2 && e.has("gift"))
                count.merge(e.get("gift").getAsInt(), e.get("quantity").getAsInt(), Integer::sum);
        JsonArray a = new JsonArray();
        for (Map.Entry<Integer, Integer> c : count.entrySet()) {
            JsonObject g = GiftsApi.gift(c.getKey());
            JsonObject m = new JsonObject();
            m.addProperty("uid", c.getKey());
            m.addProperty("userId", uid);
            m.addProperty("type", "photo");
            m.add("url", g.get("icon"));
            m.add("cover", g.get("icon"));
            m.addProperty("title", str(g, "name") + " x" + c.getValue());
            m.addProperty("diamonds", c.getValue());
            m.addProperty("locked", false);
            m.addProperty("pay", true);
            a.add(m);
        }
        return a;
    }

    /** Who gave uid the most (calls and gifts), top 10. */
    private JsonArray leaderboard(int uid) {
        Map<Integer, Long> sum = new HashMap<>();
        for (JsonObject e : ledger)
            if (e.get("to").getAsInt() == uid && e.get("from").getAsInt() > 0) sum.merge(e.get("from").getAsInt(), num(e.get("value")), Long::sum);
        List<Map.Entry<Integer, Long>> top = new ArrayList<>(sum.entrySet());
        top.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        JsonArray a = new JsonArray();
        for (int i = 0; i < top.size() && i < 10; i++) {
            JsonObject g = user(top.get(i).getKey()), r = new JsonObject();
            r.addProperty("userId", top.get(i).getKey());
            r.addProperty("diamonds", top.get(i).getValue());
            r.add("nickname", g.get("nickname"));
            r.add("portrait", g.get("portrait"));
            r.addProperty("ranking", i + 1);
            a.add(r);
        }
        return a;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static long num(JsonElement e) {
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }
}
