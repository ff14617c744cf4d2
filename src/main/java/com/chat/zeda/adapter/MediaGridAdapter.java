/*
 * Drives a three-column media grid in which each cell is sized from the screen width and filled
 * from a MediaEntity, and taps are reported by position. getView inflates or recycles a row and
 * hands it to bindView. bindView treats uid -1000 as a fixed album or video entry. Otherwise it
 * picks the photo URL or video cover, decides the lock overlay from the entity and the
 * broadcaster's validity and level, and sets the pay badge and selection mark. Cell size lives in
 * static fields, so all instances share the size set by the latest constructor.
 */
package com.chat.zeda.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chat.zeda.R;
import com.chat.zeda.base.MyApplication;
import com.chat.zeda.entity.MediaEntity;
import com.chat.zeda.utils.DeviceInfo;
import com.chat.zeda.utils.DensityUtils;
import com.chat.zeda.utils.GlideUtils;

import java.util.List;

//媒体列表
public class MediaGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * Static, so every instance uses the value written by the most recently created adapter.
     */
    private static int cellWidth;
    private static int cellHeight;
    private List<MediaEntity> mediaList;
    private OnMediaClickListener listener;
    private int spacing;
    private ImageView cacheView;

    public MediaGridAdapter(Context context, List<MediaEntity> mediaList) {
        this.context = context;
        this.mediaList = mediaList;
        spacing = DensityUtils.dp2px(context, 4.0F);
        // A third of the screen width minus spacing on both sides, in integer pixels: with a 1080
        // px screen and 12 px spacing, 360 - 24 = 336, and the cell is square.
        cellWidth = DeviceInfo.getInstance().screenWidth / 3 - 2*spacing;
        cellHeight = cellWidth;
        cacheView = new ImageView(context);
        cacheView.buildDrawingCache(true);
    }

    @Override
    public int getCount() {
        return mediaList.size();
    }

    @Override
    public MediaEntity getItem(int position) {
        return mediaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every position; clicks are reported by position instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MediaGridViewHolder viewHolder = new MediaGridViewHolder();
        if( convertView == null ){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_media_grid,null);
            viewHolder.cover = convertView.findViewById(R.id.img_cover);
            viewHolder.selectedMark = convertView.findViewById(R.id.img_select_mark);
            viewHolder.itemContainer = convertView.findViewById(R.id.item_container);
            viewHolder.label = convertView.findViewById(R.id.tv_label);
            viewHolder.payBadge = convertView.findViewById(R.id.img_topay_badge);
            viewHolder.lockOverlay = convertView.findViewById(R.id.ll_lock);

            viewHolder.cover.setDrawingCacheEnabled(true);

            // The cast requires the container's parent in item_media_grid to be a LinearLayout.
            // The fixed size and horizontal centering are applied only when the row is first
            // inflated, since recycled rows already carry them.
            LinearLayout.LayoutParams itemParam = (LinearLayout.LayoutParams)viewHolder.itemContainer.getLayoutParams();
            itemParam.height = cellHeight;
            itemParam.width = cellWidth;
            itemParam.gravity = Gravity.CENTER_HORIZONTAL;
            viewHolder.itemContainer.setLayoutParams( itemParam );

            convertView.setTag( viewHolder );
        }else{
            viewHolder = (MediaGridViewHolder)convertView.getTag();
        }
        bindView( position, viewHolder);
        return convertView;

    }

    private void bindView(final int position, final MediaGridViewHolder viewHolder){
        final MediaEntity entity = mediaList.get( position);

        // The placeholder entry gets no click listener, so a recycled view that once showed real
        // media drops its old one.
        if ( entity.getUid() == -1000){
            viewHolder.itemContainer.setOnClickListener(null);
            //相册 与 视频
            if ("photo".equals(entity.getType())) {
                //全部图片
                viewHolder.cover.setImageResource(R.drawable.icon_preview_feature_album_photo);
            }else {
                //全部视频
                viewHolder.cover.setImageResource(R.drawable.icon_preview_feature_album_video);
            }
            viewHolder.label.setVisibility( View.INVISIBLE);
            viewHolder.selectedMark.setVisibility( View.INVISIBLE);
            viewHolder.lockOverlay.setVisibility(View.GONE);
            viewHolder.payBadge.setVisibility(View.GONE);
        }else {
            // A new listener is installed on every bind, so it reports the position this row shows
            // now, not the one it was first bound to.
            viewHolder.itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onMediaClick( position);
                    }
                }
            });
            String url;
            // The type must be non-null here because equals is called on it; photos show their own
            // URL, and anything else shows its cover.
            if (entity.getType().equals("photo")){
                url = entity.getUrl();
            } else {
                url = entity.getCover();
            }

            // With an empty URL the cover shows the placeholder, without lock overlay or pay badge.
            if ( !TextUtils.isEmpty( url )) {
                // The lock overlay shows only for an unpaid locked video when the broadcaster is
                // not valid or is below level 2. For example, level 1 with a valid flag still
                // locks, while level 3 with a valid flag does not. A paid entry never gets the
                // overlay.
                if ( entity.getType().equals("video") && entity.isLocked() && !entity.isPay()
                        && ( MyApplication.getBroadcaster().getIsValid() ==0
                        || MyApplication.getBroadcaster().getLevel() < 2)) {
                    GlideUtils.loadImageIfNotEmpty(url,viewHolder.cover);
                    viewHolder.lockOverlay.setVisibility(View.VISIBLE);
                }else{
                    // The unlocked path loads through the transform helper, with the album photo
                    // drawable as placeholder.
                    GlideUtils.loadImageWithTransform(url, 1, viewHolder.cover, R.drawable.icon_preview_feature_album_photo);
                    viewHolder.lockOverlay.setVisibility(View.GONE);
                }
                if(entity.isPay()){
                    viewHolder.payBadge.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.payBadge.setVisibility(View.GONE);
                }
            } else {
                viewHolder.cover.setImageResource(R.drawable.icon_preview_feature_album_photo);
                viewHolder.lockOverlay.setVisibility(View.GONE);
                viewHolder.payBadge.setVisibility(View.GONE);
            }
            // Visibility is first set to VISIBLE and then overwritten by the selection state, so
            // the mark ends VISIBLE only for selected entries and GONE otherwise.
            viewHolder.selectedMark.setVisibility( View.VISIBLE);
            viewHolder.selectedMark.setImageResource(R.drawable.icon_preview_selected_item_default);
            if( entity.isSelected() ){
                viewHolder.selectedMark.setVisibility( View.VISIBLE);
            } else {
                viewHolder.selectedMark.setVisibility( View.GONE);
            }
        }

    }

    public void setOnMediaClickListener(OnMediaClickListener listener){
        this.listener = listener;
    }

    /**
     * After this, taps still run but do nothing, because the click handler checks the listener for
     * null at tap time.
     */
    public void clearListener(){
        if (listener != null){
            listener = null;
        }
    }

    /**
     * Receives the adapter position of a tapped media cell; cells with uid -1000 never call it.
     */
    public interface OnMediaClickListener{
        void onMediaClick(int position);
    }

    public static class MediaGridViewHolder {
        private ImageView cover;
        private ImageView selectedMark;
        private RelativeLayout itemContainer;
        private TextView label;
        private ImageView payBadge;
        private LinearLayout lockOverlay;
    }
}
