// Stand-in for Google Sign-In: no account unless a test gives one.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

public final class GoogleSignIn {
    static GoogleSignInAccount account;

    /** Test hook: the account now signed in on this device (null: none). */
    public static void giveAccount(GoogleSignInAccount a) {
        account = a;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return account;
    }
}
