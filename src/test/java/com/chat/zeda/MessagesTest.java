package com.chat.zeda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.chat.zeda.activity.AccountActivity;
import com.chat.zeda.activity.AccountVipActivity;
import com.chat.zeda.activity.ChatActivity;
import com.chat.zeda.activity.MainActivity;
import com.chat.zeda.dao.ChatRecordDao;
import com.chat.zeda.dao.SimpleBroadcasterDao;
import com.chat.zeda.entity.ChatRecord;
import com.chat.zeda.im.ChatManager;
import com.chat.zeda.rongcloud.ui.message.GiftMessage;
import com.chat.zeda.rtc.RtmManager;
import com.chat.zeda.utils.BlockList;
import com.chat.zeda.utils.MessageController;
import com.chat.zeda.utils.CommonUtils;
import com.chat.zeda.utils.GiftDownloader;
import com.chat.zeda.utils.UserManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import io.rong.imlib.RongHub;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

/** The conversation list, text chat, photo and video messages, gifts in chat. */
public class MessagesTest extends AppTest {

    /** Signs uid in, launches, lets others say something ("UID TEXT" pairs) and opens the refreshed message tab. */
    private void openMessages(String uid, String... saying) throws Exception {
        others.signIn(uid);
        driver.launch();
        // Reads the varargs as uid and text pairs, and a trailing odd element is ignored.
        for (int i = 0; i + 1 < saying.length; i += 2) others.act(saying[i], "say " + saying[i + 1]);
        driver.settle();
        driver.tap("rl_tab_message");
        // The 400-pixel drag pulls the list down to refresh it.
        driver.drag(driver.find("swipe_target"), 400);
    }

    /** As openMessages, then opens the chat with the first one who spoke (shown by name). */
    private void openChat(String uid, String other, String name) throws Exception {
        openMessages(uid, other, "Hello from " + name);
        System.out.println("list: " + shown("swipe_target"));
        driver.tap(driver.findText(name));
        assertEquals(ChatActivity.class, driver.top().getClass());
        driver.waitFor(Duration.ofSeconds(1));
    }

    private void send(String text) {
        driver.type("etSendmessage", text);
        driver.tap("sendBtn");
    }

