// Stand-in for the Google Play billing wrapper: connects, sells only the SKUs it was given, and reports every purchase as cancelled unless a test approved it.
package com.tjbaobao.gitee.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class GoogleBilling {
    public enum Operation { QUERY, PURCHASE }

    /** Play's USER_CANCELED response code. */
    static final int USER_CANCELED = 1;
    public static boolean isConnected;
    private static boolean connecting;
    private static GoogleBilling instance;
    private static String[] inAppIds = {}, subsIds = {};
    private static final List<Purchase> owned = new ArrayList<>();
    private static final Map<Activity, BillingCallback> listeners = new LinkedHashMap<>();
    private static Function<String, String> approval;
    private static int serial;

    public static synchronized GoogleBilling getInstance() {
        if (instance == null) instance = new GoogleBilling();
        return instance;
    }

    /** Test hook: the next purchase succeeds; signer turns the purchase JSON into its signature (null: empty). */
    public static void approveNext(Function<String, String> signer) {
        approval = signer != null ? signer : json -> "";
    }

    /** Test hook: forgets purchases, listeners, connection and approval. */
    public static void reset() {
        owned.clear();
        listeners.clear();
        isConnected = c_2.d = connecting = false;
        approval = null;
    }

    public static void setSkuIds(String[] inApp, String[] subs) {
        inAppIds = inApp != null ? inApp : new String[0];
        subsIds = subs != null ? subs : new String[0];
    }

    public void setListener(Activity activity, BillingCallback callback) {
        listeners.put(activity, callback);
    }

    public GoogleBilling bind(Activity activity) {
        if (!isConnected && !connecting) {
            connecting = true;
            post(() -> {
                isConnected = c_2.d = true;
                connecting = false;
                for (BillingCallback c : callbacks()) c.onConnected(true);
            });
        }
        return this;
    }

    public void unbind(Activity activity) {
        listeners.remove(activity);
    }

    public List<Purchase> getPurchases(Activity activity) {
        return query(false);
    }

    public boolean pay(Activity activity, String sku, String orderId) {
        return buy(activity, sku, orderId, false);
    }

    public void consume(Activity activity, String purchaseToken) {
        for (Purchase p : owned) {
            if (p.getPurchaseToken().equals(purchaseToken)) {
                owned.remove(p);
                dispatch(activity, c -> c.onConsume(purchaseToken, true), c -> c.onConsume(purchaseToken, false));
                return;
            }
        }
    }

    List<Purchase> query(boolean subs) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase p : owned) if (p.isAutoRenewing() == subs) list.add(p);
        return list;
    }

    boolean buy(Activity activity, String sku, String orderId, boolean subs) {
        if (!isConnected || !Arrays.asList(subs ? subsIds : inAppIds).contains(sku)) {
            if (subs) dispatch(activity, c -> c.onPayFailed(Operation.PURCHASE, true), c -> c.onPayFailed(Operation.PURCHASE, false));
            return false;
        }
        Function<String, String> signer = approval;
        approval = null;
        post(() -> {
            // Without approveNext the purchase is reported as cancelled at once, where the real
            // flow waits on Play's purchase screen.
            if (signer == null) {
                dispatch(activity, c -> c.onFailed(Operation.PURCHASE, USER_CANCELED, true),
                        c -> c.onFailed(Operation.PURCHASE, USER_CANCELED, false));
                return;
            }
            Purchase p;
            try {
                int n = ++serial;
                String json = new JSONObject().put("orderId", "GPA.stand-in." + n)
                        .put("packageName", activity.getPackageName()).put("productId", sku)
                        .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                        .put("purchaseToken", "token." + n + "." + System.nanoTime())
                        .put("obfuscatedAccountId", orderId).put("autoRenewing", subs).toString();
                // The signature is whatever the test's signer returns, not one made by Google
                // Play, which signs each purchase's data itself.
                p = new Purchase(json, signer.apply(json));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            owned.add(p);
            List<Purchase> list = new ArrayList<>();
            list.add(p);
            dispatch(activity, c -> c.onPurchasesUpdated(list, true), c -> c.onPurchasesUpdated(list, false));
            dispatch(activity, c -> c.onAcknowledge(true), c -> c.onAcknowledge(false));
        });
        return true;
    }

    private interface Call { void to(BillingCallback c); }

    private static void dispatch(Activity self, Call own, Call other) {
        BillingCallback mine = listeners.get(self);
        for (BillingCallback c : callbacks()) (c == mine ? own : other).to(c);
    }

    private static List<BillingCallback> callbacks() {
        return new ArrayList<>(listeners.values());
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
