/*
 * Serves as the base for the app's fragments. onCreateView inflates the layout from getLayoutId,
 * binds the views and creates the message handler, then calls initViews, initListeners and
 * initData in that order. onDestroyView unbinds the views and quits the thread started with the
 * view. Page start and end are reported to MobclickAgent on resume and pause.
 */
package com.chat.zeda.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chat.zeda.activity.LoginActivity;
import com.chat.zeda.handler.MessageListener;
import com.chat.zeda.handler.WeakHandler;
import com.chat.zeda.rtc.RtmManager;
import com.chat.zeda.utils.FileUtils;
import com.chat.zeda.utils.UserManager;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, MessageListener {
    /**
     * Recreated on every onCreateView; onMessage before the first view creation finds it null.
     */
    public WeakHandler<BaseFragment> handler;
    Unbinder unbinder;
    private HandlerThread handlerThread;

    public BaseFragment() {
        Boolean.valueOf(false);
    }

    public void startActivityByClass(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void startActivityWithData(Class<?> cls, String data) {
        // Uses the same "intend_data" key as BaseActivity, but puts the value even when it is
        // null.
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra("intend_data", data);
        startActivity(intent);
    }



    @Override
    public void onMessage(Message msg) {
        this.handler.handleMessage(msg);
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View view, Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract void initListeners();

    public void showToast(final String message) {
        // Does nothing while the fragment is detached, when getActivity would return null.
        if (isAdded()) {
            FragmentActivity activity = getActivity();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }



    public void onAttachHook() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs right after the framework attach, before onCreateView.
        this.onAttachHook();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Boolean.valueOf(true);
        View view = inflater.inflate(this.getLayoutId(), container, false);
        // The Unbinder is kept so onDestroyView can release the views bound here.
        this.unbinder = ButterKnife.bind(this, view);
        this.handler = new WeakHandler<BaseFragment>(this);
        // A new thread is started each time the view is created and quit when the view is
        // destroyed; its handler is not kept.
        handlerThread = new HandlerThread(this.getClass().getName());
        handlerThread.start();
        new WeakHandler<BaseFragment>(this, handlerThread.getLooper());
        // Hooks run after binding, so bound views are ready to use.
        this.initViews(view, savedInstanceState);
        this.initListeners();
        this.initData();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handlerThread.quit();
        if (this.unbinder != null) {
            this.unbinder.unbind();
            Boolean.valueOf(false);
        }

    }

    /**
     * Clears the session and account file and always calls RTM logout. Unlike BaseActivity.logout,
     * it does not check the RTM login state or sign out of chat, Google or Facebook.
     */
    protected void logout(Context context) {
        UserManager.getInstance().clearSession();
        FileUtils.writeFile("account", "", Context.MODE_PRIVATE);
        RtmManager.getInstance().logout();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name is the simple class name, so this end pairs with the start reported in
        // onResume.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }
}
