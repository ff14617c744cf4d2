/*
 * Wires SearchActivity's layout to its eight view fields. It routes clicks on the back image, the
 * search text, the empty layout and the service view to SearchActivity.clickEvent. The four
 * clickable views are kept in fields so unbind can remove their listeners. unbind clears the
 * activity's fields and throws if called a second time, because target is nulled on the first
 * call.
 */
package com.chat.zeda.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chat.zeda.R;

public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;

    private View topBarBackView;
    private View emptyLayoutView;
    private View topBarRightView;
    private View serviceView;

    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType both finds and casts the view. A missing id or a wrong type
        // raises an error that quotes the field description.
        target.iconSearch = Utils.findRequiredViewAsType(source, R.id.icon_search, "field 'iconSearch'", ImageView.class);
        target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", EditText.class);
        target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", RelativeLayout.class);
        // Views that are both a field and a click target are looked up once with findRequiredView
        // and then cast, so the same View object serves both roles.
        view = Utils.findRequiredView(source, R.id.top_bar_back_img, "field 'topBarBackImg' and method 'clickEvent'");
        target.topBarBackImg = Utils.castView(view, R.id.top_bar_back_img, "field 'topBarBackImg'", ImageView.class);
        topBarBackView = view;
        // Each listener calls clickEvent, which dispatches on the view id. Debouncing ignores
        // further clicks until the main thread has handled the current one, so one quick double
        // tap on the search text starts one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEvent(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.top_bar_right_tv, "field 'topBarRightTv' and method 'clickEvent'");
        target.topBarRightTv = Utils.castView(view, R.id.top_bar_right_tv, "field 'topBarRightTv'", TextView.class);
        topBarRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEvent(p0);
            }
        });
        target.searchRecycle = Utils.findRequiredViewAsType(source, R.id.search_recycle, "field 'searchRecycle'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout' and method 'clickEvent'");
        target.emptyLayout = Utils.castView(view, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
        emptyLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEvent(p0);
            }
        });
        target.ly_history_content = Utils.findRequiredViewAsType(source, R.id.ly_history_content, "field 'ly_history_content'", LinearLayout.class);
        // The service view has no field on the activity. It is kept only for its click listener,
        // so unbind detaches it without clearing anything on the activity.
        view = Utils.findRequiredView(source, R.id.service, "method 'clickEvent'");
        serviceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEvent(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a later unbind call sees null and throws.
        this.target = null;

        target.iconSearch = null;
        target.searchEdit = null;
        target.searchLayout = null;
        target.topBarBackImg = null;
        target.topBarRightTv = null;
        target.searchRecycle = null;
        target.emptyLayout = null;
        target.ly_history_content = null;

        // Removing the listeners stops the views from routing clicks to the activity after
        // unbinding.
        topBarBackView.setOnClickListener(null);
        topBarBackView = null;
        topBarRightView.setOnClickListener(null);
        topBarRightView = null;
        emptyLayoutView.setOnClickListener(null);
        emptyLayoutView = null;
        serviceView.setOnClickListener(null);
        serviceView = null;
    }
}
