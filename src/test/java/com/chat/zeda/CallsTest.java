/*
 * Drives whole video-call scenarios: the app under test is one side, and Others plays the other
 * user through act verbs. Each test signs a user in, launches, makes calls ring or get answered,
 * then checks the top screen, toasts and texts on screen, and diamond balances read back from the
 * backend account API. Billing is checked with exact balances and virtual waits on the driver
 * clock. A few tests reach into static state (the RongCloud hub's inboxes, the backend's seed
 * data, power locks) to see effects that do not show on screen.
 */
package com.chat.zeda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.PowerManager;

import com.chat.zeda.activity.AccountActivity;
import com.chat.zeda.activity.MemberInfoActivity;
import com.chat.zeda.activity.video.CallingChatActivity;
import com.chat.zeda.activity.video.CallingEnd;
import com.chat.zeda.activity.video.RemoteVideoCallActy;
import com.chat.zeda.activity.video.VideoChatAnchorActivity;
import com.chat.zeda.dialog.TurntableDialog;
import com.chat.zeda.im.ChatManager;
import com.chat.zeda.rongcloud.ui.message.GiftMessage;
import com.chat.zeda.server.ScreenAndLockService;
import com.chat.zeda.utils.BlockList;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import backend.BackendServer;
import io.rong.imlib.RongHub;
import io.rong.imlib.model.Message;

/** Video calls: placing, answering, the summary after, and gifts and the wheel during a call. */
public class CallsTest extends AppTest {

    /** 30001 (500 diamonds) calls host 20001 (40 a minute) from her profile; she answers. */
    private void callFromProfile(String me, String host, boolean answer) throws Exception {
        // The host must be online over RTM before the app places the call, or the invitation
        // cannot ring.
        others.signIn(me);
        others.act(host, "online");
        driver.launch();
        Activity main = driver.top();
        // Opens the host's profile directly; the intend_data extra carries the host's uid.
        main.startActivity(new Intent(main, MemberInfoActivity.class).putExtra("intend_data", host));
        driver.settle();
        // Tapping call leaves the calling screen on top while it rings, whether or not the call is
        // answered.
        driver.tap("fl_call");
        assertEquals(CallingChatActivity.class, driver.top().getClass());
        // When not answered the call is left ringing, which ringingOutCancelsTheCall relies on.
        if (answer) {
            others.act(host, "accept");
            driver.settle();
        }
    }

    private JsonObject account(String uid) throws Exception {
        // Reads account data with the backend's own session for the uid, independent of who is
        // signed in to the app.
        return JsonParser.parseString(others.get(BackendServer.session(uid), "/api/v3.1.0/account")).getAsJsonObject().getAsJsonObject("data");
    }

    private int deposit(String uid) throws Exception {
        return account(uid).get("deposit").getAsInt();
    }

    private void hangUp() {
        // The hang-up button asks for confirmation; button1 is the dialog's positive button.
        driver.tap("btn_hangup");
        driver.tap("button1");
    }

    @Test
    public void placedCallIsBilledEachMinuteThenEndsOnTheSummary() throws Exception {
        callFromProfile("30001", "20001", true);
        // The first minute is billed as soon as the call connects: 500 − 40 = 460.
        assertEquals(460, deposit("30001"));
        driver.waitFor(Duration.ofSeconds(65));
        // After 65 seconds the second minute has been billed: 460 − 40 = 420.
        assertEquals(420, deposit("30001"));
        hangUp();
        assertEquals(CallingEnd.class, driver.top().getClass());
        // The summary shows 80, the two billed minutes of 40, which is also what the host earned.
        assertTrue(driver.texts().contains("80"));
        assertEquals(80, account("20001").get("income").getAsInt());
    }

    /** Signs me in and launches; caller, online, calls me. */
    private void ring(String me, String caller) throws Exception {
        others.signIn(me);
        others.act(caller, "online");
        driver.launch();
        // The call comes after launch, so the app is already running when it rings.
        others.act(caller, "call " + me);
        driver.settle();
    }

    @Test
    public void incomingCallIsAnsweredAndEndsWhenTheCallerHangsUp() throws Exception {
        ring("20001", "30001");
        assertEquals(RemoteVideoCallActy.class, driver.top().getClass());
        // On the incoming screen btn_call_end answers; the host then sees the call screen.
        driver.tap("btn_call_end");
        assertEquals(VideoChatAnchorActivity.class, driver.top().getClass());
        driver.waitFor(Duration.ofSeconds(10));
        // The caller sends gift id 2 during the call, which the host's screen shows as a Heart.
        others.act("30001", "callgift 2");
        driver.settle();
        assertTrue(driver.texts().contains("You received a gift: Heart"));
        others.act("30001", "hangup");
        driver.settle();
        assertEquals(CallingEnd.class, driver.top().getClass());
        // The assertions expect 440 from the caller's 500 after one billed minute and the Heart
        // gift.
        assertEquals(440, deposit("30001"));
    }

