// Stand-in for Agora's RTM service: the in-process hub that this process's RtmClient stand-ins log into by uid and token.
package io.agora.rtm;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RtmHub {
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();

    /** The backend stand-in calls this when it issues an RTM token to a user. */
    public static void allow(String uid, String token) {
        tokens.put(token, uid);
    }

    static boolean accepts(String uid, String token) {
        return uid != null && uid.equals(tokens.get(token));
    }
}
