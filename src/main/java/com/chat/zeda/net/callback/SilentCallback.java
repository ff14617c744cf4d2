/*
 * Callback2 that discards all values; CompositeCallback passes text results to it.
 */
package com.chat.zeda.net.callback;

public class SilentCallback implements Callback2 {


    @Override
    public void handle(Object... message) {
    }
}
