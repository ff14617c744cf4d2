/*
 * Callback interface reporting a string payload together with an integer return code.
 */
package com.chat.zeda.handler;

public interface ResultCallback2 {

    void onResult(String data, int returnCode);

}
