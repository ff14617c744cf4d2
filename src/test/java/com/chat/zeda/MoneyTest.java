/*
 * Drives top-up, VIP, income and invite flows, checking each result against account data fetched
 * fresh from the backend. A payment completes either through others.act(uid, "pay"), through a
 * GoogleBilling.approveNext hook that returns a server signature, or through return URLs fed to
 * the web view with driver.web. Screens are reached from the profile tab through openRow, and
 * choose adds picking a commodity as 30001. Per the assertions, 30001 starts with 500 diamonds and
 * 30002 with 0. The web bridge tests call its JavaScript methods through driver.js, or through
 * reflection, and check what it loads back.
 */
package com.chat.zeda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.chat.zeda.activity.AccountActivity;
import com.chat.zeda.activity.AccountVipActivity;
import com.chat.zeda.activity.ConverWebActivity;
import com.chat.zeda.activity.IncomeActivity;
import com.chat.zeda.activity.InviteActivity;
import com.chat.zeda.activity.InviteCodeActivity;
import com.chat.zeda.activity.InviteDetailActivity;
import com.chat.zeda.activity.MainActivity;
import com.chat.zeda.activity.MemberInfoActivity;
import com.chat.zeda.activity.PaySelectActivity;
import com.chat.zeda.activity.PayWebActivity;
import com.chat.zeda.activity.RechargeSuccesActivity;
import com.chat.zeda.entity.Broadcaster;
import com.chat.zeda.result.BroadcasterInfoResult;
import com.chat.zeda.result.ShareResult;
import com.chat.zeda.utils.JsonUtils;
import com.chat.zeda.utils.UserManager;
import com.tjbaobao.gitee.billing.GoogleBilling;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Collections;

import backend.BackendServer;

/** Coins, web top-up, VIP, income and invites. */
public class MoneyTest extends AppTest {

    /**
     * Parses the account reply with JsonUtils.fromJson3; each call reads the server again, so two
     * calls can return different values.
     */
    private Broadcaster account(String uid) throws IOException {
        return JsonUtils.fromJson3(others.get(BackendServer.session(uid), "/api/v3.1.0/account"), BroadcasterInfoResult.class).getData();
    }

    /**
     * Returns the invite code the server issues for uid, used both to fill the code field and to
     * match the share link.
     */
    private String shareCode(String uid) throws IOException {
        return JsonUtils.fromJson3(others.get(BackendServer.session(uid), "/api/account/share"), ShareResult.class).getData().getCode();
    }

    /** Signs uid in, launches and opens the profile row rowId. */
    private void openRow(String uid, String rowId) throws IOException {
        // Signs in and launches first, so the profile tab is shown on the main screen before the
        // row is tapped.
        others.signIn(uid);
        driver.launch();
        driver.tap("rl_tab_profile");
        driver.tap(rowId);
    }

    private String text(String id) {
        return ((TextView) driver.find(id)).getText().toString();
    }

    /**
     * Always acts as 30001: opens the account screen and picks a commodity by its label, which
     * must lead to the payment-method screen.
     */
    private void choose(String commodity) throws IOException {
        openRow("30001", "linear_account");
        assertEquals(AccountActivity.class, driver.top().getClass());
        driver.tap(driver.findText(commodity));
        assertEquals(PaySelectActivity.class, driver.top().getClass());
    }

    @Test
    public void buyCoinsWithGooglePlay() throws Exception {
        choose("100 diamonds");
        // The payment is marked as made on the server before the top-up tap, so the purchase is
        // confirmed and credited.
        others.act("30001", "pay");
        driver.tap("tv_top_up");
        assertEquals(RechargeSuccesActivity.class, driver.top().getClass());
        // The balance goes from 500 to 620, a credit of 120 for this commodity.
        assertEquals(620, account("30001").getDeposit());
    }

    @Test
    public void aFirstTopUpOfAVipCommodityDoublesItAndGivesVip() throws Exception {
        openRow("30002", "linear_account");
        // The first-top-up bonus label is on screen before buying.
        assertTrue(driver.texts().contains("+600 bonus"));
        driver.tap(driver.findText("600 diamonds"));
        others.act("30002", "pay");
        driver.tap("tv_top_up");
        // 30002 starts at 0, so a doubled 600-diamond top-up gives 1200, and isValid becomes 1.
        assertEquals(1200, account("30002").getDeposit());
        assertEquals(1, account("30002").getIsValid());
        driver.back();
        driver.back();
        // Back on the profile tab, the img_package marker is visible after the purchase.
        assertEquals(View.VISIBLE, driver.find("img_package").getVisibility());
    }

