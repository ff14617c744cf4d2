/*
 * Lists hosts in a RecyclerView, leaving the first three entries of the list out of its rows. Each
 * row binds through the nested Holder, which BroadcasterListAdapter also reuses for its grid
 * cells. Clicks go to one listener set from outside.
 */
package com.chat.zeda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.zeda.R;
import com.chat.zeda.entity.BannersEntity;
import com.chat.zeda.entity.Broadcaster;
import com.chat.zeda.utils.CommonUtils;
import com.chat.zeda.utils.GlideUtils;

import java.util.List;

/**
 * The hot list below its top three: row N shows broadcasters.get(N + 3); a click reports N.
 */
public class BroadcasterAdapter extends RecyclerView.Adapter<BroadcasterAdapter.Holder> {
    private final Context context;
    private List<Broadcaster> broadcasters;
    private OnItemClickListener listener;

    public BroadcasterAdapter(Context context, List<Broadcaster> broadcasters) {
        this.context = context;
        this.broadcasters = broadcasters;
    }

    /** The hot list's banners are taken with the list but not shown. */
    public void updateBroadcasters(List<Broadcaster> broadcasters, List<BannersEntity> banners) {
        this.broadcasters = broadcasters;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Three fewer rows than hosts, never negative: 5 hosts give 2 rows showing entries 3 and
        // 4, and 2 hosts give none.
        return broadcasters == null ? 0 : Math.max(0, broadcasters.size() - 3);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_broadcaster, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The +3 offset here matches the -3 in getItemCount, so the last row binds the last host.
        holder.bind(broadcasters.get(position + 3));
        holder.itemView.setOnClickListener(v -> {
            // getAdapterPosition is read at click time, so the row's current position is reported
            // even after items shift; the offset of 3 is not added.
            if (listener != null) listener.onItemClick(holder.getAdapterPosition());
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /** One host: portrait, nickname, and online (last active within 10 minutes) or offline. */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView portrait;
        final TextView name, state;

        Holder(View view) {
            super(view);
            portrait = view.findViewById(R.id.iv_host_portrait);
            name = view.findViewById(R.id.tv_host_name);
            state = view.findViewById(R.id.tv_host_state);
        }

        void bind(Broadcaster broadcaster) {
            GlideUtils.loadCircleImage(broadcaster.getPortrait(), portrait);
            name.setText(broadcaster.getNickname());
            // formatElapsed returning "-1" is what counts as online here; any other text means
            // offline.
            boolean online = CommonUtils.formatElapsed(itemView.getContext(), broadcaster.getLastActiveAt()).equals("-1");
            state.setText(online ? R.string.U_ONLINE : R.string.U_OFFLINE);
        }
    }
}
