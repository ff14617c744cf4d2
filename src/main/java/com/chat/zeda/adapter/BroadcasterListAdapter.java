/*
 * Feeds a RecyclerView of hosts with an optional banner row on top. headerCount decides whether
 * position 0 is the banner. Every host position is shifted by it, both when binding and when
 * reporting clicks, so listeners get indexes into the broadcasters list. Host cells reuse
 * BroadcasterAdapter's Holder and layout, and the banner row reuses UserBannerAdapter's holder
 * with a BannerPagerAdapter built on its first bind.
 */
package com.chat.zeda.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.zeda.R;
import com.chat.zeda.activity.ConverWebActivity;
import com.chat.zeda.adapter.banner.BannerPagerAdapter;
import com.chat.zeda.entity.BannersEntity;
import com.chat.zeda.entity.Broadcaster;
import com.chat.zeda.model.AppJump;

import java.util.List;

/**
 * The hosts grid: a banner row first when there are banners, then one cell per host. A click
 * reports the host's index in the broadcasters list.
 */
public class BroadcasterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final FragmentActivity activity;
    private List<Broadcaster> broadcasters;
    private List<BannersEntity> banners;
    private OnItemClickListener listener;
    private BannerPagerAdapter bannerAdapter;

    public BroadcasterListAdapter(FragmentActivity activity, List<Broadcaster> broadcasters, List<BannersEntity> banners) {
        this.activity = activity;
        updateData(broadcasters, banners);
    }

    /**
     * Only swaps the references; the caller has to notify the adapter for the grid to redraw.
     */
    public void updateData(List<Broadcaster> broadcasters, List<BannersEntity> banners) {
        this.broadcasters = broadcasters;
        this.banners = banners;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private int headerCount() {
        // 1 when there is at least one banner, else 0; a null or empty list gives no header row.
        return banners != null && banners.size() > 0 ? 1 : 0;
    }

    public boolean isBannerPosition(int position) {
        return position < headerCount();
    }

    @Override
    public int getItemCount() {
        // For example, 2 banners and 4 hosts give 5 items: the banner at 0 and the hosts at 1 to
        // 4.
        return headerCount() + (broadcasters == null ? 0 : broadcasters.size());
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 is the banner and 1 a host cell; onCreateViewHolder picks the layout from
        // it.
        return isBannerPosition(position) ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == 0) return new UserBannerAdapter.BannerViewHolder(inflater.inflate(R.layout.layout_banner_user_header, parent, false));
        return new BroadcasterAdapter.Holder(inflater.inflate(R.layout.item_broadcaster, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UserBannerAdapter.BannerViewHolder) {
            bindBanner((UserBannerAdapter.BannerViewHolder) holder);
            return;
        }
        ((BroadcasterAdapter.Holder) holder).bind(broadcasters.get(position - headerCount()));
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(holder.getAdapterPosition() - headerCount());
        });
    }

    /** Banner links: "#" does nothing, target 0 opens the page, any other target goes to AppJump. */
    private void bindBanner(UserBannerAdapter.BannerViewHolder holder) {
        // The pager adapter is created only on the first bind of this pager and kept in
        // bannerAdapter. Later binds just give it the current banners and a fresh click listener.
        if (holder.bannerPager.getAdapter() == null) {
            bannerAdapter = new BannerPagerAdapter(activity, holder.bannerPager, holder.indicatorContainer);
            holder.bannerPager.setAdapter(bannerAdapter);
            holder.bannerPager.addOnPageChangeListener(bannerAdapter);
        }
        bannerAdapter.setBanners(banners);
        bannerAdapter.setOnBannerClickListener((view, position) -> {
            // The listener reads the banners field at click time, so it sees the list from the
            // latest updateData.
            BannersEntity banner = banners.get(position);
            if ("#".equals(banner.getLink())) return;
            if (banner.getTarget() == 0) {
                activity.startActivity(new Intent(activity, ConverWebActivity.class).putExtra("intend_data", banner.getLink()));
            } else {
                new AppJump(activity, banner.getLink(), "").jumpEvent();
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
