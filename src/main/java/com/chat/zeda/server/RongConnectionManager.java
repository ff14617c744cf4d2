/*
 * Keeps the RongCloud IM connection and the Agora RTM login alive. checkConnectionStatus, called
 * by the heartbeat, logs RTM back in if needed and maps the current RongIMClient status to an
 * action. Depending on the status, it reconnects, fetches a new token, refreshes the chat, or only
 * clears the connected flag; a kicked-offline or connecting state triggers no reconnect.
 * connectRongIm connects with the token saved under "RCtoken", and fetchRongToken gets a new token
 * from the server, saves it, and calls connectRongIm again. The connected flag, shared by these
 * callbacks, makes connectRongIm return at once while it is true.
 */
package com.chat.zeda.server;

import android.net.Uri;

import com.chat.zeda.base.MyApplication;
import com.chat.zeda.entity.RongYunBean;
import com.chat.zeda.im.ChatManager;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.rtc.RtmManager;
import com.chat.zeda.utils.CommonUtils;
import com.chat.zeda.utils.JsonUtils;
import com.chat.zeda.utils.LogUtils;
import com.chat.zeda.utils.UserManager;
import com.niuniu.web.callback.HttpCallback;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.Map;

public class RongConnectionManager {
	public static class InstanceHolder {
        /**
         * Created when the holder class is first used, and handed out by getInstance.
         */
        static RongConnectionManager INSTANCE = new RongConnectionManager();
        public static RongConnectionManager getInstance() {
            return INSTANCE;
        }
    }

	public RongConnectionManager() {
		String cacheFilename = CommonUtils.disconnectDir + "/disconnect.txt";
	}

	// 融云是否连接已经完成
	private boolean connected;

	private void connectRongIm() {
		// 获取Token不要每次都获取，用持久化保存
		String token = UserManager.getInstance().getString("RCtoken");
		final String name = MyApplication.getBroadcaster() != null ? MyApplication.getBroadcaster().getNickname() : null;
		// 已连接不用管
		if (connected) {
			return;
		}

		ChatManager.connect(token, new RongIMClient.ConnectCallback() {
					@Override
					public void onError(RongIMClient.ErrorCode errorCode) {
						LogUtils.logMessage("当前状态" + errorCode.getValue());
						connected = false;
					}

					@Override
					public void onTokenIncorrect() {
						// A rejected token triggers a fetch of a new one, which reconnects on
						// success.
						fetchRongToken(name);
					}

					@Override
					public void onSuccess(String userId) {
						connected = true;
						// The nickname falls back to the name captured when connecting, and the
						// portrait is null when no profile is loaded.
						final UserInfo info = new UserInfo(userId,
								MyApplication.getBroadcaster() != null ? MyApplication.getBroadcaster().getNickname() : name,
								MyApplication.getBroadcaster() != null ? Uri.parse(MyApplication.getBroadcaster().getPortrait()) : null);
						LogUtils.logDebug("rongconnect","connect onSuccess");
						ChatManager.setCurrentUser(info);
					}
				});
	}

	/**
	 * 检查恢复链接状态
	 */
	public void checkConnectionStatus() {
		// check signaling
		if (!RtmManager.getInstance().isLoggedIn()) {
			// RTM login is restored on every check, independent of the RongCloud status below.
			RtmManager.getInstance().relogin();
		}

		LogUtils.logMessage("===》当前融云的状态" + RongIMClient.getInstance().getCurrentConnectionStatus().getValue());
		// check Rongyun连接状态
		RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus = RongIMClient.getInstance().getCurrentConnectionStatus();
		// 连接成功状态
		if (connectionStatus.getValue() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED.getValue()) {
			connected = true;
			// Connected without a current user means the user info was never set.
			if (ChatManager.getCurrentUser() == null) {
				// The flag must be cleared first, or connectRongIm would return at once without
				// setting the user.
				connected = false;
				connectRongIm();
			}
		} else if (connectionStatus.getValue() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING.getValue()) {
			// 连接中
		} else if (connectionStatus.getValue() == RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED.getValue()) {
			// 断开连接
			connected = false;
			// A disconnected or network-unavailable status both reconnect with the saved token.
			connectRongIm();
		} else if (connectionStatus.getValue() == RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT.getValue()) {
			// 用户账户在其他设备登录，本机会被踢掉线
			connected = false;
		} else if (connectionStatus.getValue() == RongIMClient.ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT.getValue()) {
			// A new token is requested only when the profile, and so the nickname, is available.
			if (MyApplication.getBroadcaster() != null) {
				String name = MyApplication.getBroadcaster().getNickname();
				connected = false;
				fetchRongToken(name);
			}
		} else if (connectionStatus.getValue() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONN_USER_BLOCKED.getValue()) {
			// 用户被封禁
			connected = false;
			// A blocked user is not reconnected; the chat UI is only asked to refresh.
			ChatManager.notifyChatRefresh();
		} else if (connectionStatus.getValue() == RongIMClient.ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE.getValue()) {
			// 网络不可用
			connected = false;
			connectRongIm();
		}
	}
	
	public void fetchRongToken(String name) {
		LogUtils.logMessage("===》name");
		// Stays empty when there is no profile or no portrait, so the request never carries null.
		String portrait = "";
		if (MyApplication.getBroadcaster() != null) {
			if (MyApplication.getBroadcaster().getPortrait() != null) {
				portrait = MyApplication.getBroadcaster().getPortrait();
			}
		}
		// A failed token request is ignored; the next status check may try again.
		ServerApi.getInstance().fetchRongCloudToken(name, portrait, new HttpCallback() {
			@Override
			public void onFailure(Map<String, ?> headers) {}

			@Override
			public void onSuccess(String result) {
				LogUtils.logMessage("===》" + result);
				RongYunBean rongYunBean = JsonUtils.fromJson3(result, RongYunBean.class);
				if (rongYunBean != null) {
					// Only result 0 with data saves the token and reconnects; any other reply
					// leaves the old token in place.
					if (rongYunBean.getResult() == 0) {
						if (rongYunBean.getData() != null) {
							String token = rongYunBean.getData().getToken();
							UserManager.getInstance().putString("RCtoken", token);
							connectRongIm();
						}
					}
				}
			}
        });
	}
}
