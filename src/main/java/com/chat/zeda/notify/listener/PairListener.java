/*
 * Single callback taking a queryClientTime and userId pair, the same signature as
 * ActionListener.onPair.
 */
package com.chat.zeda.notify.listener;

public interface PairListener {
    void onPair(String queryClientTime, String userId);
}
