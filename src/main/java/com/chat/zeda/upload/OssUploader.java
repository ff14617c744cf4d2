/*
 * Builds an OSS client from temporary STS credentials at construction, starts uploads on a
 * background thread and relays the task's numbered messages to the caller's Handler. The internal
 * handler turns 1 into progress (what 1, arg1 percent) and 2 into what 1200 with the mode and a
 * Bundle of local and remote paths. It turns 4 into what 4 with the local path, and 3 into closing
 * the dialog. upload sends one file; uploadFiles sends a list under one key prefix.
 */
package com.chat.zeda.upload;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.chat.zeda.R;
import com.chat.zeda.entity.AliyunKey;

import java.io.File;
import java.util.List;

/**
 * OSS上传文件的类，特殊处理了下，获取到token之后，会预先初始化oss实例
 * 调用方法时直接在传参
 */
public class OssUploader {

    private Context context;
    //获取到key,secret,token
    private AliyunKey key;
    private ProgressDialog progressDialog;

    private Handler callbackHandler;           // 页面中使用的handler，用于消息传递
    private String picPath;
    private String aliyunPath;
    /**
     * When false, the dialog uses a spinner and progress is not forwarded to the caller.
     */
    private boolean progressEnabled = true;
    private OSS oss;
    /**
     * Mode is copied into each task and echoed in arg1 of the success and failure messages.
     */
    private int mode = 1;

    /**
     * 上传文件的模式
     *
     * @param mode 为1时按video/mp4类型上传
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public OssUploader(Handler callbackHandler, Context context, AliyunKey key, int mode) {
        this.key = key;
        this.context = context;
        this.callbackHandler = callbackHandler;
        this.mode = mode;
        initClient();
    }

    public void setProgressEnabled(boolean progressEnabled) {
        this.progressEnabled = progressEnabled;
    }

    /**
     * A Handler built with no Looper binds to the thread that creates this object, so OssUploader
     * must be constructed on a thread with a Looper, typically the main thread, for these messages
     * to be handled.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:   // 进度条
                    int progress = msg.arg1;
                    if (progressDialog != null && progressEnabled) {
                        progressDialog.setProgress(progress);
                    }
                    if (progressEnabled) {
                        Message m = callbackHandler.obtainMessage(1);
                        m.arg1 = progress;
                        m.sendToTarget();
                    }
                    break;
                case 2:   // 成功
                    // The success message carries both paths so the caller can match the remote
                    // key to its local file.
                    Message m1 = callbackHandler.obtainMessage(1200);
                    m1.arg1 = mode;
                    Bundle data = new Bundle();
                    data.putString("picpath", picPath);
                    data.putString("aliyunpath", aliyunPath);
                    m1.setData(data);
                    m1.sendToTarget();
                    break;
                case 3:   // 关闭进度条
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Nulling the field makes a repeated 3, such as several failures in
                        // uploadFiles send, a no-op.
                        progressDialog = null;
                    }
                    break;
                case 4:   // 失败
                    Message m2 = callbackHandler.obtainMessage(4);
                    m2.arg1 = mode;
                    Bundle subData = new Bundle();
                    subData.putString("picpath", picPath);
                    m2.setData(subData);
                    m2.sendToTarget();
                    break;
            }

        }
    };

    /**
     * With a null key the client is never built and oss stays null. Timeouts are 15 s for connect
     * and socket, with at most 5 concurrent requests and 2 retries per failed request.
     */
    private void initClient() {
        if (key != null) {
            OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(key.getKey(), key.getSecret(), key.getToken());

            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000);
            conf.setSocketTimeout(15 * 1000);
            conf.setMaxConcurrentRequest(5);
            conf.setMaxErrorRetry(2);
            OSSLog.disableLog();
            oss = new OSSClient(context.getApplicationContext(), key.getEndpoint(), credentialProvider, conf);
        }
    }

    /**
     * 调用该方法进行上传操作
     *
     * @param picPath    本地文件的地址
     * @param aliyunPath 阿里云上文件的key
     */
    public void upload(String picPath, String aliyunPath) {
        this.aliyunPath = aliyunPath;
        this.picPath = picPath;
        // Paths are stored before starting so the handler can attach them to the result messages.
        startUpload(picPath);
    }

    /**
     * 上传操作
     *
     * @param localPath 本地文件的地址
     */
    private void startUpload(final String localPath) {
        // A new dialog is made for each upload and overwrites the field; message 3 dismisses and
        // clears whichever dialog is current.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        if (progressEnabled) {
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle(R.string.download_wait);
        } else {
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }

        // The thread only builds the task and starts the asynchronous put, so it ends quickly;
        // results arrive through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OssUploadTask task = new OssUploadTask(handler, oss, key.getBucket(), aliyunPath, localPath, mode);
                task.uploadSingle();
            }
        }).start();
    }


    /**
     * 上传文件(文件夹里的所有文件 一起上传)
     *
     * @param aliyunPath 阿里云上传的地址
     * @param files      文件列表
     */
    public void uploadFiles(String aliyunPath, List<File> files) {
        this.aliyunPath = aliyunPath;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // On this path no progress message 1 arrives, and message 2 comes only after every
                // file has succeeded.
                OssUploadTask task = new OssUploadTask(handler, oss, key.getBucket(), OssUploader.this.aliyunPath, mode, files);
                task.uploadAll();
            }
        }).start();
    }
}
