/*
 * Generic holder for BaseAdapter rows. obtain either inflates a new row or returns the holder
 * stored in a recycled row's tag. findView caches child lookups by id, so the chained setters and
 * the show and hide calls reach views without repeated searches.
 */
package com.chat.zeda.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class CommonViewHolder  {

    // 集合容器：key：控件的id   value：实例
    private final SparseArray<View> views;

    // 总布局
    private View itemView;

    /**
     * Inflates against parent without attaching, so the parent's layout params apply. It tags the
     * row with this holder so obtain can find it when the row comes back as convertView.
     */
    public CommonViewHolder(Context context, ViewGroup parent, int layout, int position) {
        this.views = new SparseArray<View>();
        itemView = LayoutInflater.from(context).inflate(layout, parent, false);
        itemView.setTag(this);
    }

    /**
     * A non-null convertView must have been built by this class, since its tag is cast straight to
     * CommonViewHolder; layoutResId is not used in that case.
     */
    public static CommonViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutResId, int position) {
        if (convertView == null) {
            return new CommonViewHolder(context, parent, layoutResId, position);
        } else {
            return (CommonViewHolder) convertView.getTag();
        }
    }

    // 暴露item的总视图
    public View getView() {
        return this.itemView;
    }

    /**
     * 通过控件的Id获取对应的控件
     * 如果控件集合中没有这个控件，则加入集合
     * 提高控件的查找效率
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        // An id missing from the row caches null, so it is searched again on the next call and the
        // caller receives null.
        View view = this.views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            this.views.put(viewId, view);
        }
        return (T) view;
    }

    public CommonViewHolder setText(int viewId, CharSequence text) {
        TextView textView = findView(viewId);
        textView.setText(text);
      return this;
    }

    public CommonViewHolder  setImageResource(int viewId, int resId) {
        ImageView imageView = findView(viewId);
        imageView.setImageResource(resId);
      return this;
    }

    public void show(final int viewId) {
        View view = findView(viewId);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * GONE removes the view from layout, unlike INVISIBLE; show restores it with VISIBLE.
     */
    public void hide(final int viewId) {
        View view = findView(viewId);
        view.setVisibility(View.GONE);
    }

    /**
     * textId is a string resource id, unlike setText which takes the characters themselves.
     */
    public CommonViewHolder setTextResource(int viewId,int  textId){
        TextView textView = findView( viewId);
        textView.setText( textId);
       return this;
    }

    public void setTextColor(int viewId,int  color){
        TextView textView = findView(viewId);
        textView.setTextColor(color);
    }

}
