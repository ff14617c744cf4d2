// Stand-in for RongCloud push's thread helper: runs tasks on background threads.
package io.rong.push.platform.hms.common;

import hub.Threads;

public enum ThreadUtil {
    INST;

    public void excute(Runnable task) {
        Threads.run(task);
    }
}
