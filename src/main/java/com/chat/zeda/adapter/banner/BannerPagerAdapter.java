/*
 * Supplies banner pages and a row of indicator dots for the looping pager in LoopPagerAdapter.
 * setBanners copies the list, and the overridden notifyDataSetChanged rebuilds the dots before the
 * base class rebuilds its looped page slots. The base class calls instantiateView with real banner
 * indexes, and it calls onRealPageSelected when a real page becomes current, which moves the
 * activated dot from currentPosition to the new index. A click on a page reports that real index
 * to the OnBannerClickListener.
 */
package com.chat.zeda.adapter.banner;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.chat.zeda.R;
import com.chat.zeda.entity.BannersEntity;
import com.chat.zeda.utils.DeviceInfo;
import com.chat.zeda.utils.DensityUtils;
import com.chat.zeda.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends LoopPagerAdapter {

    /**
     * Adapter-owned copy of the banners; its size is the real count that the loop base pads with
     * copies.
     */
    private final List<BannersEntity> banners;
    private final ViewGroup indicatorContainer;
    private OnBannerClickListener onBannerClickListener;
    /**
     * Real index of the dot that is currently activated.
     */
    private int currentPosition;
    private Context context;
    private int screenWidth;
    /**
     * 0 when built by the first constructor, which makes instantiateView resize each image; 1 when
     * built by the constructor taking explicit sizes, which leaves the image at its layout size.
     */
    private int mode = 0;


    public BannerPagerAdapter(Context context, ViewPager viewPager, ViewGroup indicatorContainer) {
        super(viewPager);
        this.context = context;
        this.indicatorContainer = indicatorContainer;
        this.banners = new ArrayList<>();
        this.screenWidth = DeviceInfo.getInstance().screenWidth;
        int bannerHeight = screenWidth / 3;
    }

    public BannerPagerAdapter(Context context, ViewPager viewPager, ViewGroup indicatorContainer, int screenWidth, int height) {
        super(viewPager);
        this.context = context;
        this.mode = 1;
        this.indicatorContainer = indicatorContainer;
        this.banners = new ArrayList<>();
        this.screenWidth = screenWidth;
    }

    private void setupIndicators() {
        // Dots are rebuilt only when their count differs from the banner count and there are at
        // least two banners. A single banner gets no dots, and an emptied list leaves the old dots
        // in place.
        if (indicatorContainer.getChildCount() != banners.size() && banners.size() > 1) {
            indicatorContainer.removeAllViews();
            // The selected dot may be past the new ones.
            currentPosition = 0;
            Resources resources = indicatorContainer.getResources();
            int size = resources.getDimensionPixelOffset(R.dimen.dva_banner_indicator_size);
            resources.getDimensionPixelOffset(R.dimen.dva_banner_indicator_spaces);

            // One centred dot per banner, each size by size pixels.
            for (int i = 0; i < getRealCount(); ++i) {
                ImageView indicator = new ImageView(indicatorContainer.getContext());
                indicator.setAlpha(180);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
                layoutParams.gravity = Gravity.CENTER;
                indicator.setLayoutParams(layoutParams);
                indicator.setImageDrawable(resources.getDrawable(R.drawable.dva_banner_indicator));
                indicatorContainer.addView(indicator);
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Dots are built first because the base refresh may move the pager to slot 1, which
        // reaches onRealPageSelected and touches the dots.
        this.setupIndicators();
        super.notifyDataSetChanged();
    }

    @Override
    public int getRealCount() {
        return banners.size();
    }

    public void setBanners(List<BannersEntity> banners) {
        this.banners.clear();
        // A null or empty argument clears every banner; the base class then leaves its slots
        // unchanged because the real count is zero.
        if (banners != null && banners.size() > 0) {
            this.banners.addAll(banners);
        }
        notifyDataSetChanged();
    }

    @Override
    public BannersEntity getItem(int position) {
        return banners.get(position);
    }

    @Override
    public void onRealPageSelected(int position) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The positions are real banner indexes, which match dot indexes because one dot is
            // made per banner.
            indicatorContainer.getChildAt(currentPosition).setActivated(false);
            indicatorContainer.getChildAt(position).setActivated(true);
        }

        currentPosition = position;
    }

    @Override
    public View instantiateView(final int position, View cacheView, ViewGroup container) {
        BannerItemHolder holder;

        if (cacheView == null) {
            cacheView = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_banner, container, false);
            holder = new BannerItemHolder();
            holder.image = cacheView.findViewById(R.id.iv_image);
            holder.title = cacheView.findViewById(R.id.txt_title);
            if (mode == 0) {
                //对image的宽高进行调整
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
                // Example: on a 1080 px screen where DensityUtils.dpToPx(context, 8.0F) returns
                // 24, the image becomes 1056 by 352 px.
                int screenWidth = DeviceInfo.getInstance().screenWidth - DensityUtils.dpToPx(context, 8.0F);
                int bannerHeight = screenWidth / 3;
                params.width = screenWidth;
                params.height = bannerHeight;
                holder.image.setLayoutParams(params);
            }

            cacheView.setTag(holder);
        } else {
            holder = (BannerItemHolder) cacheView.getTag();
        }

        BannersEntity banner = banners.get(position);
        // The click reports the real index, which UserBannerAdapter uses directly on its own
        // banner list.
        cacheView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onBannerClickListener != null) {
                    onBannerClickListener.onBannerClick(view, position);
                }
            }
        });
        holder.title.setText(banner.getTitle());
        // With no cover, the image view's drawable is left as it is.
        if (!TextUtils.isEmpty(banner.getCover())) {
            GlideUtils.loadImageNoCheck(banner.getCover(), holder.image, R.drawable.placeholder);
        }

        return cacheView;
    }

    public void setOnBannerClickListener(OnBannerClickListener onBannerClickListener) {
        this.onBannerClickListener = onBannerClickListener;
    }

    public static interface OnBannerClickListener {
        void onBannerClick(View view, int position);
    }

    public static class BannerItemHolder {
        ImageView image;
        TextView title;
    }


}
