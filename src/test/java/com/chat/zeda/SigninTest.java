/*
 * Drives the app through sign-in, sign-up, password reset, phone binding, settings and the forced
 * ways out, end to end. Each test taps views by id name or shown text through the driver, then
 * checks the activity on top, the latest toast, stored user settings and, where it matters, the
 * backend's own copy of the account. Tests that need an existing account call others.signIn before
 * launch, so the app opens already signed in. The fake Google account, the Facebook access token
 * and CommonUtils.pendingToken are static, so they are reset after every test. The private helpers
 * read a stored setting, reach the settings screen, read a web page's URL and walk the SMS code
 * step that sign-up, password reset and phone binding share.
 */
package com.chat.zeda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.webkit.WebView;
import android.widget.TextView;

import com.chat.zeda.activity.AboutActivity;
import com.chat.zeda.activity.AgreementWebActy;
import com.chat.zeda.activity.ChatActivity;
import com.chat.zeda.activity.ConvertActivity;
import com.chat.zeda.activity.DialogActivity;
import com.chat.zeda.activity.LanguageActivity;
import com.chat.zeda.activity.LoginActivity;
import com.chat.zeda.activity.MainActivity;
import com.chat.zeda.activity.SetGenderActivity;
import com.chat.zeda.activity.SettingActivity;
import com.chat.zeda.activity.phone.PhoneChangeNumberActivity;
import com.chat.zeda.activity.phone.PhoneSuccessActivity;
import com.chat.zeda.activity.phone.ReBindActivity;
import com.chat.zeda.activity.phone.SendSmsActivity;
import com.chat.zeda.activity.phone.VerificationActivity;
import com.chat.zeda.base.MyApplication;
import com.chat.zeda.im.ChatManager;
import com.chat.zeda.rtc.RtmManager;
import com.chat.zeda.server.HeartbeatService;
import com.chat.zeda.server.RongConnectionManager;
import com.chat.zeda.utils.CommonUtils;
import com.chat.zeda.utils.DeviceInfo;
import com.chat.zeda.utils.FileUtils;
import com.chat.zeda.utils.ApiUrls;
import com.chat.zeda.utils.UserManager;
import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import io.rong.imlib.RongIMClient;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.time.Duration;
import java.util.Collections;

import backend.BackendServer;

/** Sign in, sign up, first run, sign out and the forced ways out. */
public class SigninTest extends AppTest {

    /**
     * Runs after every test, pass or fail.
     */
    @After
    public void noAccounts() {
        // GoogleSignIn and AccessToken keep their current account statically, so without this a
        // later test's google_login or facebook_login would find the previous test's account.
        GoogleSignIn.giveAccount(null);
        AccessToken.setCurrentAccessToken(null);
        CommonUtils.pendingToken = "";
    }

    /**
     * Reads a value stored for the signed-in user through the UserManager singleton; the tests
     * treat an empty "apikey" as the sign that no session exists.
     */
    private String setting(String key) {
        return UserManager.getInstance().getString(key);
    }

    /**
     * Ticking check_agree before a sign-in button lets the sign-in go ahead without the agreement
     * dialog that signInAsksForTheAgreementFirst shows when it is skipped.
     */
    private void agree() {
        driver.tap("check_agree");
    }

    /** A new Google account sets gender and birthday, then the main screen opens. */
    @Test
    public void googleSignInOfANewAccountGoesThroughGenderToMain() throws Exception {
        driver.launch();
        // The account is given before the tap so that google_login finds a signed-in Google
        // account.
        GoogleSignIn.giveAccount(new GoogleSignInAccount("g-100", "eyJhbGciOiJSUzI1NiIsImtpZCI6IjEyMzQ1Njc4OTAifQ.payload"));
        agree();
        driver.tap("google_login");
        // A new account stops at the gender screen, and no apikey is stored yet, so the session is
        // only completed once the profile is sent.
        assertEquals(SetGenderActivity.class, driver.top().getClass());
        assertEquals("", setting("apikey"));
        driver.tap("male_img");
        driver.tap("update");
        assertEquals(MainActivity.class, driver.top().getClass());
        String apikey = setting("apikey");
        assertNotEquals("", apikey);
        assertEquals(MyApplication.getBroadcaster().getUid(), setting("my_userid"));
        // Reads the account back from the backend with the new apikey as its appkey, so "gender":1
        // proves that the male choice reached the server and not only the screen.
        String account = others.get(Collections.singletonMap("appkey", apikey), "/api/v3.1.0/account");
        assertTrue(account, account.contains("\"gender\":1"));
        assertTrue(RtmManager.getInstance().isLoggedIn());
    }

