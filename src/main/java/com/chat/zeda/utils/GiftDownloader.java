/*
 * Supplies the text of a gift file named by a URL. loadFileOrDownload takes the name after the
 * URL's last '/'. When a file of that name exists in CommonUtils.giftDir, it starts a
 * FileReaderThread that reads the file as UTF-8 and passes the text to the callback. Otherwise it
 * enqueues an OkHttp download into that directory, and once the file exists the response handler
 * calls loadFileOrDownload again, which then takes the read path. The callback therefore only runs
 * on a reader thread, and only for a non-empty file.
 */
package com.chat.zeda.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GiftDownloader {
    /**
     * Shared by every reader thread: set to the text of the last non-empty file read, and reset to
     * null whenever a FileReaderThread is constructed, so concurrent loads overwrite each other's
     * value.
     */
    public static String cachedContent;

    /**
     * Receives the whole decoded file text, at most once per load, on the reader thread.
     */
    public interface LoadCallback {
        void onLoaded(String jsonContent);
    }

    /**
     * 安全下载文件的方法，封装downloadFile功能
     * @param fileUrl 文件URL
     * @param callback 回调接口
     */
    private void downloadFileSafely(String fileUrl, LoadCallback callback) {
        try {
            // Exceptions thrown while building and enqueuing the request, such as OkHttp rejecting
            // a malformed URL, are printed and swallowed here, so the callback is never called.
            downloadFile(fileUrl, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 异步读取文件的内容
     * @param filePath 文件路径
     * @param callback 回调接口
     */
    private static void readFileAsync(String filePath, LoadCallback callback) {
        LogUtils.logMessage("gift3||"+ filePath);
        FileReaderThread fileReaderThread = new FileReaderThread(CommonUtils.giftDir + "/" + filePath, callback);
        fileReaderThread.start();
    }

    /**
     * 本地已有文件则异步读取，否则从Url下载
     * @param fileUrl 下载文件的url地址
     * @param callback 回调接口
     */
    public static void loadFileOrDownload(String fileUrl, LoadCallback callback) {
        LogUtils.logMessage("gift3"+ fileUrl);
        // A null or empty URL does nothing, and the callback is never called.
        if (!TextUtils.isEmpty(fileUrl)) {
            // The name is everything after the last '/', e.g. "a/gifts/rose.json" gives
            // "rose.json". A string with no '/' gives lastIndexOf -1, so the whole string is used,
            // which is why the re-entry with a bare name after a download resolves to the same
            // file.
            String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
            File fileToRead = new File(CommonUtils.giftDir, fileName);
            // Existence is the only cache test: a file of that name is read whatever its age or
            // size.
            if (fileToRead.exists()) {
                readFileAsync(fileName, callback);
            } else {
                // downloadFile is an instance method, so a throwaway instance is made; it holds no
                // state.
                GiftDownloader giftDownloader = new GiftDownloader();
                giftDownloader.downloadFileSafely(fileUrl, callback);
            }
        }
    }

    /**
     * Returns as soon as the call is enqueued; a new OkHttpClient is built per download, and both
     * handlers below run on OkHttp's threads.
     */
    public  void downloadFile(String fileUrl, LoadCallback callback) {
        String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
        File file = new File(CommonUtils.giftDir, fileName);
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(fileUrl)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                LogUtils.logDebug("TAG", "download failed");
                if (file.exists()) {
                    file.delete();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream inputStream = null;
                FileOutputStream outputStream = null;
                // Copies in 4 KB chunks, streaming the body straight to disk rather than holding
                // it in memory.
                byte[] buffer = new byte[4096];
                Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                try {
                    // An error status writes no file, as a network failure does.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    inputStream = response.body().byteStream();
                    outputStream = new FileOutputStream(file);
                    int bytesRead;
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, bytesRead);
                    }
                    outputStream.flush();
                } catch (Exception e) {
                    // Deletes whatever part was written, so a later load does not take a partial
                    // file for a cached one.
                    if (file.exists()) {
                        file.delete();
                    }
                    e.printStackTrace();
                } finally {
                        if (file.exists()) {
                            // Runs before the streams are closed. It re-enters with the bare file
                            // name only when the file was written, and reads it asynchronously,
                            // which delivers it to the callback.
                            loadFileOrDownload(fileName, callback);
                        }
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                            }
                        }
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException e) {
                                if (file.exists()) {
                                    file.delete();
                                }
                            }
                        }

                }
            }
        });
    }


    // 这里定义一个内部线程类用来异步读取文件
    private static class FileReaderThread extends Thread {
        private String mFilePath;
        private LoadCallback mCallback;

        public FileReaderThread(String filePath, LoadCallback callback) {
            mFilePath = filePath;
            mCallback = callback;
            // Cleared at construction, before the thread starts, so cachedContent reads null until
            // this file has been read.
            cachedContent = null;
        }
        @Override
        public void run() {
            try {
                // When external storage is not mounted, nothing is read and the callback is never
                // called.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    StringBuilder content = new StringBuilder();
                    boolean externalStorageAvailable = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                    if (externalStorageAvailable) {
                        InputStreamReader fis = new InputStreamReader(new FileInputStream(mFilePath), "UTF-8");
                        char[] buffer = new char[1024];
                        int bytesRead = fis.read(buffer);
                        while (bytesRead > 0) {
                            // The reader decodes UTF-8 across chunk boundaries.
                            content.append(buffer, 0, bytesRead);
                            bytesRead = fis.read(buffer);
                        }
                        fis.close();
                        // An empty file produces no callback and leaves cachedContent null.
                        if (content.length() > 0) {
                            String fileContent = content.toString();
                            cachedContent = fileContent;
                            LogUtils.logMessage("gift999:==>" + cachedContent);
                            // Runs on this background thread, so a callback that touches views
                            // must move to the main thread itself.
                            mCallback.onLoaded(fileContent);
                        }
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