    @Test
    public void summaryTagsTheHostAtMostThreeAndReportsHer() throws Exception {
        callFromProfile("30001", "20001", true);
        hangUp();
        // Four taps on tags: the fourth is refused with the toast because at most three may be
        // chosen.
        for (String tag : new String[]{"Friendly", "Beautiful", "Funny", "Rude"}) driver.tap(driver.findText(tag));
        assertEquals("You can pick up to 3 tags", ShadowToast.getTextOfLatestToast());
        driver.tap("txt_report");
        driver.tap(driver.findText("No video"));
        assertEquals("Report sent", ShadowToast.getTextOfLatestToast());
        driver.tap("txt_dialog_submit");
        // Submitting the summary closes it.
        assertNotEquals(CallingEnd.class, driver.top().getClass());
    }

    @Test
    public void giftAndWheelDuringTheCallAreBilled() throws Exception {
        callFromProfile("30001", "20001", true);
        driver.tap("giftLayout");
        driver.tap(driver.findText("Rose"));
        // Rose costs 10 diamonds: 460 − 10 = 450.
        assertEquals(450, deposit("30001"));
        assertTrue(driver.texts().contains("Sent Rose (10 diamonds)"));
        // The hub keeps every message sent to the host across tests, so the newest one is the gift
        // notice checked.
        List<Message> inbox = RongHub.inbox(ChatManager.getServerLocale() + "20001");
        Message notice = inbox.get(inbox.size() - 1);
        assertEquals("Rose", ((GiftMessage) notice.getContent()).getContent());
        driver.tap("turntableBtn");
        assertTrue(ShadowDialog.getLatestDialog() instanceof TurntableDialog);
        driver.tap("playButton");
        driver.waitFor(Duration.ofSeconds(6));
        // One wheel play takes another 10 diamonds: 450 − 10 = 440.
        assertEquals(440, deposit("30001"));
        // The result text depends on the prize won, so either ending counts.
        assertTrue(driver.texts().stream().anyMatch(t -> t.endsWith("this time") || t.endsWith("for the host")));
    }

    @Test
    public void tooFewDiamondsToCallAsksForATopUp() throws Exception {
        others.signIn("30002");
        driver.launch();
        Activity main = driver.top();
        // Starts the call screen straight at host 20002; with too few diamonds a dialog asks for a
        // top-up, and its positive button opens the account screen.
        main.startActivity(new Intent(main, CallingChatActivity.class).putExtra("remote_user", "20002"));
        driver.settle();
        driver.tap("button1");
        assertEquals(AccountActivity.class, driver.top().getClass());
    }

    @Test
    public void aHostsCallToAUserWithoutDiamondsAnswersWithATopUp() throws Exception {
        ring("30002", "20001");
        // The user without diamonds taps answer and stays on the incoming screen, where a dialog
        // offers a top-up.
        driver.tap("btn_call_end");
        assertEquals(RemoteVideoCallActy.class, driver.top().getClass());
        driver.tap("button1");
        assertEquals(AccountActivity.class, driver.top().getClass());
    }

    @Test
    public void billingEndsTheCallWhenTheDepositRunsOut() throws Exception {
        // Spends most of the deposit before the call; gift 3 is sent four times to another host.
        others.post(BackendServer.session("30001"), "/api/gift/send", "uid=3&receiverId=20002&quantity=4");
        callFromProfile("30001", "20001", true);
        // The assertions expect 60 left after those gifts and the first billed minute.
        assertEquals(60, deposit("30001"));
        driver.waitFor(Duration.ofSeconds(130));
        assertNotEquals(CallingChatActivity.class, driver.top().getClass());
        // One more minute is billed (60 − 40 = 20); 20 is below the next minute's 40, so billing
        // ends the call and the screen leaves.
        assertEquals(20, deposit("30001"));
    }

    @Test
    public void ringingOutCancelsTheCall() throws Exception {
        callFromProfile("30001", "20001", false);
        // 35 seconds is longer than the ringing lasts, so the caller's app gives up and cancels.
        driver.waitFor(Duration.ofSeconds(35));
        assertNotEquals(CallingChatActivity.class, driver.top().getClass());
        // The cancellation clears the host's incoming invitation, so answering now throws.
        assertThrows(IllegalStateException.class, () -> others.act("20001", "accept"));
    }