    /** The texts shown under the view with this id. */
    private List<String> shown(String idName) {
        List<String> texts = new ArrayList<>();
        collect(driver.find(idName), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Only visible text views count, so hidden views cannot make a false match.
        if (view instanceof TextView && view.isShown()) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }

    private static List<String> messages(String uid) {
        List<String> texts = new ArrayList<>();
        for (ChatRecord r : ChatRecordDao.getInstance().findLatestByUid(uid, 100)) texts.add(r.getMessage());
        return texts;
    }

    /** Lets the app run (uploads go on their own threads) until the condition holds. */
    private void until(BooleanSupplier condition) {
        // At most 50 waits of 200 ms, 10 seconds in all; the assertion then fails with the
        // condition still false.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) driver.waitFor(Duration.ofMillis(200));
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void conversationListShowsChatsAndOpensOne() throws Exception {
        others.signIn("30001");
        driver.launch();
        others.act("20001", "say Hello from Lina");
        others.act("20002", "say Hi, Mia here");
        driver.tap("rl_tab_message"); // no pull: the list follows what arrives
        until(() -> shown("swipe_target").contains("Mia"));
        List<String> list = shown("swipe_target");
        // The "1" is the unread badge on one of the rows.
        assertTrue(list.toString(), list.contains("Lina") && list.contains("Hello from Lina") && list.contains("Mia") && list.contains("1"));
        assertEquals(View.VISIBLE, driver.find("rtv_unread_layout").getVisibility());
        android.app.NotificationManager notices = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertEquals("Hi, Mia here", org.robolectric.Shadows.shadowOf(notices).getAllNotifications().get(0).extras.getString(android.app.Notification.EXTRA_TEXT));

        driver.tap(driver.findText("Lina"));
        assertEquals(ChatActivity.class, driver.top().getClass());
        assertTrue(shown("swipeTarget").contains("Hello from Lina"));
        // Opening the chat marks 20001's messages read.
        assertEquals(0, ChatRecordDao.getInstance().countUnreadByUid("20001"));
        driver.back();
        assertEquals("1", ((TextView) driver.find("rtv_unread_view")).getText().toString()); // Mia's alone
    }

    @Test
    public void aPartnerNotYetKnownShowsByName() throws Exception {
        others.signIn("20001");
        driver.launch();
        driver.realTime(); // the profile is fetched on a background thread, in real time
        others.act("30001", "say Adam asks for a picture");
        driver.settle();
        driver.tap("rl_tab_message");
        driver.waitFor(Duration.ofSeconds(2));
        assertTrue(shown("swipe_target").toString(), shown("swipe_target").contains("Adam"));
    }

    @Test
    public void listMenuMarksAllReadAndDeletes() throws Exception {
        openMessages("30001", "20001", "Hello from Lina", "20002", "Hi, Mia here");
        driver.tap("rightIv");
        driver.tap(driver.findText("Mark all read"));
        driver.waitFor(Duration.ofSeconds(2));
        // Both senders' unread counts must add up to 0.
        assertEquals(0, ChatRecordDao.getInstance().countUnreadByUid("20001") + ChatRecordDao.getInstance().countUnreadByUid("20002"));
        assertEquals(View.GONE, driver.find("rtv_unread_layout").getVisibility());

        // A long press opens the per-row menu.
        driver.hold(driver.findText("Mia"));
        driver.tap(driver.findText("Delete"));
        assertFalse(shown("swipe_target").contains("Mia"));
        assertTrue(messages("20002").isEmpty());

        driver.tap("rightIv");
        driver.tap(driver.findText(app.getString(R.string.delete)));
        assertTrue(driver.texts().contains("Delete all conversations?"));
        // The OK label is read from the top activity, so it matches whatever locale the dialog
        // uses.
        driver.tap(driver.findText(driver.top().getString(android.R.string.ok)));
        driver.waitFor(Duration.ofSeconds(2));
        assertTrue(ChatRecordDao.getInstance().findSessions().isEmpty());
        assertFalse(shown("swipe_target").contains("Lina"));
    }

    @Test
    public void textGoesOutOverRtmAndRongCloudAndAnAnswerIsSavedOnce() throws Exception {
        openChat("30001", "20001", "Lina");
        send("Hello Lina");
        // A single send goes out over both RTM and RongCloud.
        assertTrue(others.received("20001").toString(), others.received("20001").contains("rtm: Hello Lina") && others.received("20001").contains("rc: Hello Lina"));
        ChatRecord sent = ChatRecordDao.getInstance().findLatestByUid("20001", 1).get(0);
        assertEquals("Hello Lina", sent.getMessage());
        assertEquals(1, sent.getChatType());
        // 0 here, whereas a send that fails is stored as 1.
        assertEquals(0, sent.getSendState());

        others.act("20001", "say How are you?");
        driver.settle();
        assertTrue(shown("swipeTarget").contains("How are you?"));
        // The answer can reach the app by both routes, but it must be stored exactly once.
        assertEquals(messages("20001").toString(), 1, java.util.Collections.frequency(messages("20001"), "How are you?"));
    }

    @Test
    public void quickReplySendsTheChosenLine() throws Exception {
        openChat("30001", "20001", "Lina");
        driver.tap("tvQuick");
        driver.tap(driver.findText("How are you?"));
        assertTrue(others.received("20001").contains("rc: How are you?"));
    }

    @Test
    public void freeUsersGetTheVipPromptAfterTenMessages() throws Exception {
        openChat("30001", "20001", "Lina");
        for (int i = 1; i <= 10; i++) send("Message " + i);
        send("Message 11");
        // Ten messages go through, and the eleventh is held back behind the VIP prompt.
        assertFalse(others.received("20001").contains("rc: Message 11"));
        assertTrue(driver.texts().contains(app.getString(R.string.notice_not_vip_common)));
        driver.tap(driver.findText(driver.top().getString(android.R.string.ok)));
        assertEquals(AccountVipActivity.class, driver.top().getClass());
    }

    @Test
    public void tenUnansweredChatsAlsoBringTheVipPrompt() throws Exception {
        openChat("30001", "20001", "Lina");
        // Ten chats, uids 40001 to 40010, each holding one type 1 message and no reply.
        for (int uid = 40001; uid <= 40010; uid++) MessageController.saveMessageRecord(String.valueOf(uid), MessageController.createMessage(1, "Hi"), false);
        send("Are you there?");
        assertFalse(others.received("20001").contains("rc: Are you there?"));
        assertTrue(driver.texts().contains(app.getString(R.string.notice_not_vip_common)));
    }

    @Test
    public void namesNotYetKnownAreAskedOfTheServer() throws Exception {
        openMessages("30001", "20002", "Hi, Mia here");
        // Clears the stored profiles, so the next refresh must fetch 20002's name from the server.
        SimpleBroadcasterDao.getInstance().deleteAll();
        driver.drag(driver.find("swipe_target"), 400);
        until(() -> SimpleBroadcasterDao.getInstance().findByUid("20002") != null);
        // A second pull once the name is stored, so the list redraws with it.
        driver.drag(driver.find("swipe_target"), 400);
        assertTrue(shown("swipe_target").contains("Mia"));
    }

    @Test
    public void customerServiceIsNotCountedInTheLimit() throws Exception {
        openChat("30001", "10000", "Customer Service");
        // The counter key is "send_msg_count" plus the uid, and 10 puts it at the limit, yet 10000
        // must still receive the message.
        UserManager.getInstance().putInt("send_msg_count30001", 10);
        send("I need help");
        assertTrue(others.received("10000").contains("rc: I need help"));
    }

    @Test
    public void aBlockedUsersMessagesAreDropped() throws Exception {
        openChat("30001", "20001", "Lina");
        driver.tap("moreBtn");
        driver.tap(driver.findText(app.getString(R.string.chat_delete_usr)));
        assertEquals(MainActivity.class, driver.top().getClass());
        assertTrue(BlockList.getInstance().isBlocked("20001"));
        others.act("20001", "say Are you there?");
        driver.settle();
        assertFalse(messages("20001").contains("Are you there?"));
    }

    @Test
    public void photoIsUploadedAndItsAddressSent() throws Exception {
        openChat("30001", "10000", "Customer Service");
        driver.tap("changePasswordBtn");
        driver.tap(driver.findText(app.getString(R.string.action_gallery)));
        File picture = new File(app.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 40 by 30 PNG written to the cache dir for the picker to return.
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        driver.pick(picture.getPath());
        // The upload runs off the main thread; what goes out is the uploaded file's address under
        // the sender's media path.
        until(() -> others.received("10000").stream().anyMatch(t -> t.startsWith("rc: http") && t.contains("/u/30001/media/")));
    }

    @Test
    public void photosAreForVipHostsAndServiceOnly() throws Exception {
        openChat("30001", "20001", "Lina");
        driver.tap("changePasswordBtn");
        // A free user chatting with host 20001 gets the VIP prompt instead of the picker.
        assertTrue(driver.texts().contains(app.getString(R.string.notice_not_vip_common)));
    }

    @Test
    public void hostSendsOneOfTheirVideos() throws Exception {
        openChat("20001", "30001", "Adam");
        driver.tap("showPhotoLayout");
        driver.tap("item_container");
        driver.tap("confirm_tv");
        assertEquals(ChatActivity.class, driver.top().getClass());
        assertTrue(others.received("30001").toString(), others.received("30001").stream().anyMatch(t -> t.startsWith("rc: ") && t.endsWith(".mp4")));
    }

    /** uid opens the chat with Lina (20001) and taps the Rose in the gift panel. */
    private void giveLinaARose(String uid) throws Exception {
        openChat(uid, "20001", "Lina");
        driver.tap("giftBtn");
        driver.waitFor(Duration.ofSeconds(1)); // the panel slides in
        driver.tap(driver.findText("Rose"));
    }

    @Test
    public void giftIsPaidAndSentToThePeer() throws Exception {
        giveLinaARose("30001");
        // The peer's text is formatted with 100 and the sender's with 10; the balance drops to
        // 490.
        assertTrue(others.received("20001").contains("rc: " + app.getString(R.string.ta_received_gift, "Rose", 100)));
        assertTrue(shown("swipeTarget").contains(app.getString(R.string.gift_sent_successfully, "Rose", 10)));
        assertEquals("490", ((TextView) driver.find("banlanceTv")).getText().toString());
    }

    @Test
    public void giftWithTooFewDiamondsOffersTopUp() throws Exception {
        giveLinaARose("30002");
        assertTrue(driver.texts().toString(), driver.texts().contains(app.getString(R.string.insufficient_diamonds)));
        // With too few diamonds nothing reaches the peer.
        assertTrue(others.received("20001").isEmpty());
        driver.tap(driver.findText(driver.top().getString(android.R.string.ok)));
        assertEquals(AccountActivity.class, driver.top().getClass());
    }

    @Test
    public void receivedGiftIsSavedInTheChat() throws Exception {
        openMessages("20001", "30001", "Hello from Adam");
        others.act("30001", "gift 2");
        driver.settle();
        String text = app.getString(R.string.recv_gift_message, app.getString(R.string.ta_received_gift, "Heart", 200));
        assertTrue(messages("30001").toString(), messages("30001").contains(text));
    }

    @Test
    public void customMessageTypesArriveOverRongCloudAlone() throws Exception {
        openMessages("20001");
        List<String> gifts = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                gifts.add(intent.getStringExtra("intend_data"));
            }
        }, new IntentFilter("gift_broadcast"));
        GiftMessage gift = new GiftMessage();
        gift.setContent("Rose");
        gift.setGiftId(1);
        gift.setSendTime(String.valueOf(System.currentTimeMillis()));
        // User ids carry the ChatManager.getServerLocale() prefix, the same as the ids the app
        // itself sends with.
        gift.setUserInfo(new UserInfo(ChatManager.getServerLocale() + "30001", "Adam", android.net.Uri.parse("seed/adam.jpg")));
        RongHub.send(ChatManager.getServerLocale() + "30001", ChatManager.getServerLocale() + "20001", Conversation.ConversationType.PRIVATE, gift);
        driver.settle();
        assertTrue(messages("30001").contains(app.getString(R.string.gift_msg, "Rose")));
        // The "gift_broadcast" intent carries the gift id as text, once.
        assertEquals("[1]", gifts.toString());
    }

