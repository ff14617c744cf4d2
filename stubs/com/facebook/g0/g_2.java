// Stand-in for Facebook's app-events logger (minified names): reports nothing.
package com.facebook.g0;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.Currency;

public class g_2 {
    public static void a(Application app) {}

    public static g_2 b(Context context) {
        return new g_2();
    }

    public void a(String event, Bundle params) {}

    public void a(BigDecimal amount, Currency currency, Bundle params) {}
}
