/*
 * Turns each server call into a parameter map and sends it through BaseApi's getRequest,
 * postRequest or postRaw, with the target URL taken from ApiUrls. One shared instance is available
 * through getInstance. No method returns a value: the outcome reaches the caller only through the
 * HttpCallback passed in, which BaseApi prepares before sending. Map values are strings, so
 * numbers are converted with String.valueOf, and several methods omit an optional key instead of
 * sending it empty.
 */
package com.chat.zeda.net;

import android.text.TextUtils;

import com.chat.zeda.model.RegisterModel;
import com.chat.zeda.utils.ApiUrls;
import com.chat.zeda.utils.BlockList;
import com.niuniu.web.callback.HttpCallback;

import java.util.HashMap;
import java.util.Map;

public class ServerApi extends BaseApi {

    /**
     * Set on the first getInstance call and reused afterwards.
     */
    private static ServerApi instance;

    /**
     * Returns the stored instance when present; otherwise creates one and stores it for later
     * calls.
     */
    public static ServerApi getInstance() {
        if (null != instance) {
            return instance;
        }
        instance = new ServerApi();
        return instance;
    }


    /**
     * Offset paging: begin and count are sent as decimal strings, so begin=20 and count=10 go out
     * as "20" and "10".
     */
    public void fetchFollowedList(int begin, int count, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>();/** 开始位置 */
        params.put("begin", String.valueOf(begin));
        params.put("count", String.valueOf(count));
        getRequest(ApiUrls.followedListUrl, params, webHandler);
    }

    /**
     * Same begin/count paging as fetchFollowedList, sent to the follower list URL.
     */
    public void fetchFollowerList(int begin, int count, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>();/** 开始位置 */
        params.put("begin", String.valueOf(begin));
        params.put("count", String.valueOf(count));
        getRequest(ApiUrls.followerListUrl, params, webHandler);
    }

    /**
     * Same paging; this URL comes from ApiUrls.getHotListUrl() on every call instead of a fixed
     * field.
     */
    public void fetchHotList(int begin, int count, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>();/** 开始位置 */
        params.put("begin", String.valueOf(begin));
        params.put("count", String.valueOf(count));
        getRequest(ApiUrls.getHotListUrl(), params, webHandler);
    }

    /**
     * Same paging, against the URL from ApiUrls.getRecommendUrl().
     */
    public void fetchRecommendList(int begin, int count, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>();/** 开始位置 */
        params.put("begin", String.valueOf(begin));
        params.put("count", String.valueOf(count));
        getRequest(ApiUrls.getRecommendUrl(), params, webHandler);
    }


    /**
     * As refuseCall(channel), with type and sender id added.
     */
    public void refuseCall(String channel, String type, String sendId, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>();
        params.put("channel", channel);
        params.put("type", type);
        params.put("sendId", sendId);/** 发送者 id */
        postRequest(ApiUrls.videoRefuseUrl, params, webHandler);
    }


    /**
     * GET with null passed for the parameter map; the URL is read from ApiUrls.getAccountV3Url()
     * at call time.
     */
    public void fetchAccount(HttpCallback webHandler) {
        getRequest(ApiUrls.getAccountV3Url(), null, webHandler);
    }


    /**
     * Join, renew, cancel, leave and end all post only the channel and differ only in URL;
     * createVideoCall adds key and expireAt, and callVideo sends a uid instead of a channel.
     */
    public void endVideoCall(String channel, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>();/** 频道号 */
        params.put("channel", channel);
        postRequest(ApiUrls.videoEndUrl, params, webHandler);
    }


    /**
     * Only the channel is sent.
     */
    public void refuseCall(String channel, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>();/** 频道号 */
        params.put("channel", channel);
        postRequest(ApiUrls.videoRefuseUrl, params, webHandler);
    }

    public void joinVideoCall(String channel, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>();/** 频道号 */
        params.put("channel", channel);
        postRequest(ApiUrls.videoJoinUrl, params, webHandler);
    }

    /**
     * Leaves a call that has not connected yet.
     */
    public void leaveVideoCall(String channel, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>();
        params.put("channel", channel);
        postRequest(ApiUrls.videoLeaveUrl, params, webHandler);
    }


    /**
     * Reads with GET and a uid; updateNickname, updatePortrait and updateProfileBasic POST to this
     * same getAccountUrl() result.
     */
    public void fetchUserInfo(String uid, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>();/** 用户 id */
        params.put("uid", uid);
        getRequest(ApiUrls.getAccountUrl(), params, webHandler);
    }

