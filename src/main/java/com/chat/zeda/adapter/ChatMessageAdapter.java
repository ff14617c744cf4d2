/*
 * Binds each chat record to the single item_chat_message layout, showing or hiding its text, image
 * and resend views rather than using separate view types. Each bind parses the record's extra JSON
 * into an ExtraEntity for the message type, then sets alignment, visibility, text and image from
 * it. Taps on the resend view and on image, gift or video bubbles go through act, which reads the
 * holder's current position and passes it to the one ChatActionListener.
 */
package com.chat.zeda.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.zeda.R;
import com.chat.zeda.entity.ChatRecord;
import com.chat.zeda.entity.ExtraEntity;
import com.chat.zeda.entity.MediaEntity;
import com.chat.zeda.utils.GlideUtils;
import com.chat.zeda.utils.JsonUtils;

import java.util.List;

/**
 * The records of one chat, oldest first: own messages (chat type 1) at the end of the row, the
 * other user's at the start, tips in the middle. The extra's message type picks the look: 2 image,
 * 8 gift, 10 tips, 14 video, 18 call status; anything else is text.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.Holder> {
    /**
     * Each callback receives the adapter position at tap time, to be looked up in the current
     * records list.
     */
    public interface ChatActionListener {
        void onImageClick(int position);

        void onResendClick(int position);

        void onVideoClick(int position);

        void onGiftClick(int position);
    }

    private final Context context;
    private List<ChatRecord> records;
    private ChatActionListener listener;

    public ChatMessageAdapter(Context context, List<ChatRecord> records) {
        this.context = context;
        this.records = records;
    }

    /**
     * Replaces the list without notifying RecyclerView, so rows change only after a notify call.
     */
    public void setRecords(List<ChatRecord> records) {
        this.records = records;
    }

    public void setActionListener(ChatActionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_chat_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ChatRecord record = records.get(position);
        // With no extra, or a parse that gives null, the record counts as type 1, plain text.
        ExtraEntity extra = record.getExtra() == null ? null : JsonUtils.fromJson3(record.getExtra(), ExtraEntity.class);
        int type = extra == null ? 1 : extra.getMessageType();
        boolean own = record.getChatType() == 1;
        holder.row.setGravity(type == 10 ? Gravity.CENTER_HORIZONTAL : own ? Gravity.END : Gravity.START);
        // Resend shows only on own records whose send state is 1.
        holder.resend.setVisibility(own && record.getSendState() == 1 ? View.VISIBLE : View.GONE);
        holder.text.setVisibility(type == 2 ? View.GONE : View.VISIBLE);
        holder.text.setText(type == 18 ? context.getString(R.string.chat_call_status, record.getMessage()) : record.getMessage());
        // The message itself is the image for type 2; for gifts (8) it is the extra's extra field;
        // for videos (14) it is a parsed MediaEntity's cover. Extra is non-null here, since any
        // type other than 1 comes from a parsed extra.
        String image = type == 2 ? record.getMessage() : type == 8 ? extra.getExtra() : null;
        if (type == 14) {
            MediaEntity media = JsonUtils.fromJson3(extra.getExtra(), MediaEntity.class);
            image = media == null ? null : media.getCover();
        }
        holder.image.setVisibility(image == null ? View.GONE : View.VISIBLE);
        if (image != null) GlideUtils.loadImage(image, holder.image);
        holder.resend.setOnClickListener(v -> act(holder, 0));
        // Passing null clears a listener left on a recycled holder, so text, tips and call-status
        // bubbles are not clickable.
        holder.bubble.setOnClickListener(type == 2 || type == 8 || type == 14 ? v -> act(holder, type) : null);
    }

    private void act(Holder holder, int type) {
        // The position is read at tap time rather than captured at bind, because rows shift after
        // inserts or removals. NO_POSITION means the row is being removed or laid out again.
        int position = holder.getAdapterPosition();
        if (listener == null || position == RecyclerView.NO_POSITION) return;
        // Code 0 is reserved for resend; any other code but 2 or 8, here only 14, goes to
        // onVideoClick.
        if (type == 0) listener.onResendClick(position);
        else if (type == 2) listener.onImageClick(position);
        else if (type == 8) listener.onGiftClick(position);
        else listener.onVideoClick(position);
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final LinearLayout row;
        final View bubble;
        final TextView text, resend;
        final ImageView image;

        Holder(View itemView) {
            super(itemView);
            row = itemView.findViewById(R.id.chat_row);
            bubble = itemView.findViewById(R.id.chat_bubble);
            text = itemView.findViewById(R.id.chat_text);
            resend = itemView.findViewById(R.id.chat_resend);
            image = itemView.findViewById(R.id.chat_image);
        }
    }
}
