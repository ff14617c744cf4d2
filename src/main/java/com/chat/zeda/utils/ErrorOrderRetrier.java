package com.chat.zeda.utils;

import com.chat.zeda.base.BaseActivity;
import com.chat.zeda.entity.ErrPayModel;
import com.chat.zeda.handler.WeakHandler;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.result.BaseResult;
import com.google.gson.reflect.TypeToken;
import com.niuniu.web.callback.HttpCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps Google Play purchases the server has not confirmed (stored in the settings, so they outlive
 * the screen) and sends them to pay/gppay/notify; a purchase is dropped once the server answers 0.
 */
public class ErrorOrderRetrier {
    /**
     * The settings key holding the pending purchases as a JSON list.
     */
    private static final String KEY = "error_orders";
    private WeakHandler<BaseActivity> handler;

    public void setHandler(WeakHandler<BaseActivity> handler) {
        this.handler = handler;
    }

    /** True when stored purchases still wait for the server. */
    public boolean loadErrorOrders() {
        return !orders().isEmpty();
    }

    public void addErrorOrder(String purchaseData, String signature) {
        List<ErrPayModel> list = orders();
        // A purchase is matched by its data only, so storing it again with another signature
        // changes nothing.
        for (ErrPayModel o : list) if (o.getPurchaseData().equals(purchaseData)) return;
        list.add(new ErrPayModel(purchaseData, signature));
        UserManager.getInstance().putString(KEY, JsonUtils.toJson(list));
    }

    /** Stores the purchase and sends it at once; message 129001 once the server has answered. */
    public void verifyPurchase(String purchaseData, String signature) {
        addErrorOrder(purchaseData, signature);
        // Stored before sending, so a failed or lost answer leaves it for retryErrorOrders.
        // setHandler must have been called first.
        send(new ErrPayModel(purchaseData, signature), () -> handler.obtainMessage(129001).sendToTarget());
    }

    /** Sends every stored purchase; message 500002 "errorder" once all have answered. */
    public void retryErrorOrders() {
        List<ErrPayModel> list = orders();
        // A one-element array lets the callbacks count down the answers still due; an empty list
        // reports done at once.
        int[] left = {list.size()};
        Runnable done = () -> {
            if (--left[0] <= 0) handler.obtainMessage(500002, "errorder").sendToTarget();
        };
        if (list.isEmpty()) done.run();
        for (ErrPayModel o : list) send(o, done);
    }

    private void send(ErrPayModel order, Runnable done) {
        ServerApi.getInstance().fetchOrder(order.getPurchaseData(), order.getSignature(), new HttpCallback() {
            @Override
            public void onSuccess(String s) {
                BaseResult result = JsonUtils.fromJson3(s, BaseResult.class);
                if (result != null && result.getResult() == 0) {
                    // Read again here, since other answers may have changed the stored list while
                    // this one was in flight.
                    List<ErrPayModel> list = orders();
                    // Walks backward so a removal does not skip the next entry; every copy goes.
                    for (int i = list.size() - 1; i >= 0; i--)
                        if (list.get(i).getPurchaseData().equals(order.getPurchaseData())) list.remove(i);
                    UserManager.getInstance().putString(KEY, JsonUtils.toJson(list));
                }
                // Runs after success and failure alike, so the count still moves toward zero.
                done.run();
            }

            @Override
            public void onFailure(Map<String, ?> map) {
                done.run();
            }
        });
    }

    private static List<ErrPayModel> orders() {
        // Nothing stored, or text that does not parse, gives an empty list.
        List<ErrPayModel> list = JsonUtils.fromJson2(UserManager.getInstance().getString(KEY), new TypeToken<List<ErrPayModel>>() {}.getType());
        return list == null ? new ArrayList<>() : list;
    }
}
