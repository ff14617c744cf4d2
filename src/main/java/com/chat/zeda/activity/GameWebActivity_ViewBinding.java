/*
 * Assigns GameWebActivity's back button and WebView from source by id, failing if either is
 * missing. unbind clears both fields and throws on a second call.
 */
package com.chat.zeda.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chat.zeda.R;

public class GameWebActivity_ViewBinding implements Unbinder {
    private GameWebActivity target;

    /**
     * No listeners are set here; the activity attaches the back button's click handler itself.
     */
    public GameWebActivity_ViewBinding(GameWebActivity target, View source) {
        this.target = target;

        target.btn_back = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btn_back'", ImageView.class);
        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    }

    @Override
    public void unbind() {
        GameWebActivity target = this.target;
        // target is nulled right after this check, so only the first unbind gets past it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_back = null;
        target.webview = null;
    }
}
