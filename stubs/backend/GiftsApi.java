// Stand-in for the app's backend service: gift and turntable game endpoints.
package backend;

import static backend.BackendServer.db;
import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.on;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class GiftsApi {
    static void init() {
        on(r -> {
            JsonObject d = new JsonObject();
            d.add("gifts", db.seed.get("gifts"));
            return ok(d);
        }, "gifts");
        on(r -> {
            JsonObject me = r.me(), g = gift(r.i("uid"));
            int quantity = r.i("quantity", 1);
            if (g == null) throw fail(4, "No such gift");
            if (quantity < 1) throw fail(1, "Bad quantity");
            JsonObject e = give(me, db.userOrFail(r.need("receiverId")), g, quantity, true);
            JsonObject d = new JsonObject();
            d.add("uid", e.get("pid"));
            d.add("deposit", me.get("deposit"));
            d.add("time", e.get("createdAt"));
            return ok(d);
        }, "gift/send");
        on(r -> {
            // uid: a gift log id (gift/send's data.uid, game/play's giftLogId), as the peer's notice carries it
            JsonObject g = null;
            for (JsonObject e : db.ledger) if (e.get("pid").getAsInt() == r.i("uid") && e.has("gift")) g = gift(e.get("gift").getAsInt());
            if (g == null) throw fail(4, "No such gift");
            return ok(g);
        }, "gift");
        on(r -> ok(db.seed.get("turntable")), "game/turntable/commodity");
        on(r -> {
            JsonObject me = r.me(), t = db.seed.getAsJsonObject("turntable");
            if (r.i("gsid") != t.get("gsid").getAsInt()) throw fail(4, "No such game");
            JsonObject to = db.userOrFail(r.need("userId"));
            if (to == me) throw fail(1, "Play for someone else");
            db.pay(me, t.get("gameValue").getAsLong());
            JsonArray prizes = t.getAsJsonArray("commodities");
            JsonObject prize = prizes.get(Db.random(prizes.size())).getAsJsonObject(), d = new JsonObject();
            boolean won = prize.get("gameType").getAsInt() != 0;
            d.addProperty("isWinning", won);
            d.add("gid", prize.get("gid"));
            // a prize is a gift from the player to the host they play for
            d.addProperty("giftLogId", won ? give(me, to, gift(prize.get("gid").getAsInt()), 1, false).get("pid").getAsInt() : 0);
            return ok(d);
        }, "game/play");
    }

    static JsonObject gift(int uid) {
        for (JsonElement g : db.seed.getAsJsonArray("gifts"))
            if (g.getAsJsonObject().get("uid").getAsInt() == uid) return g.getAsJsonObject();
        return null;
    }

    /** Sends quantity gifts (paid, or a won prize) and logs them as the receiver's earnings. */
    private static JsonObject give(JsonObject from, JsonObject to, JsonObject g, int quantity, boolean paid) {
        long value = g.get("diamonds").getAsLong() * quantity;
        int fromId = from.get("uid").getAsInt();
        if (fromId == to.get("uid").getAsInt()) throw fail(1, "You can't send gifts to yourself");
        if (paid) db.pay(from, value);
        JsonObject e = db.earn(fromId, to, 2, value, "gift");
        e.add("gift", g.get("uid"));
        e.addProperty("quantity", quantity);
        CallsApi.addGift(fromId, to.get("uid").getAsInt(), value);
        return e;
    }
}
