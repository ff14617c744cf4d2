/*
 * Walks through the home screen's tabs and the screens reached from them, signed in as a regular
 * user (30001) or a host (20001) from the backend's seed data. Each test launches into
 * MainActivity, taps by view id or visible text, and checks the top screen, texts, dialogs, toasts
 * or values kept in UserManager. Timed features are pushed forward by moving the stored list time
 * back or by alternating real pauses with virtual waits. The last test builds its own pager on a
 * launched screen to drive BannerPagerAdapter without the server.
 */
package com.chat.zeda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.chat.zeda.activity.ChatActivity;
import com.chat.zeda.activity.FindActivity;
import com.chat.zeda.activity.MainActivity;
import com.chat.zeda.activity.MemberInfoActivity;
import com.chat.zeda.activity.SearchActivity;
import com.chat.zeda.activity.VideoViewPlayActivity;
import com.chat.zeda.activity.video.CallingChatActivity;
import com.chat.zeda.adapter.banner.BannerPagerAdapter;
import com.chat.zeda.dialog.FollowListDialog;
import com.chat.zeda.entity.BannersEntity;
import com.chat.zeda.utils.JsonUtils;
import com.chat.zeda.utils.UserManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home tab (hosts, live, following), a host's video, matching, online users, search. */
public class HomeTest extends AppTest {

    private void start(String uid) throws Exception {
        others.signIn(uid);
        // Fails the test at once if sign-in does not lead to the main screen.
        assertEquals(MainActivity.class, driver.launch().getClass());
    }

    private String text(String id) {
        // Reads the first view found with that id; throws ClassCastException if it is not a
        // TextView.
        return ((TextView) driver.find(id)).getText().toString();
    }

    @Test
    public void browseHostsLiveAndFollowing() throws Exception {
        start("30001");
        // The hosts list is the default tab and shows all four seeded hosts.
        assertTrue(driver.texts().containsAll(Arrays.asList("Hosts", "Lina", "Mia", "Sara", "Noor")));
        driver.tap(driver.findText("Live"));
        assertEquals("Lina", text("first_name")); // most followed first
        assertEquals("Mia", text("second_name"));
        driver.tap(driver.findText("Following"));
        assertEquals("Lina", text("tv_name")); // whom Adam follows
        driver.tap("tv_name");
        assertEquals(MemberInfoActivity.class, driver.top().getClass());
        assertEquals("Lina", text("txt_nick_name"));
    }

    @Test
    public void aLiveHostPlaysTheirFreeVideo() throws Exception {
        start("30001");
        driver.tap(driver.findText("Live"));
        driver.tap("first_avatar");
        assertEquals(VideoViewPlayActivity.class, driver.top().getClass());
        VideoView video = (VideoView) driver.find("video_view");
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/lina-1.mp4")); // not the locked lina-2
        assertEquals("Lina", text("tv_name"));
        driver.tap("tv_name");
        assertEquals(MemberInfoActivity.class, driver.top().getClass());
    }

    @Test
    public void matchCountsDownThenCallsTheHost() throws Exception {
        start("30001");
        driver.tap("findLayout");
        assertEquals(FindActivity.class, driver.top().getClass());
        assertEquals("Find friends", text("top_bar_title_tv"));
        // Up to 40 rounds of a 250 ms real pause and 500 ms of virtual time; the loop ends once a
        // dialog other than an AlertDialog appears.
        for (int i = 0; i < 40 && (driver.dialog() == null || driver.dialog() instanceof android.app.AlertDialog); i++) {
            AppDriver.pause(250); // the match timer runs on real time
            driver.waitFor(Duration.ofMillis(500));
        }
        // The match dialog must have appeared within those rounds.
        assertNotNull("the match dialog", driver.dialog());
        String host = text("tv_nickName");
        // Either of the two hosts is accepted, since the match is not fixed.
        assertTrue(host, host.equals("Lina") || host.equals("Mia")); // online, free, not do-not-disturb
        driver.waitFor(Duration.ofSeconds(4));
        assertEquals(CallingChatActivity.class, driver.top().getClass());
    }

