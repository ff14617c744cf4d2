/*
 * Drives the host-profile screen end to end under Robolectric. Each test signs a user in through
 * the shared others helper and launches through driver. It then opens a profile, either by search
 * or by an intent carrying the uid, taps views by id, and checks both the screen and the backend.
 * The backend is read back through session-keyed GET calls, so each effect is confirmed on the
 * server and not only in the UI. The tests use uids starting 200 as hosts and 300 as viewers.
 */
package com.chat.zeda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;

import com.chat.zeda.activity.AccountActivity;
import com.chat.zeda.activity.MainActivity;
import com.chat.zeda.activity.MemberInfoActivity;
import com.chat.zeda.activity.RankActivity;
import com.chat.zeda.dao.ChatRecordDao;
import com.chat.zeda.activity.VideoViewPlayActivity;
import com.chat.zeda.fragments.MediaGridFragment;
import com.chat.zeda.fragments.MemberChildInfoFragm;
import com.chat.zeda.utils.BlockList;
import com.photoview.ImagePagerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** A host's profile, following, paid media, report and block, the rank list. */
public class HostProfileTest extends AppTest {

    /**
     * Signing in on the backend first gives the launcher a stored session, so launch should land
     * on MainActivity; the assert stops the test early if it lands anywhere else.
     */
    private void start(String uid) throws Exception {
        others.signIn(uid);
        assertEquals(MainActivity.class, driver.launch().getClass());
    }

