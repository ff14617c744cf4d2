/*
 * Holds the screen size and answers questions about the installed app and device through one
 * shared instance. initScreenMetrics must run first, because it stores the Context that
 * getVersionCode, getVersionName, getUserAgent and the ANDROID_ID step of getDeviceId read.
 * getUserAgent joins the version name, device model, OS release and a saved channel value.
 */
package com.chat.zeda.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.List;
import java.util.UUID;

public class DeviceInfo {
    /**
     * 屏幕的宽度
     */
    public int screenWidth;
    /**
     * 屏幕的高度
     */
    public int screenHeight;

    private Context context;

    /**
     * Created eagerly, so the null check in getInstance matters only if this field is ever reset.
     */
    private static DeviceInfo instance = new DeviceInfo();

    public static DeviceInfo getInstance() {
        if (null == instance) instance = new DeviceInfo();
        return instance;
    }

    public void initScreenMetrics(Context _context) {
        this.context = _context;
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) _context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(dm);
        // 得到屏幕的宽和高

        screenWidth = dm.widthPixels;
        // These are the display size in pixels at the time of the call, and they change only when
        // this method runs again.
        screenHeight = dm.heightPixels;

        LogUtils.logTagged("AppUtil", "手机分辨率的宽高为----->" + screenWidth + "," + screenHeight);
    }


    public int getVersionCode() {
        int versionCode;
        PackageManager pManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            return versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached when the package lookup fails.
        return 0;
    }

    public String getUserAgent() {
        StringBuffer sb = new StringBuffer();

        String versionName = getVersionName();
        String osVersion = Build.VERSION.RELEASE;
        String model = Build.MODEL;
        String channel = UserManager.getInstance().getString("ymchannel");
        // Fields are joined with commas, and android is prefixed to the model without a separator;
        // for example, version 1.2.0, model X1, OS 13 and channel c1 give
        // zeda,1.2.0,androidX1,13,c1.
        sb.append("zeda");
        sb.append(",");
        sb.append(versionName.trim());
        sb.append(",");
        sb.append("android" + model.trim());
        sb.append(",");
        sb.append(osVersion.trim());
        sb.append(",");
        sb.append(channel);
        LogUtils.logDebug("getApplicationInfo", sb.toString());
        return sb.toString();
    }

    public String getVersionName() {
        String packageName, appLabel;
        packageName = context.getPackageName();
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appLabel = packageInfo.applicationInfo.loadLabel(context.getPackageManager())
                    .toString();

            System.out.println("包名为--->" + appLabel);
            String version = packageInfo.versionName;
            return version;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Static, so it is shared by all callers for the life of the process; it stays empty until the
     * first getDeviceId call.
     */
    private static String cachedId = "";

    public String getDeviceId() {
        // Looks for an id in this order: the static cache, then the text file read by FileUtils,
        // then a new random UUID that is kept only if FileUtils writes it. If that write fails,
        // ANDROID_ID replaces the UUID, and later calls return whichever value ended up cached.
        if (!TextUtils.isEmpty(cachedId)) {
            LogUtils.logMessage("从缓存读取ID:" + cachedId);
            return cachedId;
        }

        cachedId = FileUtils.readTextFile();
        if (!TextUtils.isEmpty(cachedId)) {
            LogUtils.logMessage("本地已经有ID:" + cachedId);
            return cachedId;
        }

        cachedId = UUID.randomUUID().toString();
        if (FileUtils.writeTextFile(cachedId))
            return cachedId;

        cachedId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        LogUtils.logMessage("重新创建新ID:" + cachedId);

        return cachedId;
    }

    public boolean isAppInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Scans every installed package for an exact name match.
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息

        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                if (packageInfos.get(i).packageName.equals(packageName))
                    return true;
            }
        }

        return false;
    }


    public String getAppTag(String key) {
        // The same fixed code is returned whatever key is passed.
        String code = "zeda201";

        return code;
    }

}