    @Test
    public void busyOrBlockedCallerIsRefused() throws Exception {
        others.signIn("20001");
        others.act("30001", "online");
        others.act("30002", "online");
        driver.launch();
        others.act("30001", "call 20001");
        driver.settle();
        assertEquals(RemoteVideoCallActy.class, driver.top().getClass());
        // The host is already ringing with 30001's call, so the backend refuses a second caller
        // and CallPeer's post throws.
        assertThrows(IllegalStateException.class, () -> others.act("30002", "call 20001"));
        driver.tap("btn_call_cancel");
        assertNotEquals(RemoteVideoCallActy.class, driver.top().getClass());
        // Blocking 30001 on the device must keep its next call from reaching the incoming screen.
        BlockList.getInstance().block("30001");
        others.act("30001", "call 20001");
        driver.settle();
        // The call still succeeds on the backend; only the app declines to show it.
        assertNotEquals(RemoteVideoCallActy.class, driver.top().getClass());
    }

    @Test
    public void automaticHostCallsRingANewUserAtMostThreeTimes() throws Exception {
        others.signIn("30002");
        driver.launch();
        driver.runServices(); // the heartbeat MainActivity starts
        driver.waitFor(Duration.ofSeconds(31));
        assertEquals(RemoteVideoCallActy.class, driver.top().getClass());
        driver.tap("btn_call_end"); // no diamonds: the answer is a top-up
        driver.tap("button1");
        assertEquals(AccountActivity.class, driver.top().getClass());
        driver.back();
        // Counts the first automatic call, answered above.
        int rings = 1;
        // Four windows of 30 seconds, each cancelling a ringing call first; the count must stop at
        // 3, so at most two more calls come in that time.
        for (int i = 0; i < 4; i++) {
            if (driver.top() instanceof RemoteVideoCallActy) driver.tap("btn_call_cancel");
            driver.waitFor(Duration.ofSeconds(30));
            if (driver.top() instanceof RemoteVideoCallActy) rings++;
        }
        // No more than three rings in total, although the windows had room for more.
        assertEquals(3, rings);
    }

    @Test
    public void noAutomaticCallsForAHost() throws Exception {
        others.signIn("20001");
        driver.launch();
        driver.runServices(); // the heartbeat MainActivity starts
        // 95 seconds is longer than the three automatic rings for a new user would take.
        driver.waitFor(Duration.ofSeconds(95));
        assertNotEquals(RemoteVideoCallActy.class, driver.top().getClass());
    }

    /** The screen and keyguard locks: releasing holds nothing, and a second start leaves no lock held after the stop. */
    @Test
    public void screenLocksAreLetGo() {
        com.chat.zeda.model.PowerManager.getInstance().releasePower();
        com.chat.zeda.model.PowerManager.getInstance().releaseWake();
        // Two start commands on one service: the lock from the first must be let go by the second
        // start or the destroy.
        ServiceController<ScreenAndLockService> service = Robolectric.buildService(ScreenAndLockService.class).create().startCommand(0, 1);
        PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();
        // The second start creates a new lock; after destroy neither the first nor the latest may
        // be held.
        service.startCommand(0, 2).destroy();
        assertFalse(first.isHeld());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void aFailedWheelPlayAfterAWinReportsNoGiftAndBackWaitsForTheSpin() throws Exception {
        callFromProfile("30001", "20001", true);
        driver.tap("turntableBtn");
        String host = ChatManager.getServerLocale() + "20001";
        // Counts gifts already in the host's inbox so that one more is expected from this play.
        int gifts = wonGifts(host) + 1; // the hub keeps what earlier tests sent
        // the server's wheel keeps only its prizes (the screen has its own copy), so this play wins
        JsonArray prizes = ((JsonObject) ReflectionHelpers.getField(ReflectionHelpers.getStaticField(BackendServer.class, "db"), "seed")).getAsJsonObject("turntable").getAsJsonArray("commodities");
        // Removes every prize whose gameType is 0 from the server's seed, leaving only prizes that
        // count as a win.
        for (int i = prizes.size() - 1; i >= 0; i--) if (prizes.get(i).getAsJsonObject().get("gameType").getAsInt() == 0) prizes.remove(i);
        driver.tap("playButton");
        driver.waitFor(Duration.ofSeconds(6));
        assertEquals(gifts, wonGifts(host));
        // the diamonds go to another host, so the next play fails on the server
        others.post(BackendServer.session("30001"), "/api/gift/send", "uid=1&receiverId=20002&quantity=" + deposit("30001") / 10);
        Dialog wheel = driver.dialog();
        // Clicks directly and presses back at once, before the play's answer has arrived.
        driver.find("playButton").performClick();
        wheel.onBackPressed(); // the back key while the play loads
        assertTrue(wheel.isShowing());
        // When the answer arrives the play fails on the server: the toast appears and no gift
        // notice is added.
        driver.waitFor(Duration.ofSeconds(6));
        assertEquals("Not enough diamonds", ShadowToast.getTextOfLatestToast());
        assertEquals(gifts, wonGifts(host));
    }

    private int wonGifts(String peer) {
        int gifts = 0;
        // Only GiftMessage contents count; other messages in the inbox are ignored.
        for (Message message : RongHub.inbox(peer)) if (message.getContent() instanceof GiftMessage) gifts++;
        return gifts;
    }
}
