/*
 * Binds MediaEntity items to square RecyclerView cells whose side is computed once from the screen
 * width and a column count. onBindViewHolder picks the photo URL or the video cover. In detailed
 * mode it also adds a lock layer with a payment prompt and an empty-URL placeholder. In both modes
 * it shows the selection layer, a video mark for non-photos, and a progress view while the entity
 * is not yet usable. Taps and long presses go to two listeners by position, and the holder is an
 * inner class that reads the adapter's computed size when it is created.
 */
package com.chat.zeda.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chat.zeda.R;
import com.chat.zeda.entity.MediaEntity;
import com.chat.zeda.utils.DeviceInfo;
import com.chat.zeda.utils.DensityUtils;
import com.chat.zeda.utils.GlideUtils;
import com.chat.zeda.view.CompletedView;

import java.util.List;

public class MediaPreviewAdapter extends RecyclerView.Adapter<MediaPreviewAdapter.MediaPreviewViewHolder>{
    private Context context;
    /**
     * When true, bind shows the lock layer and handles empty URLs itself; when false, the
     * placeholder image helper does the loading and the lock layer keeps its previous visibility.
     */
    private boolean showDetails;
    private List<MediaEntity> mediaList;
    private int spacing;
    private int itemWidth;
    private int itemHeight;

    private OnItemLongClickListener longClickListener;
    private OnItemClickListener clickListener;

    public MediaPreviewAdapter(Context context, List<MediaEntity> mediaList, boolean showDetails, int gridSize) {
        this.context = context;
        this.showDetails = showDetails;
        this.mediaList = mediaList;
        spacing = DensityUtils.dp2px(context, 2.0F);
        // gridSize is the column count and must not be 0, which would throw on integer division.
        // With a 1080 px screen, 4 columns and 6 px spacing, the side is 270 - 12 = 258 px.
        itemWidth = DeviceInfo.getInstance().screenWidth / gridSize- 2*spacing ;
        itemHeight = itemWidth;
    }

    @Override
    public void onBindViewHolder(@NonNull MediaPreviewViewHolder holder, int position) {
        MediaEntity entity = mediaList.get( position);

        String url;
        // Entries without a type skip lock, video and progress handling, load their URL directly
        // and hide those marks; a null entry loads nothing.
        if ( entity != null && entity.getType()!=null ){
            if( showDetails ){
                if (entity.getType().equals("photo")){
                    url = entity.getUrl();
                } else {
                    url = entity.getCover();
                }
                // A locked entry still loads its image, with the lock layer and the payment_to_see
                // text drawn over it.
                if( entity.isLocked() ){
                    holder.lockLayer.setVisibility( View.VISIBLE);
                    holder.lockText.setText( context.getString(R.string.payment_to_see));
                    GlideUtils.loadImage(url,holder.cover );
                }else{
                    holder.lockLayer.setVisibility( View.GONE);
                    if( TextUtils.isEmpty(url) ){
                        holder.cover.setImageResource(R.drawable.icon_preview_feature_album_photo);
                    }else{
                        GlideUtils.loadImage(url,holder.cover );
                    }
                }
                if( entity.isSelected() ){
                    holder.selectedLayer.setVisibility( View.VISIBLE);
                }else{
                    holder.selectedLayer.setVisibility( View.INVISIBLE);
                }
                if ("photo".equals(entity.getType())){
                    holder.videoIcon.setVisibility( View.INVISIBLE);
                }else{
                    holder.videoIcon.setVisibility( View.VISIBLE);
                }
            }else{
                if (entity.getType().equals("photo")){
                    url = entity.getUrl();
                } else {
                    url = entity.getCover();
                }
                GlideUtils.loadPlaceholderImage(url,holder.cover ,R.drawable.icon_preview_feature_album_photo);
                if( entity.isSelected() ){
                    holder.selectedLayer.setVisibility( View.VISIBLE);
                }else{
                    holder.selectedLayer.setVisibility( View.INVISIBLE);
                }
                if ("photo".equals(entity.getType())){
                    holder.videoIcon.setVisibility( View.INVISIBLE);
                }else{
                    holder.videoIcon.setVisibility( View.VISIBLE);
                }
            }

            // While isCanBt is false, the progress view covers the cell and shows getProgressBar;
            // once it turns true, the next bind hides it.
            if (!mediaList.get(position).isCanBt()){
                holder.progressView.setVisibility(View.VISIBLE);
                holder.progressView.setProgress(mediaList.get(position).getProgressBar());
            }else {
                holder.progressView.setVisibility(View.GONE);
            }
        }else{
            Glide.with(context).load( entity == null ? null : entity.getUrl() ).into( holder.cover );
            holder.selectedLayer.setVisibility( View.INVISIBLE );
            holder.lockLayer.setVisibility( View.INVISIBLE );
            holder.videoIcon.setVisibility( View.INVISIBLE );
            holder.progressView.setVisibility(View.GONE);
        }
        // Both listeners are called without a null check, so they must be set before the user can
        // press a cell. The position is the one captured at this bind, and returning false leaves
        // the long press unconsumed.
        holder.container.setOnLongClickListener(v -> {
            longClickListener.onItemLongClick(position);
            return false;
        });

        holder.container.setOnClickListener(v -> {
            clickListener.onItemClick(position);
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mediaList == null ? 0: mediaList.size();
    }

    @NonNull
    @Override
    public MediaPreviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate( R.layout.item_media_preview, parent,false);
        return new MediaPreviewViewHolder(itemView);
    }
    public void setOnItemLongClickListener(OnItemLongClickListener listener){
        this.longClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
      this.clickListener = listener;
    }
/**
 * Inner (non-static) class, so it reads the enclosing adapter's itemWidth and itemHeight; cells
 * take the size fixed when the adapter was built.
 */
class MediaPreviewViewHolder  extends   RecyclerView.ViewHolder{
    private LinearLayout selectedLayer;
    private ImageView cover;
    private LinearLayout lockLayer;
    private ImageView videoIcon;
    private RelativeLayout container;
    private TextView lockText;
    private CompletedView progressView;
    public MediaPreviewViewHolder(@NonNull View itemView) {
        super(itemView);
        selectedLayer = itemView.findViewById(R.id.linear_selected);
        cover = itemView.findViewById(R.id.img_cover);
        lockLayer = itemView.findViewById(R.id.ll_lock);
        videoIcon = itemView.findViewById(R.id.img_select_mark);
        container = itemView.findViewById(R.id.item_container);
        lockText = itemView.findViewById(R.id.tv_lock_msg);
        progressView = itemView.findViewById(R.id.progress_view);

        // The cover and the progress view both get the square size. The progress view's params
        // object is edited in place, which takes effect when the new cell is first laid out.
        RelativeLayout.LayoutParams itemParam = ( RelativeLayout.LayoutParams )cover.getLayoutParams();
        itemParam.width = itemWidth;
        itemParam.height = itemHeight;

        RelativeLayout.LayoutParams progressViewParams = (RelativeLayout.LayoutParams)progressView.getLayoutParams();
        progressViewParams.width = itemWidth;
        progressViewParams.height = itemHeight;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)cover.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;
        cover.setLayoutParams( params);

    }
}

    /**
     * Receives the adapter position of a long-pressed cell.
     */
    public   interface OnItemLongClickListener {
        void  onItemLongClick( int  position);
    }

    /**
     * Receives the adapter position of a tapped cell.
     */
    public   interface  OnItemClickListener{
        void onItemClick( int  position);
    }

}
