package com.chat.zeda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.chat.zeda.activity.AccountActivity;
import com.chat.zeda.activity.AccountVipActivity;
import com.chat.zeda.activity.ChatActivity;
import com.chat.zeda.activity.MainActivity;
import com.chat.zeda.dao.ChatRecordDao;
import com.chat.zeda.entity.ChatRecord;
import com.chat.zeda.rongcloud.ui.message.GiftMessage;
import com.chat.zeda.utils.UserManager;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import io.rong.imlib.RongHub;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

/** Issue 6: the conversation list, text chat, photo and video messages, gifts in chat. */
public class MessagesTest extends AppTest {

    /** Signs in, launches, lets the others say something, and opens the message tab, refreshed. */
    private void openMessages(String uid, String... saying) throws Exception {
        others.signIn(uid);
        driver.launch();
        for (int i = 0; i + 1 < saying.length; i += 2) {
            others.act(saying[i], "say " + saying[i + 1]);
            driver.settle();
        }
        driver.tap("rl_tab_message");
        driver.pull(driver.find("swipe_target"));
    }

    private void openChat(String uid, String name, String saying) throws Exception {
        openMessages(uid, name.equals("Lina") ? "20001" : name.equals("Customer Service") ? "10000" : "30001", saying);
        driver.tap(driver.findText(name));
    }

    private void send(String text) {
        driver.type("etSendmessage", text);
        driver.tap("sendBtn");
    }

    private static List<ChatRecord> records(String uid) {
        return ChatRecordDao.getInstance().findLatestByUid(uid, 100);
    }

    @Test
    public void conversationListShowsChatsAndOpensOne() throws Exception {
        openMessages("30001", "20001", "Hello from Lina", "20002", "Hi, Mia here");
        List<String> texts = driver.texts();
        assertTrue(texts.toString(), texts.contains("Lina") && texts.contains("Hello from Lina") && texts.contains("Mia"));
        assertEquals(View.VISIBLE, driver.find("rtv_unread_layout").getVisibility());

        driver.tap(driver.findText("Lina"));
        assertEquals(ChatActivity.class, driver.top().getClass());
        assertTrue(driver.texts().contains("Hello from Lina"));
    }

    @Test
    public void listMenuMarksAllReadAndDeletes() throws Exception {
        openMessages("30001", "20001", "Hello from Lina", "20002", "Hi, Mia here");
        driver.tap("rightIv");
        driver.tap(driver.findText("Mark all read"));
        driver.waitFor(java.time.Duration.ofSeconds(2));
        assertEquals(0, ChatRecordDao.getInstance().countUnreadByUid("20001"));
        assertEquals(View.GONE, driver.find("rtv_unread_layout").getVisibility());

        driver.hold(driver.findText("Mia"));
        driver.tap(driver.findText("Delete"));
        assertFalse(driver.texts().contains("Mia"));
        assertTrue(records("20002").isEmpty());

        driver.tap("rightIv");
        driver.tap(driver.findText(app.getString(R.string.delete)));
        driver.tap(driver.findText(app.getString(android.R.string.ok)));
        driver.waitFor(java.time.Duration.ofSeconds(2));
        assertTrue(ChatRecordDao.getInstance().findSessions().isEmpty());
        assertFalse(driver.texts().contains("Lina"));
    }
}
