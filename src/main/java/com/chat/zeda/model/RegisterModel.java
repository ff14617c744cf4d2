/*
 * Immutable set of seven strings describing a sign-in for account creation, all fixed by the
 * constructor and read only through getters; any of them may be null, since nothing here checks
 * them.
 */
package com.chat.zeda.model;

/**
 * A new account made from a sign-in: the platform's id and token and the profile it gives.
 */
public class RegisterModel {
    private final String id;
    private final String platform;
    private final String token;
    private final String nickname;
    private final String gender;
    private final String cover;
    private final String birthday;

    /**
     * Every parameter is a String, so callers must keep this exact order (id, platform, token,
     * nickname, gender, cover, birthday); swapped arguments still compile.
     */
    public RegisterModel(String id, String platform, String token, String nickname, String gender, String cover, String birthday) {
        this.id = id;
        this.platform = platform;
        this.token = token;
        this.nickname = nickname;
        this.gender = gender;
        this.cover = cover;
        this.birthday = birthday;
    }

    public String getId() {
        return id;
    }

    public String getPlatform() {
        return platform;
    }

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getGender() {
        return gender;
    }

    public String getCover() {
        return cover;
    }

    public String getBirthday() {
        return birthday;
    }
}