    /** An existing account signs in by phone and password straight to the main screen. */
    @Test
    public void phoneSignInOpensMain() {
        driver.launch();
        driver.tap("use_phone_number");
        // txt_county takes the country code; code 1 with this number and password must belong to
        // user 30001, as the assertions below check.
        driver.type("txt_county", "1");
        driver.type("txt_number", "5550001");
        driver.type("txt_password", "secret1");
        agree();
        driver.tap("phone_login");
        assertEquals(MainActivity.class, driver.top().getClass());
        assertEquals("30001", setting("my_userid"));
        assertNotEquals("", setting("apikey"));
        assertEquals("Adam", MyApplication.getBroadcaster().getNickname());
        // A successful login starts HeartbeatService; getNextStartedService returns the next
        // service start intent the shadow application recorded.
        assertEquals(HeartbeatService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsRefused() {
        driver.launch();
        driver.tap("use_phone_number");
        driver.type("txt_county", "1");
        driver.type("txt_number", "5550001");
        driver.type("txt_password", "wrong");
        agree();
        driver.tap("phone_login");
        // A refused password leaves the login screen on top and stores no apikey.
        assertEquals(LoginActivity.class, driver.top().getClass());
        assertEquals("Wrong phone number or password", ShadowToast.getTextOfLatestToast());
        assertEquals("", setting("apikey"));
    }

    @Test
    public void emptyPhoneNumberIsRefused() {
        driver.launch();
        driver.tap("use_phone_number");
        agree();
        // With no number typed, the login screen refuses locally and shows the BaseLabel_tip_phone
        // toast.
        driver.tap("phone_login");
        assertEquals(LoginActivity.class, driver.top().getClass());
        assertEquals(app.getString(R.string.BaseLabel_tip_phone), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void googleWithoutAnAccountSaysSoAndStays() {
        driver.launch();
        // No account is given here, and noAccounts cleared any earlier one, so Google sign-in has
        // nothing to use.
        agree();
        driver.tap("google_login");
        assertEquals(LoginActivity.class, driver.top().getClass());
        assertEquals(app.getString(R.string.no_google_account), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facebookSignInOfANewAccountGoesToGender() {
        // The token is set before launch so the facebook_login tap finds a current access token.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token-1", "fb-1"));
        driver.launch();
        agree();
        driver.tap("facebook_login");
        assertEquals(SetGenderActivity.class, driver.top().getClass());
    }

    /** Signing in waits for the agreement; the dialog's link shows the user agreement. */
    @Test
    public void signInAsksForTheAgreementFirst() {
        driver.launch();
        // Without agree() first, this tap shows the agreement dialog instead of signing in.
        driver.tap("google_login");
        assertTrue(driver.texts().contains(app.getString(R.string.str_click_agreement)));
        // tvTitle in the dialog opens the agreement page, which must load the UGC policy URL.
        driver.tap("tvTitle");
        Activity page = driver.top();
        assertEquals(AgreementWebActy.class, page.getClass());
        assertEquals(app.getString(R.string.company_protocol), ((TextView) page.findViewById(R.id.top_bar_title_tv)).getText().toString());
        assertEquals(ApiUrls.getUgcpUrl(), shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // Back closes the page and returns to the dialog; settle lets the main looper run the
        // pending work before the next tap.
        page.onBackPressed();
        driver.settle();
        // cvSubmit stores agree_login and resumes the Google sign-in, which then fails with
        // no_google_account because no account was given; that toast shows the sign-in went on
        // after agreeing.
        driver.tap("cvSubmit");
        assertTrue(UserManager.getInstance().getBoolean("agree_login"));
        assertEquals(app.getString(R.string.no_google_account), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Types a number, asks for the SMS, then enters the code the backend last sent; tapping
     * btnResend is what submits the typed code in these flows.
     */
    private void sendSmsAndVerify(String number) {
        driver.type("txt_number", number);
        driver.tap("txt_send");
        assertEquals(VerificationActivity.class, driver.top().getClass());
        // BackendServer.lastSms is the code of the most recent SMS, so the number must have been
        // accepted by txt_send.
        driver.type("txt_code", BackendServer.lastSms());
        driver.tap("btnResend");
    }

    /** Sign up with a phone number: SMS code, password, then the new account's first run. */
    @Test
    public void phoneSignUpGoesThroughCodeAndPasswordToGender() {
        driver.launch();
        agree();
        driver.tap("sign_up");
        assertEquals(SendSmsActivity.class, driver.top().getClass());
        sendSmsAndVerify("5550009");
        // A verified code leads to the password screen for the new account.
        assertEquals(PhoneChangeNumberActivity.class, driver.top().getClass());
        driver.type("txt_password", "pass99");
        driver.tap("txt_confirm");
        assertEquals(SetGenderActivity.class, driver.top().getClass());
        // update is tapped without choosing a gender, and the main screen still opens.
        driver.tap("update");
        assertEquals(MainActivity.class, driver.top().getClass());
        // No country code was typed, so the stored phone carries the screen's default code 86
        // before the number.
        assertEquals("86-5550009", MyApplication.getBroadcaster().getPhone());
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        driver.launch();
        agree();
        driver.tap("sign_up");
        driver.type("txt_number", "5550009");
        driver.tap("txt_send");
        String code = BackendServer.lastSms();
        // Changes only the first digit so the code is surely wrong: a code 1234 becomes 2234, and
        // a code 5678 becomes 1678.
        driver.type("txt_code", code.charAt(0) == '1' ? "2" + code.substring(1) : "1" + code.substring(1));
        driver.tap("btnResend");
        // The wrong code keeps the verification screen open and shows the backend's refusal text.
        assertEquals(VerificationActivity.class, driver.top().getClass());
        assertEquals("Wrong or expired code", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyNumberSendsNoSms() {
        driver.launch();
        agree();
        driver.tap("sign_up");
        driver.tap("txt_send");
        assertEquals(SendSmsActivity.class, driver.top().getClass());
        assertEquals(app.getString(R.string.BaseLabel_tip_phone), ShadowToast.getTextOfLatestToast());
        // A null last SMS means the empty number never reached the backend.
        assertNull(BackendServer.lastSms());
    }

    /** A forgotten password is set anew by SMS, then signs in. */
    @Test
    public void forgottenPasswordIsResetBySms() {
        driver.launch();
        driver.tap("use_phone_number");
        driver.tap("forgot_password");
        // Tapping txt_county opens the country choice and txt_confirm accepts it, the same pair
        // the failed-list test below uses.
        driver.tap("txt_county");
        driver.tap("txt_confirm");
        sendSmsAndVerify("5550001");
        assertEquals(PhoneChangeNumberActivity.class, driver.top().getClass());
        driver.type("txt_password", "newpass");
        driver.tap("txt_confirm");
        // After the new password is saved, the flow returns to the login screen rather than
        // signing in, so the test signs in with the new password.
        assertEquals(LoginActivity.class, driver.top().getClass());
        driver.type("txt_county", "1");
        driver.type("txt_number", "5550001");
        driver.type("txt_password", "newpass");
        agree();
        driver.tap("phone_login");
        assertEquals(MainActivity.class, driver.top().getClass());
    }

    /** Logging out from the settings ends every session and leaves only the login screen. */
    @Test
    public void logOutFromSettingsOpensLoginAlone() throws Exception {
        // Signed in before launch, so the app opens on the main screen.
        others.signIn("30001");
        driver.launch();
        openSettings();
        driver.tap("setting_logout");
        // button1 is the platform's positive button of the confirm dialog.
        driver.tap("button1");
        assertEquals(LoginActivity.class, driver.top().getClass());
        assertEquals("", setting("apikey"));
        assertFalse(RtmManager.getInstance().isLoggedIn());
        // Backing out of the login screen leaves no activity at all, which proves the logout
        // cleared the back stack.
        driver.back();
        assertNull(driver.top());
    }

    /** RongCloud's sign-out event (1002) in a chat tells so, then logs out to the login screen. */
    @Test
    public void rongCloudSignOutEventInAChatLogsOut() throws Exception {
        others.signIn("30001");
        ((MainActivity) driver.launch()).startActivityWithData(ChatActivity.class, "20001");
        driver.settle();
        assertEquals(ChatActivity.class, driver.top().getClass());
        ChatManager.notifyChatRefresh();
        driver.settle();
        // The notice dialog appears over the chat, and its positive button completes the logout.
        assertTrue(driver.texts().contains(app.getString(R.string.notice_im_rtc_switch_background_another)));
        driver.tap("button1");
        assertEquals(LoginActivity.class, driver.top().getClass());
        assertEquals("", setting("apikey"));
        driver.back();
        assertNull(driver.top());
    }

    /** The session-expired notice clears the session and starts over at login. */
    @Test
    public void expiredSessionStartsOverAtLogin() throws Exception {
        others.signIn("30001");
        driver.launch();
        // others.act makes the backend tell user 30001 that the session expired; settle lets the
        // app handle it.
        others.act("30001", "expire");
        driver.settle();
        assertEquals(LoginActivity.class, driver.top().getClass());
        assertEquals("", setting("apikey"));
        driver.back();
        assertNull(driver.top());
    }

    /** A forbidden account's notice shows the reason and the hours. */
    @Test
    public void forbiddenAccountShowsItsNotice() throws Exception {
        others.signIn("30001");
        driver.launch();
        // The action carries the hours, 24, and the reason, Spam.
        others.act("30001", "ban 24 Spam");
        driver.settle();
        assertEquals(DialogActivity.class, driver.top().getClass());
        assertTrue(driver.texts().toString(), driver.texts().contains("Account suspended"));
        // The notice joins the reason, a newline, the ban-time label, the hours and the hour
        // label, for example "Spam\n" + label + 24 + hour label.
        assertTrue(driver.texts().toString(), driver.texts().contains("Spam\n" + app.getString(R.string.dialog_ban_time) + 24 + app.getString(R.string.dialog_ban_hour)));
    }

    /**
     * A language of another server (English (US), from the Arabic one) clears the session,
     * restarts at the launcher and ends the process.
     */
    @Test
    public void changingLanguageClearsSessionAndRestarts() throws Exception {
        others.signIn("30001");
        driver.launch();
        openSettings();
        driver.tap("setting_language");
        // Kept so the finally block can put back whatever manager was there before.
        SecurityManager before = System.getSecurityManager();
        // The language change ends with System.exit, which would stop the test JVM; this manager
        // turns the exit into a SecurityException carrying its status and allows every other
        // permission.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            driver.tap(driver.findText("English (US)"));
            driver.tap("button1");
            // Reached only if the taps return without the app calling exit.
            throw new AssertionError("the process goes on");
        } catch (SecurityException e) {
            // The app exits with status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // ShadowProcess records the app killing its own process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals("", setting("apikey"));
        assertEquals(3, UserManager.getInstance().getInt("language"));
        assertEquals(3, UserManager.getInstance().getInt("serverCountry"));
        // peekNextStartedActivity reads the restart intent without removing it; it targets
        // ConvertActivity.
        assertEquals(ConvertActivity.class.getName(), shadowOf(app).peekNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Reaches the settings from the profile tab and checks that the settings screen is on top.
     */
    private void openSettings() {
        driver.tap("rl_tab_profile");
        driver.tap("linear_setting");
        assertEquals(SettingActivity.class, driver.top().getClass());
    }

    /**
     * Expects the top screen to hold a WebView with the id webview, and returns the URL it last
     * loaded.
     */
    private String loadedUrl() {
        return shadowOf((WebView) driver.top().findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /** The settings open the language list, both policies and about. */
    @Test
    public void settingsOpenLanguagePoliciesAndAbout() throws Exception {
        others.signIn("30001");
        driver.launch();
        openSettings();
        driver.tap("setting_language");
        assertEquals(LanguageActivity.class, driver.top().getClass());
        assertTrue(driver.texts().contains("English"));
        driver.back();
        driver.tap("setting_privacy");
        // The privacy policy URL depends on the app's current language code.
        assertEquals(ApiUrls.getPrivacyPolicyUrl(MyApplication.getInstance().getLanguageCode()), loadedUrl());
        assertTrue(driver.texts().contains(app.getString(R.string.protocol)));
        driver.back();
        driver.tap("setting_ugc");
        assertEquals(ApiUrls.getUgcpUrl(), loadedUrl());
        driver.back();
        driver.tap("setting_about");
        assertEquals(AboutActivity.class, driver.top().getClass());
        // The about screen shows the version name with a leading V.
        assertTrue(driver.texts().contains("V1.1.10"));
        assertEquals("1.1.10", DeviceInfo.getInstance().getVersionName()); // what the launch screen shows
    }

    /** Asked from the settings, the update check says when the app is the latest. */
    @Test
    public void updateCheckSaysTheAppIsLatest() throws Exception {
        others.signIn("30001");
        driver.launch();
        openSettings();
        driver.tap("setting_update");
        // The answer comes back on another thread, so this polls at most 100 times, 20 ms apart
        // (about 2 seconds), idling the main looper each round so the posted toast can appear.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(app.getString(R.string.latest_version), ShadowToast.getTextOfLatestToast());
    }

    /** A newer version on the server is offered when the main screen opens. */
    @Test
    public void newerVersionIsOffered() throws Exception {
        // A version code of 0 makes the server's version count as newer, so the update offer shows
        // when the main screen opens.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        others.signIn("30001");
        driver.launch();
        assertTrue(driver.texts().toString(), driver.texts().contains("First release"));
        assertTrue(driver.texts().contains(app.getString(R.string.update_now)));
    }

    /** A user with no phone binds one by SMS from the profile. */
    @Test
    public void phoneIsBoundFromTheProfile() throws Exception {
        // User 30002 has no phone, so linear_rebind goes straight to the SMS screen instead of
        // ReBindActivity.
        others.signIn("30002");
        driver.launch();
        driver.tap("rl_tab_profile");
        driver.tap("linear_rebind");
        assertEquals(SendSmsActivity.class, driver.top().getClass());
        sendSmsAndVerify("5550010");
        assertEquals(PhoneSuccessActivity.class, driver.top().getClass());
        assertEquals("86-5550010", MyApplication.getBroadcaster().getPhone());
        // The backend's copy of the account must hold the new phone too, not only the local
        // broadcaster.
        String account = others.get(Collections.singletonMap("appkey", setting("apikey")), "/api/v3.1.0/account");
        assertTrue(account, account.contains("\"phone\":\"86-5550010\""));
        driver.tap("BtnCommunication");
        assertEquals(MainActivity.class, driver.top().getClass());
    }

    /** A bound phone shows on the rebind screen, which goes on to the SMS steps. */
    @Test
    public void boundPhoneIsShownAndRebound() throws Exception {
        others.signIn("30001");
        driver.launch();
        driver.tap("rl_tab_profile");
        driver.tap("linear_rebind");
        assertEquals(ReBindActivity.class, driver.top().getClass());
        // The bound phone shows as country code, dash and number.
        assertTrue(driver.texts().contains("1-5550001"));
        driver.tap("BtnCommunication");
        assertEquals(SendSmsActivity.class, driver.top().getClass());
    }

    /** The support contacts come from the app config; the profile's sheet offers them. */
    @Test
    public void supportContactsComeFromTheConfig() throws Exception {
        // Blanked before launch so the assertion proves that the launch loaded it from the config,
        // not that an earlier test left it set.
        MyApplication.supportEmail = "";
        others.signIn("30001");
        driver.launch();
        assertEquals("support@zeda.example", MyApplication.supportEmail);
        // The field named gcmSenderId holds the same value that the sheet shows after Whatsapp.
        assertEquals("+10000000000", MyApplication.gcmSenderId);
        driver.tap("rl_tab_profile");
        driver.tap("linear_copy_info");
        assertTrue(driver.texts().toString(), driver.texts().contains("Email:support@zeda.example"));
        assertTrue(driver.texts().contains("Whatsapp:+10000000000"));
    }

    /** Background: the heartbeat reconnects a lost RongCloud connection, renewing a refused token first. */
    @Test
    public void heartbeatReconnectsRongCloudWithARenewedToken() throws Exception {
        others.signIn("30001");
        driver.launch();
        // Drops the connection and stores a token the backend never issued, so the heartbeat has
        // to get a new token before it can reconnect.
        ChatManager.logoutRongCloud();
        UserManager.getInstance().putString("RCtoken", "not-issued");
        // create runs the service's onCreate, which does the first check; destroy at the end stops
        // it before other tests run.
        ServiceController<HeartbeatService> service = Robolectric.buildService(HeartbeatService.class).create();
        driver.settle();
        // A renewed token starts with "rc-", unlike the stored "not-issued".
        assertTrue(setting("RCtoken"), setting("RCtoken").startsWith("rc-"));
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED, RongIMClient.getInstance().getCurrentConnectionStatus());
        service.destroy();
    }

    /** Background: the heartbeat marks the signed-in user active at once and every 30 seconds. */
    @Test
    public void heartbeatKeepsTheUserOnline() throws Exception {
        others.signIn("20001"); // a host: no automatic call rings meanwhile
        // Waiting 1.2 seconds lets the user's idle time grow past 1 second, so a value under 1000
        // ms afterwards proves the heartbeat reported.
        Thread.sleep(1200);
        ServiceController<HeartbeatService> service = Robolectric.buildService(HeartbeatService.class).create();
        driver.settle();
        assertTrue(BackendServer.idleMillis("20001") < 1000);
        // Idle time grows past 1 second again, then 30 seconds pass on the app's clock so the
        // periodic beat must report once more.
        Thread.sleep(1200);
        driver.waitFor(Duration.ofSeconds(30));
        assertTrue(BackendServer.idleMillis("20001") < 1000);
        service.destroy();
    }

    @Test
    public void confirmingACountryWhenTheListFailedToLoadKeepsTheCode() {
        driver.launch();
        agree();
        BackendServer.stop(); // the country list can't load
        driver.tap("sign_up");
        driver.tap("txt_county");
        // The code shown after the failed list opens is read here, so the check below compares
        // against what the screen already held.
        String code = ((TextView) driver.find("txt_county")).getText().toString();
        driver.tap("txt_confirm");
        assertEquals(SendSmsActivity.class, driver.top().getClass());
        assertEquals(code, ((TextView) driver.find("txt_county")).getText().toString());
    }

    /** Background: a reconnect sets the current RongCloud user even before the account is loaded (a new process). */
    @Test
    public void heartbeatReconnectSetsTheUserBeforeTheAccountIsLoaded() throws Exception {
        others.signIn("30001");
        driver.launch();
        ChatManager.logoutRongCloud();
        // Together with the empty account file and the cleared broadcaster, this leaves the state
        // of a fresh process in which the account has not been loaded yet.
        ChatManager.setCurrentUser(null);
        FileUtils.writeFile("account", "", Context.MODE_PRIVATE);
        ReflectionHelpers.setStaticField(MyApplication.class, "broadcaster", null);
        RongConnectionManager.InstanceHolder.getInstance().checkConnectionStatus(); // as the heartbeat does
        driver.settle();
        // The RongCloud user id ends with the account id, so it may carry a prefix.
        assertTrue(ChatManager.getCurrentUser().getUserId().endsWith("30001"));
    }
}
