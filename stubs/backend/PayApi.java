// Stand-in for the app's backend service: pay channels, orders, billing notifications and VIP subscriptions.
package backend;

import static backend.BackendServer.db;
import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.on;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

final class PayApi {
    static final Map<Integer, JsonObject> orders = new LinkedHashMap<>();
    static final Set<String> usedTokens = new HashSet<>();

    static void init() {
        orders.clear();
        usedTokens.clear();
        on(r -> {
            r.me();
            return ok(db.seed.get("payment"));
        }, "pay/thirdPartyPayment/new");
        on(r -> {
            JsonObject[] c = commodity(r.need("uid"));
            JsonObject o = order(r.myId(), "coins", r.s("uid")), pay = new JsonObject(), d = new JsonObject();
            o.addProperty("payType", r.s("payType"));
            o.addProperty("channelType", r.s("channelType"));
            o.addProperty("referee", r.s("referee"));
            String url = Db.str(c[0], "payUrl").isEmpty() ? Db.str(c[1], "payUrl") : Db.str(c[0], "payUrl");
            pay.addProperty("url", url.isEmpty() ? "" : url + "?order=" + o.get("oid").getAsInt());
            d.add("uid", o.get("oid"));
            d.add("payInfo", pay);
            return ok(d);
        }, "order/create");
        on(r -> {
            JsonObject me = r.me(), p = verified(r);
            if (!usedTokens.contains(token(p))) {
                JsonObject o = pending(r.myId(), "coins", product(p));
                credit(me, commodity(product(p))[0]);
                paid(o, p);
            }
            JsonObject d = new JsonObject();
            d.add("deposit", me.get("deposit"));
            return ok(d);
        }, "pay/gppay/notify");
        on(r -> {
            JsonObject o = orders.get(r.i("oid"));
            if (o == null || o.get("user").getAsInt() != r.myId()) throw fail(4, "No such order");
            if (!"paid".equals(Db.str(o, "status"))) throw fail(23, "The payment is not confirmed");
            return ok(null);
        }, "pay/paypal/verify");
        on(r -> {
            JsonObject o = orders.get(r.i("TxnId"));
            if (o == null || o.get("user").getAsInt() != r.myId() || !"paid".equals(Db.str(o, "status"))) throw fail(23, "The payment is not confirmed");
            JsonObject d = new JsonObject();
            d.add("deposit", r.me().get("deposit"));
            d.add("time", o.get("paidAt"));
            return ok(d);
        }, "pay/codapay/verify");
        on(r -> {
            r.me();
            JsonObject d = new JsonObject();
            d.add("commodities", db.seed.get("subscriptions"));
            return ok(d);
        }, "getSubscriptionCommodities");
        on(r -> {
            JsonObject s = subscription(r.need("cid")), o = order(r.myId(), "vip", r.s("cid")), d = new JsonObject();
            d.add("oid", o.get("oid"));
            d.add("totalFee", s.get("price"));
            return ok(d);
        }, "order/create/subscription");
        on(r -> {
            JsonObject me = r.me(), p = verified(r);
            if (!usedTokens.contains(token(p))) {
                JsonObject o = pending(r.myId(), "vip", product(p)), s = subscription(product(p));
                vip(me, s.get("days").getAsLong(), s.get("level").getAsInt());
                paid(o, p);
            }
            JsonObject d = new JsonObject();
            d.add("vipEndTime", me.get("vipEndTime"));
            d.addProperty("isValid", db.vip(me) ? 1 : 0);
            return ok(d);
        }, "pay/gppay/subscription/notify");
    }

    /** The purchase data of a notification whose Play signature checks out, completed (purchaseState 0). */
    private static JsonObject verified(BackendServer.Req r) {
        String data = r.need("inAppPurchaseData");
        byte[] want = BackendServer.playSign(data).getBytes(StandardCharsets.UTF_8);
        if (!MessageDigest.isEqual(want, r.need("signature").getBytes(StandardCharsets.UTF_8))) throw fail(20, "The purchase could not be verified");
        JsonObject p = JsonParser.parseString(data).getAsJsonObject();
        if (p.has("purchaseState") && p.get("purchaseState").getAsInt() != 0) throw fail(21, "The purchase is not completed");
        return p;
    }

