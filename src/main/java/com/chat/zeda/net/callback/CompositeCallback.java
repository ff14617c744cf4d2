/*
 * Adapts DataCallback: item, list and value results are ignored, text results go to a
 * SilentCallback and empty results to an EmptyCallback, and both of their handle methods do
 * nothing.
 */
package com.chat.zeda.net.callback;

import com.niuniu.web.callback.DataCallback;

import java.util.List;

public class CompositeCallback extends DataCallback {

    private Callback2 emptyCallback = new EmptyCallback();
    private Callback2 silentCallback = new SilentCallback();

    @Override
    public <T> void handleItem(T paramT) {

    }

    @Override
    public <T> void handleList(List<T> t) {

    }

    @Override
    public void handleValues(Object... message) {

    }

    @Override
    public void handleText(String type) {
        silentCallback.handle(type);
    }

    @Override
    public void handleNone() {
        emptyCallback.handle();
    }
}
