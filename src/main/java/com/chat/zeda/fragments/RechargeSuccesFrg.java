/*
 * Base recharge fragment that also calls loadCachedHot after the base listener setup.
 */
package com.chat.zeda.fragments;

/**
 * Recharge success
 */

public class RechargeSuccesFrg extends BaseRechargeFragment {



	@Override
	protected void initListeners() {
		super.initListeners();
		loadCachedHot();


	}

}
