/*
 * Shows an array of strings in the platform single-choice row, checking the row whose position
 * equals selectedPosition on each bind.
 */
package com.chat.zeda.adapter;

import android.content.Context;
import android.widget.CheckedTextView;

import java.util.Arrays;

/**
 * A list of labels of which one shows checked.
 */
public class SingleChoiceAdapter extends BaseListAdapter<String> {
    /**
     * -1 leaves every row unchecked.
     */
    private int selectedPosition = -1;

    public SingleChoiceAdapter(Context context, String[] items) {
        super(context, Arrays.asList(items), android.R.layout.simple_list_item_single_choice);
    }

    /**
     * Only stores the position; rows change their check mark when rebound.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public void bindItem(CommonViewHolder holder, String item, int position) {
        CheckedTextView text = holder.findView(android.R.id.text1);
        text.setText(item);
        text.setChecked(position == selectedPosition);
    }
}
