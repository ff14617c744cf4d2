/*
 * Checks the server for a newer app build, then either downloads and installs an APK or opens a
 * store or web page. checkUpdate fetches the version JSON. CheckVersionAsync compares its version
 * with the installed version code and, based on the URL's extension, shows showUpDateDialog or
 * showWebViewDialog. Accepting the APK dialog opens a progress dialog and starts
 * downloadApkThread, which streams the file to apkPath and reports through mHandler. The handler
 * updates the bar, calls installApk at end of stream and dismisses the dialog. downUrl, progress
 * and cancelUpdate are shared between the UI thread and the download thread.
 */
package com.chat.zeda.model;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import androidx.core.content.FileProvider;

import com.chat.zeda.R;
import com.chat.zeda.entity.UpdateEntity;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.utils.ApiUrls;
import com.chat.zeda.utils.DeviceInfo;
import com.chat.zeda.utils.CommonUtils;
import com.chat.zeda.utils.JsonUtils;
import com.chat.zeda.utils.LogUtils;
import com.chat.zeda.utils.UserManager;
import com.niuniu.web.callback.HttpCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

public class MyofferUpdateManager {

    /**
     * Message codes for mHandler: DOWNLOAD refreshes the bar, DOWNLOAD_FINISH installs, and
     * DISMISS_DIALOG closes the progress dialog.
     */
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    private static final int DISMISS_DIALOG = 3;

    private static final String GOOGLE_APPID_KEY = "details?id=";
    private static final String MYOFFER = "myoffer";
    private static final String MARKET_YINGYONGBAO = "yingyongbao";
    private static final String MARKET_360 = "m360";
    private static final String MARKET_BAIDU = "baidu";

    private Context mContext;
    private String downUrl;
    private String title;
    private String apkName = "zeda.apk";
    private String apkPath;
    NotificationManager manager;

    private ProgressDialog Updateprogressd;
    private int progress;
    /**
     * Written by the progress dialog's cancel listener on the UI thread and read by the download
     * loop on its own thread. volatile makes the loop see the change.
     */
    private volatile boolean cancelUpdate = false;
    private CheckVersionAsync checkVersionAsync;
    private boolean showResultToast;
    private boolean differentMarketUpdate = true;


    /**
     * title starts as the update_content string. It is replaced by update_app_title once a newer
     * version is found, before the progress dialog reads it.
     */
    public MyofferUpdateManager(Context context, boolean showResultToast) {
        this.mContext = context;
        this.showResultToast = showResultToast;
        title = context.getResources().getString(R.string.update_content);
        init();
    }

    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that created this object. Posting to it from the download thread moves the dialog work onto
     * that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    // Reads progress when the message is handled, which may already be newer than
                    // the value at send time. Updateprogressd must have been created by
                    // showDownloadDialog.
                    Updateprogressd.setProgress(progress);
                    break;
                case DOWNLOAD_FINISH:
                    installApk();
                    break;
                case DISMISS_DIALOG:
                    if (Updateprogressd != null) {
                        Updateprogressd.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void init() {
        apkPath = CommonUtils.appDir + "/" + apkName;
    }

    /**
     * A missing file just returns. A file that fails hasSameSigner is deleted and update_failure
     * is shown instead of installing it.
     */
    private void installApk() {
        File apkfile = new File(apkPath);
        if (!apkfile.exists()) {
            return;
        }
        if (!hasSameSigner(apkfile)) {
            apkfile.delete();
            CommonUtils.showToast(mContext, "" + mContext.getResources().getText(R.string.update_failure));
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer start from a non-activity context. The read grant lets the
        // installer open a FileProvider content URI.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Uri apkUri;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){//判读版本是否在7.0以上
            // The authority string must equal the provider authority declared in the manifest, or
            // getUriForFile throws.
            apkUri = FileProvider.getUriForFile(mContext, "com.chat.zeda.fileprovider", apkfile);//在AndroidManifest中的android:authorities值
        }else{
            apkUri = Uri.fromFile(apkfile);
        }

        i.setDataAndType(apkUri, "application/vnd.android.package-archive");
        mContext.startActivity(i);
    }

    /**
     * Returns false when the archive cannot be parsed, has no signatures, or declares a different
     * package name. Otherwise it returns true only if Arrays.equals finds the installed and
     * archive signature arrays equal element by element in the same order.
     */
    private boolean hasSameSigner(File apkfile) {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !mContext.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns the UMENG_CHANNEL tag, with both "myoffer" and an empty tag mapped to "".
     */
    private String getMarket() {
        String channelName = DeviceInfo.getInstance().getAppTag("UMENG_CHANNEL");
        if (channelName.equals(MYOFFER)) {
            return "";
        }
        if (channelName.equals("")) {
            return "";
        }
        return channelName;
    }

    private int getVersion() {
        return DeviceInfo.getInstance().getVersionCode();
    }

    private void downloadApk() {
        Thread downLoadThread = new downloadApkThread();
        downLoadThread.start();
    }

    private class downloadApkThread extends Thread {
        @Override
        public void run() {

            try {
                // Without mounted external storage, nothing is downloaded and the run goes
                // straight to DISMISS_DIALOG.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    URL url = new URL(downUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                    conn.connect();
                    int length = conn.getContentLength();
                    conn.getContentType();
                    InputStream is = conn.getInputStream();
                    File file = new File(CommonUtils.appDir);
                    if (!file.exists()) {
                        // mkdir creates only the last directory level, so the parent of appDir
                        // must already exist.
                        file.mkdir();
                    }
                    File apkFile = new File(CommonUtils.appDir, apkName);

                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    byte buf[] = new byte[1024];

                    do {
                        int numread = is.read(buf);
                        count += numread;
                        //计算进度条的当前位置
                        progress = (int) (((float) count / length) * 100);
                        //更新进度条
                        mHandler.sendEmptyMessage(DOWNLOAD);

                        // read returns -1 at end of stream, and only then is DOWNLOAD_FINISH sent.
                        // A cancelled download therefore never reaches installApk.
                        if (numread <= 0) {
                            //下载完成通知安装
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }
                        // Cancellation is checked after each write of up to 1024 bytes, so one
                        // more chunk may be written after the user cancels. The partial file stays
                        // at apkPath.
                        fos.write(buf, 0, numread);
                    } while (!cancelUpdate);//点击取消就停止下载.

                    fos.close();
                    is.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                CommonUtils.showToast(mContext, "" + mContext.getResources().getText(R.string.update_failure));

            } catch (IOException e) {
                e.printStackTrace();
            }
            // Sent on every exit path, including errors. After a finished download, the handler
            // runs installApk before this dismiss because queued messages are handled in order.
            mHandler.sendEmptyMessage(DISMISS_DIALOG);
        }
    }

    /**
     * With forceUserUpdate, the dialog cannot be dismissed and has no negative button, so
     * update_now is the only way out. Otherwise no_thank simply closes it.
     */
    private void showUpDateDialog(String info,boolean forceUserUpdate) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(
                R.string.update_app).setMessage(info).setPositiveButton(
                R.string.update_now, new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showDownloadDialog();
                    }
                }

        );
        if(forceUserUpdate){
            builder.setCancelable(false);
        }else {
            builder.setCancelable(true);
            builder.setNegativeButton(R.string.no_thank,new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        }
       builder.show();
    }

