package com.chat.zeda.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Gives a screen the language stored in the settings ("language"), or the device's when none is
 * chosen.
 */
public class LocaleContextWrapper {

    public Context wrap(Context context) {
        int language = UserManager.getInstance().getIntOrNegative("language");
        // 0 (not chosen), -1 (never stored) and indexes past the table keep the device's language.
        if (language <= 0 || language >= AppConstants.supportedLocales.length) {
            return context;
        }
        // A copy, so the shared configuration is left unchanged.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(AppConstants.supportedLocales[language]);
        return context.createConfigurationContext(configuration);
    }
}
