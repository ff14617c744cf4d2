/*
 * Singleton over one SharedPreferences file; init must run before any get or put, or preferences
 * is null and every call throws. Writes use apply, which updates memory at once and saves to disk
 * in the background.
 */
package com.chat.zeda.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and session (one SharedPreferences file). Missing values read as "",
 * 0, false or 0L unless the method name says otherwise.
 */
public class UserManager {
    private static final UserManager instance = new UserManager();
    private SharedPreferences preferences;

    public static UserManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        preferences = context.getSharedPreferences("zeda", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public int getIntOrNegative(String key) {
        // -1 marks a value never stored, so a stored 0 can be told apart from a missing one.
        return preferences.getInt(key, -1);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public boolean getBooleanOrTrue(String key) {
        // Defaults to true, for settings that start switched on.
        return preferences.getBoolean(key, true);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getUserId() {
        // Reads "" until a user id is stored under my_userid.
        return getString("my_userid");
    }

    /**
     * Forgets the signed-in account; language and server choices stay.
     */
    public void clearSession() {
        // Removes only these four keys in one edit; every other stored value stays.
        preferences.edit().remove("apikey").remove("my_userid").remove("RTMtoken").remove("RCtoken").apply();
    }
}
