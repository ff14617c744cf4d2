/*
 * Shows a list of text options in a ListView and colours one chosen index differently;
 * setSelectedIndex stores the index and redraws all rows.
 */
package com.chat.zeda.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.zeda.R;

import java.util.ArrayList;
import java.util.List;

public class TextOptionAdapter extends BaseAdapter {
    private Context context;
    private List<String> options = new ArrayList<>();
    /**
     * -1 means no option is highlighted, since no position equals it.
     */
    private int selectedIndex = -1;

    public TextOptionAdapter(Context context, List<String> options) {
        this.context = context;
        this.options = options;
    }

    /**
     * Any index outside the list also highlights nothing; notifyDataSetChanged makes every visible
     * row rebind with the new colour.
     */
    public void setSelectedIndex(int selectedIndex){
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is made on each call but is replaced by the tagged one on recycled rows.
        TextOptionViewHolder optionViewHolder = new TextOptionViewHolder();
        if( null == convertView ){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_text_option,null);
            optionViewHolder.label = convertView.findViewById(R.id.tv_opt_item);
            optionViewHolder.container = convertView.findViewById(R.id.ll_opt_item);
            convertView.setTag(optionViewHolder);
        }else{
            optionViewHolder = (TextOptionViewHolder) convertView.getTag();
        }
        optionViewHolder.label.setText( options.get(position));
        // Both branches set a colour, so a recycled row never keeps the colour of its previous
        // position.
        if (selectedIndex == position){
            optionViewHolder.label.setTextColor( context.getResources().getColor(R.color.text_white_color));
        } else {
            optionViewHolder.label.setTextColor( context.getResources().getColor(R.color.filter_text_selected_color));
        }
        return convertView;
    }

    @Override
    public String getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every position.
        return 0;
    }

    private static class TextOptionViewHolder {
        private TextView label;
        private LinearLayout container;

    }
}
