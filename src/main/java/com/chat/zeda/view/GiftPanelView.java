/*
 * Shows gifts in a grid inside a full-screen popup with a transparent background that slides in
 * from bottom to top, and passes taps on grid cells to a registered listener by position.
 * Construction inflates the layout, binds the views, attaches a GiftAdapter built on the class's
 * own list, and then wires the item listener. That order matters because setupAdapter and
 * setupListeners both use the grid that bindViews finds. Tapping the close image dismisses the
 * popup.
 */
package com.chat.zeda.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chat.zeda.R;
import com.chat.zeda.adapter.GiftAdapter;
import com.chat.zeda.entity.Gifts;

import java.util.ArrayList;
import java.util.List;

public class GiftPanelView extends PopupWindow implements View.OnClickListener {
    private GridView gridView;
    private View closeView;
    private TextView hintView;
    private Context context;
    private GiftAdapter adapter;
    /**
     * Handed to the adapter at construction; it starts empty.
     */
    private List<Gifts> gifts= new ArrayList<>();
    public GiftPanelView(Context context) {
        this.context = context;
        init();
    }

    private void setupAdapter() {
        adapter = new GiftAdapter(context, gifts);
        gridView.setAdapter(adapter);
    }

    private void setupListeners() {
        // 列表项点击监听
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Item taps are ignored while no listener is registered, and only the position is
                // reported, so the receiver has to map it to a gift itself.
                if(listener!=null){
                    listener.onItemClick(position);
                }
            }
        });

    }

    /**
     * 关闭礼物面板
     */
    @Override
    public void onClick(View v) {
        // The hint view also routes its clicks here, but its id differs, so only the close image
        // dismisses the popup.
        if (v.getId() == R.id.close_img_view) {
            dismiss();
        }
    }

    private void init() {
        final View contentView = LayoutInflater.from(context).inflate(R.layout.popup_gift_panel, null);
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A non-null background is set so that outside touches are delivered. Because the popup is
        // not focusable, it does not take input focus or the back key from the window behind it.
        setOutsideTouchable(true);
        setFocusable(false);
        setAnimationStyle(R.style.BottomToTopAnim);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        bindViews(contentView);
        setupAdapter();
        setupListeners();
    }

    /**
     * 建立視圖連結
     */
    private void bindViews(View contentView) {
        gridView = contentView.findViewById(R.id.gridView);
        // 提示
        TextView hintTipView = contentView.findViewById(R.id.hint_tip_view);
        hintView = contentView.findViewById(R.id.hint_view);
        closeView = contentView.findViewById(R.id.close_img_view);
        closeView.setOnClickListener(this);
        hintView.setOnClickListener(this);
    }
    /**
     * May be null or set after construction, because the item handler reads it at tap time.
     */
    private OnGiftItemClickListener listener;

    public void setOnGiftItemClickListener(OnGiftItemClickListener listener) {
        this.listener = listener;
    }


    public interface OnGiftItemClickListener{
        void onItemClick(int position);
    }
}
