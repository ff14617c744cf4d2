// Stand-in for Facebook's access token: none unless a test sets one with setCurrentAccessToken(new AccessToken(token, userId)).
package com.facebook;

public class AccessToken {
    /**
     * The token lives in memory only, whereas the SDK also persists it.
     */
    private static AccessToken current;
    private final String token, userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    /** The current access token, or null. */
    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /** Sets (or with null clears) the current access token. */
    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
