// Stand-in for Google Sign-In's client: signing out or revoking forgets the account.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    public Task<Void> signOut() {
        GoogleSignIn.account = null;
        return new Task<>();
    }

    public Task<Void> revokeAccess() {
        return signOut();
    }
}
