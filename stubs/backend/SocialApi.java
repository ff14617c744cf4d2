// Stand-in for the app's backend service: follow, block, report and robot-message endpoints.
package backend;

import static backend.BackendServer.db;
import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.on;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class SocialApi {
    static final List<JsonObject> reports = new ArrayList<>();

    static void init() {
        reports.clear();
        on(r -> {
            int me = r.myId(), uid = db.userOrFail(r.need("uid")).get("uid").getAsInt();
            if (uid == me) throw fail(1, "You can't follow yourself");
            if (r.i("state") == 1) db.follows.add(me + ">" + uid);
            else db.follows.remove(me + ">" + uid);
            JsonObject d = new JsonObject();
            d.addProperty("followState", db.follows.contains(me + ">" + uid) ? 1 : 0);
            d.addProperty("likeCount", db.followers(uid));
            return ok(d);
        }, "like");
        on(r -> follows(r, false), "user/followerList");
        on(r -> follows(r, true), "user/followedList");
        on(r -> {
            int me = r.myId(), uid = db.userOrFail(r.need("uid")).get("uid").getAsInt();
            if (uid == me) throw fail(1, "You can't block yourself");
            db.blocks.add(me + ">" + uid);
            return ok(null);
        }, "block");
        on(r -> {
            JsonObject e = new JsonObject();
            e.addProperty("from", r.myId());
            e.addProperty("uid", r.need("uid"));
            e.addProperty("kind", r.s("kind"));
            e.addProperty("text", r.s("text"));
            e.addProperty("at", System.currentTimeMillis());
            reports.add(e);
            JsonObject o = ok(null);
            o.addProperty("message", "Thank you, we received your report");
            return o;
        }, "report");
        on(r -> {
            r.me();
            long since = r.s("timestamp").isEmpty() ? 0 : Long.parseLong(r.s("timestamp"));
            JsonArray a = new JsonArray();
            for (JsonElement m : db.seed.getAsJsonArray("robotMessages"))
                if (Db.num(m.getAsJsonObject().get("time")) > since) a.add(m);
            return ok(a);
        }, "chat/message/robot");
    }

    /** Those who follow me (followed=false) or whom I follow, page `begin` of `count`, as profiles. */
    private static JsonObject follows(BackendServer.Req r, boolean followed) {
        int me = r.myId(), count = Math.max(1, r.i("count", 12)), from = r.i("begin", 0) * count, i = 0;
        JsonArray a = new JsonArray();
        for (String f : db.follows) {
            String[] ab = f.split(">");
            int other = Integer.parseInt(followed ? ab[1] : ab[0]);
            if (Integer.parseInt(followed ? ab[0] : ab[1]) != me || db.blocked(me, other)) continue;
            if (i++ >= from && a.size() < count) a.add(db.profile(db.user(other), me));
        }
        return ok(a);
    }
}
