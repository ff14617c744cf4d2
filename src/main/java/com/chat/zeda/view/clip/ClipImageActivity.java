/*
 * Crops an avatar. The start helpers pass the source path. initViews decodes a downsampled copy
 * and shows it, or finishes if decoding fails. clip then cuts the centre square, shrinks it to
 * MAX_SIDE if larger, writes it as a PNG and returns the new path as the result.
 */
package com.chat.zeda.view.clip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.chat.zeda.R;
import com.chat.zeda.base.BaseActivity;
import com.chat.zeda.utils.CommonUtils;
import com.chat.zeda.utils.FileUtils;

import java.io.File;

/**
 * Crops the image at "intend_data" to its centre square (at most 640 px a side), saves it as a PNG
 * beside the avatars and returns that path in "crop_image".
 */
public class ClipImageActivity extends BaseActivity {
    private static final int MAX_SIDE = 640;
    private Bitmap bitmap;
    private String path;

    public static void start(Activity activity, String path, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ClipImageActivity.class).putExtra("intend_data", path), requestCode);
    }

    public static void start(Fragment fragment, String path, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), ClipImageActivity.class).putExtra("intend_data", path), requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clip_image;
    }

    @Override
    protected void initBeforeLayout() {
    }

    @Override
    protected void initViews() {
        setTransparentStatusBar();
        ((TextView) findViewById(R.id.top_bar_title_tv)).setText(R.string.clip_title);
        findViewById(R.id.top_bar_back_img).setOnClickListener(v -> finish());
        findViewById(R.id.txt_ok).setOnClickListener(v -> clip());
        path = getIntent().getStringExtra("intend_data");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the image size, so the sample size can be chosen before any
        // pixels are loaded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.min(options.outWidth, options.outHeight) / options.inSampleSize > 2 * MAX_SIDE) options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(path, options);
        // A null result means the file could not be decoded. The user is told and the screen
        // closes before clip can ever run.
        if (bitmap == null) {
            showShortToast(getString(R.string.loading_data_fail));
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.clip_img)).setImageBitmap(bitmap);
    }

    private void clip() {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // The offsets centre the square. For example, a 1000x750 bitmap gives side 750 and an
        // origin of (125, 0).
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        // Squares larger than MAX_SIDE are scaled down to 640x640. Smaller ones are kept at their
        // own size.
        if (side > MAX_SIDE) square = Bitmap.createScaledBitmap(square, MAX_SIDE, MAX_SIDE, true);
        // The output name is the source file's name with a "clip_" prefix, so clipping the same
        // file again overwrites the earlier output.
        String out = CommonUtils.avatarDir + "/clip_" + new File(path).getName();
        FileUtils.writeBytes(out, CommonUtils.bitmapToPngBytes(square));
        setResult(RESULT_OK, new Intent().putExtra("crop_image", out));
        finish();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void releaseResources() {
    }
}
