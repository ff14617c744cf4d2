/*
 * Listener with three callbacks: a code, a queryClientTime and userId pair, and a failure code.
 */
package com.chat.zeda.notify.listener;

public interface ActionListener {
    void onCode(int code);

    void onPair(String queryClientTime, String userId);

    void onFailure(int code);
}
