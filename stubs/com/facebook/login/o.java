// Stand-in for Facebook's login manager (minified name): logging out clears the current access token.
package com.facebook.login;

public class o {
    private static final o instance = new o();

    public static o b() {
        return instance;
    }

    public void a() {
        com.facebook.a.b(null);
    }
}
