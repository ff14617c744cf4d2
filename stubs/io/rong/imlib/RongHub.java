// Stand-in for the RongCloud IM service: the in-process hub that this process's RongIMClient stand-ins connect to with a token.
package io.rong.imlib;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RongHub {
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();

    /** The backend stand-in calls this when it issues a RongCloud token to a user. */
    public static void allow(String uid, String token) {
        tokens.put(token, uid);
    }

    static String userOf(String token) {
        return token == null ? null : tokens.get(token);
    }
}
