/*
 * Static helpers that load an image URL into an ImageView with Glide, each building its own
 * RequestOptions. Most resolve the URL through ImageUrlUtils.getImageUrl first and bind the
 * request to the application object rather than to an activity. Every main request except the one
 * in loadCircleImage sets onlyRetrieveFromCache(true). Glide then shows the image only if it is
 * already in its memory or disk cache, and otherwise fails to the error drawable when one is set.
 * The helpers differ in placeholder, corner or circle transform, size override, and whether an
 * empty URL is skipped.
 */
package com.chat.zeda.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chat.zeda.R;
import com.chat.zeda.base.MyApplication;

import java.math.BigDecimal;

public class GlideUtils {

    public static void loadScaledImage(String url, ImageView iv) {
        // The target size is 80% of the screen, e.g. a 1080×2400 screen gives 864×1920; intValue
        // drops any fraction left after rounding.
        BigDecimal screenWidth = NumberUtils.multiplyRounded(String.valueOf(DeviceInfo.getInstance().screenWidth), "0.8");
        BigDecimal screenHeight = NumberUtils.multiplyRounded(String.valueOf(DeviceInfo.getInstance().screenHeight), "0.8");

        // A null or empty URL starts no request and leaves the view's current image in place.
        if (!TextUtils.isEmpty(url)) {
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .onlyRetrieveFromCache(true)
                    .dontAnimate();

            Glide.with(MyApplication.getInstance()).load(ImageUrlUtils.getImageUrl(url)).apply(requestOptions).override(screenWidth.intValue(), screenHeight.intValue()).into(iv);
        }
    }

    public static void loadImage(String url, ImageView iv) {
        // Fixed corner radius of 15, applied through loadRoundedImage.
        loadRoundedImage(url, iv, 15);
    }

    /**
     * No empty-URL check; the same drawable serves as placeholder and error image, and the corner
     * transform uses the given radius.
     */
    public static void loadImageWithTransform(String url, int radius, ImageView iv, int defaultImage) {
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .onlyRetrieveFromCache(true)
                .dontAnimate()
                .placeholder(defaultImage)
                .error(defaultImage)
                .transform(new GlideCornerTransform(MyApplication.getInstance().getApplicationContext(), radius));

        Glide.with(MyApplication.getInstance().getApplicationContext()).load(ImageUrlUtils.getImageUrl(url)).apply(requestOptions).into(iv);
    }

    public static void loadImageIfNotEmpty(String url, ImageView iv) {
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .onlyRetrieveFromCache(true)
                .dontAnimate();

        if (!TextUtils.isEmpty(url)) {
            Glide.with(MyApplication.getInstance()).load(ImageUrlUtils.getImageUrl(url)).apply(requestOptions).into(iv);
        }
    }

    public static void loadCircleImage(String url, ImageView iv) {
        // The only helper without onlyRetrieveFromCache, so its image may be fetched from the
        // network; the default avatar shows while loading and on failure.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop())
                .placeholder(R.drawable.avt_default)
                .error(R.drawable.avt_default);
        Glide.with(MyApplication.getInstance().getApplicationContext()).load(ImageUrlUtils.getImageUrl(url)).apply(requestOptions).into(iv);
    }

    public static void loadPlaceholderImage(String url, ImageView iv, int imgRes) {
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .onlyRetrieveFromCache(true)
                .dontAnimate()
                .placeholder(imgRes)
                .error(imgRes);
        // Skipped for an empty URL, so not even the placeholder is applied and the view keeps what
        // it had.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(MyApplication.getInstance().getApplicationContext()).load(ImageUrlUtils.getImageUrl(url)).apply(requestOptions).into(iv);
        }
    }

    public static void loadRoundedImage(String url, ImageView iv, int radius) {
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .onlyRetrieveFromCache(true)
                .dontAnimate()
                .transform(new GlideCornerTransform(MyApplication.getInstance().getApplicationContext(), radius));

        // No empty-URL check, unlike loadImageIfNotEmpty.
        Glide.with(MyApplication.getInstance().getApplicationContext()).load(ImageUrlUtils.getImageUrl(url)).apply(requestOptions).into(iv);
    }

    public static void loadImageDirect(String url, ImageView iv, int defaultImage) {
        if (!TextUtils.isEmpty(url)) {
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .onlyRetrieveFromCache(true)
                    .dontAnimate()
                    .placeholder(defaultImage)
                    .error(defaultImage);

            // The URL goes to Glide as given, not through ImageUrlUtils.
            Glide.with(MyApplication.getInstance().getApplicationContext()).load(url).apply(requestOptions).into(iv);
        }
    }

    public static void loadThumbnailImage(String url, ImageView imageView) {
        BigDecimal screenWidth = NumberUtils.multiplyRounded(String.valueOf(DeviceInfo.getInstance().screenWidth), "0.8");
        BigDecimal screenHeight = NumberUtils.multiplyRounded(String.valueOf(DeviceInfo.getInstance().screenHeight), "0.8");

        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .onlyRetrieveFromCache(true)
                .dontAnimate();

        // This resolved-URL request carries none of the options, so unlike the main request it is
        // not limited to the cache. Glide shows it as a thumbnail until the main request, which
        // loads the raw URL from cache only, completes. The size override applies to the main
        // request only.
        RequestBuilder<Drawable> full = Glide.with(MyApplication.getInstance().getApplicationContext()).load(ImageUrlUtils.getImageUrl(url));

        Glide.with(MyApplication.getInstance().getApplicationContext()).load(url)
                .apply(requestOptions).thumbnail(full).override(screenWidth.intValue(), screenHeight.intValue()).into(imageView);
    }

    public static void loadImageNoCheck(String url, ImageView iv, int defaultImage) {
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .onlyRetrieveFromCache(true)
                .dontAnimate()
                .placeholder(defaultImage)
                .error(defaultImage);
        // Same as loadImageDirect but without the empty-URL check, so even a null or empty URL is
        // handed to Glide, with defaultImage as placeholder and error image.
        Glide.with(MyApplication.getInstance().getApplicationContext()).load(url).apply(requestOptions).into(iv);
    }

    public static void loadCornerPlaceholderImage(String url, ImageView iv, int defaultImage) {
        // Fixed corner radius of 10, passed as a float.
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .onlyRetrieveFromCache(true)
                .dontAnimate()
                .placeholder(defaultImage)
                .error(defaultImage)
                .transform(new GlideCornerTransform(MyApplication.getInstance().getApplicationContext(), 10.0F));

        Glide.with(MyApplication.getInstance().getApplicationContext()).load(ImageUrlUtils.getImageUrl(url)).apply(requestOptions).into(iv);
    }

}
