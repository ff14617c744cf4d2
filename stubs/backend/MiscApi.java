// Stand-in for the app's backend service: invites, income, phone numbers (SMS codes), upload keys, IM tokens and tags.
package backend;

import static backend.BackendServer.db;
import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.on;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class MiscApi {
    static final Map<String, String[]> sms = new HashMap<>();       // phone -> {code, type, expiry}
    static final Map<String, Long> verified = new HashMap<>();      // phone -> expiry
    static final Map<String, Object[]> uploads = new HashMap<>();   // security token -> {path, expiry}
    static final Map<Integer, List<String>> tagVotes = new HashMap<>();
    static String lastSms;

    static void init() {
        for (Map<?, ?> m : new Map<?, ?>[]{sms, verified, uploads, tagVotes}) m.clear();
        lastSms = null;
        on(r -> {
            // the invite code is the user's ID (the app's string inviting_code_is_id)
            JsonObject d = new JsonObject();
            d.addProperty("code", String.valueOf(r.myId()));
            return ok(d);
        }, "account/share");
        on(r -> {
            JsonObject me = r.me();
            JsonObject from = r.need("code").matches("\\d{1,9}") ? db.user(Integer.parseInt(r.s("code"))) : null;
            Integer inviter = from == null ? null : from.get("uid").getAsInt();
            if (me.get("activated").getAsBoolean()) throw fail(31, "An invite code was already used");
            if (inviter == null) throw fail(32, "Invalid invite code");
            if (inviter == r.myId()) throw fail(33, "You can't use your own code");
            me.addProperty("activated", true);
            db.earn(r.myId(), db.user(inviter), 3, db.rules().get("shareReward").getAsLong(), "share");
            return ok(null);
        }, "account/share/activate");
        on(r -> {
            int me = r.myId(), begin = r.i("begin", 0);
            JsonArray logs = new JsonArray();
            boolean more = false;
            for (int i = db.ledger.size() - 1; i >= 0; i--) {
                JsonObject e = db.ledger.get(i);
                if (e.get("to").getAsInt() != me || begin > 0 && e.get("pid").getAsInt() >= begin) continue;
                if (logs.size() == 20) {
                    more = true;
                    break;
                }
                JsonObject l = new JsonObject(), from = db.user(e.get("from").getAsInt());
                for (String k : new String[]{"pid", "categoryId", "createdAt", "value"}) l.add(k, e.get(k));
                l.add("score", e.get("value"));
                l.add("sourceId", e.get("from"));
                l.addProperty("nickname", Db.str(from, "nickname"));
                l.addProperty("portrait", Db.str(from, "portrait"));
                logs.add(l);
            }
            JsonObject d = new JsonObject();
            d.add("logs", logs);
            d.add("page", HostsApi.page(String.valueOf(begin), more));
            return ok(d);
        }, "account/profit/history");
        on(r -> {
            JsonObject me = r.me(), d = new JsonObject();
            long[] by = new long[5];
            Map<String, Long> months = new TreeMap<>((a, b) -> b.compareTo(a));
            for (JsonObject e : db.ledger) {
                if (e.get("to").getAsInt() != r.myId()) continue;
                by[e.get("categoryId").getAsInt()] += e.get("value").getAsLong();
                months.merge(new SimpleDateFormat("yyyy-MM").format(new Date(e.get("createdAt").getAsLong())), e.get("value").getAsLong(), Long::sum);
            }
            long income = Db.num(me.get("income")), settled = Db.num(me.get("settled"));
            d.add("deposit", me.get("deposit"));
            d.addProperty("income", income);
            d.addProperty("settled", settled);
            d.addProperty("extractable", income - settled);
            d.addProperty("video", by[1]);
            d.addProperty("gift", by[2]);
            d.addProperty("share", by[3]);
            d.addProperty("order", by[4]);
            JsonArray month = new JsonArray();
            for (Map.Entry<String, Long> m : months.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("date", m.getKey());
                o.addProperty("total", m.getValue());
                month.add(o);
            }
            d.add("month", month);
            return ok(d);
        }, "account/fund");
        on(r -> ok(db.seed.get("countryCodes")), "phoneNumber/getCountryCode");
        on(r -> {
            String phone = phone(r), type = r.s("type");
            Integer owner = db.identities.get("phone:" + phone);
            if (type.equals("register") && owner != null) throw fail(41, "This number is already registered");
            if (type.equals("bind") && owner != null && owner != r.myId()) throw fail(42, "This number belongs to another account");
            if (!type.equals("register") && !type.equals("bind") && owner == null) throw fail(43, "This number is not registered");
            String code = String.format("%06d", Db.random(1_000_000));
            sms.put(phone, new String[]{code, type, String.valueOf(System.currentTimeMillis() + db.rules().get("smsMinutes").getAsLong() * Db.MIN)});
            System.out.println("SMS to +" + r.s("countryCode") + " " + r.s("phoneNumber") + ": " + (lastSms = code));
            return ok(null);
        }, "phoneNumber/sendSms");
        on(r -> {
            String phone = phone(r);
            String[] s = sms.get(phone);
            if (s == null || Long.parseLong(s[2]) < System.currentTimeMillis() || !s[0].equals(r.need("code"))) throw fail(44, "Wrong or expired code");
            sms.remove(phone);
            verified.put(phone, System.currentTimeMillis() + db.rules().get("smsMinutes").getAsLong() * Db.MIN);
            return ok(null);
        }, "phoneNumber/verify");
        on(r -> {
            String phone = phone(r), password = r.need("password");
            if (db.identities.containsKey("phone:" + phone)) throw fail(41, "This number is already registered");
            useVerified(phone);
            JsonObject u = db.newUser(null, 1, "", null);
            int uid = u.get("uid").getAsInt();
            u.addProperty("phone", phone);
            db.identities.put("phone:" + phone, uid);
            db.passwords.put(uid, password);
            return ok(db.signIn(u, true));
        }, "phoneNumber/register");
        on(r -> {
            String phone = phone(r), password = r.need("password");
            Integer uid = db.identities.get("phone:" + phone);
            if (uid == null) throw fail(43, "This number is not registered");
            useVerified(phone);
            db.passwords.put(uid, password);
            return ok(null);
        }, "phoneNumber/changePassword");
        on(r -> {
            JsonObject me = r.me();
            String phone = phone(r);
            Integer owner = db.identities.get("phone:" + phone);
            if (owner != null && owner != r.myId()) throw fail(42, "This number belongs to another account");
            useVerified(phone);
            db.identities.remove("phone:" + Db.str(me, "phone"));
            db.identities.put("phone:" + phone, r.myId());
            me.addProperty("phone", phone);
            return ok(null);
        }, "phoneNumber/bind");
        on(r -> {
            int me = r.myId();
            String token = Db.token(16), path = "u/" + me;
            long expire = System.currentTimeMillis() + 60 * Db.MIN;
            uploads.put(token, new Object[]{path, expire});
            JsonObject d = new JsonObject();
            d.addProperty("endpoint", db.base);
            d.addProperty("bucket", BackendServer.BUCKET);
            d.addProperty("key", "STS." + Db.token(8));
            d.addProperty("secret", Db.token(16));
            d.addProperty("token", token);
            d.addProperty("path", path);
            d.addProperty("expire", String.valueOf(expire));
            return ok(d);
        }, "storage/upload/apply");
        on(r -> {
            JsonObject d = new JsonObject();
            d.addProperty("token", Db.rongToken(r.myId()));
            return ok(d);
        }, "rongCloudToken");
        on(r -> {
            JsonObject d = new JsonObject();
            d.addProperty("token", Db.rtmToken(r.myId()));
            return ok(d);
        }, "getRTMToken");
        on(r -> {
            JsonObject d = new JsonObject();
            d.add("tags", db.seed.get("tags"));
            return ok(d);
        }, "user/load-tags");
        on(r -> {
            r.me();
            int anchor = db.userOrFail(r.need("anchorId")).get("uid").getAsInt();
            List<String> votes = tagVotes.computeIfAbsent(anchor, k -> new ArrayList<>());
            for (String t : r.need("tagIds").split(",")) if (!t.trim().isEmpty()) votes.add(t.trim());
            return ok(null);
        }, "user/submit-tags");
    }

    /** An OSS PUT is let in with a security token this server issued, under that token's path. */
    static boolean uploadAllowed(String token, String key) {
        Object[] u = token == null ? null : uploads.get(token);
        return u != null && (Long) u[1] > System.currentTimeMillis() && key.startsWith(BackendServer.BUCKET + "/" + u[0] + "/");
    }

    static String phone(BackendServer.Req r) {
        String cc = r.need("countryCode").replace("+", ""), n = r.need("phoneNumber");
        if (!cc.matches("\\d{1,4}") || !n.matches("\\d{4,15}")) throw fail(40, "Invalid phone number");
        return cc + "-" + n;
    }

    private static void useVerified(String phone) {
        Long until = verified.remove(phone);
        if (until == null || until < System.currentTimeMillis()) throw fail(45, "Verify the number with its SMS code first");
    }
}
