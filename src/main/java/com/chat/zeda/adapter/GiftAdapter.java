package com.chat.zeda.adapter;

import android.content.Context;

import com.chat.zeda.entity.Gifts;

import java.util.List;

/**
 * The whole gift list as one grid (the call screens' gift panel).
 */
public class GiftAdapter extends GiftPageAdapter {
    public GiftAdapter(Context context, List<Gifts> gifts) {
        // Page 0 gives a first index of 0 whatever the page size. Integer.MAX_VALUE as the size
        // makes one page hold the whole list.
        super(context, gifts, 0, Integer.MAX_VALUE);
    }
}
