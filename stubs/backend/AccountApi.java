// Stand-in for the app's backend service: account, sign-in, profile edits and app config endpoints.
package backend;

import static backend.BackendServer.db;
import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.on;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Locale;

final class AccountApi {
    static void init() {
        on(r -> {
            if ("phoneNumber".equals(r.s("type"))) {
                Integer uid = db.identities.get("phone:" + MiscApi.phone(r));
                if (uid == null || !r.need("password").equals(db.passwords.get(uid))) throw fail(5, "Wrong phone number or password");
                return ok(db.signIn(db.user(uid), false));
            }
            String id = r.need("type") + ":" + r.need("accessToken");
            Integer uid = db.identities.get(id);
            if (uid != null) return ok(db.signIn(db.user(uid), false));
            JsonObject u = db.newUser(null, 1, "", null);
            db.identities.put(id, u.get("uid").getAsInt());
            return ok(db.signIn(u, true));
        }, "account/login");
        on(r -> {
            String platform = r.need("platform");
            Integer uid = db.identities.get(platform + ":" + r.need("id"));
            if (uid != null) return ok(db.signIn(db.user(uid), false));
            JsonObject u = db.newUser(r.s("nickname"), gender(r.s("gender")), r.s("cover"), r.s("birthday").isEmpty() ? null : birthday(r.s("birthday")));
            db.identities.put(platform + ":" + r.need("id"), u.get("uid").getAsInt());
            if (!r.s("token").isEmpty()) db.identities.put(platform + ":" + r.s("token"), u.get("uid").getAsInt());
            return ok(db.signIn(u, true));
        }, "account/register");
        on(r -> {
            r.me();
            db.sessions.remove(r.appkey);
            return ok(null);
        }, "account/logout");
        on(r -> ok(db.profile(r.me(), r.myId())), "v3.1.0/account");
        on(r -> {
            JsonObject me = r.me();
            if (!r.post()) return ok(db.profile(r.s("uid").isEmpty() ? me : db.userOrFail(r.s("uid")), r.myId()));
            int n = 0;
            for (String k : r.p.keySet()) n += update(me, k, r.s(k)) ? 1 : 0;
            if (n == 0) throw fail(1, "Nothing to update");
            return ok(db.profile(me, r.myId()));
        }, "account");
        on(r -> {
            update(r.me(), "charge", r.need("uid"));
            return ok(db.profile(r.me(), r.myId()));
        }, "account/charge");
        on(r -> {
            JsonObject d = new JsonObject();
            d.add("config", db.seed.get("config"));
            return ok(d);
        }, "app/config");
        on(r -> {
            JsonObject o = ok(db.seed.get("version")), c = new JsonObject(), config = db.seed.getAsJsonObject("config");
            c.add("email", config.get("email"));
            c.add("whatsapp", config.get("whatsapp"));
            o.add("customerService", c);
            return o;
        }, "app/version");
        on(r -> {
            JsonObject me = r.me(), d = new JsonObject();
            d.add("deposit", me.get("deposit"));
            return ok(d);
        }, "account/heartbeat");
        on(r -> {
            JsonObject me = r.me();
            if (!r.s("latitude").isEmpty()) me.addProperty("latitude", Double.parseDouble(r.s("latitude")));
            if (!r.s("longitude").isEmpty()) me.addProperty("longitude", Double.parseDouble(r.s("longitude")));
            // place names become the ids of the cities catalog where they match
            for (JsonElement c : db.seed.getAsJsonArray("cities")) {
                if (!named(c, r.s("country"))) continue;
                me.add("country", c.getAsJsonObject().get("uid"));
                for (JsonElement p : c.getAsJsonObject().getAsJsonArray("provinces")) {
                    if (!named(p, r.s("province"))) continue;
                    me.add("province", p.getAsJsonObject().get("uid"));
                    for (JsonElement t : p.getAsJsonObject().getAsJsonArray("cities"))
                        if (named(t, r.s("city"))) me.add("city", t.getAsJsonObject().get("uid"));
                }
            }
            return ok(null);
        }, "geography");
        on(r -> {
            JsonObject d = new JsonObject();
            d.add("countries", db.seed.get("cities"));
            return ok(d);
        }, "cities");
        on(r -> {
            JsonObject me = r.me();
            me.addProperty("actions", Db.num(me.get("actions")) + 1);
            return ok(null);
        }, "behavior");
    }

    private static boolean named(JsonElement place, String name) {
        return Db.str(place.getAsJsonObject(), "name").equalsIgnoreCase(name);
    }

    /** One profile field from account/ (form or JSON); false for keys that are no field. */
    private static boolean update(JsonObject me, String k, String v) {
        switch (k) {
            case "nickname":
                if (v.isEmpty() || v.length() > 30) throw fail(1, "The nickname must be 1 to 30 characters");
            case "intro":
            case "domain":
                me.addProperty(k, v);
                return true;
            case "portrait":
                if (!db.objects.containsKey(BackendServer.BUCKET + "/" + v)) throw fail(35, "The portrait was refused");
                me.addProperty(k, db.url(v));
                return true;
            case "gender":
                me.addProperty(k, gender(v));
                return true;
            case "birthday":
                me.addProperty(k, birthday(v));
                return true;
            case "country":
            case "province":
            case "city":
            case "preferOnlineOption":
            case "preferOfflineOption":
                try {
                    int n = Integer.parseInt(v);
                    if (k.startsWith("prefer") && (n < 0 || n > 24)) throw fail(1, "Hours run from 0 to 24");
                    me.addProperty(k, n);
                } catch (NumberFormatException e) {
                    throw fail(1, "Bad " + k);
                }
                return true;
            case "charge":
                if (me.get("auth").getAsInt() != 2) throw fail(1, "Only hosts set a price");
                for (JsonElement c : db.seed.getAsJsonArray("charges"))
                    if (c.getAsJsonObject().get("uid").getAsString().equals(v) && !c.getAsJsonObject().get("disabled").getAsBoolean()) {
                        me.addProperty(k, Integer.parseInt(v));
                        return true;
                    }
                throw fail(1, "This price is not available");
            default:
                return false;
        }
    }

    /** 0 female, 1 male, 2 other; also "male"/"female". */
    static int gender(String g) {
        if (g.equalsIgnoreCase("female")) return 0;
        if (g.isEmpty() || g.equalsIgnoreCase("male")) return 1;
        try {
            int n = Integer.parseInt(g);
            if (n >= 0 && n <= 2) return n;
        } catch (NumberFormatException ignored) {
        }
        throw fail(1, "Bad gender");
    }

    /** Birthdays are kept as epoch-ms strings; Date.toString() text is read too. */
    static String birthday(String b) {
        try {
            return String.valueOf(Long.parseLong(b));
        } catch (NumberFormatException e) {
            try {
                return String.valueOf(new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(b).getTime());
            } catch (Exception x) {
                throw fail(1, "Bad birthday");
            }
        }
    }
}