    /**
     * Always sends locked=1.
     */
    public void getBroadcasterInfo(String userId, HttpCallback webHandler) {
        // Goes to showNewUrl rather than the account URL that fetchUserInfo uses.
        Map<String,String> params = new HashMap<>();/** 用户 id */
        params.put("uid", userId);
        params.put("locked", "1");
        getRequest(ApiUrls.showNewUrl, params, webHandler);
    }

    /**
     * Delegates to verifyPurchase with gpPaySubscriptionNotifyUrl, so uid is sent as
     * inAppPurchaseData and kind as signature.
     */
    public void reportContent(String uid, String kind, HttpCallback webHandler) {
        verifyPurchase(ApiUrls.gpPaySubscriptionNotifyUrl, uid, kind, webHandler);
    }

    /**
     * Posts only the cid, to newUserPayUrl; queryCidProfile sends the same single key to
     * createSubscriptionOrderUrl.
     */
    public void queryCidDetail(String cid, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>();
        params.put("cid", cid);
        postRequest(ApiUrls.newUserPayUrl, params, webHandler);
    }

    public void blockUser(String targetId, HttpCallback webHandler) {
        // BlockList.block runs before the request and does not wait for its result, so it has
        // already run even when the server call later fails.
        BlockList.getInstance().block(targetId);
        Map<String,String> params = new HashMap<>();
        params.put("uid", targetId);
        postRequest(ApiUrls.blockUrl, params, webHandler);
    }

    public void reportVideoCall(String userId, HttpCallback webHandler) {

        // No parameter map here: userId itself becomes the body string that BaseApi passes to
        // postJson.
        postRaw(ApiUrls.videoReportUrl, userId, webHandler);

    }

    public void fetchRobotMessages(String content, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>();
        // The content argument is sent under the key timestamp.
        params.put("timestamp", content);
        getRequest(ApiUrls.robotMessageUrl, params, webHandler);
    }


    public void sendReportText(String text, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>();/** 用户 id */
        // uid and kind are fixed values converted with String.valueOf, giving "0" and "3"; only
        // text comes from the caller.
        params.put("uid", String.valueOf(0));/** 类型 */
        params.put("kind", String.valueOf(3));/** 内容 */
        params.put("text", text);
        postRequest(ApiUrls.reportAltUrl, params, webHandler);
    }


    public void searchHosts(String content, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>();
        params.put("text", content);
        postRequest(ApiUrls.hostSearchUrl, params, webHandler);
    }


    public void updateNickname(String name, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>();/** 昵称 */
        params.put("nickname", name);
        // Only nickname is sent, so other profile fields are not part of this request.
        postRequest(ApiUrls.getAccountUrl(), params, webHandler);
    }


    public void updatePortrait(String url, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>();/** 头像 */
        params.put("portrait", url);
        postRequest(ApiUrls.getAccountUrl(), params, webHandler);
    }


    public void callVideo(String uid, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>(); /** 用户 id */
        params.put("uid", uid);
        postRequest(ApiUrls.videoCallUrl, params, webHandler);
    }


    public void renewVideoCall(String channel, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>();/** 频道 */
        params.put("channel", channel);
        postRequest(ApiUrls.videoRenewUrl, params, webHandler);
    }


    /**
     * Reads one user's gift data with GET on giftUrl; fetchGifts instead POSTs with no map to
     * giftsUrl.
     */
    public void getGiftInfo(String uid, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>(); /** 用户 id */
        params.put("uid", uid);
        getRequest(ApiUrls.giftUrl, params, webHandler);
    }


    public void queryCidProfile(String cid, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>();
        params.put("cid", cid);
        postRequest(ApiUrls.createSubscriptionOrderUrl, params, webHandler);
    }


    public void fetchMedia(String type, String uid, boolean isLocked, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>();
        params.put("type", type);/** 用户 ID */
        params.put("uid", uid);
        // locked=1 is added only when isLocked is true; when false the key is absent rather than
        // sent with another value.
        if (isLocked) {
            params.put("locked", "1");/** 是否被锁住 */
        }
        getRequest(ApiUrls.mediaUrl, params, webHandler);
    }