    /** Opens uid's profile as a notice or link would. */
    private void profile(String uid) {
        // The uid travels in the "intend_data" extra, and FLAG_ACTIVITY_NEW_TASK is required
        // because the activity is started from the application context, not from an activity.
        app.startActivity(new Intent(app, MemberInfoActivity.class).putExtra("intend_data", uid).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        driver.settle();
        driver.waitFor(Duration.ofSeconds(1)); // the tabs are filled 500 ms after the profile
        assertEquals(MemberInfoActivity.class, driver.top().getClass());
    }

    private String text(String id) {
        // Throws ClassCastException if the view with this id is not a TextView.
        return ((TextView) driver.find(id)).getText().toString();
    }

    /**
     * Reads backend state with uid's session, independently of the app's own client, so assertions
     * check what the server stored and not what the screen shows.
     */
    private String asUser(String uid, String path) throws Exception {
        return others.get(BackendServer.session(uid), path);
    }

    @Test
    public void viewAndFollowAHost() throws Exception {
        start("30002");
        driver.tap("searchIcon");
        driver.type("search_edit", "Lina");
        driver.tap("top_bar_right_tv");
        // Opening the search result loads the profile; the one-second wait lets its delayed
        // content fill before the texts are read.
        driver.tap("tv_nickname");
        driver.waitFor(Duration.ofSeconds(1));
        assertEquals("Lina", text("txt_nick_name"));
        assertEquals("ID:20001", text("txt_id"));
        // The follow view shows the follower count, so a successful follow moves it from 1 to 2.
        assertEquals("1", text("fl_favour_zone")); // Adam follows her
        driver.tap("fl_favour_zone");
        assertEquals("2", text("fl_favour_zone"));
        // Matching the quoted JSON field keeps a uid that merely contains "20001" from passing.
        assertTrue(asUser("30002", "/api/user/followedList").contains("\"uid\":\"20001\""));
        // Tapping the photo pager opens the full-screen image viewer.
        driver.tap("photo_viewpager");
        assertEquals(ImagePagerActivity.class, driver.top().getClass());
    }

    @Test
    public void followingYourselfIsRefused() throws Exception {
        // A host opening her own profile cannot follow herself: the is_host toast appears and the
        // count stays at 1.
        start("20001");
        profile("20001");
        driver.tap("fl_favour_zone");
        assertEquals(app.getString(com.chat.zeda.R.string.is_host), ShadowToast.getTextOfLatestToast());
        assertEquals("1", text("fl_favour_zone"));
    }

    @Test
    public void followTogglesAreThrottledToOneInFiveSeconds() throws Exception {
        start("30002");
        profile("20002");
        // The first tap follows (0 to 1); the second, within five seconds, is rejected, so the
        // count stays 1.
        driver.tap("fl_favour_zone");
        driver.tap("fl_favour_zone");
        assertEquals("Please do not follow and unfollow so often", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text("fl_favour_zone"));
        AppDriver.pause(5100); // the throttle reads the wall clock
        // The pause is 100 ms over the five-second window, so this toggle is accepted and
        // unfollows, bringing the count back to 0.
        driver.tap("fl_favour_zone");
        assertEquals("0", text("fl_favour_zone"));
        assertFalse(asUser("30002", "/api/user/followedList").contains("20002"));
    }

    @Test
    public void unlockAPaidVideo() throws Exception {
        start("30001");
        profile("20002");
        driver.tap("item_container"); // Mia's locked video, 10 diamonds
        // On an AlertDialog, button1 is the id Android gives the positive button.
        driver.tap("button1");
        assertEquals(VideoViewPlayActivity.class, driver.top().getClass());
        assertTrue(shadowOf((VideoView) driver.find("video_view")).getVideoURIString().endsWith("/mia-1.mp4"));
        // 30001 starts with 500 diamonds, so a 10-diamond unlock leaves 490.
        assertTrue(asUser("30001", "/api/v3.1.0/account").contains("\"deposit\":490"));
    }

    @Test
    public void unlockingWithTooFewDiamondsGoesToTheAccountScreen() throws Exception {
        // 30002 holds 0 diamonds, so the unlock is refused, the account screen opens and nothing
        // is charged.
        start("30002");
        profile("20002");
        driver.tap("item_container");
        driver.tap("button1");
        assertEquals(AccountActivity.class, driver.top().getClass());
        assertTrue(asUser("30002", "/api/v3.1.0/account").contains("\"deposit\":0"));
    }

    @Test
    public void reportAndBlockAHost() throws Exception {
        start("30001");
        profile("20001");
        driver.tap("img_share");
        driver.tap(driver.findText("Report "));
        driver.tap(driver.findText("Spam"));
        assertEquals("Report sent", ShadowToast.getTextOfLatestToast());
        driver.tap("img_share");
        // Blocking is checked in four places: the local BlockList, the closed profile, the
        // server's hot list and the dropped incoming chat.
        driver.tap(driver.findText("Block"));
        assertTrue(BlockList.getInstance().isBlocked("20001"));
        assertFalse(driver.top() instanceof MemberInfoActivity);
        assertFalse(asUser("30001", "/api/getHotList").contains("Lina")); // the server hides her too
        // The host sends a message after the block; settle lets delivery run before the chat store
        // is checked.
        others.act("20001", "say Are you there?");
        driver.settle();
        assertTrue(ChatRecordDao.getInstance().findLatestByUid("20001", 100).isEmpty()); // her messages are dropped
    }

    @Test
    public void rankListMasksNamesForOthers() throws Exception {
        // The payment is made through the backend before launch, so the rank list already has an
        // entry.
        others.act("30001", "unlock 20002"); // Adam pays Mia
        start("30002");
        profile("20002");
        driver.tap("rl_price");
        assertEquals(RankActivity.class, driver.top().getClass());
        // A viewer who is not the host sees the payer's name followed by four asterisks, and
        // tapping it opens nothing.
        assertEquals("Adam****", text("txt_nickname"));
        driver.tap("txt_nickname");
        assertEquals(RankActivity.class, driver.top().getClass()); // only the host opens her fans
    }

    @Test
    public void tappingAnEmptyRankListsHeaderDoesNothing() throws Exception {
        // With no payer the list is empty, and tapping where the name would be must neither crash
        // nor leave the screen.
        start("20003"); // no one has paid Sara
        profile("20003");
        driver.tap("rl_price");
        driver.tap("txt_nickname");
        assertEquals(RankActivity.class, driver.top().getClass());
    }

    @Test
    public void aHostSeesHerFansByNameAndOpensThem() throws Exception {
        others.act("30001", "unlock 20002");
        start("20002");
        profile("20002");
        driver.tap("rl_price");
        // The host herself sees the unmasked name, and tapping it opens that payer's profile.
        assertEquals("Adam", text("txt_nickname"));
        driver.tap("txt_nickname");
        assertEquals(MemberInfoActivity.class, driver.top().getClass());
        driver.waitFor(Duration.ofSeconds(1));
        assertEquals("Adam", text("txt_nick_name"));
    }

    @Test
    public void tappingTheRankHeaderWithNoBroadcasterDoesNothing() throws Exception {
        start("30001");
        // No uid extra is passed, so the rank screen has no broadcaster; tapping the header must
        // leave it open.
        app.startActivity(new Intent(app, RankActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        driver.settle();
        driver.tap("txt_nickname");
        assertEquals(RankActivity.class, driver.top().getClass());
    }

    @Test
    public void aClosedProfileLeavesNoThreadOrReferenceBehind() throws Exception {
        // After closing the profile, no thread named after its screen classes may still run, and
        // the app's activity stack may not hold the closed activity.
        start("30001");
        profile("20001");
        driver.back();
        assertEquals(MainActivity.class, driver.top().getClass());
        List<String> screens = Arrays.asList(MemberInfoActivity.class.getName(), MemberChildInfoFragm.class.getName(), MediaGridFragment.class.getName());
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!screens.contains(thread.getName())) continue;
            // Each matching thread gets up to 2 s to finish before it is declared leaked.
            thread.join(2000); // a thread whose looper quit ends
            assertFalse(thread.getName(), thread.isAlive());
        }
        // ReflectionHelpers reads the application's private activityStack field, which is cast to
        // a List to walk it.
        for (Object activity : (List<?>) ReflectionHelpers.getField(app, "activityStack")) {
            assertFalse(activity instanceof MemberInfoActivity);
        }
    }
}
