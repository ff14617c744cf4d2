/*
 * Binds each ChatRecordModel session to an item_chat_record row. Binding reads the partner's
 * cached name and portrait from SimpleBroadcasterDao, which must be initialised first. It parses
 * the record's extra JSON only to see whether the last message was an image. A new avatar click
 * listener is set on every bind and closes over that bind's record, so a recycled row reports its
 * current partner's uid.
 */
package com.chat.zeda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.zeda.R;
import com.chat.zeda.dao.SimpleBroadcasterDao;
import com.chat.zeda.entity.ExtraEntity;
import com.chat.zeda.entity.SimpleBroadcaster;
import com.chat.zeda.model.ChatRecordModel;
import com.chat.zeda.utils.CommonUtils;
import com.chat.zeda.utils.GlideUtils;
import com.chat.zeda.utils.JsonUtils;

import java.util.List;

/**
 * The conversation list: one row a chat partner with the cached name and portrait (uid while none
 * is cached), the last message, its time and the unread count. A tap on the portrait goes to the
 * uid listener; row taps are the list's own.
 */
public class ChatRecordAdapter extends RecyclerView.Adapter<ChatRecordAdapter.Holder> {
    /**
     * Receives the partner uid of the row whose portrait was tapped.
     */
    public interface OnUidClickListener {
        void onUidClick(String uid);
    }

    private final Context context;
    private List<ChatRecordModel> records;
    private OnUidClickListener uidListener;

    public ChatRecordAdapter(Context context, List<ChatRecordModel> records) {
        this.context = context;
        this.records = records;
    }

    /**
     * Replaces the list without notifying RecyclerView; a notify call is needed for rows to
     * change.
     */
    public void updateRecords(List<ChatRecordModel> records) {
        this.records = records;
    }

    public void setOnUidClickListener(OnUidClickListener listener) {
        this.uidListener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_chat_record, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ChatRecordModel record = records.get(position);
        // One database lookup per bound row; null when the partner is not cached or the query
        // fails.
        SimpleBroadcaster user = SimpleBroadcasterDao.getInstance().findByUid(record.getUid());
        holder.name.setText(user != null && user.getNickname() != null ? user.getNickname() : record.getUid());
        if (user != null) GlideUtils.loadCircleImage(user.getPortrait(), holder.avatar);
        ExtraEntity extra = record.getExtra() == null ? null : JsonUtils.fromJson3(record.getExtra(), ExtraEntity.class);
        // Type 2 shows the image label instead of the raw content, which for images is the picture
        // address.
        holder.content.setText(extra != null && extra.getMessageType() == 2 ? context.getString(R.string.group_message_type_image) : record.getLastContent());
        // With no send time the text is set to empty, so a recycled row's old time does not stay.
        holder.time.setText(record.getSendTime() == null ? "" : CommonUtils.formatChatTime(context, record.getSendTime()));
        // The badge hides at zero or below; its text is set anyway, e.g. unread 3 shows "3".
        holder.unread.setVisibility(record.getUnreadNum() > 0 ? View.VISIBLE : View.GONE);
        holder.unread.setText(String.valueOf(record.getUnreadNum()));
        holder.avatar.setOnClickListener(v -> {
            if (uidListener != null) uidListener.onUidClick(record.getUid());
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return records == null ? 0 : records.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name, content, time, unread;

        Holder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.record_avatar);
            name = itemView.findViewById(R.id.record_name);
            content = itemView.findViewById(R.id.record_content);
            time = itemView.findViewById(R.id.record_time);
            unread = itemView.findViewById(R.id.record_unread);
        }
    }
}