    public void reportUser(String uid, String kind, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>(); /** 用户 id */
        params.put("uid", uid);
        // uid and kind are posted as given to reportUrl, while sendReportText uses reportAltUrl
        // with fixed values.
        params.put("kind", kind);
        postRequest(ApiUrls.reportUrl, params, webHandler);
    }


    public void sendGift(String giftId, String targetId, String amount, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>(); /** 用户ID */
        // giftId goes out under uid and targetId under receiverId; amount is passed through
        // unchanged as quantity.
        params.put("uid", giftId);/** 接收者ID */
        params.put("receiverId", targetId);/** 钻石数量 */
        params.put("quantity", amount);
        postRequest(ApiUrls.sendGiftUrl, params, webHandler);
    }

    public void updateProfileBasic(String gender, String birthday, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>(); /** 性别 */
        params.put("gender", gender);/** 生日 */
        params.put("birthday", birthday);
        // Posts gender and birthday together to the account URL; neither is checked for empty
        // here.
        postRequest(ApiUrls.getAccountUrl(), params, webHandler);
    }


    public void setMediaLocked(String id, String value, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>();
        params.put("mid", id);
        // value is sent verbatim as locked, so the caller decides its exact string form.
        params.put("locked", value);
        postRequest(ApiUrls.setMediaLockedUrl, params, webHandler);
    }


    public void cancelVideoCall(String channel, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>(); /** 频道号 */
        params.put("channel", channel);
        postRequest(ApiUrls.videoCancelUrl, params, webHandler);
    }


    /**
     * GET with null for the parameter map, to the URL from ApiUrls.getConfigUrl().
     */
    public void fetchSettings(HttpCallback webHandler) {
        getRequest(ApiUrls.getConfigUrl(), null, webHandler);
    }


    public void createVideoCall(String channel, String key, String expireAt, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>(); /** 频道号 */
        params.put("channel", channel);
        params.put("key", key);
        params.put("expireAt", expireAt);
        // expireAt is passed through as a string, so the caller formats it.
        postRequest(ApiUrls.videoCreateCallUrl, params, webHandler);
    }

    /**
     * Shared by reportContent and fetchOrder, which choose the URL; the second argument is sent as
     * inAppPurchaseData and the third as signature.
     */
    public void verifyPurchase(String url, String uid, String kind, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>();
        params.put("inAppPurchaseData", uid);
        params.put("signature", kind);
        postRequest(url, params, webHandler);
    }

    public void setPublic(String targetId, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>();
        // Posts public=true to uploadApplyUrl, the same URL reportScreenshot uses with
        // private=false and type=screenshot.
        params.put("public", "true");
        postRequest(ApiUrls.uploadApplyUrl, params, webHandler);
    }


    /**
     * action is the request URL itself, not a parameter; only uid goes into the map.
     */
    public void postMediaAction(String action, String uid, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>();
        params.put("uid", uid);
        postRequest(action, params, webHandler);
    }


    /**
     * GET with no map to thirdPartyPaymentUrl; fetchSubscriptionStatus calls the same URL adding
     * isSubscription=0 and need=1.
     */
    public void fetchSubscription(HttpCallback webHandler) {
        getRequest(ApiUrls.thirdPartyPaymentUrl, null, webHandler);
    }


    public void fetchBalance(HttpCallback webHandler) {
        getRequest(ApiUrls.subscriptionCommoditiesUrl, null, webHandler);
    }


    /**
     * Both login methods post to ApiUrls.getLoginUrl(); here the caller supplies type, while
     * loginByPhone fixes it.
     */
    public void loginByToken(String type, String accessToken, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("type", type);
        postRequest(ApiUrls.getLoginUrl(), params, webHandler);
    }


    public void fetchChatUserInfo(String uid, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>();
        params.put("uid", uid);
        getRequest(ApiUrls.chatUserInfoUrl, params, webHandler);
    }


    /**
     * kind is sent as oid and content as tx.
     */
    public void confirmOrder(String kind, String content, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>();
        params.put("oid", kind);
        params.put("tx", content);
        postRequest(ApiUrls.payPalVerifyUrl, params, webHandler);
    }


    public void loginByPhone(String countryCode, String phoneNumber, String password, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>();
        params.put("phoneNumber", phoneNumber);
        params.put("countryCode", countryCode);
        params.put("password", password);
        // type is the fixed string phoneNumber here, not a caller value.
        params.put("type", "phoneNumber");
        postRequest(ApiUrls.getLoginUrl(), params, webHandler);
    }


