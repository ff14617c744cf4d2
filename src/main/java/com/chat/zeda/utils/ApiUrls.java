/*
 * Central table of server endpoints and web page addresses. Most entries are public static strings
 * holding complete addresses. A few are assembled at call time by getters from the private
 * urlPrefix plus a private path, and others splice in the current language code from
 * MyApplication, an id, an order or a paging value. Nothing here sends requests; it only builds
 * strings.
 */
package com.chat.zeda.utils;

import com.chat.zeda.base.MyApplication;

public class ApiUrls {

    /**
     * Base for the getter-built endpoints. It ends in a slash, so the paths appended to it start
     * without one.
     */
    private static final String urlPrefix = "https://www.chat-service.example/api/";
    public static String mediaCoverUrl = "https://www.chat-service.example/api/account/media/cover";
    public static String setMediaLockedUrl = "https://www.chat-service.example/api/setMediaLocked";
    public static String behaviorUrl = "https://www.chat-service.example/api/behavior";
    /**
     * Built once at class load from urlPrefix, unlike the neighbouring public fields, which are
     * spelled out in full.
     */
    public static String heartbeatUrl = urlPrefix + "account/heartbeat";
    public static String giftsUrl = "https://www.chat-service.example/api/gifts";
    public static String sendGiftUrl = "https://www.chat-service.example/api/gift/send";
    public static String videoReportUrl = "https://www.chat-service.example/api/chat/video/report";
    public static String robotMessageUrl = "https://www.chat-service.example/api/chat/message/robot";
    public static String hostSearchUrl = "https://www.chat-service.example/api/account/host/search";

    /**
     * The private paths are reachable only through their getters; for example, getHotListUrl
     * appends this one to urlPrefix.
     */
    private static String hotListPath = "getHotList";
    private static String accountPathPrefix = "account/";
    public static String chatUserInfoUrl = "https://www.chat-service.example/api/account/chatuserinfo";
    public static String showNewUrl = "https://www.chat-service.example/api/account/show/new";
    private static String recommendPath = "recommend";
    public static String giftUrl = "https://www.chat-service.example/api/gift";

    public static String subscriptionCommoditiesUrl = "https://www.chat-service.example/api/getSubscriptionCommodities";

    public static String createSubscriptionOrderUrl = "https://www.chat-service.example/api/order/create/subscription";

    public static String gpPaySubscriptionNotifyUrl = "https://www.chat-service.example/api/pay/gppay/subscription/notify";

    public static String rongCloudTokenUrl = "https://www.chat-service.example/api/rongCloudToken";  //获取融云token
    public static String mediaLockStatusUrl = "https://www.chat-service.example/api/media/isLock";
    public static String codaPayVerifyUrl = "https://www.chat-service.example/api/pay/codapay/verify";

    public static String followedListUrl = "https://www.chat-service.example/api/user/followedList";
    public static String followerListUrl = "https://www.chat-service.example/api/user/followerList";

    public static String thirdPartyPaymentUrl = "https://www.chat-service.example/api/pay/thirdPartyPayment/new";
    public static String payPalVerifyUrl = "https://www.chat-service.example/api/pay/paypal/verify";

    public static String countryCodeUrl = "https://www.chat-service.example/api/phoneNumber/getCountryCode";

    private static String loginPath = "account/login";
    public static String sendSmsUrl = "https://www.chat-service.example/api/phoneNumber/sendSms";
    private static String registerPath = "account/register";
    public static String bindPhoneUrl = "https://www.chat-service.example/api/phoneNumber/bind";
    public static String chargeUrl = "https://www.chat-service.example/api/account/charge";
    public static String verifyPhoneUrl = "https://www.chat-service.example/api/phoneNumber/verify";
    public static String likeUrl = "https://www.chat-service.example/api/like";
    public static String phoneRegisterUrl = "https://www.chat-service.example/api/phoneNumber/register";
    public static String citiesUrl = "https://www.chat-service.example/api/cities";
    public static String changePasswordUrl = "https://www.chat-service.example/api/phoneNumber/changePassword";
    public static String uploadApplyUrl = "https://www.chat-service.example/api/storage/upload/apply";
    public static String turntableCommodityUrl = "https://www.chat-service.example/api/game/turntable/commodity";
    public static String logoutUrl = "https://www.chat-service.example/api/account/logout";
    public static String gamePlayUrl = "https://www.chat-service.example/api/game/play";
    public static String fundUrl = "https://www.chat-service.example/api/account/fund";
    public static String safetyPageUrl = "https://www.chat-service.example/pages/ar-sa/Safety.html?app=zeda";
    public static String reportUrl = "https://www.chat-service.example/api/report";
    public static String geographyUrl = "https://www.chat-service.example/api/geography";
    public static String blockUrl = "https://www.chat-service.example/api/block";
    public static String newHelloUrl = "https://www.chat-service.example/api/hosts/newHelloByAIB";
    public static String createOrderUrl = "https://www.chat-service.example/api/order/create";
    public static String callAibUrl = "https://www.chat-service.example/api/chat/callAIB";
    public static String gpPayNotifyUrl = "https://www.chat-service.example/api/pay/gppay/notify";
    public static String newUserPayUrl = "https://www.chat-service.example/api/video/newUserPay";
    public static String mediaUrl = "https://www.chat-service.example/api/account/media";
    public static String reportAltUrl = "https://www.chat-service.example/api/report";
    public static String payMediaLockedUrl = "https://www.chat-service.example/api/payMediaLocked";
    public static String rtmTokenUrl = "https://www.chat-service.example/api/getRTMToken";
    public static String videoCallUrl = "https://www.chat-service.example/api/chat/video/call";
    public static String loadTagsUrl = "https://service.media-host.example/api/user/load-tags";
    public static String videoJoinUrl = "https://www.chat-service.example/api/chat/video/join/new";
    public static String submitTagsUrl = "https://service.media-host.example/api/user/submit-tags";
    public static String videoCreateCallUrl = "https://www.chat-service.example/api/chat/video/createCall";
    public static String videoRenewUrl = "https://www.chat-service.example/api/chat/video/renew";
    public static String videoEndUrl = "https://www.chat-service.example/api/chat/video/end";
    public static String videoLeaveUrl = "https://www.chat-service.example/api/chat/video/leave";
    public static String videoRefuseUrl = "https://www.chat-service.example/api/chat/video/refuse";
    public static String videoCancelUrl = "https://www.chat-service.example/api/chat/video/cancel";

