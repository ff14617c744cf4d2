/*
 * Single-method callback receiving a variable number of values of type T.
 */
package com.chat.zeda.net.callback;

public interface Callback2<T> {
    void handle(T... message);
}
