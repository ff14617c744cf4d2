// Stand-in for Branch attribution: set-up does nothing, sessions start and report nothing.
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import org.json.JSONObject;

public class Branch {
    private static final Branch instance = new Branch();

    public static void enableLogging() {}

    public static Branch getAutoInstance(Context context) {
        return instance;
    }

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public static InitSessionBuilder sessionBuilder(Activity activity) {
        return new InitSessionBuilder();
    }

    public static class InitSessionBuilder {
        /**
         * The listener is dropped and never called; Branch calls onInitFinished when the session
         * initializes.
         */
        public InitSessionBuilder withCallback(BranchReferralInitListener listener) { return this; }
        public InitSessionBuilder withData(Uri data) { return this; }
        public void init() {}
        public void reInit() {}
    }
}