    @Test
    public void unpaidPurchaseCreditsNothing() throws Exception {
        choose("100 diamonds");
        // With no payment made, the tap stays on the payment screen and the balance stays 500.
        driver.tap("tv_top_up");
        assertEquals(PaySelectActivity.class, driver.top().getClass());
        assertEquals(500, account("30001").getDeposit());
    }

    @Test
    public void aPurchaseTokenIsCreditedOnce() throws Exception {
        choose("100 diamonds");
        String[] bought = new String[1];
        // The lambda may only capture effectively final locals, so a one-element array carries the
        // purchase JSON out of the hook.
        GoogleBilling.approveNext(json -> BackendServer.playSign(bought[0] = json));
        driver.tap("tv_top_up");
        assertEquals(620, account("30001").getDeposit());
        // the store's notification again, as a retry after a lost answer would send it
        okhttp3.FormBody again = new okhttp3.FormBody.Builder().add("inAppPurchaseData", bought[0])
                .add("signature", BackendServer.playSign(bought[0])).build();
        // Replays the store's notification with the same purchase data, a fresh signature and
        // 30001's appkey; the balance must stay at 620, so a token is never credited twice.
        com.niuniu.web.http.HttpRequester.CLIENT.newCall(new okhttp3.Request.Builder().post(again)
                .url(System.getProperty("zeda.server") + "/api/pay/gppay/notify")
                .header("appkey", BackendServer.session("30001").get("appkey")).build()).execute().close();
        assertEquals(620, account("30001").getDeposit());
    }

    @Test
    public void anUnconfirmedPurchaseIsKeptAndRetried() throws Exception {
        choose("100 diamonds");
        // The server address is saved so it can be restored once the failed notification is over.
        String server = System.getProperty("zeda.server");
        // the network drops as the store completes the purchase: the server never hears of it
        GoogleBilling.approveNext(json -> {
            // Pointing the server property at an address where no server answers makes the app's
            // notification after purchase fail.
            System.setProperty("zeda.server", "http://127.0.0.1:9");
            return BackendServer.playSign(json);
        });
        driver.tap("tv_top_up");
        assertEquals(500, account("30001").getDeposit());
        // Restored before going back; otherwise the retry below would also fail.
        System.setProperty("zeda.server", server);
        driver.back();
        driver.back();
        assertEquals(AccountActivity.class, driver.top().getClass());
        // The unconfirmed order is kept and flagged on the account screen.
        assertEquals(View.VISIBLE, driver.find("img_order_err").getVisibility());
        // The retry delivers the kept purchase: 500 becomes 620, the balance text follows and the
        // error marker hides.
        driver.tap("add_pay_fl");
        assertEquals(620, account("30001").getDeposit());
        assertEquals("620", text("balance_tv"));
        assertEquals(View.GONE, driver.find("img_order_err").getVisibility());
    }