    @Test
    public void hostsSeeOnlineUsersToChatWith() throws Exception {
        start("20001");
        driver.tap("findLayout");
        assertEquals("Online friends", text("top_bar_title_tv"));
        assertTrue(driver.texts().contains("Adam"));
        driver.tap("fab"); // chat with the first user
        assertEquals(ChatActivity.class, driver.top().getClass());
    }

    @Test
    public void searchFindsAHostAndRemembersTheWord() throws Exception {
        start("30001");
        driver.tap("searchIcon");
        assertEquals(SearchActivity.class, driver.top().getClass());
        driver.type("search_edit", "lin");
        driver.tap("top_bar_right_tv");
        assertEquals("Lina", text("tv_nickname"));
        driver.tap("tv_nickname");
        assertEquals(MemberInfoActivity.class, driver.top().getClass());
        driver.back();
        driver.back();
        assertEquals(MainActivity.class, driver.top().getClass()); // one search screen, not two
        driver.tap("searchIcon");
        driver.tap(driver.findText("lin")); // from the history
        assertEquals("Lina", text("tv_nickname"));
    }

    @Test
    public void anEmptySearchSendsNothingAndNoMatchShowsTheEmptyView() throws Exception {
        start("30001");
        driver.tap("searchIcon");
        driver.tap("top_bar_right_tv");
        assertEquals("Nothing found", ShadowToast.getTextOfLatestToast());
        // An empty search stores nothing in the search history.
        assertEquals("", UserManager.getInstance().getString("SearchRecord"));
        driver.type("search_edit", "nobody");
        driver.tap("top_bar_right_tv");
        assertEquals(View.VISIBLE, driver.find("empty_layout").getVisibility());
    }

    @Test
    public void hostsSeeTheirFollowersUsersWhomTheyFollow() throws Exception {
        start("20001");
        // Opens the tab titled by card_title2, found by its string resource text.
        driver.tap(driver.findText(app.getString(com.chat.zeda.R.string.card_title2)));
        assertEquals("Adam", text("tv_name")); // 30001 follows 20001
    }

    @Test
    public void theLiveListIsReusedForTwoMinutes() throws Exception {
        start("30001");
        // Forces the first-follow offer so its dialog shows when the list is loaded from the
        // server.
        UserManager.getInstance().putBoolean("first_follow", true);
        driver.tap(driver.findText("Live"));
        assertTrue(driver.dialog() instanceof FollowListDialog); // a fresh list offers hosts to follow
        driver.tap("tv_skip");
        // Skipping clears the flag; the test sets it again to see whether the next visit loads the
        // list.
        assertFalse(UserManager.getInstance().getBoolean("first_follow"));
        UserManager.getInstance().putBoolean("first_follow", true);
        driver.tap(driver.findText("Hosts"));
        driver.tap(driver.findText("Live"));
        assertNull(driver.dialog()); // within two minutes: the stored list, no request
        // Moves the stored load time back 121000 ms, one second past two minutes, so the next
        // visit fetches the list again.
        UserManager.getInstance().putLong("index_time_hot", System.currentTimeMillis() - 121000);
        driver.tap(driver.findText("Hosts"));
        driver.tap(driver.findText("Live"));
        assertTrue(driver.dialog() instanceof FollowListDialog);
    }

    @Test
    public void aFollowedHostWhoIsOfflineShowsNoOnlineHint() throws Exception {
        start("30001");
        driver.tap(driver.findText("Following"));
        String hint = app.getString(com.chat.zeda.R.string.notice_you_will_see);
        assertTrue(driver.texts().contains(hint)); // Lina is online
        java.util.Map<String, String> adam = backend.BackendServer.session("30001");
        others.post(adam, "/api/like", "uid=20001&state=0");
        // Unfollows Lina (state=0) and follows Sara (state=1).
        others.post(adam, "/api/like", "uid=20003&state=1"); // Sara, offline, takes Lina's row
        driver.tap(driver.findText("Live"));
        driver.tap(driver.findText("Following"));
        assertEquals("Sara", text("tv_name"));
        assertFalse(driver.texts().contains(hint));
    }

