/*
 * Lets the user replace the avatar. The current image comes from the "intend_data" extra, and a
 * camera shot or gallery pick goes through TakePhotosManager's crop step. The cropped file is
 * shown and passed to getClipImageUpload, after which MESSAGE_UPDATE_AVATAR (carrying the path
 * under "picpath") or MESSAGE_UPDATE_ERR arrives on handler, which was given to TakePhotosManager.
 * The avatar message stores the path and sends getAliyunPath() to the server. A result of 0
 * returns the path to the caller under "intend_data" with RESULT_OK.
 */
package com.chat.zeda.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.chat.zeda.R;
import com.chat.zeda.base.BaseActivity;
import com.chat.zeda.model.TakePhotosManager;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.result.BaseResult;
import com.chat.zeda.utils.DeviceInfo;
import com.chat.zeda.utils.DialogUtils;
import com.chat.zeda.utils.GlideUtils;
import com.chat.zeda.utils.JsonUtils;
import com.chat.zeda.utils.LogUtils;
import com.niuniu.web.callback.HttpCallback;

import java.io.File;
import java.util.Map;

public class AvatarActivity extends BaseActivity {

    @BindView(R.id.top_bar_title_tv)
    TextView topBarTitleTv;
    @BindView(R.id.top_bar_back_img)
    ImageView topBarBackImg;
    @BindView(R.id.toptop_layout)
    LinearLayout toptopLayout;
    @BindView(R.id.avatar_img)
    ImageView avatarImg;
    @BindView(R.id.camera_layout)
    LinearLayout cameraLayout;
    @BindView(R.id.gallery_layout)
    LinearLayout galleryLayout;

    /**
     * Used only to load the current image in initData.
     */
    String avatarUrl;//头像

    /**
     * Both are set from the screen width, so the avatar box is square, e.g. 1080 by 1080 on a
     * 1080-pixel-wide screen.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Empty until MESSAGE_UPDATE_AVATAR arrives; returnResult only sends a result when it is set.
     */
    private String resultPath;

    /**
     * Created in initData, so clicks and onActivityResult rely on initData having run.
     */
    private TakePhotosManager photoManager;

    @Override
    protected int getLayoutId() {
        return R.layout.picker_activity;
    }

