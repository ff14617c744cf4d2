/*
 * Keeps blocked user ids as one comma-joined string in UserManager, under "blocked_" plus the
 * signed-in user id, so each account has its own list; every call re-reads the stored string.
 */
package com.chat.zeda.utils;

import java.util.HashSet;
import java.util.Set;

/**
 * Users this account blocked; their messages and calls are dropped. Kept in the stored settings.
 */
public class BlockList {
    private static final BlockList instance = new BlockList();

    public static BlockList getInstance() {
        return instance;
    }

    public synchronized void block(String uid) {
        Set<String> uids = new HashSet<>(load());
        // The set drops duplicates, so blocking an id twice stores it once.
        uids.add(uid);
        UserManager.getInstance().putString("blocked_" + UserManager.getInstance().getUserId(), android.text.TextUtils.join(",", uids));
    }

    public synchronized boolean isBlocked(String uid) {
        return load().contains(uid);
    }

    private Set<String> load() {
        Set<String> uids = new HashSet<>();
        for (String uid : UserManager.getInstance().getString("blocked_" + UserManager.getInstance().getUserId()).split(",")) {
            // An unset value splits into one empty string, which is skipped here.
            if (!uid.isEmpty()) uids.add(uid);
        }
        return uids;
    }
}