    private static String configPath = "app/config";
    public static String shareUrl = "https://www.chat-service.example/api/account/share";
    public static String shareActivateUrl = "https://www.chat-service.example/api/account/share/activate";
    public static String mediaRemoveUrl = "https://www.chat-service.example/api/account/media/remove";

    public static String getShareResultUrl(int auth) {
        // The positional format places the site root, the language code and the auth number in
        // that order. For language code ar-sa and auth 1, the part after the root becomes
        // pages/ar-sa/share-result.html?auth=1. The language code is read on every call, so the
        // result follows the current language.
        return String.format("%1$spages/%2$s/share-result.html?auth=%3$s", "https://www.chat-service.example/", MyApplication.getInstance().getLanguageCode(), auth);
    }

    public static String getMatchUrl(String fromId) {
        // fromId is appended unchanged as the value of the first query parameter.
        return "https://www.chat-service.example/api/match?first=" + fromId;
    }

    public static String getConfigUrl() {
        // Concatenated on each call, so the result is urlPrefix followed by app/config; the login,
        // register, hot list and recommend getters below work the same way with their own private
        // paths.
        return urlPrefix + configPath;
    }

    public static String getLoginUrl() {
        return urlPrefix + loginPath;
    }

    public static String getRegisterUrl() {
        return urlPrefix + registerPath;
    }

    public static String getHotListUrl() {
        return urlPrefix + hotListPath;
    }

    public static String getQaUrl() {
        // Here %1s and %2s are width flags, not argument indexes. The arguments are taken in
        // order, and a value shorter than 1 or 2 characters is padded with leading spaces, so a
        // language code of two or more characters is inserted unchanged.
        return String.format("%1spages/%2s/Q&A.html", "https://www.chat-service.example/", MyApplication.getInstance().getLanguageCode());

    }

    public static String getRecommendUrl() {
        return urlPrefix + recommendPath;
    }

    public static String getProfitHistoryUrl(int begin) {
        // A begin of 0 leaves out the query string. Any other value, including a negative one, is
        // appended; for example, 20 gives account/profit/history?begin=20 after the prefix.
        if (begin == 0) {
            return urlPrefix + "account/profit/history";
        } else {
            return urlPrefix + "account/profit/history?begin=" + begin;
        }
    }

    public static String getShareUrl(String code) {
        // Uses the current language code in the page path and passes code as the code query value.
        // For example, language ar-sa and code abc give pages/ar-sa/share.html?code=abc under the
        // site root.
        return "https://www.chat-service.example/pages/" + MyApplication.getInstance().getLanguageCode() + "/share.html?code=" + code;
    }

    /**
     * UniPin Pop Dcb Url
     */
    public static String getUnipinDcbUrl(String orderId, int price, int unipinId) {
        // The page path is fixed to id-id whatever the app language. The three arguments become
        // the order, price and unipin query values, in that order.
        return "https://www.chat-service.example/pages/id-id/unipin_dcb.html?order=" + orderId + "&price=" + price + "&unipin=" + unipinId;
    }

    public static String getAccountUrl() {
        // Keeps the trailing slash of account/, so a sub-path can be appended directly.
        return urlPrefix + accountPathPrefix;
    }


    public static String addImageStyle(String fileUrl) {
        // Adds the style query only when the address contains one of the two host markers. For
        // example, an address containing aliyuncs and ending in a.jpg becomes
        // a.jpg?x-oss-process=style/ttm-600, while any other address is returned unchanged. A null
        // fileUrl throws NullPointerException at the contains call.
        if (fileUrl.contains("aliyuncs") || fileUrl.contains("arcdn.media-host.example")) {
            return fileUrl + "?x-oss-process=style/" + "ttm-600";
        }
        return fileUrl;
    }


    public static String getUgcpUrl() {
        return "https://www.chat-service.example/pages/UGCP.html?app=zeda";
    }

    public static String getPrivacyPolicyUrl(String languageCode) {
        return "https://www.chat-service.example/pages/Privacy_Policy.html?app=zeda";
    }

    public static String getAccountV3Url() {
        // A fixed, versioned account endpoint, separate from getAccountUrl, which has no version
        // segment.
        return "https://www.chat-service.example/api/v3.1.0/account";
    }

    public static String getRecommendUsersUrl() {
        return "https://www.chat-service.example/api/recommend/users";
    }

    public static String getAppVersionUrl() {
        return "https://www.chat-service.example/api/app/version";
    }
}