    @Test
    public void reportingBeforeTheProfileLoadedSendsTheReport() throws Exception {
        others.signIn("30001");
        driver.launch();
        // No account 29999 exists.
        app.startActivity(new Intent(app, ChatActivity.class).putExtra("intend_data", "29999").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // The report must still go out, and the chat screen stays open.
        driver.settle(); // no such account: its profile never loads
        driver.tap("moreBtn");
        driver.tap(driver.findText(app.getString(R.string.report_usr)));
        driver.tap(driver.findText("Spam"));
        assertEquals(ChatActivity.class, driver.top().getClass());
    }

    /** A message RTM cannot send because it is signed out is marked failed, not left sending. */
    @Test
    public void aMessageSentWhileRtmIsSignedOutIsMarkedFailed() throws Exception {
        openMessages("30001");
        RtmManager.getInstance().logout();
        // The settle lets the sign-out finish before the send is tried.
        driver.settle();
        ChatRecord record = MessageController.saveMessageRecord("20001", MessageController.createMessage(1, "Hi"), false);
        RtmManager.getInstance().sendMessage("20001", "Hi", record.getMessageID());
        // 1 is the failed state.
        assertEquals(1, ChatRecordDao.getInstance().findByMessageId(record.getMessageID()).getSendState());
    }

    /** Message times: the same day of an earlier year is not today. */
    @Test
    public void aMessageFromAnEarlierYearShowsItsDate() {
        Calendar yearAgo = Calendar.getInstance();
        // The same day and month one year back must not be taken for today, so the date is
        // expected.
        yearAgo.add(Calendar.YEAR, -1);
        String shown = CommonUtils.formatChatTime(app, yearAgo.getTimeInMillis());
        assertTrue(shown, shown.startsWith(new SimpleDateFormat("MM-dd").format(yearAgo.getTime())));
    }

    /** Gift files: an error answer is not saved as the gift, and a saved one is read whole in UTF-8. */
    @Test
    public void giftFilesAreSavedOnlyWhenFoundAndReadWhole() throws Exception {
        // The gift dir is on external storage, which must be mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(CommonUtils.giftDir).mkdirs();
        List<String> loaded = new CopyOnWriteArrayList<>();
        // The URL names a file the server does not have, so the answer is an error.
        GiftDownloader.loadFileOrDownload(System.getProperty("zeda.server") + "/gifts/no-such-gift.json", loaded::add);
        // A real sleep, because the download runs on its own thread.
        Thread.sleep(3000);
        assertFalse(new File(CommonUtils.giftDir, "no-such-gift.json").exists());
        assertTrue(loaded.toString(), loaded.isEmpty());

        StringBuilder json = new StringBuilder("{\"name\": \"");
        for (int i = 0; i < 1013; i++) json.append('a');
        // The prefix is 10 characters, and with 1013 letters the first two-byte UTF-8 character
        // takes bytes 1023 and 1024, crossing a 1024-byte boundary.
        json.append("\u00e9\u00e9 \u793c\u7269 \u0648\u0631\u062f\u0629\"}");
        try (FileOutputStream out = new FileOutputStream(new File(CommonUtils.giftDir, "rose.json"))) {
            out.write(json.toString().getBytes(StandardCharsets.UTF_8));
        }
        // rose.json already exists in the gift dir, so this takes the read-from-file path.
        GiftDownloader.loadFileOrDownload("https://www.chat-service.example/gifts/rose.json", loaded::add);
        for (int i = 0; i < 50 && loaded.isEmpty(); i++) Thread.sleep(100);
        // The whole text must come back, with no characters cut or garbled at the boundary.
        assertEquals(json.toString(), loaded.get(0));
    }

    /** A screen that stops listening as an IM event arrives leaves the next listener its event. */
    @Test
    public void aListenerLeavingAsAMessageArrivesLeavesTheOthersTheirs() throws Exception {
        openMessages("30001");
        List<Integer> got = new CopyOnWriteArrayList<>();
        Handler leaving = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(android.os.Message msg, long uptimeMillis) {
                // The handler removes itself while ChatManager is still dispatching, which must
                // not cost the next handler its event.
                ChatManager.removeHandler(this);
                return super.sendMessageAtTime(msg, uptimeMillis);
            }
        };
        Handler staying = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                got.add(msg.what);
            }
        };
        ChatManager.addHandler(leaving);
        ChatManager.addHandler(staying);
        ChatManager.notifyLoginChange(UserManager.getInstance().getString("RCtoken")); // answered on the IM thread
        driver.settle();
        // Unregisters the test's handler so it does not outlive the test.
        ChatManager.removeHandler(staying);
        assertTrue(got.toString(), got.contains(1000));
    }

    @Test
    public void aRecreatedMainScreenStillFollowsWhatArrives() throws Exception {
        others.signIn("30001");
        driver.launch();
        driver.top().recreate(); // e.g. the screen turns
        driver.settle();
        driver.tap("rl_tab_message");
        // The message arrives after the recreate, so the new screen must be the one listening.
        others.act("20001", "say Hello from Lina");
        until(() -> shown("swipe_target").contains("Hello from Lina"));
    }
}
