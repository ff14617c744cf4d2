// Stand-in for the Google Play billing wrapper's callback; the flag is true for the activity whose own call caused the event.
package com.tjbaobao.gitee.billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

public class BillingCallback {
    public void onConnected(boolean ok) {}
    public void onPurchasesUpdated(List<Purchase> list, boolean self) {}
    public void onAcknowledge(boolean self) {}
    public void onConsume(String purchaseToken, boolean self) {}
    public void onFailed(GoogleBilling.Operation op, int code, boolean self) {}
    public void onPayFailed(GoogleBilling.Operation op, boolean self) {}
}
