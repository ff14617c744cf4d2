// Stand-in for Facebook's app-events logger: reports nothing.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Drops every event, which the Facebook SDK sends.
 */
public class AppEventsLogger {
    public static void activateApp(Application app) {}

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String event, Bundle params) {}

    public void logPurchase(BigDecimal amount, Currency currency, Bundle params) {}
}