    /**
     * Sent with GET; tagIds travels as one string, so joining several ids happens before this
     * call.
     */
    public void tagAnchor(String anchorId, String tagIds, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>();
        params.put("anchorId", anchorId);
        params.put("tagIds", tagIds);
        getRequest(ApiUrls.submitTagsUrl, params, webHandler);
    }


    public void registerByPhone(String phoneCode, String phoneNo, String password, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>();
        params.put("countryCode", phoneCode);
        params.put("phoneNumber", phoneNo);
        // Password is sent as given; this method applies no default, unlike register's gender
        // fallback.
        params.put("password", password);
        postRequest(ApiUrls.phoneRegisterUrl, params, webHandler);
    }


    public void giveDiamonds(String kind, String uid, String targetId, int diamons, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>();
        params.put("type", kind);
        params.put("uid", uid);
        params.put("mid", targetId);
        // diamons is converted to decimal text, e.g. 50 becomes "50"; targetId is sent as mid and
        // kind as type.
        params.put("diamonds", String.valueOf(diamons));
        postRequest(ApiUrls.payMediaLockedUrl, params, webHandler);
    }

    /**
     * POST with null for the parameter map.
     */
    public void fetchStartup(HttpCallback webHandler) {
        postRequest(ApiUrls.newHelloUrl, null, webHandler);
    }


    public void reportScreenshot(HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>();
        params.put("private", "false");
        params.put("type", "screenshot");
        postRequest(ApiUrls.uploadApplyUrl, params, webHandler);
    }

    /**
     * Posts only country code and number; verifySmsCode later sends the same pair to
     * verifyPhoneUrl with the code.
     */
    public void sendSmsCode(String phoneCode, String phoneNo, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>();
        params.put("countryCode", phoneCode);
        params.put("phoneNumber", phoneNo);
        postRequest(ApiUrls.bindPhoneUrl, params, webHandler);
    }


    public void verifySmsCode(String phoneCode, String phoneNo, String password, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>();
        params.put("countryCode", phoneCode);
        params.put("phoneNumber", phoneNo);
        // The password argument carries the code and is sent under the key code.
        params.put("code", password);
        postRequest(ApiUrls.verifyPhoneUrl, params, webHandler);
    }


    /**
     * Same three keys as registerByPhone, posted to changePasswordUrl instead.
     */
    public void changePassword(String phoneCode, String phoneNo, String password, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>();
        params.put("countryCode", phoneCode);
        params.put("phoneNumber", phoneNo);
        params.put("password", password);
        postRequest(ApiUrls.changePasswordUrl, params, webHandler);
    }

    /**
     * Delegates to verifyPurchase with gpPayNotifyUrl: userId becomes inAppPurchaseData and type
     * becomes signature.
     */
    public void fetchOrder(String userId, String type, HttpCallback webHandler) {
        verifyPurchase(ApiUrls.gpPayNotifyUrl, userId, type, webHandler);
    }


    public void verifyTransaction(String transactionId, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>();
        // The key is the mixed-case TxnId, unlike the camelCase keys elsewhere.
        params.put("TxnId", transactionId);
        postRequest(ApiUrls.codaPayVerifyUrl, params, webHandler);
    }


    /**
     * GET with nickname and portrait as given to rongCloudTokenUrl.
     */
    public void fetchRongCloudToken(String nickname, String portrait, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>();
        params.put("nickname", nickname);
        params.put("portrait", portrait);
        getRequest(ApiUrls.rongCloudTokenUrl, params, webHandler);
    }


    /**
     * Reads lock state for a mid and uid with GET; setMediaLocked and giveDiamonds also key the
     * media by mid.
     */
    public void checkMediaLocked(String mid, String uid, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>();
        params.put("mid", mid);
        params.put("uid", uid);
        getRequest(ApiUrls.mediaLockStatusUrl, params, webHandler);
    }


    public void fetchGifts(HttpCallback webHandler) {
        postRequest(ApiUrls.giftsUrl, null, webHandler);
    }


    public void register(RegisterModel model, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>();
        // These getter results are put as returned; HashMap allows null values, so a null field is
        // stored as null.
        params.put("id", model.getId());
        params.put("platform", model.getPlatform());
        params.put("token", model.getToken());
        params.put("nickname", model.getNickname());
        // Gender falls back to male when the model's value is null or empty.
        if (!TextUtils.isEmpty(model.getGender())) {
            params.put("gender", model.getGender());
        } else {
            params.put("gender", "male");
        }
        params.put("cover", model.getCover());
        // Birthday has no fallback: a null or empty value leaves the key out.
        if (!TextUtils.isEmpty(model.getBirthday())) {
            params.put("birthday", model.getBirthday());
        }
        postRequest(ApiUrls.getRegisterUrl(), params, webHandler);
    }


