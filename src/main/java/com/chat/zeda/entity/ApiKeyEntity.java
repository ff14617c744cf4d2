/*
 * Groups a user id, app key, expiry value, several tokens, a free-gift flag and message, a push
 * alias, nickname and portrait, plus an RCToken that carries its own code, user id and token.
 * Apart from accessors there is no logic, and the top-level token and RCToken's token are separate
 * fields.
 */
package com.chat.zeda.entity;

public class ApiKeyEntity {


    /**
     * newCreated and freeGift stay false until set.
     */
    private boolean newCreated;
    private String RTMToken;
    private int uid;
    private String appkey;
    /**
     * Stored as given, with no conversion or check.
     */
    private long expire;
    /**
     * The field shares its name with the nested type; getRCToken/setRCToken and
     * getRcToken/setRcToken all read and write this one field.
     */
    private RCToken RCToken;
    private boolean freeGift;
    private String freeGiftMsg;
    private String token;
    private String jpushAlias;
    private String nickname;
    private String portrait;
    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public long getExpire() {
        return expire;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public boolean isFreeGift() {
        return freeGift;
    }

    public void setFreeGift(boolean freeGift) {
        this.freeGift = freeGift;
    }

    public boolean isNewCreated() {
        return newCreated;
    }

    public void setNewCreated(boolean newCreated) {
        this.newCreated = newCreated;
    }

    public String getFreeGiftMsg() {
        return freeGiftMsg;
    }

    public void setFreeGiftMsg(String freeGiftMsg) {
        this.freeGiftMsg = freeGiftMsg;
    }


    public String getRTMToken() {
        return RTMToken;
    }

    public void setRTMToken(String RTMToken) {
        this.RTMToken = RTMToken;
    }


    public RCToken getRCToken() {
        return RCToken;
    }

    public void setRCToken(RCToken RCToken) {
        this.RCToken = RCToken;
    }
    /**
     * Same effect as setRCToken, under the other spelling of the property name.
     */
    public void setRcToken(com.chat.zeda.entity.ApiKeyEntity.RCToken rcToken) {
        this.RCToken = rcToken;
    }

    public com.chat.zeda.entity.ApiKeyEntity.RCToken getRcToken() {
        return RCToken;
    }
    /**
     * An inner class, not static, so a new RCToken needs an enclosing ApiKeyEntity, created as
     * entity.new RCToken().
     */
    public class RCToken {

        private int code;
        private String userId;
        private String token;


        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }



    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getJpushAlias() {
        return jpushAlias;
    }

    public void setJpushAlias(String jpushAlias) {
        this.jpushAlias = jpushAlias;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

}