    @Test
    public void aShorterLiveListLeavesNoTopSlotToAHostGone() throws Exception {
        start("30001");
        driver.tap(driver.findText("Live"));
        java.util.Map<String, String> adam = backend.BackendServer.session("30001");
        // Blocking two hosts leaves the live list with two entries once it is fetched again.
        others.post(adam, "/api/block", "uid=20003");
        others.post(adam, "/api/block", "uid=20004");
        // Dates the stored list back past two minutes so the blocks take effect on the next visit.
        UserManager.getInstance().putLong("index_time_hot", System.currentTimeMillis() - 121000);
        driver.tap(driver.findText("Hosts"));
        driver.tap(driver.findText("Live")); // two hosts now
        // A third slot with no host behind it opens nothing, so the main screen stays on top.
        driver.tap("third_avatar");
        assertEquals(MainActivity.class, driver.top().getClass());
    }

    @Test
    public void aRecreatedHomeScreenStillLoadsTheLiveList() throws Exception {
        start("30001");
        driver.top().recreate(); // e.g. the screen turns
        driver.settle();
        driver.tap(driver.findText("Live"));
        assertEquals("Lina", text("first_name"));
    }

    @Test
    public void matchingRestsWhileAMatchedHostsProfileIsOpen() throws Exception {
        start("30001");
        driver.tap("findLayout");
        // Up to 20 rounds of real pause and virtual wait, until the matched host's cover shows.
        for (int i = 0; i < 20 && !driver.find("cover").isShown(); i++) {
            AppDriver.pause(250); // the match timer runs on real time
            driver.waitFor(Duration.ofMillis(500));
        }
        driver.tap("cover");
        assertEquals(MemberInfoActivity.class, driver.top().getClass());
        // 60 rounds, about 15 s real and 30 s virtual, with the profile checked after each.
        for (int i = 0; i < 60; i++) {
            AppDriver.pause(250);
            driver.waitFor(Duration.ofMillis(500));
            assertEquals(MemberInfoActivity.class, driver.top().getClass()); // no call starts behind it
        }
    }

    @Test
    public void theBannerPagerShowsNewBannersOfAnyCount() {
        Activity screen = driver.launch();
        // The pager and dots are built by hand on the launched screen, so only the adapter's own
        // handling of banners is exercised.
        ViewPager pager = new ViewPager(screen);
        LinearLayout dots = new LinearLayout(screen);
        screen.addContentView(pager, new ViewGroup.LayoutParams(720, 400));
        screen.addContentView(dots, new ViewGroup.LayoutParams(720, 40));
        BannerPagerAdapter adapter = new BannerPagerAdapter(screen, pager, dots);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(adapter);
        // Three banners, then two new ones, then two others of equal count; each change must
        // replace the pages shown.
        adapter.setBanners(banners("A", "B", "C"));
        driver.settle();
        pager.setCurrentItem(3, false); // the third banner
        // Two banners while the pager sits on an item set for three.
        adapter.setBanners(banners("D", "E")); // fewer banners
        driver.settle();
        pager.setCurrentItem(1, false);
        adapter.setBanners(banners("F", "G")); // as many, other ones
        driver.settle();
        List<String> shown = new ArrayList<>();
        // Only pages the pager has attached as children are read; none may still show a banner
        // that was replaced.
        for (int i = 0; i < pager.getChildCount(); i++) shown.add(((TextView) pager.getChildAt(i).findViewById(R.id.txt_title)).getText().toString());
        assertTrue(shown.toString(), shown.contains("F") && !shown.contains("D") && !shown.contains("E"));
    }

    private List<BannersEntity> banners(String... titles) {
        List<BannersEntity> banners = new ArrayList<>();
        for (String title : titles) {
            // Builds each banner from JSON holding only a title and a link.
            banners.add(JsonUtils.fromJson3("{\"title\": \"" + title + "\", \"link\": \"#\"}", BannersEntity.class));
        }
        return banners;
    }
}
