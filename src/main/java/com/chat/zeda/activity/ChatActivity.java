/*
 * Runs a one-to-one chat screen with the peer whose uid arrives in the "intend_data" extra. It
 * shows local chat history, sends text, image and video messages, and handles gifts, video calls
 * and paid video unlocks. One handler carries everything back to the screen. Network callbacks,
 * history paging, upload results and IM events all post codes to it, and onMessage does the screen
 * work. The list chatRecords is shared by the adapter, the history loader, the broadcast receiver
 * and the send paths. initViews must run before the others, because it builds giftManager,
 * takePhotosManager and the adapter.
 */
package com.chat.zeda.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chat.zeda.R;
import com.chat.zeda.adapter.ChatMessageAdapter;
import com.chat.zeda.adapter.PageSelectAdapter;
import com.chat.zeda.base.MyApplication;
import com.chat.zeda.dao.ChatRecordDao;
import com.chat.zeda.dao.SimpleBroadcasterDao;
import com.chat.zeda.dialog.ActionSheetDialog;
import com.chat.zeda.entity.Broadcaster;
import com.chat.zeda.entity.ChatRecord;
import com.chat.zeda.entity.ExtraEntity;
import com.chat.zeda.entity.Gifts;
import com.chat.zeda.entity.MediaEntity;
import com.chat.zeda.entity.MessageBase;
import com.chat.zeda.entity.Page;
import com.chat.zeda.entity.SimpleBroadcaster;
import com.chat.zeda.im.ChatManager;
import com.chat.zeda.model.TakePhotosManager;
import com.chat.zeda.model.gift.GiftManager;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.result.BaseResult;
import com.chat.zeda.rtc.RtmManager;
import com.chat.zeda.utils.BitmapFileUtils;
import com.chat.zeda.utils.CommonUtils;
import com.chat.zeda.utils.DialogUtils;
import com.chat.zeda.utils.FileUtils;
import com.chat.zeda.utils.GlideUtils;
import com.chat.zeda.utils.JsonUtils;
import com.chat.zeda.utils.LogUtils;
import com.chat.zeda.utils.MessageController;
import com.chat.zeda.utils.UserManager;
import com.chat.zeda.view.RefreshDirection;
import com.chat.zeda.view.ShapeTextView;
import com.chat.zeda.view.SwipyRefreshLayout;
import com.google.gson.JsonSyntaxException;
import com.niuniu.web.callback.HttpCallback;
import com.photoview.ImagePagerActivity;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Chat screen for one peer. The fields handler, deposit and broadcaster and helpers such as
 * checkPermissions, startCallFlow and openAccountPage are not declared here, so they come from
 * MessageChatActivity.
 */
public class ChatActivity extends MessageChatActivity {

	@BindView(R.id.img_package)
	ImageView img_package;

	@BindView(R.id.rv_chat_quick_reply)
	RecyclerView rv_chat_quick_reply;
	/**
	 * Filled in initViews from one of two string arrays and read by index when a quick reply is
	 * sent.
	 */
	String[] quickReplies;
	/**
	 * -1 means no quick reply is chosen, so sendTextMessage returns early when the input is empty;
	 * the quick-reply listener sets it to the tapped index.
	 */
	private int selectedQuickReplyIndex = -1;//当前选择的索引
	@BindView(R.id.swipeTarget)
	RecyclerView swipeTarget;
	@BindView(R.id.swipyrefreshlayout)
	SwipyRefreshLayout swipyRefreshLayout;
	/**
	 * Backing list of the adapter, oldest first: history pages are inserted at index 0 and new or
	 * sent messages are appended at the end.
	 */
	private List<ChatRecord> chatRecords = new ArrayList<>();

	private ChatMessageReceiver messageReceiver;
	private ChatMessageAdapter chatAdapter;
	/**
	 * True from initViews until onDestroy; history loads, gift updates, broadcaster changes and
	 * send-state updates do nothing while it is false.
	 */
	public boolean isPageActive = false;
	/**
	 * Only ever set to true, when a loaded or cached broadcaster has auth 2; it opens the media
	 * pickers and skips refreshRobotRecord.
	 */
	private boolean isAuthenticated;
	@BindView(R.id.face_dots_container)
	LinearLayout face_dots_container;
	@BindView(R.id.toolbox_pagers_face)
	ViewPager toolbox_pagers_face;
	@BindView(R.id.giftWrapLayout)
	LinearLayout giftWrapLayout;
	@BindView(R.id.giftbottomLayout)
	RelativeLayout giftbottomLayout;
	@BindView(R.id.giftBtn)
	ImageView giftBtn;
	@BindView(R.id.img_user)
	ImageView img_user;
	@BindView(R.id.txt_nickname)
	TextView txt_nickname;
	@BindView(R.id.etSendmessage)
	EditText etSendmessage;
	@BindView(R.id.giftChargeTv)
	TextView giftChargeTv;
	@BindView(R.id.bottomLayout)
	LinearLayout bottomLayout;
	@BindView(R.id.videoChatBtn)
	LinearLayout videoChatBtn;
	@BindView(R.id.sendBtn)
	ImageView sendBtn;
	@BindView(R.id.tvQuick)
	ShapeTextView tvQuick;
	private GiftManager giftManager;
	private TakePhotosManager takePhotosManager;

