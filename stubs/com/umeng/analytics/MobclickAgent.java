// Stand-in for Umeng's page and session tracking: reports nothing. The switch a(boolean) keeps its short name: its caller does not show which setting it is.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
    public enum EScenarioType { E_UM_NORMAL }

    public static void setScenarioType(Context context, EScenarioType scenario) {}
    public static void a(boolean enabled) {}
    public static void onPageEnd(String page) {}
    public static void onPageStart(String page) {}
    public static void onPause(Context context) {}
    public static void onResume(Context context) {}
}