    /** The pay site takes the payment of the user's latest web order: credited, then pay/paypal/verify confirms it; false if none waits. */
    static boolean payWeb(int user) {
        JsonObject found = null;
        for (JsonObject o : orders.values())
            if (o.get("user").getAsInt() == user && Db.str(o, "kind").equals("coins") && !Db.str(o, "payType").equals("0") && Db.str(o, "status").equals("pending")) found = o;
        if (found == null) return false;
        credit(db.user(user), commodity(Db.str(found, "product"))[0]);
        found.addProperty("status", "paid");
        found.addProperty("paidAt", System.currentTimeMillis());
        return true;
    }

    /** Adds a bought commodity's diamonds: the bonus the grid shows; a first top-up of a VIP commodity doubles the value instead and gives VIP days. */
    private static void credit(JsonObject me, JsonObject c) {
        boolean firstVip = Db.num(me.get("totalInpour")) == 0 && c.get("isVipForFirstTopUp").getAsBoolean();
        long value = Long.parseLong(c.get("value").getAsString());
        me.addProperty("deposit", Db.num(me.get("deposit")) + value + (firstVip ? value : c.get("bonus").getAsLong()));
        me.addProperty("totalInpour", Db.num(me.get("totalInpour")) + c.get("price").getAsLong());
        if (firstVip) vip(me, c.get("vipDays").getAsLong(), 1);
    }

    private static String token(JsonObject p) {
        String t = Db.str(p, "purchaseToken");
        if (t.isEmpty()) throw fail(20, "The purchase could not be verified");
        return t;
    }

    private static String product(JsonObject p) {
        return p.has("productIds") ? p.getAsJsonArray("productIds").get(0).getAsString() : Db.str(p, "productId");
    }

    private static JsonObject order(int user, String kind, String product) {
        JsonObject o = new JsonObject();
        o.addProperty("oid", db.next());
        o.addProperty("user", user);
        o.addProperty("kind", kind);
        o.addProperty("product", product);
        o.addProperty("status", "pending");
        orders.put(o.get("oid").getAsInt(), o);
        return o;
    }

    /** The user's latest pending order for a product; a purchase with no order is not credited. */
    private static JsonObject pending(int user, String kind, String product) {
        JsonObject found = null;
        for (JsonObject o : orders.values())
            if (o.get("user").getAsInt() == user && Db.str(o, "kind").equals(kind) && Db.str(o, "product").equals(product) && Db.str(o, "status").equals("pending")) found = o;
        if (found == null) throw fail(22, "No order for this purchase");
        return found;
    }

    private static void paid(JsonObject o, JsonObject p) {
        o.addProperty("status", "paid");
        o.addProperty("paidAt", System.currentTimeMillis());
        o.addProperty("purchaseToken", token(p));
        usedTokens.add(token(p));
    }

    private static void vip(JsonObject me, long days, int level) {
        me.addProperty("vipEndTime", Math.max(System.currentTimeMillis(), Db.num(me.get("vipEndTime"))) + days * 24 * 60 * Db.MIN);
        me.addProperty("level", Math.max(level, me.get("level").getAsInt()));
    }

    /** {commodity, its payment channel}. */
    private static JsonObject[] commodity(String uid) {
        for (JsonElement country : db.seed.getAsJsonObject("payment").getAsJsonArray("countrys"))
            for (JsonElement pay : country.getAsJsonObject().getAsJsonArray("payments"))
                for (JsonElement c : pay.getAsJsonObject().getAsJsonArray("commodities"))
                    if (Db.str(c.getAsJsonObject(), "uid").equals(uid)) return new JsonObject[]{c.getAsJsonObject(), pay.getAsJsonObject()};
        throw fail(4, "No such commodity");
    }

    private static JsonObject subscription(String cid) {
        for (JsonElement s : db.seed.getAsJsonArray("subscriptions"))
            if (Db.str(s.getAsJsonObject(), "cid").equals(cid)) return s.getAsJsonObject();
        throw fail(4, "No such subscription");
    }
}
