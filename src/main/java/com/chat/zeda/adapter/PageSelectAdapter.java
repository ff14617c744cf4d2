/*
 * Lists page labels in a RecyclerView and lets a tap select a single page or clear the selection.
 * The select flag lives in the shared Page objects, and the listener learns the selected position
 * or -1.
 */
package com.chat.zeda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.zeda.R;
import com.chat.zeda.entity.Page;

import java.util.List;

public class PageSelectAdapter extends RecyclerView.Adapter<PageSelectAdapter.PageViewHolder> {
    private List<Page> pages;
    private Context context;

    private OnPageSelectListener listener;

    public PageSelectAdapter(List<Page> pages, Context context) {
        this.pages = pages;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
        // Binding sets only the label; the selection is held in the Page objects and does not
        // change the row's look here.
        holder.label.setText(pages.get(position).getText());
        holder.container.setOnClickListener(v -> {
            // Toggles the tapped page, then clears every other page, so at most one is selected.
            // With B selected among A, B, C: tapping B clears it and reports -1, while tapping C
            // selects C, clears B and reports 2.
            if ( pages.get(position).isSelect() ){
                pages.get(position).setSelect( false );
            }else {
                pages.get(position).setSelect( true );
            }
            for (int i = 0; i < pages.size(); i++) {
                if ( i!= position){
                    pages.get(i).setSelect( false );
                }
            }
            if (listener != null){
                if (pages.get(position).isSelect()){
                    listener.onPageSelected(position);
                }else {
                    listener.onPageSelected(-1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return pages == null ? 0 : pages.size();
    }

    @NonNull
    @Override
    public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_page_select, parent, false);
        return new PageSelectAdapter.PageViewHolder(view);
    }

    public void setOnPageSelectListener(OnPageSelectListener listener){
        this.listener = listener;
    }

    /**
     * Called with the selected page's position, or -1 when the tap left no page selected.
     */
    public interface OnPageSelectListener {
        void onPageSelected(int position);
    }

    public static class PageViewHolder extends RecyclerView.ViewHolder {
        private TextView label;
        private RelativeLayout container;

        public PageViewHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tv_page_title);
            container = itemView.findViewById(R.id.rl_page_item);
        }
    }
}
