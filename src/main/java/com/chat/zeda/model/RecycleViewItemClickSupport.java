/*
 * Routes taps and long presses on a RecyclerView's item views to callbacks that take a position.
 * One support object is kept per RecyclerView in a view tag, so addTo returns the existing one on
 * repeat calls and removeFrom finds it to detach it. Click listeners are set on each child as it
 * attaches, and each callback maps the view back to its ViewHolder's adapter position before
 * calling the registered listener.
 */
package com.chat.zeda.model;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.zeda.R;

public class RecycleViewItemClickSupport {

    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mOnItemClickListener != null) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the adapter
                // has pending changes, so listeners may receive -1.
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(view);
                mOnItemClickListener.onItemClicked(mRecyclerView, holder.getAdapterPosition(), view);
            }
        }
    };
    private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            if (mOnItemLongClickListener != null) {
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(view);
                return mOnItemLongClickListener.onItemLongClicked(mRecyclerView, holder.getAdapterPosition(), view);
            }
            // Returning false leaves the long press unconsumed when no listener is set.
            return false;
        }
    };

    private RecyclerView.OnChildAttachStateChangeListener mAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Listeners are only set when a child attaches. Children already on screen when a
            // listener is registered get it only after they are detached and attached again.
            if (mOnItemClickListener != null) {
                view.setOnClickListener(mOnClickListener);
            }
            if (mOnItemLongClickListener != null) {
                view.setOnLongClickListener(mOnLongClickListener);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {

        }
    };

    private RecycleViewItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // 通过标签将ClickSupport绑定到RecyclerView
        mRecyclerView.setTag(R.id.item_click_support, this);
        mRecyclerView.addOnChildAttachStateChangeListener(mAttachListener);
    }

    public static RecycleViewItemClickSupport addTo(RecyclerView view) {
        // 尝试从该View上获得ClickSupport
        RecycleViewItemClickSupport support = (RecycleViewItemClickSupport) view.getTag(R.id.item_click_support);
        if (support == null) {
            support = new RecycleViewItemClickSupport(view);
        }
        return support;
    }

    /**
     * Removes the attach hook and the tag, so a later addTo builds a fresh support; children
     * attached earlier keep the click listeners already set on them.
     */
    private void detach(RecyclerView view) {
        view.removeOnChildAttachStateChangeListener(mAttachListener);
        view.setTag(R.id.item_click_support, null);
    }

    public static RecycleViewItemClickSupport removeFrom(RecyclerView view) {
        RecycleViewItemClickSupport support = (RecycleViewItemClickSupport) view.getTag(R.id.item_click_support);
        if (support != null) {
            support.detach(view);
        }
        return support;
    }

    /**
     * Returns this so calls can be chained after addTo; passing null makes the listeners already
     * set on children do nothing.
     */
    public RecycleViewItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    public RecycleViewItemClickSupport setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
        return this;
    }


    public interface OnItemClickListener {

        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    public interface OnItemLongClickListener {

        boolean onItemLongClicked(RecyclerView recyclerView, int position, View v);
    }

}
