/*
 * Uploads local files to an OSS bucket and reports to a Handler with numbered messages: 1 carries
 * a progress percent in arg1, 2 means success, 4 means failure, and 3 follows either outcome to
 * mark the end. uploadSingle sends one file under objectKey, while uploadAll sends each file in
 * the list under objectKey plus its file name. Each constructor pairs with one method: the
 * path-based one with uploadSingle, the list-based one with uploadAll. When mode is 1 both set a
 * video/mp4 content type, and the puts run asynchronously in the SDK with callbacks posting back
 * through the handler.
 */
package com.chat.zeda.upload;

import android.os.Handler;
import android.os.Message;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.chat.zeda.utils.LogUtils;

import java.io.File;
import java.util.List;

public class OssUploadTask {

    private OSS oss;
    private String bucket;
    private String objectKey;
    private String localPath;
    private List<File> files;
    private Handler handler;
    /**
     * Mode 1 tags uploads as video/mp4; other values attach no metadata.
     */
    private int mode = 1;
    /**
     * Counts successful uploads in uploadAll; it is updated under this object's lock because
     * completion callbacks may run concurrently.
     */
    private int uploadedCount = 0;

    public OssUploadTask(Handler handler, OSS oss, String bucket, String objectKey, String localPath, int mode) {
        this.oss = oss;
        this.bucket = bucket;
        this.objectKey = objectKey;
        this.localPath = localPath;
        this.handler = handler;
        this.mode = mode;
    }

    /**
     * 上传文件(单个文件，在bucket下面的路径)
     */
    public void uploadSingle() {
        // The object is stored at exactly objectKey, so the caller gives the full path within the
        // bucket.
        PutObjectRequest put = new PutObjectRequest(bucket, objectKey, localPath);
        //根据模式，进行不同的处理
        if (mode == 1) {
            ObjectMetadata metadata = new ObjectMetadata();
            metadata.setContentType("video/mp4");
            put.setMetadata(metadata);
        }
        // 进度
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Message msg = handler.obtainMessage(1);
                // The percent is computed in float before truncating, e.g. 512 of 2048 bytes gives
                // 0.25 * 100 = 25, where integer division would give 0 until the end.
                msg.arg1 = (int) (((float) currentSize / (float) totalSize) * 100);
                msg.sendToTarget();
                if (currentSize >= totalSize) {
                    handler.obtainMessage(2);
                }
            }
        });
        //回调
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            // Called once the put completes; asyncPutObject itself returns without waiting.
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtils.logTagged("PutObject", "UploadSuccess");
                LogUtils.logTagged("ETag", result.getETag());
                LogUtils.logTagged("RequestId", result.getRequestId());
                // Success is sent as 2 before 3 so the receiver handles the result before the
                // end-of-upload message.
                handler.sendEmptyMessage(2);
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    LogUtils.logDebug("ErrorCode", serviceException.getErrorCode());
                    LogUtils.logDebug("RequestId", serviceException.getRequestId());
                    LogUtils.logDebug("HostId", serviceException.getHostId());
                    LogUtils.logDebug("RawMessage", serviceException.getRawMessage());
                }
                // Failure is sent as 4 then 3; client and server errors are only logged and are
                // not told apart in the message.
                handler.sendEmptyMessage(4);
                handler.sendEmptyMessage(3);
            }
        });
    }

    /**
     * 上传文件(文件夹里的所有文件 一起上传)
     */
    public void uploadAll() {
        // Every file is started in this loop without waiting, so the uploads overlap; an empty
        // list starts nothing and sends no message at all.
        for (int i = 0; i < files.size(); i++) {
            // The key is objectKey joined directly to the file name, e.g. "img/" and "a.jpg" give
            // "img/a.jpg", so a folder prefix needs its own trailing separator.
            PutObjectRequest put = new PutObjectRequest(bucket, objectKey + files.get(i).getName(), files.get(i).getAbsolutePath());
            LogUtils.logDebug("阿里云上传的图片地址" + objectKey + files.get(i).getName(), "本地图片地址" + files.get(i).getAbsolutePath());
            if (mode == 1) {
                ObjectMetadata metadata = new ObjectMetadata();
                metadata.setContentType("video/mp4");
                put.setMetadata(metadata);
            }
            // 进度
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                // No progress message 1 is sent for multi-file uploads.
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

                }
            });

            //回调
            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    LogUtils.logTagged("PutObject", "UploadSuccess");
                    LogUtils.logTagged("ETag", result.getETag());
                    LogUtils.logTagged("RequestId", result.getRequestId());
                    // Only successes are counted, so 2 and 3 go out once, when the count reaches
                    // the list size; if any file fails, 2 is never sent.
                    synchronized (OssUploadTask.this) {
                        uploadedCount = uploadedCount + 1;
                        if (uploadedCount == files.size()) {
                            handler.sendEmptyMessage(2);
                            handler.sendEmptyMessage(3);
                        }
                    }
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    // 请求异常
                    if (clientException != null) {
                        // 本地异常如网络异常等
                        clientException.printStackTrace();
                    }
                    if (serviceException != null) {
                        // 服务异常
                        LogUtils.logDebug("ErrorCode", serviceException.getErrorCode());
                        LogUtils.logDebug("RequestId", serviceException.getRequestId());
                        LogUtils.logDebug("HostId", serviceException.getHostId());
                        LogUtils.logDebug("RawMessage", serviceException.getRawMessage());
                    }
                    // Each failing file sends its own 4 then 3, so several failures produce
                    // several pairs.
                    handler.sendEmptyMessage(4);
                    handler.sendEmptyMessage(3);

                }
            });
        }
    }

    /**
     * @param handler   主线程进行UI处理的handler
     * @param oss       OSS客户端
     * @param bucket    存储桶名称
     * @param aliyunKey 阿里云上的路径
     * @param mode      为1时按video/mp4类型上传
     * @param list      要上传的文件列表
     */
    public OssUploadTask(Handler handler, OSS oss, String bucket, String aliyunKey, int mode, List<File> list) {
        // localPath stays null here; this instance is meant for uploadAll.
        this.oss = oss;
        this.bucket = bucket;
        this.objectKey = aliyunKey;
        this.handler = handler;
        this.mode = mode;
        this.files = list;
    }

}
