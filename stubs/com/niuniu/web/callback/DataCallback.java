// Stand-in for the com.niuniu.web HTTP client library: the data handler a callback hands results to.
package com.niuniu.web.callback;

import java.util.List;

public abstract class DataCallback {
    public abstract <T> void handleItem(T item);

    public abstract <T> void handleList(List<T> list);

    public abstract void handleValues(Object... values);

    public abstract void handleText(String text);

    public abstract void handleNone();
}