    @Test
    public void paymentProblemIsReportedToService() throws Exception {
        openRow("30001", "linear_account");
        // Reporting a payment problem by choosing the "Card" entry gives the report_submitted
        // toast.
        driver.tap("top_right_img");
        driver.tap(driver.findText("Card"));
        assertEquals(driver.top().getString(R.string.report_submitted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webTopUpHandlesItsReturnUrls() throws Exception {
        choose("600 diamonds");
        driver.tap(driver.findText("Card"));
        driver.tap("tv_top_up");
        assertEquals(ConverWebActivity.class, driver.top().getClass());
        // Choosing "Card" loads the web pay page with an order parameter.
        assertTrue(shadowOf(driver.webView()).getLastLoadedUrl().startsWith("http://www.payserver.example/pay?order="));
        // PayPal says completed, but no payment reached the server: the verification refuses it
        driver.web("http://www.payserver.example/paypal/index.html#/paySuccess?tx=TX1&st=Completed");
        assertEquals("The payment is not confirmed", ShadowToast.getTextOfLatestToast());
        assertEquals(PaySelectActivity.class, driver.top().getClass());
        driver.tap("tv_top_up");
        // This return URL shows the pay_success toast and leaves the payment screen, while the
        // server balance, with nothing paid, stays 500.
        driver.web("http://www.payserver.example/dokypay_return.html?transStatus=success");
        assertEquals(driver.top().getString(R.string.pay_success), ShadowToast.getTextOfLatestToast());
        assertEquals(PaySelectActivity.class, driver.top().getClass());
        assertEquals(500, account("30001").getDeposit());
        // paid on the pay site: the PayPal return is verified, and the top-up screen shows the coins
        driver.tap("tv_top_up");
        // Here the payment is made on the server first, so the return that follows passes
        // verification.
        others.act("30001", "pay");
        driver.web("http://www.payserver.example/paypal/index.html#/paySuccess?tx=TX2&st=Completed");
        assertEquals(driver.top().getString(R.string.pay_success), ShadowToast.getTextOfLatestToast());
        driver.back();
        assertEquals(String.valueOf(account("30001").getDeposit()), text("balance_tv"));
        // Back on the top-up screen, the balance text equals the server value: 500 plus 600 makes
        // 1100.
        assertEquals(1100, account("30001").getDeposit());
    }

    @Test
    public void vipSubscriptionAndNoSecondOne() throws Exception {
        openRow("30001", "linear_vip");
        assertEquals(AccountVipActivity.class, driver.top().getClass());
        driver.tap("btn_week");
        // The first tap, with nothing paid, leaves VIP inactive at 0.
        assertEquals(0, account("30001").getIsValid());
        others.act("30001", "pay");
        driver.tap("btn_week");
        // After payment, the week plan activates VIP and returns to the main screen.
        assertEquals(MainActivity.class, driver.top().getClass());
        Broadcaster vip = account("30001");
        assertEquals(1, vip.getIsValid());
        driver.tap("linear_vip");
        others.act("30001", "pay");
        driver.tap("btn_month");
        // A second plan while VIP is active is refused with already_in_validity, and the end time
        // does not change.
        assertEquals(driver.top().getString(R.string.already_in_validity), ShadowToast.getTextOfLatestToast());
        assertEquals(vip.getVipEndTime(), account("30001").getVipEndTime());
    }

    @Test
    public void incomeShowsTheLedger() throws Exception {
        // redeem takes the invitee first and the inviter second; here 30002 redeems 30001's code,
        // which earns 30001 an income of 20.
        others.redeem("30002", "30001");
        openRow("30001", "linear_income");
        assertEquals(IncomeActivity.class, driver.top().getClass());
        // Both the share and take-out totals show the single 20-coin reward, and the recharge line
        // starts with it too.
        assertEquals("20", text("share_tv"));
        assertEquals("20", text("take_out_total_tv"));
        assertTrue(text("txt_recharge").startsWith("20 coins"));
    }

    @Test
    public void inviteFriendsSharesTheCodeAndOpensEarnings() throws Exception {
        others.redeem("30002", "30001");
        openRow("30001", "linear_invite");
        assertTrue(shadowOf(driver.webView()).getLastLoadedUrl().contains("share-result.html?auth=0"));
        driver.tap("invite_tv");
        assertEquals(shareCode("30001"), text("tv_code"));
        driver.tap("tv_share");
        // driver.outside records intents sent out of the app; the last is a chooser whose
        // EXTRA_INTENT holds the real share intent.
        Intent share = driver.outside.get(driver.outside.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("share.html?code=" + shareCode("30001")));
        // Calls the page's "app" bridge as page script would, routing to the earnings list.
        driver.js("app", "linkTo", "/app/invite/detail");
        assertEquals(InviteDetailActivity.class, driver.top().getClass());
        driver.tap(driver.findText("Omar"));
        assertEquals(MemberInfoActivity.class, driver.top().getClass());
        // Tapping an invitee opens their profile with their uid in "intend_data".
        assertEquals("30002", driver.top().getIntent().getStringExtra("intend_data"));
        driver.back();
        driver.back();
        driver.js("app", "Ajax", "", "account/profit/history", "", "page.show");
        // The bridge answers by loading a javascript: URL that calls the named callback with the
        // JSON reply as an escaped string, whose result here is 0.
        assertTrue(shadowOf(driver.webView()).getLastLoadedUrl().startsWith("javascript:page.show(\"{\\\"result\\\":0"));
    }

    @Test
    public void invitePageLinksOpenTheirScreensFromItsOwnHostOnly() throws Exception {
        openRow("30001", "linear_invite");
        // While the page is on its own host, linkTo routes open the matching screens: a profile by
        // id, and the top-up screen for /app/pay.
        driver.js("app", "linkTo", "/app/user?id=20001");
        assertEquals(MemberInfoActivity.class, driver.top().getClass());
        assertEquals("20001", driver.top().getIntent().getStringExtra("intend_data"));
        driver.back();
        driver.js("app", "linkTo", "/app/pay");
        assertEquals(AccountActivity.class, driver.top().getClass());
        driver.back();
        driver.web("http://elsewhere.example/page.html");
        driver.js("app", "linkTo", "/app/pay");
        // After the page moves to another host, the same route is ignored and the invite screen
        // stays on top.
        assertEquals(InviteActivity.class, driver.top().getClass());
    }

    @Test
    public void inviteEarningsLoadMorePages() throws Exception {
        // Twenty-one redemptions fill one full page of 20 and leave one for the second.
        for (int i = 0; i < 21; i++) others.redeem("", "30001");
        openRow("30001", "linear_invite");
        driver.js("app", "linkTo", "/app/invite/detail");
        ListView list = (ListView) driver.find("swipe_target");
        assertEquals(20, list.getAdapter().getCount());
        // Selecting index 19, the last item of the first page, puts the list at its end, so the
        // drag triggers a load of more items.
        list.setSelection(19);
        driver.settle();
        driver.drag(list, -300);
        assertEquals(21, list.getAdapter().getCount());
        driver.drag(list, -300);
        // A further drag adds nothing once all 21 are loaded.
        assertEquals(21, list.getAdapter().getCount());
    }

    @Test
    public void enterAnInvitersCodeOnce() throws Exception {
        openRow("30002", "linear_iv_input_code");
        assertEquals(InviteCodeActivity.class, driver.top().getClass());
        // The checks run in order: an empty code gives invite_null_tip, an unknown code is
        // invalid, and 30002 entering its own uid is refused.
        driver.tap("commit_tv");
        assertEquals(driver.top().getString(R.string.invite_null_tip), ShadowToast.getTextOfLatestToast());
        driver.type("et_invite_code", "NOPE");
        driver.tap("commit_tv");
        assertEquals("Invalid invite code", ShadowToast.getTextOfLatestToast());
        driver.type("et_invite_code", "30002");
        driver.tap("commit_tv");
        assertEquals("You can't use your own code", ShadowToast.getTextOfLatestToast());
        driver.type("et_invite_code", shareCode("30001"));
        driver.tap("commit_tv");
        // A valid code returns to the main screen, activates 30002 and gives the inviter 20 in
        // income.
        assertEquals(MainActivity.class, driver.top().getClass());
        assertTrue(account("30002").isActivated());
        assertEquals(20, account("30001").getIncome());
        // A second redemption by the same invitee, even with another inviter's code, is refused.
        assertTrue(others.redeem("30002", "20001").contains("already used"));
    }

    @Test
    public void inviteEarningsStayOpenOnAnErrorReply() throws Exception {
        openRow("30001", "linear_invite");
        driver.js("app", "linkTo", "/app/invite/detail");
        // Logs the app's own session out on the server through its stored apikey, so the next load
        // gets an error reply.
        others.get(Collections.singletonMap("appkey", UserManager.getInstance().getString("apikey")), "/api/account/logout");
        // Pulling down reloads; the error reply must leave the screen open.
        driver.drag(driver.find("swipe_target"), 400);
        assertEquals(InviteDetailActivity.class, driver.top().getClass());
    }

    /** Opens the web top-up page as 30001. */
    private void openPayPage() throws IOException {
        others.signIn("30001");
        driver.launch();
        // The order id and price are passed as extras, and the new-task flag is needed to start
        // from the application context.
        app.startActivity(new Intent(app, PayWebActivity.class).putExtra("orderid", "1").putExtra("price", 100).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        driver.settle();
    }

    @Test
    public void thePayPageBridgeServesOnlyThePayPagesOwnHost() throws Exception {
        openPayPage();
        driver.js("app", "Ajax", "get", "account/profit/history", "", "page.show");
        // On the pay page's own host, the bridge answers by loading a javascript: callback.
        assertTrue(shadowOf(driver.webView()).getLastLoadedUrl().startsWith("javascript:page.show("));
        driver.web("http://elsewhere.example/page.html");
        driver.js("app", "Ajax", "get", "account/profit/history", "", "page.show");
        // Once the page has moved to another host, Ajax loads nothing, so the last loaded URL is
        // still that page.
        assertEquals("http://elsewhere.example/page.html", shadowOf(driver.webView()).getLastLoadedUrl());
    }

    @Test
    public void aPayPageReplyAfterTheScreenClosedIsDropped() throws Exception {
        openPayPage();
        WebView page = driver.webView();
        // Fires the WebViewClient's page-load callbacks as a finished load would, before the
        // bridge is called.
        shadowOf(page).performSuccessfulPageLoadClientCallbacks();
        Object bridge = shadowOf(page).getJavascriptInterface("app");
        // Reflection calls Ajax directly by its four String parameters; setAccessible lets the
        // call through even if the method is not public.
        Method ajax = bridge.getClass().getDeclaredMethod("Ajax", String.class, String.class, String.class, String.class);
        ajax.setAccessible(true);
        ajax.invoke(bridge, "get", "account/profit/history", "", "page.show");
        driver.back(); // before the reply
        // Closing the screen before the reply arrives must leave the main screen on top without a
        // crash when the late reply comes.
        assertEquals(MainActivity.class, driver.top().getClass());
    }
}
