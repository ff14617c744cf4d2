// Stand-in for the app's backend service: host lists, search, profiles and media endpoints.
package backend;

import static backend.BackendServer.db;
import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.on;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class HostsApi {
    static void init() {
        on(r -> {
            int me = r.myId(), size = Math.max(1, r.i("size", 20)), from = r.i("page", 0) * size;
            // hosts see the users who may call them; users see hosts
            List<JsonObject> all = people(me, db.user(me).get("auth").getAsInt() != 2);
            JsonArray users = new JsonArray();
            for (int i = from; i < all.size() && i < from + size; i++) users.add(db.brief(all.get(i)));
            JsonObject d = new JsonObject();
            d.add("users", users);
            d.add("banners", db.seed.get("banners"));
            d.add("page", page(r.s("page"), from + size < all.size()));
            return ok(d);
        }, "recommend/users");
        on(r -> {
            int me = r.myId();
            JsonObject d = slice(people(me, true), me, r.i("begin", 0), r.i("count", 18));
            d.add("banners", db.seed.get("banners"));
            return ok(d);
        }, "recommend");
        on(r -> {
            int me = r.myId();
            List<JsonObject> hosts = people(me, true);
            hosts.sort(Comparator.comparingLong((JsonObject u) -> -Db.num(u.get("income"))).thenComparingInt(u -> -db.followers(u.get("uid").getAsInt())));
            return ok(slice(hosts, me, r.i("begin", 0), r.i("count", 200)));
        }, "getHotList");
        on(r -> {
            List<JsonObject> free = new ArrayList<>();
            for (JsonObject u : people(r.myId(), true))
                if (db.online(u.get("uid").getAsInt()) && !CallsApi.busy(u.get("uid").getAsInt()) && !u.get("isDND").getAsBoolean()) free.add(u);
            Collections.shuffle(free);
            JsonArray a = new JsonArray();
            for (JsonObject u : free.subList(0, Math.min(free.size(), "true".equals(r.s("first")) ? 9 : 3))) a.add(db.brief(u));
            if (a.size() > 0) a.get(0).getAsJsonObject().addProperty("selected", true); // the one the app calls
            JsonObject d = new JsonObject();
            d.add("broadcasters", a);
            d.add("charges", db.seed.get("charges"));
            return ok(d);
        }, "match");
        on(r -> {
            String text = r.s("text").toLowerCase();
            JsonArray a = new JsonArray();
            if (!text.isEmpty()) for (JsonObject u : people(r.myId(), true))
                if (Db.str(u, "nickname").toLowerCase().contains(text) || u.get("uid").getAsString().equals(text)) a.add(db.brief(u));
            return ok(a);
        }, "account/host/search");
        on(r -> ok(db.profile(db.userOrFail(r.need("uid")), r.myId())), "account/show/new");
        on(r -> {
            r.me();
            JsonObject u = db.userOrFail(r.need("uid")), d = new JsonObject();
            d.addProperty("uid", u.get("uid").getAsInt());
            d.add("nickname", u.get("nickname"));
            d.add("portrait", u.get("portrait"));
            return ok(d);
        }, "account/chatuserinfo");
        on(r -> {
            JsonObject me = r.me();
            int my = r.myId();
            if (!r.post()) return ok(db.mediaOf(r.s("uid").isEmpty() ? my : db.userOrFail(r.s("uid")).get("uid").getAsInt(), r.s("type").isEmpty() ? "all" : r.s("type"), my));
            String type = r.need("type");
            boolean host = me.get("auth").getAsInt() == 2;
            if (!type.equals("photo") && !type.equals("video")) throw fail(1, "Bad type");
            if (!host && (type.equals("photo") || !db.vip(me))) throw fail(35, type.equals("photo") ? "Only hosts publish photos" : "Only hosts and VIP members publish videos");
            if (!uploaded(r.need("path")) || !r.s("cover").isEmpty() && !uploaded(r.s("cover"))) throw fail(35, "The upload was not found");
            JsonObject m = new JsonObject();
            m.addProperty("type", type);
            m.addProperty("url", r.s("path"));
            m.addProperty("cover", r.s("cover"));
            m.addProperty("title", r.s("title"));
            return ok(db.mediaView(db.addMedia(my, m), my));
        }, "account/media");
        on(r -> {
            JsonObject m = own(r);
            for (JsonObject o : db.media.values())
                if (o.get("userId").equals(m.get("userId")) && o.get("type").equals(m.get("type"))) o.addProperty("selected", o == m);
            if (Db.str(m, "type").equals("photo")) r.me().add("photo", m.get("url"));
            return ok(null);
        }, "account/media/cover");
        on(r -> {
            JsonObject m = own(r);
            db.media.remove(m.get("uid").getAsInt());
            if (Db.str(r.me(), "photo").equals(Db.str(m, "url"))) r.me().addProperty("photo", "");
            return ok(null);
        }, "account/media/remove");
        on(r -> {
            r.p.put("uid", r.need("mid"));
            JsonObject m = own(r);
            m.addProperty("locked", r.s("locked").equals("1") || r.s("locked").equals("true"));
            return ok(db.mediaView(m, r.myId()));
        }, "setMediaLocked");
        on(r -> {
            JsonObject m = media(r.need("mid"));
            if (viewable(m, r.myId())) return ok(null);
            JsonObject d = new JsonObject();
            d.add("diamonds", m.get("diamonds"));
            JsonObject o = ok(d);
            o.addProperty("result", 1);
            o.addProperty("message", "This video is locked");
            return o;
        }, "media/isLock");
        on(r -> {
            JsonObject me = r.me(), m = media(r.need("mid"));
            int my = r.myId();
            if (!viewable(m, my)) {
                long price = Db.num(m.get("diamonds"));
                db.pay(me, price);
                db.purchases.add(my + ">" + m.get("uid").getAsInt());
                db.earn(my, db.user(m.get("userId").getAsInt()), 4, price, "media:" + m.get("uid").getAsInt());
            }
            JsonObject d = new JsonObject();
            d.add("deposit", me.get("deposit"));
            return ok(d);
        }, "payMediaLocked");
    }

    /** Hosts (or everyone else but customer service) a viewer may see: not self, not blocked; online first. */
    static List<JsonObject> people(int viewer, boolean hosts) {
        List<JsonObject> a = new ArrayList<>();
        for (JsonObject u : db.users.values()) {
            int uid = u.get("uid").getAsInt();
            if (uid != viewer && uid != 10000 && (u.get("auth").getAsInt() == 2) == hosts && !db.blocked(viewer, uid)) a.add(u);
        }
        a.sort(Comparator.comparingLong(u -> db.lastActiveAt(u.get("uid").getAsInt())));
        return a;
    }

    /** data{broadcasters (profiles), page} for offset/count lists. */
    static JsonObject slice(List<JsonObject> all, int viewer, int begin, int count) {
        JsonArray a = new JsonArray();
        for (int i = Math.max(0, begin); i < all.size() && i < begin + count; i++) a.add(db.profile(all.get(i), viewer));
        JsonObject d = new JsonObject();
        d.add("broadcasters", a);
        d.add("page", page(String.valueOf(begin), begin + count < all.size()));
        return d;
    }

    static JsonObject page(String text, boolean more) {
        JsonObject p = new JsonObject();
        p.addProperty("text", text);
        p.addProperty("hasNext", more);
        p.addProperty("remain", more);
        p.addProperty("select", true);
        return p;
    }

    private static boolean uploaded(String key) {
        return db.objects.containsKey(BackendServer.BUCKET + "/" + key);
    }

    private static JsonObject media(String mid) {
        JsonObject m = null;
        try {
            m = db.media.get(Integer.parseInt(mid));
        } catch (NumberFormatException ignored) {
        }
        if (m == null) throw fail(4, "No such media");
        return m;
    }

    /** The caller's own media item named by uid. */
    private static JsonObject own(BackendServer.Req r) {
        JsonObject m = media(r.need("uid"));
        if (m.get("userId").getAsInt() != r.myId()) throw fail(1, "Not your media");
        return m;
    }

    static boolean viewable(JsonObject m, int viewer) {
        return !m.get("locked").getAsBoolean() || m.get("userId").getAsInt() == viewer || db.purchases.contains(viewer + ">" + m.get("uid").getAsInt());
    }
}
