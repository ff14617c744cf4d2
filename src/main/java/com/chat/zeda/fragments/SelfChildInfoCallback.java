/*
 * Relays a successful response body to the fragment's handler as message 101, and does nothing on
 * failure.
 */
package com.chat.zeda.fragments;

import com.niuniu.web.callback.HttpCallback;

import java.util.Map;

class SelfChildInfoCallback extends HttpCallback {
	final SelfChildInfoFragment fragment;

	SelfChildInfoCallback(SelfChildInfoFragment selfchildinfofragment) {
		super();
		fragment = selfchildinfofragment;
	}

	@Override
	public void onFailure(Map<String, ?> aParams) {

	}

	@Override
	public void onSuccess(String aJson) {
		fragment.handler.obtainMessage(101, aJson)
				.sendToTarget();
	}
}
