/*
 * Adapts a slice of a shared gift list to a BaseAdapter grid. The constructors fix the slice's
 * first index and size. Count, item and id are all offsets from that first index. getView inflates
 * or reuses item_gift and highlights the row whose id matches selectedId.
 */
package com.chat.zeda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.zeda.R;
import com.chat.zeda.entity.Gifts;
import com.chat.zeda.utils.GlideUtils;

import java.util.List;

/**
 * One page of a gift grid over the whole gift list: page p shows gifts p*8 to p*8+7. An item's id
 * is its index in the whole list; the gift with the selected id is highlighted.
 */
public class GiftPageAdapter extends BaseAdapter {
    private final Context context;
    private final List<Gifts> gifts;
    private final int first, pageSize;
    /**
     * -1 selects nothing, since item ids are never negative.
     */
    private int selectedId = -1;

    public GiftPageAdapter(Context context, List<Gifts> gifts, int page) {
        this(context, gifts, page, 8);
    }

    protected GiftPageAdapter(Context context, List<Gifts> gifts, int page, int pageSize) {
        this.context = context;
        this.gifts = gifts;
        this.first = page * pageSize;
        this.pageSize = pageSize;
    }

    /**
     * Takes effect on the next getView; notifyDataSetChanged redraws the grid.
     */
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    public int getCount() {
        // Gifts left from first, capped at the page size and floored at zero: with 19 gifts, page
        // 2 shows min(8, 3) = 3 and page 3 gives max(0, -5) = 0.
        return Math.max(0, Math.min(pageSize, gifts.size() - first));
    }

    @Override
    public Gifts getItem(int position) {
        return gifts.get(first + position);
    }

    @Override
    public long getItemId(int position) {
        return first + position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) view = LayoutInflater.from(context).inflate(R.layout.item_gift, parent, false);
        Gifts gift = getItem(position);
        ((TextView) view.findViewById(R.id.gift_name)).setText(gift.getName());
        ((TextView) view.findViewById(R.id.gift_price)).setText(String.valueOf(gift.getDiamonds()));
        GlideUtils.loadImage(gift.getIcon(), (ImageView) view.findViewById(R.id.gift_icon));
        // Resource 0 clears a highlight left on a reused view.
        view.setBackgroundResource(getItemId(position) == selectedId ? R.color.select_tint : 0);
        return view;
    }
}
