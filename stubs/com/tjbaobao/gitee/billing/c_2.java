// Stand-in for the Google Play billing wrapper under its minified names; same state and behaviour as GoogleBilling.
package com.tjbaobao.gitee.billing;

import android.app.Activity;

import com.android.billingclient.api.Purchase;

import java.util.List;

public class c_2 extends GoogleBilling {
    public enum b { QUERY, PURCHASE }

    /** Mirrors GoogleBilling.isConnected. */
    public static boolean d;
    private static c_2 instance;

    public static synchronized c_2 e() {
        if (instance == null) instance = new c_2();
        return instance;
    }

    public static void a(String[] inAppIds, String[] subsIds) { setSkuIds(inAppIds, subsIds); }
    public void a(Activity activity, d_2 callback) { setListener(activity, callback); }
    public c_2 a(Activity activity) { bind(activity); return this; }
    public void b(Activity activity) { unbind(activity); }
    public List<Purchase> c(Activity activity) { return getPurchases(activity); }
    public List<Purchase> d(Activity activity) { return query(true); }
    public boolean a(Activity activity, String sku, String orderId) { return pay(activity, sku, orderId); }
    public void b(Activity activity, String sku, String orderId) { buy(activity, sku, orderId, true); }
    public void a(Activity activity, String purchaseToken) { consume(activity, purchaseToken); }
}
