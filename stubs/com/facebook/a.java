// Stand-in for Facebook's access token (minified name): none unless a test sets one with b(new a(token, userId)).
package com.facebook;

public class a {
    private static a current;
    public final String token, userId;

    public a(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    /** The current access token, or null. */
    public static a r() {
        return current;
    }

    /** Sets (or with null clears) the current access token. */
    public static void b(a token) {
        current = token;
    }
}