    private void showWebViewDialog(String info,boolean forceUserUpdate) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(
                R.string.update_app).setMessage(info).setPositiveButton(
                R.string.update_now, new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(downUrl.contains(GOOGLE_APPID_KEY)){
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://"+downUrl.substring(downUrl.indexOf(GOOGLE_APPID_KEY))));
                            intent.setPackage("com.android.vending");
                            if (intent.resolveActivity(mContext.getPackageManager()) != null) {//可以接收
                                mContext.startActivity(intent);
                                return;
                            }
                        }

                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(downUrl));
                        mContext.startActivity(intent);
                    }
                });

        if(forceUserUpdate){
            builder.setCancelable(false);
        }else {
            builder.setCancelable(true);
            builder.setNegativeButton(R.string.no_thank,new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        }
        builder.show();
    }

    private void showDownloadDialog() {
        // A fresh dialog is built on each call. The back button cancels it and sets cancelUpdate,
        // while touches outside it do not cancel.
        Updateprogressd = new ProgressDialog(mContext);
        Updateprogressd.setMax(100);
        Updateprogressd.setCancelable(true);
        Updateprogressd.setCanceledOnTouchOutside(false);
        Updateprogressd.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                cancelUpdate = true;
            }
        });
        Updateprogressd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        Updateprogressd.setTitle(title);
        Updateprogressd.show();
        downloadApk();
    }

    /**
     * Only onSuccess is overridden here. The response string is handed to a new CheckVersionAsync.
     */
    public void checkUpdate() {

        ServerApi.getInstance()
                .getRequest(ApiUrls.getAppVersionUrl(), null, new HttpCallback() {

                    @Override
                    public void onSuccess(String strResult) {

                        LogUtils.logDebug("response", strResult);
                        checkVersionAsync = new CheckVersionAsync();
                        checkVersionAsync.execute(strResult);
                    }
                });
    }

    /**
     * 检测版本
     */
    class CheckVersionAsync extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... args) {
            return args[0];
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            UpdateEntity checkVersionBean = JsonUtils.fromJson3(result, UpdateEntity.class);
            // A null parse or any non-zero result ends the check with no dialog and no toast, even
            // when showResultToast is set.
            if (checkVersionBean == null || checkVersionBean.getResult() != 0) {
                return;
            }

            // Example: a server version of 25 against an installed versionCode of 24 offers the
            // update. A server version of 24 or lower stores false and may show latest_version.
            if (checkVersionBean.getVersionData().getVersion() > getVersion()) {
                LogUtils.logDebug("response", "升级");
                UserManager.getInstance().putBoolean("veCOPY_VIDEO_ENABLErsion_update", true);
                String updateContent = checkVersionBean.getVersionData().getSummary();
                downUrl = checkVersionBean.getVersionData().getUrl();
                title = mContext.getString(R.string.update_app_title);
                // Takes everything from the last dot and compares it case-insensitively.
                // ".../zeda.APK" gives ".apk" and uses the download path; a URL ending in
                // "details?id=com.x" gives ".x" and goes to showWebViewDialog.
                String fileExtension = downUrl.substring(downUrl.lastIndexOf("."));
                if (fileExtension.toLowerCase().equals(".apk")) {
                    LogUtils.logDebug("response", "升级1");
                    showUpDateDialog(updateContent,checkVersionBean.getVersionData().isForce());
                } else {
                    LogUtils.logDebug("response", "升级2");
                    showWebViewDialog(updateContent,checkVersionBean.getVersionData().isForce());
                }

            }else {

                UserManager.getInstance().putBoolean("veCOPY_VIDEO_ENABLErsion_update", false);

                if (showResultToast) {
                    CommonUtils.showToast(mContext, "" + mContext.getResources().getText(R.string.latest_version));
                }
            }
        }
    }


}