    public void fetchSubscriptionStatus(HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>();
        params.put("isSubscription", "0");
        params.put("need", "1");
        getRequest(ApiUrls.thirdPartyPaymentUrl, params, webHandler);
    }


    public void setCharge(int chargeId, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>();
        // chargeId is sent as decimal text under uid.
        params.put("uid", String.valueOf(chargeId));
        postRequest(ApiUrls.chargeUrl, params, webHandler);
    }


    /**
     * POSTs to mediaUrl, the same URL fetchMedia reads with GET; all four fields are sent as
     * given.
     */
    public void publishMedia(String type, String cover, String path, String title, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>();
        params.put("cover", cover);
        params.put("path", path);
        params.put("type", type);
        params.put("title", title);
        postRequest(ApiUrls.mediaUrl, params, webHandler);
    }


    public void createOrder(String kind, String content, int type, int areaType, int channelType, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>();
        params.put("uid", kind);
        params.put("areaType", String.valueOf(areaType));
        params.put("payType", String.valueOf(type));
        // referee is included only for non-empty content; need is always sent as 1.
        if (!TextUtils.isEmpty(content)) {
            params.put("referee", content);
        }
        params.put("need", "1");
        // channelType is added only when type is not 0, e.g. type=0 with empty content sends just
        // uid, areaType, payType=0 and need=1.
        if (type != 0) {
            params.put("channelType", String.valueOf(channelType));
        }
        postRequest(ApiUrls.createOrderUrl, params, webHandler);
    }


    /**
     * state is sent as its decimal value to likeUrl.
     */
    public void setFollow(String uid, int state, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("state", String.valueOf(state));
        postRequest(ApiUrls.likeUrl, params, webHandler);
    }


    /**
     * kind is sent as the action parameter.
     */
    public void doAction(String kind, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>(); /** 行为对象 */
        params.put("action", kind);
        postRequest(ApiUrls.behaviorUrl, params, webHandler);
    }


    /**
     * Unlike sendSmsCode, the caller supplies a type and the request goes to sendSmsUrl.
     */
    public void sendSmsByType(String countryCode, String phoneNumber, String type, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>();
        params.put("countryCode", countryCode);
        params.put("phoneNumber", phoneNumber);
        params.put("type", type);
        postRequest(ApiUrls.sendSmsUrl, params, webHandler);
    }


    /**
     * gsid is converted to decimal text; userId passes through unchanged.
     */
    public void playGame(int gsid, String userId, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>();
        params.put("gsid", String.valueOf(gsid));
        params.put("userId", userId);
        postRequest(ApiUrls.gamePlayUrl, params, webHandler);
    }


    public void reportLocation(String lat, String lon, String country, String province, String city, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>();
        // Each field is added only when non-empty, so with every argument empty the POST carries
        // an empty map, not null.
        if (!TextUtils.isEmpty(lat)) {
            params.put("latitude", lat);
        }
        if (!TextUtils.isEmpty(lon)) {
            params.put("longitude", lon);
        }
        if (!TextUtils.isEmpty(country)) {
            params.put("country", country);
        }
        if (!TextUtils.isEmpty(province)) {
            params.put("province", province);
        }
        if (!TextUtils.isEmpty(city)) {
            params.put("city", city);
        }
        postRequest(ApiUrls.geographyUrl, params, webHandler);
    }


    /**
     * type is sent as decimal text to callAibUrl.
     */
    public void callAib(int type, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        postRequest(ApiUrls.callAibUrl, params, webHandler);
    }


    /**
     * Uses page and size keys instead of the begin and count of the other list fetchers; both ints
     * are sent unchanged, e.g. offset=2, limit=20 gives page="2", size="20".
     */
    public void fetchRecommendUsers(int offset, int limit, HttpCallback webHandler) {
        Map<String,String> params = new HashMap<>();
//        页面开始
        params.put("page", String.valueOf(offset));
//        每页大小
        params.put("size", String.valueOf(limit));
        getRequest(ApiUrls.getRecommendUsersUrl(), params, webHandler);
    }

}
