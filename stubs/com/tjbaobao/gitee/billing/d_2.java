// Stand-in for the billing wrapper's callback under its minified names (a, b), as the app overrides them.
package com.tjbaobao.gitee.billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

public class d_2 extends BillingCallback {
    public void a(List<Purchase> list, boolean self) {}
    public void b(boolean ok) {}
    public void a(boolean self) {}
    public void a(String purchaseToken, boolean self) {}
    public void a(c_2.b op, int code, boolean self) {}
    public void a(c_2.b op, boolean self) {}

    @Override public void onConnected(boolean ok) { b(ok); }
    @Override public void onPurchasesUpdated(List<Purchase> list, boolean self) { a(list, self); }
    @Override public void onAcknowledge(boolean self) { a(self); }
    @Override public void onConsume(String purchaseToken, boolean self) { a(purchaseToken, self); }
    @Override public void onFailed(GoogleBilling.Operation op, int code, boolean self) { a(c_2.b.valueOf(op.name()), code, self); }
    @Override public void onPayFailed(GoogleBilling.Operation op, boolean self) { a(c_2.b.valueOf(op.name()), self); }
}
