/*
 * Launches the camera, video recorder or gallery for the caller's activity or fragment, passes the
 * chosen image to ClipImageActivity for cropping, and uploads the result to Aliyun OSS. An upload
 * first posts to the apply URL for storage credentials. AliyunKeyAsync turns the reply into a host
 * and an object path, and OssUploader reports back through ownHandler, which relays failure,
 * success and progress to the caller's Handler. cropPicPath, strImageName and aliyunHost are
 * overwritten by each upload, so overlapping uploads share them.
 */
package com.chat.zeda.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.chat.zeda.upload.OssUploader;
import com.chat.zeda.entity.AliyunKey;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.result.StorageResult;
import com.chat.zeda.utils.ApiUrls;
import com.chat.zeda.utils.CommonUtils;
import com.chat.zeda.utils.FileUtils;
import com.chat.zeda.utils.JsonUtils;
import com.chat.zeda.utils.LogUtils;
import com.chat.zeda.utils.UserManager;
import com.chat.zeda.view.clip.ClipImageActivity;
import com.niuniu.web.callback.RequestCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TakePhotosManager {
    /**
     * Request codes for the launched activities; the caller's onActivityResult compares against
     * these to tell camera, video, gallery and crop results apart.
     */
    public static final int CAMERA_REQUEST_CODE = 0x64;

    public static final int VIDEO_REQUEST_CODE = 0x65;

    public static final int GALLERY_REQUEST_CODE = 0xC8;

    public static final int RESULT_REQUEST_CODE = 0x12D;

    /**
     * Message codes sent to the caller's Handler: MESSAGE_UPDATE_AVATAR carries picpath and
     * aliyunpath on success, and MESSAGE_UPDATE_ERR signals a failed step.
     */
    public static final int MESSAGE_UPDATE_AVATAR = 0x190;
    public static final int MESSAGE_UPDATE_ERR = 40001;


    public static final String SEND_IMAGE_KEY = "sendimg.png";

    private Activity mContext;
    /**
     * Used both as the camera output file name and as the last part of the upload object key;
     * initImageName replaces it with a name built from the user id and the current time.
     */
    private String strImageName = "avatar.png";//avatar.png
    private String strVideoName = "mine.mp4";
    private String strImagePath = CommonUtils.avatarDir;
    private String strVideoPath = CommonUtils.videoDir;

    private OssUploader manager;
    private String cropPicPath;

    private String aliyunPath, aliyunHost;

    /**
     * Does no background work: doInBackground hands the reply straight to onPostExecute, so
     * parsing and starting the upload both run on the main thread.
     */
    class AliyunKeyAsync extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            return params[0];
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            StorageResult result = JsonUtils.fromJson3(s, StorageResult.class);
            if (result != null && result.getResult() == 0) {
                LogUtils.logDebug("aliyun", result.getData().getEndpoint());

                String[] hosts = new String[]{"http://", "https://"};
                for (String strHost : hosts) {
                    if (result.getData().getEndpoint().contains(strHost)) {
                        aliyunHost = result.getData().getEndpoint().replace(strHost, strHost + result.getData().getBucket() + ".");
                    }
                }
                LogUtils.logDebug("aliyun host", aliyunHost);
                // An expire value of "-1" stops here: no upload starts and no message reaches the
                // caller's Handler.
                if (result.getData().getExpire().equals("-1")) {
                    return;
                }
                String todayStr = CommonUtils.getTodayDate();
                AliyunKey key = result.getData();
                // Builds the object key from the granted path, "media", today's date and the image
                // name; for example, path "p" and name "n.png" give "p/media/<today>/n.png".
                aliyunPath = key.getPath() + "/media/" + todayStr + "/" + strImageName;


                // The uploader reports to ownHandler rather than to the caller's Handler, so the
                // success branch can put aliyunHost in front of the object key.
                manager = new OssUploader(ownHandler, mContext, key, 2);
                manager.setProgressEnabled(true);
                manager.upload(cropPicPath, aliyunPath);
            } else {
                // A missing result or a non-zero result code is reported as MESSAGE_UPDATE_ERR
                // with no data.
                myHandler.obtainMessage(MESSAGE_UPDATE_ERR).sendToTarget();
            }
        }
    }

    private Handler myHandler;

    public TakePhotosManager(Activity context, Handler handler) {
        mContext = context;
        myHandler = handler;
    }

    //获取文件路径
    private String getFilePathByUri(Uri uri) throws FileNotFoundException {
        // Reads the DATA column of the first row; getColumnIndexOrThrow throws
        // IllegalArgumentException if the provider has no such column, which getFilePath does not
        // catch.
        ContentResolver cr = mContext.getContentResolver();
        Cursor cursor = cr.query(uri, null, null, null, null);
        cursor.moveToFirst();
        int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        return cursor.getString(index);
    }

    public void startImageZoom(Uri uri) {
        try {
            // Any failure to resolve the path or start the activity is printed and swallowed, so
            // the crop screen simply does not open.
            String filePath = getFilePath(uri);
            ClipImageActivity.start(mContext, filePath, RESULT_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startImageZoom(String path, Fragment fragment) {
        ClipImageActivity.start(fragment, path, RESULT_REQUEST_CODE);
    }

    public void startImageZoom(Uri uri, Fragment fragment) {
        try {
            if (fragment == null) {
                startImageZoom(uri);
            } else {
                ClipImageActivity.start(fragment, getFilePath(uri), RESULT_REQUEST_CODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startImageZoom(String path) {
        ClipImageActivity.start(mContext, path, RESULT_REQUEST_CODE);
    }

    /**
     * Expects a Bitmap under the "data" extra, saves it as PNG over strImagePath/strImageName and
     * uploads it from there; without extras nothing happens.
     */
    public void getImageToView(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            FileUtils.writeFile(strImagePath + "/" + strImageName, CommonUtils.bitmapToPngBytes(photo));
            UploadImageAvatar(strImagePath + "/" + strImageName);
        }
    }

    private String getPostFileKeyParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("private", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public void UploadImageAvatar(String path) {
        // Kept in a field because the path is only used after the credential request returns, in
        // AliyunKeyAsync.
        cropPicPath = path;
        String userUrl = ApiUrls.uploadApplyUrl;//上传
        ServerApi.getInstance().postRaw(userUrl, getPostFileKeyParams(), new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                new AliyunKeyAsync().execute(result);
            }

            @Override
            public void onFailure(Map<String, ?> map) {
                // A failed credential request reaches the caller as MESSAGE_UPDATE_ERR without
                // data.
                myHandler.obtainMessage(MESSAGE_UPDATE_ERR).sendToTarget();
            }
        });
    }

    public String getAliyunPath() {
        return aliyunPath;
    }

    public void getClipImageUpload(String path) {
        UploadImageAvatar(path);
    }

    public String getFilePath(Uri uri) {
        try {
            // A file URI carries the path directly; any other scheme is looked up through the
            // content resolver.
            if (uri.getScheme().equals("file")) {
                return uri.getPath();
            } else {
                return getFilePathByUri(uri);
            }
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    public void takePhotoEvent(Fragment fragment) {
        try {
            Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // From API 24 the output is a FileProvider content URI whose authority must match the
            // app's declared provider, with read permission granted; older versions get a plain
            // file URI.
            if (Build.VERSION.SDK_INT >= 24) {
                intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(mContext, "com.chat.zeda.fileprovider", new File(strImagePath, strImageName)) : Uri.fromFile(new File(strImagePath, strImageName)));
            // With a null fragment the result goes to mContext's onActivityResult, otherwise to
            // the fragment's.
            if (fragment == null) {
                mContext.startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
            } else {
                fragment.startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拍摄视频功能
     **/
    public void takeVideoEvent(Fragment fragment) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // Limits the recording to 20 seconds and 100 * 1024 * 1024 = 104,857,600 bytes; the
            // video is written to strVideoPath/strVideoName.
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 20);
            intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 100 * 1024 * 1024);
            intent.putExtra(MediaStore.EXTRA_FULL_SCREEN, true);
            intent.putExtra(MediaStore.EXTRA_FINISH_ON_COMPLETION, true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(mContext, "com.chat.zeda.fileprovider", new File(strVideoPath, strVideoName)) : Uri.fromFile(new File(strVideoPath, strVideoName)));
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//0低质量 1高质量
            if (fragment == null) {
                mContext.startActivityForResult(intent, VIDEO_REQUEST_CODE);
            } else {
                fragment.startActivityForResult(intent, VIDEO_REQUEST_CODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openGalleryEvent(Fragment fragment) {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            if (fragment == null) {
                mContext.startActivityForResult(intent, GALLERY_REQUEST_CODE);
            } else {
                fragment.startActivityForResult(intent, GALLERY_REQUEST_CODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getImageName() {
        return strImageName;
    }

    public void initImageName(String imageName) {
        // Builds "<my_userid>_<current millis>_<imageName>"; for example, id 42 and "a.png" give
        // "42_<millis>_a.png". Capture and upload both read strImageName, so calling this between
        // them gives them different names.
        strImageName = UserManager.getInstance().getString("my_userid") + "_" + new Date().getTime() + "_" + imageName;
    }

    public String getStrVideoName() {
        return strVideoName;
    }

    public String getImagePath() {
        return strImagePath;
    }


    /**
     * Created by a field initializer, so it binds to the Looper of the thread that constructs this
     * manager and runs there; that thread needs a Looper.
     */
    @SuppressLint("HandlerLeak")
    private Handler ownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Translates the uploader's codes 4, 1200 and 1 into MESSAGE_UPDATE_ERR,
            // MESSAGE_UPDATE_AVATAR and what 1 on the caller's Handler; any other code is dropped.
            switch (msg.what) {
                case 4:
                    //上传失败
                    Message failedMsg = myHandler.obtainMessage(MESSAGE_UPDATE_ERR);
                    // Forwards the uploader's failure Bundle unchanged.
                    failedMsg.setData(msg.getData());
                    failedMsg.sendToTarget();
                    break;
                case 1200:
                    //上传成功
                    Bundle bundle = msg.getData();
                    Message message = myHandler.obtainMessage(MESSAGE_UPDATE_AVATAR);
                    Bundle b = new Bundle();
                    b.putString("picpath", bundle.getString("picpath"));
                    b.putString("aliyunpath", aliyunHost + "/" + bundle.getString("aliyunpath"));
                    message.setData(b);
                    message.sendToTarget();
                    break;
                case 1:
                    //上传进度
                    Message updateMsg = myHandler.obtainMessage(1);
                    updateMsg.arg1 = msg.arg1;
                    updateMsg.sendToTarget();
                    break;
            }
        }
    };
}
