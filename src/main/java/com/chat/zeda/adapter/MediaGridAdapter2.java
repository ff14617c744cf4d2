package com.chat.zeda.adapter;

import android.content.Context;

import com.chat.zeda.entity.MediaEntity;

import java.util.List;

/**
 * MediaGridAdapter for one kind of a profile's media (1 presents, 2 videos, 3 photos): a click
 * reports the position together with that kind.
 */
public class MediaGridAdapter2 extends MediaGridAdapter {
    /**
     * 1 presents, 2 videos, 3 photos. This kind is passed with every click.
     */
    private final int kind;

    public MediaGridAdapter2(Context context, List<MediaEntity> mediaList, int kind) {
        super(context, mediaList);
        this.kind = kind;
    }

    public void setOnMediaClickListener(OnMediaClickListener listener) {
        // The caller's listener is wrapped so that each position reported by the base adapter
        // arrives with this grid's kind.
        super.setOnMediaClickListener(position -> listener.onMediaClick(position, kind));
    }

    public interface OnMediaClickListener {
        void onMediaClick(int position, int kind);
    }
}
