// Stand-in for the app's backend service: video call lifecycle endpoints and per-minute billing.
package backend;

import static backend.BackendServer.db;
import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.on;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CallsApi {
    /** One call: calling -> joined -> connected -> ended, or refused / cancelled / left / missed before connecting. */
    static final class Call {
        final String channel;
        final int caller, callee, payer, host;
        final long rate, createdAt = System.currentTimeMillis();
        String status = "calling", key = Db.token(16);
        long connectedAt, endedAt, video, gift;
        int billed;
        final int[] renews = new int[2];

        Call(String channel, int caller, int callee, int payer, int host, long rate) {
            this.channel = channel;
            this.caller = caller;
            this.callee = callee;
            this.payer = payer;
            this.host = host;
            this.rate = rate;
        }

        boolean live() {
            return status.equals("calling") || status.equals("joined") || status.equals("connected");
        }
    }

    static final Map<String, Call> calls = new LinkedHashMap<>();

    static void init() {
        calls.clear();
        on(r -> {
            JsonObject me = r.me(), callee = db.userOrFail(r.need("uid"));
            int my = r.myId(), to = callee.get("uid").getAsInt();
            if (to == my) throw fail(1, "You can't call yourself");
            if (db.blocked(my, to)) throw fail(9, "This user is not available");
            for (Call c : calls.values()) if (c.caller == my && c.live() && !c.status.equals("connected")) c.status = "cancelled";
            if (busy(to)) throw fail(9, "The user is busy");
            // the non-host pays the host's per-minute charge
            int payer = callee.get("auth").getAsInt() == 2 || me.get("auth").getAsInt() != 2 ? my : to, host = payer == my ? to : my;
            long rate = rate(db.user(host));
            if (payer == my && Db.num(me.get("deposit")) < rate) throw fail(8, "Not enough diamonds");
            Call c = new Call(String.valueOf(100000 + db.next()), my, to, payer, host, rate);
            calls.put(c.channel, c);
            JsonObject d = new JsonObject();
            d.addProperty("channel", c.channel);
            return ok(d);
        }, "chat/video/call");
        on(r -> {
            Call c = mine(r);
            if (!c.live()) throw fail(10, "The call has ended");
            if (c.billed == 0 && Db.num(db.user(c.payer).get("deposit")) < c.rate) throw fail(8, "Not enough diamonds");
            if (c.status.equals("calling")) c.status = "joined";
            return key(c, r.myId());
        }, "chat/video/join/new");
        on(r -> {
            Call c = mine(r);
            if (!c.live()) throw fail(10, "The call has ended");
            if (!c.status.equals("connected")) {
                c.status = "connected";
                c.connectedAt = System.currentTimeMillis();
                bill(c, 1);
            }
            return key(c, r.myId());
        }, "chat/video/createCall");
        on(r -> {
            Call c = mine(r);
            if (!c.status.equals("connected")) throw fail(10, "The call has ended");
            // both sides renew once a minute: minute n is billed on the first n-th renew of either side
            c.renews[r.myId() == c.caller ? 0 : 1]++;
            bill(c, 1 + Math.max(c.renews[0], c.renews[1]));
            c.key = Db.token(16);
            return key(c, r.myId());
        }, "chat/video/renew");
        on(r -> {
            Call c = mine(r);
            if (c.live()) end(c);
            JsonObject d = new JsonObject();
            long s = c.connectedAt == 0 ? 0 : (c.endedAt - c.connectedAt) / 1000;
            d.addProperty("callTime", String.format("%02d:%02d", s / 60, s % 60));
            d.addProperty("video", c.video);
            d.addProperty("gift", c.gift);
            return ok(d);
        }, "chat/video/end");
        on(r -> {
            Call c = mine(r);
            if (c.live() && !c.status.equals("connected")) c.status = "left";
            return ok(null);
        }, "chat/video/leave");
        on(r -> {
            Call c = mine(r);
            if (c.status.equals("connected")) end(c);
            else if (c.live()) c.status = "refused";
            return ok(null);
        }, "chat/video/refuse");
        on(r -> {
            Call c = mine(r);
            if (c.status.equals("connected")) throw fail(10, "The call is already connected");
            if (c.live()) c.status = "cancelled";
            return ok(null);
        }, "chat/video/cancel");
        on(r -> {
            Call c = mine(r, "cid");
            if (c.connectedAt == 0) throw fail(10, "The call is not connected");
            if (c.payer == r.myId()) r.me().addProperty("created", false);
            return ok(null);
        }, "video/newUserPay");
        on(r -> {
            int my = r.myId();
            List<JsonObject> free = new ArrayList<>();
            for (JsonObject u : HostsApi.people(my, true))
                if (db.online(u.get("uid").getAsInt()) && !busy(u.get("uid").getAsInt()) && !u.get("isDND").getAsBoolean()) free.add(u);
            if (free.isEmpty()) throw fail(9, "No host is free now");
            Collections.shuffle(free);
            return ok(db.profile(free.get(0), my));
        }, "chat/callAIB");
        on(r -> {
            r.me();
            return ok(null);
        }, "hosts/newHelloByAIB");
        on(r -> {
            JsonObject e = new JsonObject();
            e.addProperty("from", r.myId());
            e.addProperty("uid", r.body.trim());
            e.addProperty("kind", "video");
            e.addProperty("at", System.currentTimeMillis());
            SocialApi.reports.add(e);
            return ok(null);
        }, "chat/video/report");
    }

    static boolean busy(int uid) {
        long now = System.currentTimeMillis();
        boolean busy = false;
        for (Call c : calls.values()) {
            if (c.live() && !c.status.equals("connected") && now - c.createdAt > 90_000) c.status = "missed"; // rang out
            if (c.live() && (c.caller == uid || c.callee == uid)) busy = true;
        }
        return busy;
    }

    /** The host's per-minute price: the value of their Charges entry (0 for non-hosts). */
    static long rate(JsonObject host) {
        if (host.get("auth").getAsInt() != 2) return 0;
        for (JsonElement c : db.seed.getAsJsonArray("charges"))
            if (c.getAsJsonObject().get("uid").getAsInt() == host.get("charge").getAsInt()) return Long.parseLong(c.getAsJsonObject().get("value").getAsString());
        return 0;
    }

    /** Bills minutes up to `minutes`; when the payer can't cover the next one the call ends with result 8. */
    private static void bill(Call c, int minutes) {
        while (c.billed < minutes) {
            if (c.rate > 0) {
                try {
                    db.pay(db.user(c.payer), c.rate);
                } catch (BackendServer.Fail f) {
                    end(c);
                    // both sides hear it over RTM (the payer is asked to top up)
                    String callEnd = "{\"message\":{\"messageID\":\"-1\",\"event\":\"call-end\"}}";
                    io.agora.rtm.RtmHub.push(String.valueOf(c.callee), String.valueOf(c.caller), callEnd);
                    io.agora.rtm.RtmHub.push(String.valueOf(c.caller), String.valueOf(c.callee), callEnd);
                    throw f;
                }
                db.earn(c.payer, db.user(c.host), 1, c.rate, "call:" + c.channel);
                c.video += c.rate;
            }
            c.billed++;
        }
    }

    private static void end(Call c) {
        c.status = c.status.equals("connected") ? "ended" : "left";
        c.endedAt = System.currentTimeMillis();
    }

    /** A gift between the two sides of a connected call counts in its summary. */
    static void addGift(int from, int to, long value) {
        for (Call c : calls.values())
            if (c.status.equals("connected") && (c.caller == from && c.callee == to || c.caller == to && c.callee == from)) c.gift += value;
    }

    private static Call mine(BackendServer.Req r) {
        return mine(r, "channel");
    }

    private static Call mine(BackendServer.Req r, String param) {
        Call c = calls.get(r.need(param));
        int my = r.myId();
        if (c == null || c.caller != my && c.callee != my) throw fail(4, "No such call");
        return c;
    }

    /** JoinKey: the channel key, my deposit, and the minutes each side's deposit still covers (-1 when that side doesn't pay). */
    private static JsonObject key(Call c, int me) {
        JsonObject d = new JsonObject();
        long deposit = Db.num(db.user(me).get("deposit"));
        d.addProperty("key", c.key);
        d.addProperty("expireAt", String.valueOf(System.currentTimeMillis() + 10 * Db.MIN));
        d.addProperty("deposit", deposit);
        d.addProperty("sustain", sustain(c, me));
        d.addProperty("peerSustain", sustain(c, me == c.caller ? c.callee : c.caller));
        d.addProperty("type", c.payer == me ? 1 : 0);
        d.addProperty("value", String.valueOf(c.rate));
        return ok(d);
    }

    private static long sustain(Call c, int uid) {
        return uid != c.payer || c.rate == 0 ? -1 : Db.num(db.user(uid).get("deposit")) / c.rate;
    }
}
