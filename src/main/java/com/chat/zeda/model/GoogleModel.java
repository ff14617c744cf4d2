/*
 * Holds sign-in account data and derives two values when they are read. getToken ignores the
 * stored token field and computes a value from userID and id_token. getGender maps the stored code
 * to a word. The other members are plain getters and setters.
 */
package com.chat.zeda.model;

import com.chat.zeda.utils.Md5Utils;

public class GoogleModel {

    private String id_token;
    private String secretType;
    private String token;
    private String token_type;
    private String refresh_token;
    private int expiresIn;
    private String userID;
    private long expiresTime;

    public String getId_token() {
        return id_token;
    }

    public void setId_token(String id_token) {
        this.id_token = id_token;
    }

    public String getSecretType() {
        return secretType;
    }

    public void setSecretType(String secretType) {
        this.secretType = secretType;
    }

    /**
     * The result is Md5Utils.md5 of userID followed by the first 32 characters of id_token,
     * upper-cased. id_token must be at least 32 characters long, or substring throws. Whatever
     * setToken stored never affects this result.
     */
    public String getToken() {
        return Md5Utils.md5(userID+id_token.substring(0,32)).toUpperCase();
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(int expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    private String nickname;
    private String gender;
    private String resume;
    private String icon;
    private String snsUserUrl;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }


    public String getResume() {
        return resume;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Only the exact string "1" gives "male". "0", "2" or "" all give "female", and a null gender
     * throws.
     */
    public String getGender() {
        if(gender.equals("1")){
            return "male";
        }else {
            return "female";
        }

    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getSnsUserUrl() {
        return snsUserUrl;
    }

    public void setSnsUserUrl(String snsUserUrl) {
        this.snsUserUrl = snsUserUrl;
    }

    /**
     * Returned exactly as set; no code here derives it from expiresIn.
     */
    public long getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }
}