    @Override
    protected void initBeforeLayout() {

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public void onBackPressed() {
        // returnResult sets the result (when a crop path exists) before anything finishes the
        // activity, so the caller receives it.
        returnResult();
        super.onBackPressed();
    }

    @Override
    public void onLayoutReady() {
        super.onLayoutReady();
    }

    @Override
    protected void initViews() {

    }

    /***
     * 返回结果并关闭页面
     */
    private void returnResult() {
        // Both branches finish. Only a non-empty resultPath sets RESULT_OK with the path, so
        // leaving before an upload completes gives the caller Android's default RESULT_CANCELED.
        if (!TextUtils.isEmpty(resultPath)) {
            Intent intent = new Intent();

            intent.putExtra("intend_data", resultPath);
            setResult(RESULT_OK, intent);
            AvatarActivity.this.finish();
        }else{
            finish();
        }

    }

    private void updatePortrait() {
        // Sends getAliyunPath(), not resultPath, to the server. A failure posts 104 with the
        // load-failed text, and any reply posts 101 for parsing.
        ServerApi.getInstance().updatePortrait(photoManager.getAliyunPath(), new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> headers) {
                handler.obtainMessage(104, getString(R.string.loading_data_fail)).sendToTarget();
            }

            @Override
            public void onSuccess(String json) {
                handler.obtainMessage(101, json).sendToTarget();
            }
        });
    }


    @OnClick({R.id.camera_layout, R.id.gallery_layout, R.id.top_bar_back_img})
    public void OnclickListener(View v) {

        // The back arrow goes through returnResult just as the system back key does; camera and
        // gallery pass null to photoManager.
        switch (v.getId()) {
            case R.id.camera_layout:
                LogUtils.logMessage("拍照");
                photoManager.takePhotoEvent(null);
                break;
            case R.id.gallery_layout:
                photoManager.openGalleryEvent(null);
                break;
            case R.id.top_bar_back_img:
                returnResult();
                break;
        }
    }

    /**
     * The current URL travels under "intend_data", the same key the result path uses on return.
     * resId becomes the request code the fragment receives.
     */
    public static void start(Fragment fragment, String meAvatarUrl, int resId) {
        Intent intent = new Intent(fragment.getActivity(), AvatarActivity.class);
        intent.putExtra("intend_data", meAvatarUrl);
        fragment.startActivityForResult(intent, resId);
    }

    @Override
    protected void initData() {

        LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) avatarImg.getLayoutParams();

        imageWidth = DeviceInfo.getInstance().screenWidth;
        imageHeight = DeviceInfo.getInstance().screenWidth;
        topBarTitleTv.setTextColor(getResources().getColor(R.color.white));

        imageParams.height = imageHeight;
        imageParams.width = imageWidth;

        avatarUrl = getIntent().getStringExtra("intend_data");
        if (!TextUtils.isEmpty(avatarUrl)) {
            GlideUtils.loadPlaceholderImage(avatarUrl, avatarImg, R.mipmap.head_default_img);
        }

        // photoManager gets handler so its messages reach onMessage. "avatar.png" is the name
        // getImageName later returns when locating the camera file.
        photoManager = new TakePhotosManager(this, handler);
        photoManager.initImageName("avatar.png");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //只处理成功返回的结果
        if (resultCode == RESULT_OK) {
            if (requestCode == TakePhotosManager.CAMERA_REQUEST_CODE) {

                String fileName = photoManager.getImageName();
                String filePath = photoManager.getImagePath();
                // The camera file is located by joining getImagePath and getImageName with a
                // slash, then sent to cropping.
                photoManager.startImageZoom(filePath + "/" + fileName);
            } else if (requestCode == TakePhotosManager.RESULT_REQUEST_CODE) {
                String cropPath = data.getStringExtra("crop_image");
                Bitmap bitmap = BitmapFactory.decodeFile(cropPath);
                avatarImg.setImageBitmap(bitmap);

                photoManager.getClipImageUpload(cropPath);
                // The loading dialog stays up until 104, 101 or MESSAGE_UPDATE_ERR dismisses it;
                // MESSAGE_UPDATE_AVATAR leaves it open while updatePortrait runs.
                DialogUtils.showLoading(this, false);
                //清除原来的图片
                String fileName = photoManager.getImageName();
                String filePath = photoManager.getImagePath();
                File file = new File(filePath, fileName);
                // The camera file is deleted once cropped; the exists check skips deletion when no
                // such file was written, as after a gallery pick.
                if (file.exists()) {
                    file.delete();
                }
            } else if (requestCode == TakePhotosManager.GALLERY_REQUEST_CODE) {
                // A gallery pick passes its Uri straight to cropping.
                photoManager.startImageZoom(data.getData());
            }
        }
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 104:
                DialogUtils.dismissLoading();
                // msg.obj carries the text to show, here the load-failed string from
                // updatePortrait.
                showShortToast((String) msg.obj);
                break;
            //更新头像地址
            case TakePhotosManager.MESSAGE_UPDATE_AVATAR:
                // The path is stored before updatePortrait so a successful reply can return it.
                resultPath = msg.getData().getString("picpath");
                updatePortrait();
                break;
            //上传操作
            case 101:
                DialogUtils.dismissLoading();
                LogUtils.logDebug("abc", (String) msg.obj);
                BaseResult result = JsonUtils.fromJson3((String) msg.obj, BaseResult.class);
                if (result != null) {
                    // Result 35 means no broadcaster record, result 0 returns the uploaded image and
                    // closes the screen, and any other code is reported as a failed portrait update.
                    if (result.getResult() == 35) {//没有主播记录
                        DialogUtils.showMessage(this, R.string.IDOL_INVALID_BROADCASTER);
                    } else if (result.getResult() == 0) {
                        returnResult();
                    } else {
                        showShortToast(getString(R.string.user_portrait_fail));
                    }
                } else {
                    showShortToast(getString(R.string.loading_data_fail));
                }
                break;
            case TakePhotosManager.MESSAGE_UPDATE_ERR:
                // Closes the loading dialog shown after cropping and reports the portrait failure.
                DialogUtils.dismissLoading();
                showShortToast(getString(R.string.user_portrait_fail));

                break;
        }
    }
}