	@BindView(R.id.banlanceTv)
	TextView banlanceTv;
	/**
	 * Empty until initViews reads the extra; the values "9999" and "10000" to "10002" change the
	 * header, the enabled buttons and the permission checks.
	 */
	private String targetUid2 = "";
	private String nickname;
	@BindView(R.id.topBarBackImg)
	ImageView topBarBackImg;

	@OnClick(R.id.topBarBackImg)
	public void backPressEvent() {
		finish();
	}

	@OnClick({R.id.changePasswordBtn, R.id.sendBtn, R.id.etSendmessage, R.id.videoChatBtn, R.id.showPhotoLayout,
			R.id.moreBtn, R.id.giftBtn, R.id.sendGiftLayout, R.id.giftbottomLayout, R.id.img_user, R.id.txt_nickname})
	public void btnClickListener(View view) {
		switch (view.getId()) {
			case R.id.changePasswordBtn:
				closeIMEWithoutFocus(etSendmessage);
				// Access passes for a valid broadcaster, an authenticated user, or either side
				// with uid "10000".
				if ((MyApplication.getBroadcaster() != null && MyApplication.getBroadcaster().getIsValid() == 1)
						|| isAuthenticated || targetUid2.equals("10000") || (MyApplication.getBroadcaster() != null && MyApplication.getBroadcaster().getUid().equals("10000"))) {
					showMediaPicker();
				} else {
					showVipDialog(getString(R.string.notice_not_vip_common));
				}

				break;
			// Video picking does not accept a peer uid of "10000" on its own, unlike the photo
			// branch above; request code 901 is matched in onActivityResult.
			case R.id.showPhotoLayout:
				closeIMEWithoutFocus(etSendmessage);
				if ((MyApplication.getBroadcaster() != null && MyApplication.getBroadcaster().getIsValid() == 1)
						|| isAuthenticated || (MyApplication.getBroadcaster() != null && MyApplication.getBroadcaster().getUid().equals("10000"))) {
					Intent intent = new Intent(ChatActivity.this, SelectVideoActivity.class);
					startActivityForResult(intent, 901);
				} else {
					showVipDialog(getString(R.string.notice_not_vip_common));
				}


				break;
			case R.id.videoChatBtn:
				closeIMEWithoutFocus(etSendmessage);
				startCallFlow(this);
				break;
			case R.id.moreBtn:
				showOptionsSheet();
				break;
			case R.id.giftBtn:
				closeIMEWithoutFocus(etSendmessage);
				giftbottomLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.giftbottomLayout:
				giftbottomLayout.setVisibility(View.GONE);
				break;
			case R.id.img_user:
			case R.id.txt_nickname:

				// These two uids get no profile page, so taps on the avatar or name are ignored.
				if (targetUid2.equals("9999") || targetUid2.equals("10000")) {
					return;
				}
				Intent profileIntent = new Intent(ChatActivity.this, MemberInfoActivity.class);
				profileIntent.putExtra("intend_data", targetUid2);
				startActivity(profileIntent);

				break;
			case R.id.sendBtn:
				sendTextMessage();
				break;
			case R.id.sendGiftLayout:
				closeIMEWithoutFocus(etSendmessage);
				openAccountPage(targetUid2);
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers are ignored; any other result code is handled by request code.
		if (RESULT_CANCELED != resultCode) {
			switch (requestCode) {
				case TakePhotosManager.GALLERY_REQUEST_CODE:
					// The gallery returns a content Uri, which is turned into a file path before
					// sending.
					sendImageMessage(takePhotosManager.getFilePath(data.getData()));
					break;
				case TakePhotosManager.CAMERA_REQUEST_CODE:
					String fileName = takePhotosManager.getImageName();
					// The camera result is found by rebuilding the path from the manager's
					// directory and the name set by initImageName in showMediaPicker.
					sendImageMessage(takePhotosManager.getImagePath() + "/" + fileName);

					break;
				case 901://录像
					// The video picker returns its MediaEntity under the "video" key; a missing
					// bundle or entity sends nothing.
					Bundle extras = data.getExtras();
					if (null != extras) {
						MediaEntity media = (MediaEntity) extras.get("video");
						if (null != media) {
							sendVideoMessage(media);
						}
					}
					break;

			}
		}
	}

	/**
	 * Clearing the list first makes the 9900001 handler take its first-load branch, which loads
	 * the latest 10 records and scrolls to the bottom.
	 */
	private void resetHistory() {
		if (isPageActive) {
			chatRecords.clear();
			handler.sendEmptyMessage(9900001);
		}
	}

	/**
	 * Saves a size-limited copy of the picked image in the background, then uploads that copy. The
	 * crop file name carries the message ID, so the upload result can be matched back to its chat
	 * record.
	 */
	class ImageCropUploadTask extends AsyncTask<String, Integer, Boolean> {

		private Bitmap cropBitmap;
		private String cropPath;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		private ImageCropUploadTask(Bitmap bitmap, String messageId) {
			this.cropBitmap = bitmap;
			// Example: message ID "u_42" gives chatDir/u_42_crop.png, and the MESSAGE_UPDATE_ERR
			// parse (text between the last "/" and the last "_") recovers "u_42".
			this.cropPath = CommonUtils.chatDir + "/" + messageId + "_crop.png";
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			boolean success = false;
			// The size limit in KB is handed to saveBitmap as given.
			int maxSizeKb = 500;
			try {
				// Any exception while saving leaves success false, which onPostExecute reports as
				// a failed read.
				success = BitmapFileUtils.saveBitmap(cropBitmap, cropPath, maxSizeKb);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return success;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			DialogUtils.dismissLoading();
			if (result) {
				// On success the compressed crop, not the original file, is what gets uploaded.
				takePhotosManager.UploadImageAvatar(cropPath);
			} else {
				showShortToast("File read failed");
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// pendingId holds the peer uid only while this screen is in front: onResume sets it, and
		// onPause and onDestroy clear it.
		CommonUtils.pendingId = "";

		if (messageReceiver != null)
			unregisterReceiver(messageReceiver);

		// Pairs with ChatManager.addHandler in initViews, so no more messages reach this handler
		// once the screen is gone.
		ChatManager.removeHandler(handler);

		giftManager.release();
		isPageActive = false;
	}

	@Override
	protected void onPause() {
		super.onPause();

		CommonUtils.pendingId = "";
	}

	@Override
	protected void onResume() {
		super.onResume();
		CommonUtils.pendingId = targetUid2;

		rv_chat_quick_reply.setVisibility(View.GONE);
	}

	@Override
	protected void releaseResources() {

	}

	/**
	 * 清空输入框中的文字
	 */
	public void clearInputText() {
		if (null != etSendmessage && !isFinishing()) {
			etSendmessage.setText("");
		}
	}

	/**
	 * Builds the list of image messages, those whose extra parses to messageType 2, in chat order,
	 * and opens the pager at the tapped one. Example: records [text, imgA, imgB] with position 2
	 * give ["A","B"] and index 1. If two images have the same content the later one's index wins,
	 * and if no image matches the index stays 0.
	 */
	private void openImagePreview(int position) {
		List<String> list = new ArrayList<String>();
		int clickIndex = 0;

		int index = 0;
		for (ChatRecord record : chatRecords) {
			if (null != record.getExtra()) {
				ExtraEntity extraEntity = JsonUtils.fromJson3(record.getExtra(), ExtraEntity.class);
				if (null != extraEntity && extraEntity.getMessageType() == 2) {
					list.add(record.getMessage());
					if (record.getMessage().equals(chatRecords.get(position).getMessage()))
						clickIndex = index;

					index++;
				}
			}
		}

		String[] array = new String[list.size()];
		list.toArray(array);
		Intent intent = new Intent(ChatActivity.this, ImagePagerActivity.class);

		intent.putExtra("image_urls", array);
		intent.putExtra("image_index", clickIndex);
		startActivity(intent);
	}

	@Override
	public void onBroadcasterLoaded(Broadcaster broadcaster) {
		// Only auth 2 changes the flag; other values leave the earlier state alone.
		if (broadcaster.getAuth() == 2) {
			this.isAuthenticated = true;
		}
		this.deposit = broadcaster.getDeposit();
		banlanceTv.setText(String.valueOf(deposit));
	}

	@Override
	public void onChatRecordLoaded(ChatRecord chatRecord) {
		// Used by every local send path so the new message shows at once, before any delivery
		// result comes back through the receiver.
		chatRecords.add(chatRecord);
		chatAdapter.notifyItemInserted(chatRecords.size() - 1);

		if (chatRecords.size() != 0)
			swipeTarget.smoothScrollToPosition(chatRecords.size() - 1);
	}

	@Override
	public void onGiftsLoaded(List<Gifts> lstGifts) {
		// Gift data that arrives after onDestroy is dropped.
		if (!isPageActive) return;
		giftManager.setGiftsData(lstGifts);
		if (MyApplication.getBroadcaster() != null) banlanceTv.setText(String.valueOf(MyApplication.getBroadcaster().getDeposit()));
	}

	@Override
	public void onDepositUpdated(String deposit) {
		banlanceTv.setText(deposit);
		showShortToast(getResources().getString(R.string.notice_send_gift_success));
	}

	/**
	 * Confirming opens AccountVipActivity with "0"; cancelling does nothing, and nothing is shown
	 * once the activity is destroyed.
	 */
	protected void showVipDialog(String content) {
		if (!ChatActivity.this.isDestroyed()) {
			DialogUtils.showConfirm(this, null, content, (dialog, which) -> startActivityWithData(AccountVipActivity.class, "0"),
					(dialog, which) -> {
					});
		}
	}

	@Override
	protected void initData() {
		swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(RefreshDirection direction) {
				if (direction == RefreshDirection.TOP) {
					// A pull from the top pages in 10 older records, because the list is not empty
					// at this point.
					handler.sendEmptyMessage(9900001);
				}
			}
		});

		giftChargeTv.setOnClickListener(v -> openAccountPage(targetUid2));
	}

	private void sendImageMessage(String filename) {
		// Type 2 marks an image; the record carries the local file name and is shown before the
		// compress-and-upload task runs.
		MessageBase base = MessageController.createMessage(2, filename);
		ChatRecord record = MessageController.buildChatRecord(targetUid2, base, 1);
		onChatRecordLoaded(record);

		ImageCropUploadTask pathTask = new ImageCropUploadTask(BitmapFileUtils.loadBitmap(filename), base.getMessageID());
		pathTask.execute("");
	}

	private void sendVideoMessage(final MediaEntity media) {
		// The media record is saved and shown straight away; no upload step runs here.
		ChatRecord record = MessageController.saveMediaRecord(targetUid2, media);
		onChatRecordLoaded(record);
	}

	/**
	 * A deposit below 5 opens the recharge page instead of paying; for example 4 redirects and 5
	 * pays. With no broadcaster loaded, the payment request is sent anyway.
	 */
	private void requestVideoCall(MediaEntity media) {
		if (MyApplication.getBroadcaster() != null && MyApplication.getBroadcaster().getDeposit() < 5) {
			Intent intent = new Intent(ChatActivity.this, AccountActivity.class);
			intent.putExtra("broadcaster", targetUid2);
			startActivity(intent);
		} else {
			// Outcomes go back as handler codes: 80003 plays the video and sends a tip, and 104
			// shows the server's message or a generic failure.
			ServerApi.getInstance().giveDiamonds("video", String.valueOf(targetUid2), String.valueOf(media.getUid()), media.getDiamonds(), new HttpCallback() {
				@Override
				public void onFailure(Map<String, ?> headers) {
					handler.obtainMessage(104, getString(R.string.notice_get_data_failed)).sendToTarget();
				}

				@Override
				public void onSuccess(String data) {
					BaseResult jsonResult = JsonUtils.fromJson3(data, BaseResult.class);
					if (null != jsonResult && jsonResult.getResult() == 0) {
						handler.obtainMessage(80003, media).sendToTarget();
					} else if (jsonResult != null) {
						handler.obtainMessage(104, jsonResult.getMessage()).sendToTarget();
					} else {
						handler.obtainMessage(104, getString(R.string.notice_get_data_failed)).sendToTarget();
					}
				}
			});
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_chat;
	}

	@Override
	protected void initViews() {
		setTransparentStatusBar();
		// Read first, because the special-uid branches, the cache lookup and every send below
		// depend on it.
		targetUid2 = getIntent().getStringExtra("intend_data");
		nickname = getIntent().getStringExtra("nickname");
		txt_nickname.setText(nickname);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this,
				LinearLayoutManager.VERTICAL, false);
		swipeTarget.setLayoutManager(layoutManager);
		swipeTarget.setOnTouchListener((v, event) -> {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_UP:
					rv_chat_quick_reply.setVisibility(View.GONE);
					closeIMEWithoutFocus(etSendmessage);
					break;
			}
			return false;
		});
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) giftWrapLayout.getLayoutParams();
		lp.leftMargin = 0;
		lp.rightMargin = 0;

		giftManager = new GiftManager(this);
		giftManager.setLayoutResource(toolbox_pagers_face, face_dots_container, banlanceTv, giftChargeTv);
		isPageActive = true;
		setupChatAdapter();
		// The receiver and account load start 500 ms after setup.
		new Handler().postDelayed(() -> {
			if (isDestroyed()) return; // closed within the delay: onDestroy had no receiver to unregister
			registerMessageReceiver();
			loadAccountData();
		}, 500L);
		setupInputFocusListener();

		// "9999" hides the input bar, "10000" to "10002" disable video and gifts, and any other
		// uid takes its name and portrait from the local cache if a portrait is stored.
		if (null != targetUid2) {
			if (targetUid2.equals("9999")) {
				nickname = getString(R.string.notice_customer_name);
				txt_nickname.setText(nickname);
				img_user.setImageResource(R.drawable.support_g);
				bottomLayout.setVisibility(View.GONE);
			} else if (targetUid2.equals("10000") || targetUid2.equals("10001") || targetUid2.equals("10002")) {
				nickname = getString(R.string.notice_navigator_name);
				txt_nickname.setText(nickname);
				img_user.setImageResource(R.drawable.mul_b_u);
				videoChatBtn.setEnabled(false);
				giftBtn.setEnabled(false);
			} else {
				SimpleBroadcaster broadcasterChat = SimpleBroadcasterDao.getInstance().findByUid(targetUid2);

				if (null != broadcasterChat && null != broadcasterChat.getPortrait()) {
					nickname = broadcasterChat.getNickname();
					txt_nickname.setText(nickname);
					GlideUtils.loadImageWithTransform(broadcasterChat.getPortrait(), 4, img_user, R.drawable.fata);
				}
			}
		}

		setupGiftListener();
		parseRequestTimes();

		// The same handler is given to the photo manager and registered with ChatManager, and
		// onMessage serves both.
		takePhotosManager = new TakePhotosManager(this, handler);
		ChatManager.addHandler(handler);

		// Runs after isPageActive is set, because resetHistory does nothing while the flag is
		// false.
		resetHistory();
		// With no broadcaster loaded the replies of a user who is not a host are offered.
		if (null != MyApplication.getBroadcaster() && MyApplication.getBroadcaster().getAuth() == 2) {
			quickReplies = getResources().getStringArray(R.array.quick_reply);
		} else {
			quickReplies = getResources().getStringArray(R.array.quick_reply_not_vip);
		}
		//设置全部不选
		List<Page> pages = new ArrayList<Page>();
		for (int i = 0; i < quickReplies.length; i++) {
			Page page = new Page();
			page.setSelect(false);
			page.setText(quickReplies[i]);
			pages.add(page);
		}

		rv_chat_quick_reply.setVisibility(View.GONE);
		rv_chat_quick_reply.setLayoutManager(new LinearLayoutManager(this));
		PageSelectAdapter pageSelectAdapter = new PageSelectAdapter(pages, this);
		rv_chat_quick_reply.setAdapter(pageSelectAdapter);
		// The list can only be opened while the input is empty, because text hides it, so
		// sendTextMessage falls through to quickReplies[index] and sends the tapped reply at once.
		pageSelectAdapter.setOnPageSelectListener(index -> {
			pageSelectAdapter.notifyDataSetChanged();
			selectedQuickReplyIndex = index;
			sendTextMessage();
			rv_chat_quick_reply.setVisibility(View.GONE);
		});
		// With empty input the quick-reply button shows; the send button appears once text is
		// typed.
		tvQuick.setVisibility(View.VISIBLE);
		sendBtn.setVisibility(View.GONE);
		tvQuick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				rv_chat_quick_reply.setVisibility(View.VISIBLE);
				pageSelectAdapter.notifyDataSetChanged();
				closeIMEWithoutFocus(etSendmessage);


			}
		});
		etSendmessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rv_chat_quick_reply.setVisibility(View.GONE);
			}
		});
		etSendmessage.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The raw text is tested here, so whitespace-only input shows the send button,
				// although sendTextMessage trims it away.
				if (TextUtils.isEmpty(s)) {
					tvQuick.setVisibility(View.VISIBLE);
					sendBtn.setVisibility(View.GONE);
				} else {
					tvQuick.setVisibility(View.GONE);
					sendBtn.setVisibility(View.VISIBLE);
					rv_chat_quick_reply.setVisibility(View.GONE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void setupChatAdapter() {
		// The adapter is given the same list instance, so changes to chatRecords only need a
		// notify call.
		chatAdapter = new ChatMessageAdapter(this, chatRecords);
		swipeTarget.setAdapter(chatAdapter);

		chatAdapter.setActionListener(new ChatMessageAdapter.ChatActionListener() {
			@Override
			public void onImageClick(int pos) {
				openImagePreview(pos);
			}

			@Override
			public void onResendClick(int pos) {
				// State 2 is set before resending. The numeric ID is the part after the last "_";
				// for example "abc_1700" gives 1700, and a suffix that is not numeric throws
				// NumberFormatException.
				chatRecords.get(pos).setSendState(2);
				long messageId = Long.parseLong(chatRecords.get(pos).getMessageID().substring(chatRecords.get(pos).getMessageID().lastIndexOf("_") + 1));
				// Chat type 2 is resent as an image with the image label, and other types keep
				// their own type.
				if (chatRecords.get(pos).getChatType() == 2) {
					MessageController.sendImageMessage(targetUid2, getString(R.string.group_message_type_image),
							chatRecords.get(pos).getMessage(), messageId);
				} else {
					MessageController.sendMessageOfType(targetUid2, chatRecords.get(pos).getChatType(),
							chatRecords.get(pos).getMessage(), messageId);
				}
			}

			@Override
			public void onVideoClick(int pos) {
				LogUtils.logDebug("videoClick", chatRecords.get(pos).getExtra());
				// The extra JSON holds a second JSON string with the media data; if either parse
				// fails the click is ignored.
				ExtraEntity extraEntity = JsonUtils.fromJson3(chatRecords.get(pos).getExtra(), ExtraEntity.class);
				if (null == extraEntity) return;

				LogUtils.logDebug("videoClick", chatRecords.get(pos).toString());
				MediaEntity media = JsonUtils.fromJson3(extraEntity.getExtra(), MediaEntity.class);
				if (null == media) return;
				// Chat type 1 records and unlocked media play at once; otherwise the server is
				// asked whether this peer's video is unlocked.
				if (chatRecords.get(pos).getChatType() == 1 || !media.isLocked()) {
					openVideoPlayer(media.getUrl(), media.getCover());
				} else {
					unlockVideo(media);
				}
			}

			@Override
			public void onGiftClick(int pos) {
				closeIMEWithoutFocus(etSendmessage);
				// Tapping a gift bubble starts the same call flow as the video button.
				startCallFlow(ChatActivity.this);
			}
		});
	}

	private void registerMessageReceiver() {
		messageReceiver = new ChatMessageReceiver();
		IntentFilter filter = new IntentFilter();
		// "receive_message" pulls in unread records, and "send_message_OUT" updates the delivery
		// state of a sent record.
		filter.addAction("receive_message");
		filter.addAction("send_message_OUT");
		registerReceiver(messageReceiver, filter);
	}

	private void setupInputFocusListener() {
		etSendmessage.setOnFocusChangeListener((v, hasFocus) -> {
			if (hasFocus) {
				if (chatRecords.size() > 0)
					swipeTarget.smoothScrollToPosition(chatRecords.size() - 1);
				rv_chat_quick_reply.setVisibility(View.GONE);
			}
		});
	}

	private void setupGiftListener() {
		giftManager.setiGridViewClickListener(gift -> sendGift(gift));
	}

	private void refreshRobotRecord() {
		if (this.chatRecords.size() == 0)
			return;

		// Only the newest record is looked at, and only when its extra is exactly the robot tag.
		ChatRecord record = this.chatRecords.get(this.chatRecords.size() - 1);
		String extra = record.getExtra();
		if (null != extra && extra.equals("tag_chat_robot")) {
			record.setMessage(record.getMessage());
		}
	}

	private void loadNewMessages() {
		// Each unread record for this peer is marked read (state 1), saved, then appended, so the
		// list stays in arrival order.
		List<ChatRecord> unreads = ChatRecordDao.getInstance().findUnreadByUid(targetUid2);
		if (unreads != null && unreads.size() > 0) {
			for (ChatRecord record : unreads) {
				record.setReadState(1);
				ChatRecordDao.getInstance().update(record);
				chatRecords.add(record);
			}
			chatAdapter.notifyDataSetChanged();
		}

		try {
			if (chatRecords.size() != 0)
				swipeTarget.smoothScrollToPosition(chatRecords.size() - 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sendTextMessage() {
		String message;
		// Typed text is trimmed and takes priority over a chosen quick reply.
		if (!TextUtils.isEmpty(etSendmessage.getText().toString().trim())) {
			message = etSendmessage.getText().toString().trim();
		} else {
			if (selectedQuickReplyIndex == -1) {
				return;
			} else {
				message = quickReplies[selectedQuickReplyIndex];
			}
		}
		if (TextUtils.isEmpty(message)) {

			showShortToast(getResources().getString(R.string.notice_input_message_please));
			return;
		}

		// Sending needs either RTM logged in or Rong connected. Otherwise a relogin starts and the
		// message is dropped, and the input is kept because the clear below is never reached.
		if (!RtmManager.getInstance().isLoggedIn()
				&& RongIMClient.getInstance().getCurrentConnectionStatus() != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
			showShortToast(getResources().getString(R.string.conn_failed));

			RtmManager.getInstance().relogin();

			return;
		}

		if (!isAuthenticated) {
			refreshRobotRecord();
		}

		// Code 0 or a peer of "10000" to "10002" lets the send through, and 29 prompts for VIP.
		// Any other code sends nothing but still clears the input below.
		int errorCode = checkPermissions();
		if ((errorCode == 0) || targetUid2.equals("10000") ||
				targetUid2.equals("10001") || targetUid2.equals("10002")) {

			if (!targetUid2.equals("10000") && !targetUid2.equals("10001") && !targetUid2.equals("10002")) {
				// Per-user sent counter, raised to at least the pending-chat count and then
				// incremented; for example a stored 3 with 5 pending saves 6. The system peers do
				// not count.
				int count = UserManager.getInstance().getInt("send_msg_count" + UserManager.getInstance().getUserId());

				int pendingCount = ChatRecordDao.getInstance().countPendingChats();
				if (count < pendingCount) {
					count = pendingCount;
				}
				UserManager.getInstance().putInt("send_msg_count" + UserManager.getInstance().getUserId(), ++count);
			}

			ChatRecord record = MessageController.saveTextMessage(targetUid2, message);
			onChatRecordLoaded(record);

			clearInputText();
		} else if (errorCode == 29) {
			showVipDialog(getString(R.string.notice_not_vip_common));
		}
		// Reached on every path past the connection check, including refused sends.
		etSendmessage.setText("");
	}

	private void showMediaPicker() {
		ActionSheetDialog dialog = new ActionSheetDialog(this);
		dialog.builder();

		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);
		dialog.addSheetItem("" + getResources().getString(R.string.action_camera), ActionSheetDialog.ItemColor.Blue, index -> {

			// Both choices use the same name, which the camera branch of onActivityResult reads
			// back to find the photo.
			takePhotosManager.initImageName("sendimg.png");
			takePhotosManager.takePhotoEvent(null);

		});
		dialog.addSheetItem("" + getResources().getText(R.string.action_gallery), ActionSheetDialog.ItemColor.Blue, index -> {

			takePhotosManager.initImageName("sendimg.png");
			takePhotosManager.openGalleryEvent(null);

		});
		dialog.show();

	}

	/**
	 * Requests the peer's profile and reads the user's own cached account JSON from the file
	 * "account". A JSON syntax error skips the rest and leaves deposit and the auth flag as they
	 * were.
	 */
	private void loadAccountData() {
		try {
			loadBroadcasterInfo(targetUid2);

			String accountFile = FileUtils.readFile("account");
			if (!TextUtils.isEmpty(accountFile)) {
				Broadcaster broadcaster = JsonUtils.fromJson3(accountFile, Broadcaster.class);
				if (null != broadcaster) {
					deposit = broadcaster.getDeposit();

					if (broadcaster.getAuth() == 2) {
						this.isAuthenticated = true;
					}
				}
			}

		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBroadcasterChanged(Broadcaster broadcaster) {
		if (null == broadcaster || !isPageActive) return;

		// The video button is hidden when both sides have auth 2 or neither does, and stays as it
		// was when only one does or no broadcaster is loaded.
		if (MyApplication.getBroadcaster() != null && MyApplication.getBroadcaster().getAuth() == 2 && this.broadcaster.getAuth() == 2) {
			videoChatBtn.setVisibility(View.INVISIBLE);
		} else if (MyApplication.getBroadcaster() != null && MyApplication.getBroadcaster().getAuth() != 2 && this.broadcaster.getAuth() != 2) {
			videoChatBtn.setVisibility(View.INVISIBLE);
		}
		// The header name, VIP badge and portrait come from the parameter. Example: auth other
		// than 2, isValid 1 and level 4 hide the badge, as does isValid other than 1.
		nickname = broadcaster.getNickname();
		txt_nickname.setText(nickname);
		if (broadcaster.getAuth() == 2) {
			img_package.setVisibility(View.VISIBLE);
			img_package.setImageResource(R.drawable.vip5);
		} else {
			if (broadcaster.getIsValid() == 1) {
				img_package.setVisibility(View.VISIBLE);
				if (broadcaster.getLevel() == 1) {
					img_package.setImageResource(R.drawable.vip1);
				} else if (broadcaster.getLevel() == 2) {
					img_package.setImageResource(R.drawable.vip2);
				} else if (broadcaster.getLevel() == 3) {
					img_package.setImageResource(R.drawable.vip3);
				} else {
					img_package.setVisibility(View.GONE);
				}
			} else {
				img_package.setVisibility(View.GONE);
			}

		}

		// No portrait is loaded for uid "10000" or an empty uid, so the image set in initViews
		// stays.
		if (!isDestroyed() && !TextUtils.isEmpty(broadcaster.getUid())
				&& !broadcaster.getUid().equals("10000")) {
			GlideUtils.loadImageWithTransform(broadcaster.getPortrait(), 4, img_user, R.drawable.fata);
		}

		// Caches the peer's name and portrait, so the next initViews can show them from
		// SimpleBroadcasterDao before the network answers.
		SimpleBroadcaster sb = new SimpleBroadcaster(this.broadcaster);
		sb.setUid(broadcaster.getUid());
		sb.setNickname(broadcaster.getNickname());
		sb.setPortrait(broadcaster.getPortrait());
		SimpleBroadcasterDao.getInstance().save(sb);
	}

	private void unlockVideo(MediaEntity media) {
		LogUtils.logDebug("视频解锁", "mid:" + media.getUrl() + "|uid:" + targetUid2);
		// Result 0 means the video is unlocked (80001 plays it); any other result or an unparsable
		// reply becomes 80002, which offers to pay.
		ServerApi.getInstance().checkMediaLocked(String.valueOf(media.getUid()), targetUid2, new HttpCallback() {
			@Override
			public void onFailure(Map<String, ?> headers) {
				LogUtils.logDebug("视频解锁", "错误");
				handler.obtainMessage(104, getString(R.string.notice_get_data_failed)).sendToTarget();
			}

			@Override
			public void onSuccess(String data) {
				LogUtils.logDebug("视频解锁", data);
				BaseResult result = JsonUtils.fromJson3(data, BaseResult.class);
				if (result != null && result.getResult() == 0) {
					handler.obtainMessage(80001, media).sendToTarget();
				} else {
					handler.obtainMessage(80002, media).sendToTarget();
				}
			}
		});
	}

	private void openVideoPlayer(String url, String cover) {
		Intent videoIntent = new Intent(ChatActivity.this, VideoViewPlayActivity.class);
		videoIntent.putExtra("intend_data", url);
		videoIntent.putExtra("thumbnail", cover);
		startActivity(videoIntent);
	}

	class ChatMessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();


			LogUtils.logDebug("RecvMessageRecever——action", action);
			// New incoming messages for any peer trigger loadNewMessages, which only reads this
			// peer's unread records.
			if (action.equals("receive_message")) {//Receive message
				loadNewMessages();
			} else if (action.equals("send_message_OUT")) {//Message sent successfully

				// Only confirmations for this peer and while the screen is active are applied. The
				// search runs from the newest record backwards, and the first record whose ID
				// matches takes the "state" extra, 0 if absent.
				if (intent.getStringExtra("uid").equals(targetUid2)) {
					if (isPageActive) {
						LogUtils.logDebug("RecvMessageRecever", "消息发送成功");
						for (int i = chatRecords.size() - 1; i >= 0; i--) {
							if (intent.getStringExtra("msgid") != null && chatRecords.get(i).getMessageID() != null && chatRecords.get(i).getMessageID().equals(intent.getStringExtra("msgid"))) {
								chatRecords.get(i).setSendState(intent.getIntExtra("state", 0));
								break;
							}
						}
						chatAdapter.notifyDataSetChanged();
						if (chatRecords.size() != 0)
							swipeTarget.smoothScrollToPosition(chatRecords.size() - 1);
					}
				}
			}
		}
	}

	@Override
	public void onMessage(Message msg) {

		switch (msg.what) {

			case 5:
				io.rong.imlib.model.Message message = (io.rong.imlib.model.Message) msg.obj;
				// The target ID is accepted with or without the server-locale prefix.
				if (message.getTargetId().equals(ChatManager.getServerLocale() + targetUid2)
						|| message.getTargetId().equals(targetUid2)) {
					loadNewMessages();
				}
				break;
			case 9900001:

				List<ChatRecord> tmpHistories = new ArrayList<ChatRecord>();
				boolean isFirstLoad = false;
				// The first load takes the latest 10 records; later loads take 10 records older
				// than the ID of the oldest one shown.
				if (chatRecords.size() == 0) {
					List<ChatRecord> recs = ChatRecordDao.getInstance().findLatestByUid(targetUid2, 10L);
					if (null != recs && recs.size() > 0) {
						tmpHistories.addAll(recs);
					}
					isFirstLoad = true;
				} else {
					tmpHistories.addAll(ChatRecordDao.getInstance().findLatestBeforeId(targetUid2, 10L, chatRecords.get(0).getId()));
				}
				for (ChatRecord record : chatRecords) {
					LogUtils.logDebug("ajfksdjfkdslf", record.toString());
				}

				if (!isPageActive) {
					return;
				}

				if (tmpHistories.size() > 0) {
					// Sorted by ascending id so the page keeps oldest-first order when inserted at
					// index 0.
					Collections.sort(tmpHistories, new Comparator<ChatRecord>() {
						@Override
						public int compare(ChatRecord o1, ChatRecord o2) {
							if (o1.getId() > o2.getId())
								return 1;
							return -1;
						}
					});
					chatRecords.addAll(0, tmpHistories);
					chatAdapter.setRecords(chatRecords);
					chatAdapter.notifyDataSetChanged();
				}

				if (null != swipyRefreshLayout && !isFinishing())
					swipyRefreshLayout.setRefreshing(false);

				// The first load jumps to the newest message. After paging, position 10 is where
				// the previously oldest record now sits when a full page of 10 was added.
				if (chatRecords.size() > 0 && isFirstLoad)
					swipeTarget.smoothScrollToPosition(chatRecords.size() - 1);
				else if (chatRecords.size() > 10)
					swipeTarget.smoothScrollToPosition(10);
				break;
			case 104:

				showLongToast((String) msg.obj);
				break;

			case TakePhotosManager.MESSAGE_UPDATE_ERR:

				showShortToast("Upload failed");
				// The default "/0_" parses to message ID "0"; the ID is the text between the last
				// "/" and the last "_".
				String aliyunPath = msg.getData().getString("picpath", "/0_");
				LogUtils.logDebug("af", "localPath" + aliyunPath);
				String messageId = aliyunPath.substring(aliyunPath.lastIndexOf("/") + 1, aliyunPath.lastIndexOf("_"));
				// The failed image's record is removed from the list, searching from the newest.
				for (int j = chatRecords.size() - 1; j >= 0; j--) {
					if (chatRecords.get(j).getMessageID().equals(messageId)) {
						chatRecords.remove(j);
						break;
					}
				}
				if (isPageActive)
					chatAdapter.notifyDataSetChanged();
				break;

			case 30302:
				applyBroadcasterInfo((String) msg.obj);
				break;

			case 30303:
				handleDepositResponse((String) msg.obj);
				break;
			case 1002:

				DialogUtils.showAlert(ChatActivity.this, false, "", getString(R.string.notice_im_rtc_switch_background_another), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						logout(ChatActivity.this);
						finish();
					}
				});
				break;

			case TakePhotosManager.MESSAGE_UPDATE_AVATAR:
				Bundle bundle = msg.getData();
				String localPath = bundle.getString("picpath");
				// Paths without both "/" and "_" are ignored, because the file path and the
				// uploaded URL are sent together as one file message.
				if (localPath == null || !localPath.contains("/") || !localPath.contains("_"))
					return;

				String aliyunUrl = bundle.getString("aliyunpath");
				MessageController.sendFileMessage(targetUid2, localPath, aliyunUrl, getString(R.string.group_message_type_image));
				break;
			case 80001:
				MediaEntity mediaEntity = (MediaEntity) msg.obj;
				openVideoPlayer(mediaEntity.getUrl(), mediaEntity.getCover());
				break;
			case 80002:
				MediaEntity lockedMedia = (MediaEntity) msg.obj;
				// Confirming goes to requestVideoCall, which checks the balance and pays for this
				// media.
				DialogUtils.showConfirm(this, getString(R.string.tip_ac_video_locked),
						getString(R.string.tip_ac_video_locked_msg),
						(dialog, which) -> requestVideoCall(lockedMedia),
						(dialog, which) -> {
						});
				break;
			case 80003:
				// After payment the video plays and a tip message tells the peer it was paid for.
				DialogUtils.dismissLoading();
				MediaEntity paidMedia = (MediaEntity) msg.obj;
				openVideoPlayer(paidMedia.getUrl(), paidMedia.getCover());
				MessageController.sendTipsMessage(targetUid2, getString(R.string.tip_ac_video_payed));
				break;
			case 30305:
				DialogUtils.dismissLoading();
				showShortToast(getString(R.string.notice_sync_account_data_failed));
				break;


			case 30304:
				handleSendGiftResult(msg);
				break;

			case 30306:
				showCheckAccountError();
				break;
		}
	}

}
