/*
 * Feeds a RecyclerView with an optional banner carousel row followed by one row per user. setData
 * stores the banner list, copies the users and sets headerCount to 1 or 0 depending on whether any
 * banners exist. getItemCount, getItemViewType and onBindViewHolder all shift by that count, so a
 * user's index is the adapter position minus headerCount. The header row builds a
 * BannerPagerAdapter on its first bind and hands it the current banners on every bind, and a
 * banner click opens either a web screen or an in-app jump. Chat and profile taps on a user row go
 * to listeners set by the host and are dropped while no listener is set.
 */
package com.chat.zeda.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chat.zeda.R;
import com.chat.zeda.adapter.banner.BannerPagerAdapter;
import com.chat.zeda.activity.ConverWebActivity;
import com.chat.zeda.entity.BannersEntity;
import com.chat.zeda.entity.User;
import com.chat.zeda.model.AppJump;
import com.chat.zeda.utils.DeviceInfo;
import com.chat.zeda.utils.CommonUtils;
import com.chat.zeda.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class UserBannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Adapter-owned list of user rows; setData copies into it rather than keeping the caller's
     * list.
     */
    private List<User> users;
    /**
     * Caller's banner list, kept by reference; banner clicks index into it with the real page
     * position reported by BannerPagerAdapter.
     */
    private List<BannersEntity> banners;
    private Context context;
    private LayoutInflater inflater;
    /**
     * 1 when a banner header row sits at position 0, otherwise 0; each setData call recomputes it.
     */
    private int headerCount = 1;
    private OnChatClickListener chatListener;
    private OnAvatarClickListener avatarListener;
    /**
     * Created on the first header bind and reused by every later header bind.
     */
    private BannerPagerAdapter bannerAdapter;

    public UserBannerAdapter(Context context, List<User> users, List<BannersEntity> banners) {
        // The lists start empty so that setData has a list to copy users into; the banners
        // argument must not be null, since setData reads its size.
        this.users = new ArrayList<>();
        this.banners = new ArrayList<>();
        this.context = context;
        inflater = LayoutInflater.from(context);
        setData(users, banners);
    }


    @Override
    public int getItemCount() {
        // Example: three users and a non-empty banner list give 4 rows; the same users with no
        // banners give 3.
        return users.size() + headerCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the banner header and type 1 a user row; onCreateViewHolder relies on these
        // two values.
        if (headerCount != 0 && position < headerCount) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0: // header
                bindBanner((BannerViewHolder) holder);
                break;
            case 1: // user item
                // Example: with a header, position 3 maps to users index 2; without one, positions
                // map straight to indexes.
                int userPosition = position;
                if (headerCount != 0) {
                    userPosition -= headerCount;
                }
                UserViewHolder userHolder = (UserViewHolder) holder;
                // An out-of-range index or a null user leaves the recycled holder showing whatever
                // it showed before.
                if (userPosition < users.size()) {
                    final User user = users.get(userPosition);
                    if (user != null) {
                        // An empty portrait falls back to the bundled avatar, so a recycled row
                        // does not keep another user's picture.
                        if (!TextUtils.isEmpty(user.getPortrait())) {
                            GlideUtils.loadCircleImage(user.getPortrait(), userHolder.avatar);
                        } else {
                            userHolder.avatar.setImageResource(R.drawable.img_avatar);
                        }
                        userHolder.nicknameText.setText(user.getNickname());
                        userHolder.balanceText.setText(String.valueOf(user.getBalance()));

                        // Only a result of "-1" from CommonUtils.formatElapsed is shown as online
                        // with the green indicator; any other result shows offline with the
                        // indicator hidden.
                        String online = CommonUtils.formatElapsed(context, user.getLastActiveAt());
                        if (online.equals("-1")) {
                            userHolder.statusText.setText(context.getString(R.string.U_ONLINE));
                            userHolder.onlineIndicator.setVisibility(View.VISIBLE);
                            userHolder.statusText.setTextColor(context.getResources().getColor(R.color.green));
                        } else {
                            userHolder.statusText.setText(context.getString(R.string.U_OFFLINE));
                            userHolder.onlineIndicator.setVisibility(View.GONE);
                            userHolder.statusText.setTextColor(context.getResources().getColor(R.color.gray));
                        }
                        // Both listeners are rebound on every bind, so a recycled row reports the
                        // user it now shows. The listener fields are read at click time, so
                        // listeners set after binding still take effect.
                        userHolder.chatButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (chatListener != null) {
                                    chatListener.onChatClick(user.getUid(), user.getNickname());
                                }
                            }
                        });
                        userHolder.profileButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (avatarListener != null) {
                                    avatarListener.onAvatarClick(user.getUid(), user.getNickname());
                                }
                            }
                        });
                    }
                }
                break;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        switch (viewType) {
            case 0: // banner header
                return new BannerViewHolder(inflater.inflate(R.layout.layout_banner_user_header, viewGroup, false));
            case 1: // user item
                return new UserViewHolder(inflater.inflate(R.layout.layout_user_item, viewGroup, false));
            default:
                // getItemViewType yields only 0 or 1, so this branch is not reached by this
                // adapter.
                return null;
        }
    }

    public static class UserViewHolder extends RecyclerView.ViewHolder {

        private ImageView profileButton;
        private ImageView chatButton;
        private ImageView avatar;
        private TextView nicknameText;
        private TextView balanceText;
        private TextView statusText;
        private ImageView onlineIndicator;

        public UserViewHolder(View itemView) {
            super(itemView);
            profileButton = itemView.findViewById(R.id.fabBtn);
            chatButton = itemView.findViewById(R.id.fab);
            avatar = itemView.findViewById(R.id.avatar);
            nicknameText = itemView.findViewById(R.id.nickname);
            balanceText = itemView.findViewById(R.id.balance);
            statusText = itemView.findViewById(R.id.status);
            onlineIndicator = itemView.findViewById(R.id.online_indicator);
        }
    }

    public interface OnChatClickListener {
        void onChatClick(int uid, String nickname);
    }

    public void setOnChatClickListener(OnChatClickListener chatListener) {
        this.chatListener = chatListener;
    }

    public void setOnAvatarClickListener(OnAvatarClickListener avatarListener) {
        this.avatarListener = avatarListener;
    }

    public interface OnAvatarClickListener {
        void onAvatarClick(int uid, String nickname);
    }

    /**
     * Banners are replaced by reference, but users are replaced only when the new list is non-null
     * and non-empty, so setData(emptyList, banners) keeps the earlier user rows. The method ends
     * with a full refresh because both the row count and the presence of the header may change.
     */
    public void setData(List<User> users, List<BannersEntity> banners) {
        this.banners = banners;
        if (users != null && users.size() > 0) {
            this.users.clear();
            this.users.addAll(users);
        }
        if (banners.size() > 0) {
            headerCount = 1;
        } else {
            headerCount = 0;
        }
        notifyDataSetChanged();
    }

    static class BannerViewHolder extends RecyclerView.ViewHolder {

        ViewPager bannerPager;
        ViewGroup indicatorContainer;

        public BannerViewHolder(View view) {
            super(view);
            bannerPager = itemView.findViewById(R.id.banner_pager);
            indicatorContainer = itemView.findViewById(R.id.llIndicators);

            // The cast requires the pager's parent to use FrameLayout params. The pager is sized
            // to the full screen width and half that in height, so a 1080 px screen gives 540 px.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bannerPager.getLayoutParams();
            int screenWidth = DeviceInfo.getInstance().screenWidth;
            int bannerHeight = screenWidth / 2;
            params.height = bannerHeight;
            params.width = screenWidth;
            bannerPager.setLayoutParams(params);
        }

    }

    private void bindBanner(final BannerViewHolder holder) {
        // A pager with no adapter means this is the holder's first bind. It gets a new
        // BannerPagerAdapter, also registered as the page change listener that the loop
        // wrap-around relies on. Later binds only push the current banner list, which rebuilds the
        // pages and dots.
        if (holder.bannerPager.getAdapter() == null) {
            bannerAdapter = new BannerPagerAdapter(context, holder.bannerPager, holder.indicatorContainer);
            holder.bannerPager.setAdapter(bannerAdapter);
            holder.bannerPager.addOnPageChangeListener(bannerAdapter);
            bannerAdapter.setBanners(banners);
        } else {
            bannerAdapter.setBanners(banners);
        }
        // Reset on every bind, so clicks read the banners field as it stands now.
        bannerAdapter.setOnBannerClickListener(new BannerPagerAdapter.OnBannerClickListener() {
            @Override
            public void onBannerClick(View view, int position) {
                BannersEntity bannersEntity = banners.get(position);
                int target = bannersEntity.getTarget();
                // A link of "#" makes the banner do nothing. Target 0 opens the link in
                // ConverWebActivity under the "intend_data" extra, and any other target hands the
                // link to AppJump.
                if (bannersEntity.getLink().equals("#")) {
                    return;
                }
                if (target == 0) {
                    // jump to url
                    Intent intent = new Intent(view.getContext(), ConverWebActivity.class);
                    intent.putExtra("intend_data", bannersEntity.getLink());
                    view.getContext().startActivity(intent);
                } else {
                    // jump to app
                    new AppJump(context, bannersEntity.getLink(), "").jumpEvent();
                }
            }
        });

    }

}
