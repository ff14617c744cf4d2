/*
 * Drives the app through its profile tab under Robolectric and checks two things after each
 * action: what the screen shows, and what the backend recorded. The backend record is read over
 * HTTP with that user's own session through the account and media helpers. Every test starts with
 * profile, which signs the user in through Others before launching the app. That way the app comes
 * up already holding a session. User 30001 is neither host nor VIP, while 20001 and 20003 are
 * hosts. Uploads run on their own threads, so tests poll with waitUntil instead of asserting right
 * after a tap.
 */
package com.chat.zeda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.LocationManager;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.chat.zeda.activity.AvatarActivity;
import com.chat.zeda.activity.ChargeActivity;
import com.chat.zeda.activity.EditSaveActivity;
import com.chat.zeda.activity.MainActivity;
import com.chat.zeda.activity.SelfInfoActivity;
import com.chat.zeda.activity.VideoViewPlayActivity;
import com.chat.zeda.base.MyApplication;
import com.chat.zeda.net.ServerApi;
import com.chat.zeda.utils.CommonUtils;
import com.chat.zeda.utils.UserManager;
import com.chat.zeda.view.clip.ClipImageActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.niuniu.web.callback.HttpCallback;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Own profile: edit it, the avatar, own photos and videos, a host's price and hours. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends AppTest {

    // ---- the profile tab ----

    @Test
    public void theProfileRowsOpenTheirScreens() throws Exception {
        profile("30001");
        // Each pair is the id name of a row on the profile tab and the simple class name of the
        // activity that tapping that row must bring to the top.
        String[][] rows = {{"linear_account", "AccountActivity"}, {"linear_income", "IncomeActivity"},
                {"linear_invite", "InviteActivity"}, {"linear_iv_input_code", "InviteCodeActivity"},
                {"linear_vip", "AccountVipActivity"}, {"linear_setting", "SettingActivity"}, {"linear_rebind", "ReBindActivity"}};
        for (String[] row : rows) {
            driver.tap(row[0]);
            // After each check the loop below backs out until MainActivity is on top again, so the
            // next row is tapped on the profile tab and not on the screen just opened.
            assertEquals(row[1], driver.top().getClass().getSimpleName());
            while (!(driver.top() instanceof MainActivity)) driver.back();
        }
        // After the copy-info row is tapped, a view showing the text Assistant 10000 must exist;
        // tapping it must open a chat.
        driver.tap("linear_copy_info");
        driver.tap(driver.findText("Assistant 10000"));
        assertEquals("ChatActivity", driver.top().getClass().getSimpleName());
    }

    // ---- edit the profile ----

    /** 30001 types a nickname on the profile's edit screen and saves it. */
    private void saveNickname(String name) throws Exception {
        // Shared by the three nickname tests; it does not check where the save leaves the app, so
        // each caller asserts the top activity itself.
        profile("30001");
        driver.tap("eidt");
        driver.tap("nick_linear");
        driver.type("content_edit", name);
        driver.tap("save_tv");
    }

    @Test
    public void editsTheNicknameFromTheProfile() throws Exception {
        saveNickname("Adam Smith");
        assertEquals(SelfInfoActivity.class, driver.top().getClass());
        assertEquals("Adam Smith", text("self_name_tv"));
        assertEquals("Adam Smith", account("30001").get("nickname").getAsString());
    }

    @Test
    public void anEmptyNicknameIsNotSent() throws Exception {
        // Two spaces must not be sent: the edit screen stays on top and the server keeps Adam, the
        // nickname 30001 has before any edit.
        saveNickname("  ");
        assertEquals(EditSaveActivity.class, driver.top().getClass());
        assertEquals("Adam", account("30001").get("nickname").getAsString());
    }

    @Test
    public void aNicknameTheServerRefusesStaysOnScreenWithItsMessage() throws Exception {
        // The name has 38 characters, so it passes the app's empty check and reaches the server;
        // the toast must show the server's refusal text word for word.
        saveNickname("A name much longer than thirty letters");
        assertEquals(EditSaveActivity.class, driver.top().getClass());
        assertEquals("The nickname must be 1 to 30 characters", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void introAndLineOfWorkAreSaved() throws Exception {
        profile("30001");
        driver.tap("eidt");
        driver.tap("remark_linear");
        driver.type("content_edit", "I like long walks");
        // Saving the intro must leave the edit screen reachable, since the next tap is on the
        // line-of-work row.
        driver.tap("top_bar_right_tv");
        driver.tap("hangye_linear");
        driver.type("content_edit", "Pilot");
        driver.tap("save_tv");
        assertEquals("I like long walks", text("self_remark_tv"));
        assertEquals("Pilot", text("self_hangye_tv"));
        JsonObject me = account("30001");
        assertEquals("I like long walks", me.get("intro").getAsString());
        assertEquals("Pilot", me.get("domain").getAsString());
    }

    @Test
    public void genderIsPickedSavedAndShown() throws Exception {
        profile("30001");
        driver.tap("eidt");
        assertEquals("Male", text("self_sex_tv"));
        driver.tap("sex_linear");
        driver.tap(driver.findText("Female"));
        assertEquals(SelfInfoActivity.class, driver.top().getClass());
        assertEquals("Female", text("self_sex_tv"));
        // The server stores Female as gender 0.
        assertEquals(0, account("30001").get("gender").getAsInt());
    }

    @Test
    public void birthdayIsPickedAndSavedAsMilliseconds() throws Exception {
        profile("30001");
        driver.tap("eidt");
        driver.tap("birth_linear");
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so updateDate(1990, 4, 17) is 17 May 1990 and the
        // screen shows 1990-05-17.
        dialog.updateDate(1990, 4, 17);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // settle lets the click's save request and its callback finish before the screen and
        // server are read.
        driver.settle();
        assertEquals("1990-05-17", text("self_birth_tv"));
        java.util.Calendar day = java.util.Calendar.getInstance();
        // The birthday is stored as a string of epoch milliseconds and read back in the default
        // time zone. Calendar.MONTH also counts from zero, which is why month 4 is expected below.
        day.setTimeInMillis(Long.parseLong(account("30001").get("birthday").getAsString()));
        assertEquals(1990, day.get(java.util.Calendar.YEAR));
        assertEquals(4, day.get(java.util.Calendar.MONTH));
        assertEquals(17, day.get(java.util.Calendar.DAY_OF_MONTH));
    }

    @Test
    public void locationFromTheDeviceIsReportedAndShown() throws Exception {
        profile("30001");
        driver.tap("eidt");
        // driver.place gives the device a position and an address, so tapping the location row
        // takes the region from the device. The server must then record the numeric ids 11 and 111
        // for it.
        driver.place(34.05, -118.24, "United States", "California", "Los Angeles");
        driver.tap("location_linear");
        assertEquals("California-Los Angeles", text("self_address_tv"));
        JsonObject me = account("30001");
        assertEquals(11, me.get("province").getAsInt());
        assertEquals(111, me.get("city").getAsInt());
    }

    @Test
    public void withoutLocationTheRegionIsPickedFromTheLists() throws Exception {
        profile("30001");
        driver.tap("eidt");
        // With the GPS provider off the app cannot get a position; it must toast and offer the
        // region lists instead.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        driver.tap("location_linear");
        assertEquals("Could not get location", ShadowToast.getTextOfLatestToast());
        driver.tap(driver.findText("Saudi Arabia"));
        assertEquals("Saudi Arabia", text("self_address_tv"));
        // The server must record country id 2 for Saudi Arabia.
        assertEquals(2, account("30001").get("country").getAsInt());

        // Second round: reopen the editor and pick from the lists again. The first New York tap
        // picks the region and the second the city of the same name, shown as region-city like the
        // California case.
        driver.back();
        driver.tap("eidt");
        driver.tap("location_linear");
        driver.tap(driver.findText("New York"));
        driver.tap(driver.findText("New York"));
        assertEquals("New York-New York", text("self_address_tv"));
        assertEquals(121, account("30001").get("city").getAsInt());
    }

    // ---- the avatar ----

    @Test
    public void changesTheAvatarToASquareCropOfAGalleryPhoto() throws Exception {
        profile("30001");
        // The portrait URL before the change, so the test can show a new one was stored rather
        // than the old one re-saved.
        String before = account("30001").get("portrait").getAsString();
        driver.tap("avatar");
        assertEquals(AvatarActivity.class, driver.top().getClass());
        driver.tap("gallery_layout");
        driver.pick(image(900, 600));
        assertEquals(ClipImageActivity.class, driver.top().getClass());
        // Confirming the crop starts the upload on another thread; waitUntil keeps the app running
        // until MainActivity is back on top.
        driver.tap("txt_ok");
        waitUntil(() -> driver.top() instanceof MainActivity);
        String portrait = account("30001").get("portrait").getAsString();
        assertNotEquals(before, portrait);
        // The stored portrait is downloaded and decoded. A 900 by 600 photo must come out as a 600
        // by 600 square, the side of its shorter edge.
        Bitmap uploaded = BitmapFactory.decodeByteArray(fetch(portrait), 0, fetch(portrait).length);
        assertEquals(600, uploaded.getWidth());
        assertEquals(600, uploaded.getHeight());
    }

    @Test
    public void anAvatarFromTheCameraIsCroppedAndUploaded() throws Exception {
        profile("30001");
        driver.tap("avatar");
        driver.tap("camera_layout");
        driver.pick(image(480, 640));
        assertEquals(ClipImageActivity.class, driver.top().getClass());
        driver.tap("txt_ok");
        waitUntil(() -> driver.top() instanceof MainActivity);
        // From the camera the same rule holds: 480 by 640 gives a 480 square.
        Bitmap uploaded = BitmapFactory.decodeByteArray(fetch(account("30001").get("portrait").getAsString()), 0, fetch(account("30001").get("portrait").getAsString()).length);
        assertEquals(480, uploaded.getWidth());
        assertEquals(480, uploaded.getHeight());
    }

    @Test
    public void leavingTheCropKeepsTheAvatar() throws Exception {
        profile("30001");
        String before = account("30001").get("portrait").getAsString();
        driver.tap("avatar");
        driver.tap("gallery_layout");
        driver.pick(image(300, 400));
        // Backing out of the crop returns to the avatar screen without uploading, so the stored
        // portrait URL must not change.
        driver.back();
        assertEquals(AvatarActivity.class, driver.top().getClass());
        assertEquals(before, account("30001").get("portrait").getAsString());
    }

    // ---- own photos and videos ----

    @Test
    public void aHostAddsAPhotoToTheGallery() throws Exception {
        profile("20001");
        page(2);
        // Page 2 is photos, and 20001 starts with two of them on the server and in the grid.
        assertEquals(2, grid().getAdapter().getItemCount());
        driver.tap("btn_upload");
        driver.tap(driver.findText("Choose from album"));
        driver.pick(image(500, 500));
        // Waits for the server to list three photos and for no visible grid cell to show its
        // progress view, then checks the adapter count.
        waitUntil(() -> media("20001", "photo").size() == 3 && allDone(grid()));
        assertEquals(3, grid().getAdapter().getItemCount());
    }

    @Test
    public void aUserWhoIsNeitherHostNorVipCannotAddMedia() throws Exception {
        profile("30001");
        page(1);
        // For 30001 the upload button is hidden on both the video and photo pages.
        assertEquals(View.GONE, uploadButton().getVisibility());
        page(2);
        assertEquals(View.GONE, uploadButton().getVisibility());
        String[] answer = new String[1];
        // Calls the publish API directly, so the server's own rule is checked, not just the hidden
        // button. The answer is read after settle and its result code must be 35.
        ServerApi.getInstance().publishMedia("photo", "", "u/30001/media/x.png", "x.png", new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                answer[0] = body;
            }
        });
        driver.settle();
        assertEquals(35, JsonParser.parseString(answer[0]).getAsJsonObject().get("result").getAsInt());
    }

    @Test
    public void aHostAddsAVideoAndPlaysIt() throws Exception {
        profile("20001");
        page(1);
        uploadVideo();
        // Two existing videos plus the new one make three on the server before the first cell is
        // tapped to play.
        waitUntil(() -> media("20001", "video").size() == 3 && allDone(grid()));
        driver.tap(grid().getChildAt(0));
        assertEquals(VideoViewPlayActivity.class, driver.top().getClass());
    }

    /** Picks a new video from the album with the video page's upload button. */
    private void uploadVideo() throws IOException {
        // Writes 4096 zero bytes into a temporary .mp4 and registers its path with driver.pick
        // before the upload menu opens. The album choice can then list it by file name.
        File video = File.createTempFile("clip", ".mp4");
        java.nio.file.Files.write(video.toPath(), new byte[4096]);
        driver.pick(video.getPath());
        driver.tap("btn_upload");
        driver.tap(driver.findText("Choose from album"));
        driver.tap(driver.findText(video.getName()));
    }

    @Test
    public void aVideoIsMadePrivateAndPublicAgain() throws Exception {
        profile("20001");
        page(1);
        // A long press on the first video opens its menu. The server's first video must become
        // locked, then unlocked again by the second menu choice.
        driver.hold(grid().getChildAt(0));
        driver.tap(driver.findText("Import as private"));
        assertTrue(media("20001", "video").get(0).getAsJsonObject().get("locked").getAsBoolean());
        driver.hold(grid().getChildAt(0));
        driver.tap(driver.findText("Import as public"));
        assertTrue(!media("20001", "video").get(0).getAsJsonObject().get("locked").getAsBoolean());
    }

    @Test
    public void aPhotoBecomesTheCoverAndIsRemoved() throws Exception {
        profile("20001");
        page(2);
        // The second photo is made the cover, so it is flagged selected on the server. Deleting
        // the first photo then leaves one on both the server and the grid.
        driver.hold(grid().getChildAt(1));
        driver.tap(driver.findText("Set as cover"));
        assertTrue(media("20001", "photo").get(1).getAsJsonObject().get("selected").getAsBoolean());
        driver.hold(grid().getChildAt(0));
        driver.tap(driver.findText("Delete"));
        assertEquals(1, media("20001", "photo").size());
        assertEquals(1, grid().getAdapter().getItemCount());
    }

    // ---- a host's price and hours ----

    @Test
    public void aHostSetsThePricePerMinute() throws Exception {
        profile("20001");
        // 20001 starts at 40 diamonds/min. The row label below must match exactly, two spaces
        // included, and choosing it must store charge level 3 and return to MainActivity.
        assertEquals("40 diamonds/min", text("txt_charge"));
        driver.tap("linear_charge");
        assertEquals(ChargeActivity.class, driver.top().getClass());
        driver.tap(driver.findText("Star  60 diamonds/min"));
        assertEquals(MainActivity.class, driver.top().getClass());
        assertEquals("60 diamonds/min", text("txt_charge"));
        assertEquals(3, account("20001").get("charge").getAsInt());
    }

    @Test
    public void aDisabledPriceCannotBeChosen() throws Exception {
        profile("20001");
        driver.tap("linear_charge");
        // The Legend row cannot be chosen: the charge screen stays open and the stored level stays
        // at 2, the level 20001 starts with.
        driver.tap(driver.findText("Legend  120 diamonds/min"));
        assertEquals(ChargeActivity.class, driver.top().getClass());
        assertEquals(2, account("20001").get("charge").getAsInt());
    }

    @Test
    public void aHostSetsOnlineHours() throws Exception {
        profile("20001");
        // The hours start at 18:00 - 23:00. The wheels below are set with setValue instead of a
        // scroll, and tapping txt_ok must save and show the values they hold.
        assertEquals("18:00 - 23:00", text("txt_prefer_time"));
        driver.tap("linear_prefer_time");
        ((NumberPicker) driver.find("wheel_online")).setValue(9);
        ((NumberPicker) driver.find("wheel_offline")).setValue(21);
        driver.tap("txt_ok");
        assertEquals("09:00 - 21:00", text("txt_prefer_time"));
        JsonObject me = account("20001");
        assertEquals(9, me.get("preferOnlineOption").getAsInt());
        assertEquals(21, me.get("preferOfflineOption").getAsInt());
        // After saving, no text reading Online hours may remain on screen, so the hours picker is
        // closed.
        assertTrue(!driver.texts().contains("Online hours"));
    }

    @Test
    public void priceAndHoursRowsAreForHostsOnly() throws Exception {
        profile("30001");
        // For a user who is not a host the price, hours and leaderboard rows are all gone from the
        // layout, not just empty.
        assertEquals(View.GONE, driver.top().findViewById(R.id.linear_charge).getVisibility());
        assertEquals(View.GONE, driver.top().findViewById(R.id.linear_prefer_time).getVisibility());
        assertEquals(View.GONE, driver.top().findViewById(R.id.linear_leaderboard_title).getVisibility());
    }

    // ---- helpers ----

    /** Signs uid in, launches the app and opens the profile tab. */
    private void profile(String uid) throws Exception {
        // The sign-in must come before launch so the app starts with the stored session and
        // account.
        others.signIn(uid);
        driver.launch();
        driver.tap("rl_tab_profile");
    }

    /** Opens the profile's page 1 (videos) or 2 (photos) by its tab. */
    private void page(int index) {
        // Index 1 is videos and 2 is photos. Index 0 is the page with the settings rows, which the
        // logout test returns to.
        driver.tap(((TabLayout) driver.find("tab")).getTabAt(index).view);
    }

    private androidx.recyclerview.widget.RecyclerView grid() {
        return (androidx.recyclerview.widget.RecyclerView) driver.find("gridview");
    }

    private View uploadButton() {
        return driver.find("btn_upload");
    }

    /**
     * Only cells currently attached to the grid are checked, and an empty grid counts as done.
     */
    private static boolean allDone(androidx.recyclerview.widget.RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).findViewById(R.id.progress_view).getVisibility() == View.VISIBLE) return false;
        }
        return true;
    }

    private String text(String id) {
        return ((TextView) driver.find(id)).getText().toString();
    }

    private JsonObject account(String uid) throws IOException {
        // Reads the user's record with their own session and returns its data object, which is the
        // server's view independent of the screen.
        return JsonParser.parseString(others.get(BackendServer.session(uid), "/api/account?uid=" + uid)).getAsJsonObject().getAsJsonObject("data");
    }

    private JsonArray media(String uid, String type) {
        try {
            // The IOException is wrapped because this is called inside BooleanSupplier lambdas,
            // which cannot throw checked exceptions.
            return JsonParser.parseString(others.get(BackendServer.session(uid), "/api/account/media?type=" + type + "&uid=" + uid)).getAsJsonObject().getAsJsonArray("data");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // read returns -1 at the end of the stream, which stops the loop; the buffer is never
            // empty, so a read of 0 does not occur.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    /** A PNG photo of this size in a temporary file. */
    private static String image(int width, int height) throws IOException {
        // A solid blue image only needs correct dimensions for the crop checks. PNG is lossless,
        // so the quality argument of 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Lets the app run (uploads go on their own threads) until the condition holds. */
    private void waitUntil(BooleanSupplier condition) {
        // Up to 50 waits of 200 ms give the app about ten seconds of run time. The final assert
        // fails the test if the condition still does not hold.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) driver.waitFor(Duration.ofMillis(200));
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void aHostWithoutVideosSeesNoneOfTheLastHost() throws Exception {
        profile("20001");
        page(1);
        assertEquals(2, grid().getAdapter().getItemCount());
        // After quitting, the second host's video grid must be empty, not still holding 20001's
        // two videos.
        driver.quit();
        profile("20003");
        page(1);
        assertEquals(0, grid().getAdapter().getItemCount());
    }

    @Test
    public void aVideoThatCannotBeReadLeavesNoPlaceholder() throws Exception {
        profile("20001");
        page(1);
        // The empty temporary file is deleted after the menu opens but before it is chosen, so
        // reading it fails. The grid must keep its two videos and the upload menu must still open
        // afterwards.
        File video = File.createTempFile("clip", ".mp4");
        driver.pick(video.getPath());
        driver.tap("btn_upload");
        driver.tap(driver.findText("Choose from album"));
        assertTrue(video.delete());
        driver.tap(driver.findText(video.getName()));
        assertEquals(2, grid().getAdapter().getItemCount());
        driver.tap("btn_upload");
        assertTrue(driver.texts().contains("Choose from album"));
    }

    @Test
    public void aVideoRefusedWhenVipHasRunOutLeavesNoPlaceholder() throws Exception {
        // 30001 is made VIP for an hour so the upload is offered. Then vipEndTime is set to 0 on
        // the same live record, so the server refuses the upload as expired.
        JsonObject user = vipUntil("30001", System.currentTimeMillis() + 3_600_000L);
        profile("30001");
        page(1);
        user.addProperty("vipEndTime", 0L);
        uploadVideo();
        waitUntil(() -> driver.texts().contains(app.getString(R.string.video_overdue)));
        // The refusal must toast video_overdue and leave no placeholder cell; 30001 has no videos,
        // so the grid stays at 0.
        assertEquals(0, grid().getAdapter().getItemCount());
    }

    /** The backend's record of uid, a VIP member until the given time. */
    private static JsonObject vipUntil(String uid, long millis) {
        // Reflection reads BackendServer's static db and its users map keyed by numeric uid. It
        // returns that user's live record, so later changes to it change the server's answers.
        Object db = org.robolectric.util.ReflectionHelpers.getStaticField(BackendServer.class, "db");
        JsonObject user = ((java.util.Map<Integer, JsonObject>) org.robolectric.util.ReflectionHelpers.getField(db, "users")).get(Integer.parseInt(uid));
        user.addProperty("vipEndTime", millis);
        return user;
    }

    @Test
    public void theBirthdayPickerOpensWhenNoBirthdayIsStored() throws Exception {
        profile("30001");
        driver.tap("eidt");
        // The in-memory account loses its birthday after the editor has opened; tapping the row
        // must still open a date picker.
        MyApplication.getBroadcaster().setBirthday("");
        driver.tap("birth_linear");
        assertTrue(driver.dialog() instanceof DatePickerDialog);
    }

    @Test
    public void aPhotoAddedAfterTheGalleryFailedToLoadShows() throws Exception {
        profile("20001");
        String server = System.getProperty("zeda.server");
        // Restored right after the photo page opens, so only the gallery load fails and the
        // following upload reaches the server.
        System.setProperty("zeda.server", "http://127.0.0.1:9"); // the network drops as the photos open
        page(2);
        System.setProperty("zeda.server", server);
        driver.tap("btn_upload");
        driver.tap(driver.findText("Choose from album"));
        driver.pick(image(500, 500));
        // The adapter may be null after the failed load, so that is checked before allDone and the
        // count.
        waitUntil(() -> media("20001", "photo").size() == 3 && grid().getAdapter() != null && allDone(grid()));
        assertTrue(grid().getAdapter().getItemCount() > 0);
    }

    @Test
    public void anotherHostWithoutPhotosSeesAnEmptyGallery() throws Exception {
        profile("20001");
        page(2);
        assertEquals(2, grid().getAdapter().getItemCount());
        page(0);
        driver.tap("linear_setting");
        driver.tap("setting_logout");
        // button1 is the AlertDialog positive button's id name, here confirming the logout before
        // quitting.
        driver.tap("button1");
        driver.quit();
        profile("20003"); // Sara has no photos
        page(2);
        assertEquals(0, grid().getAdapter().getItemCount());
    }

    /** The folder of an uploaded avatar is today's date. */
    @Test
    public void todaysDateNamesTheUploadFolder() {
        // Month and day are not zero-padded, so the fifth of March ends in -3-5.
        assertEquals(new SimpleDateFormat("yyyy-M-d").format(new Date()), CommonUtils.getTodayDate());
    }

    /** An avatar whose upload the server refuses says so instead of waiting. */
    @Test
    public void aRefusedAvatarUploadSaysSo() throws Exception {
        profile("30001");
        driver.tap("avatar");
        driver.tap("gallery_layout");
        driver.pick(image(300, 300));
        // The stored key is replaced after the crop is chosen, so only the upload request is
        // refused. The app must toast user_portrait_fail instead of waiting.
        UserManager.getInstance().putString("apikey", "expired");
        driver.tap("txt_ok");
        driver.settle();
        assertEquals(app.getString(R.string.user_portrait_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecreatedProfileStillShowsItsVideos() throws Exception {
        profile("20001");
        // After recreation and settle, the video page must still list 20001's two videos.
        driver.top().recreate(); // e.g. the screen turns
        driver.settle();
        page(1);
        assertEquals(2, grid().getAdapter().getItemCount());
    }
}
