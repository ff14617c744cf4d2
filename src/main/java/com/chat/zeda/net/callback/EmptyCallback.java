/*
 * Callback2 whose handle ignores every argument; CompositeCallback calls it for empty results.
 */
package com.chat.zeda.net.callback;

public class EmptyCallback implements Callback2 {

    @Override
    public void handle(Object... message) {
    }
}
