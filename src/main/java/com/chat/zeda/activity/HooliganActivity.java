/*
 * Shows a 1×1-pixel window in the top-left corner, which start opens and kill closes. The static
 * instance links these calls: onCreate sets it and onDestroy clears it, so kill only finishes an
 * activity that is still alive.
 */
package com.chat.zeda.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.chat.zeda.base.MyApplication;
import com.chat.zeda.utils.LogUtils;

public class HooliganActivity extends Activity {
    private static HooliganActivity instance;
    /**
     * Safe to call when none is showing; the null check skips finish.
     */
    public static void kill() {
        Activity activity = instance;
        if (activity != null) activity.finish();
        LogUtils.logDebug("Hooligan", "--killHooligan->>>");
    }
    public static void start() {
        // Starts from the application context, which is not an Activity, so FLAG_ACTIVITY_NEW_TASK
        // is needed to launch it.
        Intent intent = new Intent(MyApplication.getInstance(),
                HooliganActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getInstance().startActivity(intent);
        LogUtils.logDebug("Hooligan", "--startHooligan->>>");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // Shrink the window to a single pixel in the top-left corner
        Window window = getWindow();
        // Gravity TOP|START with x and y set to 0 pins the window to the top-left corner before
        // its size is cut to one pixel.
        window.setGravity(Gravity.TOP | Gravity.START);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.height = 1;
        lp.width = 1;
        window.setAttributes(lp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared here so kill does not finish an activity that is already destroyed.
        instance = null;
        LogUtils.logDebug("Hooligan", "--onDestroy->>>");
    }
}
