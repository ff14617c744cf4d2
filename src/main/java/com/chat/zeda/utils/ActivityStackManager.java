/*
 * Keeps open activities in one shared stack so they can be finished together or one at a time.
 * Callers get the manager from getInstance, register each activity with push, and later call
 * finishAll or removeActivity.
 */
package com.chat.zeda.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 类描述:Activity 管理类
 */
public class ActivityStackManager {

    /**
     * Static and created by the first push, so the same stack is shared whichever instance is
     * used.
     */
    private static Stack<Activity> activityStack;

    private static ActivityStackManager instance;

    private ActivityStackManager() {

    }

    public static ActivityStackManager getInstance() {
        if (null == instance) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    //将当前Activity推入栈中
    public void push(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    //退出栈中所有Activity
    public void finishAll() {
        if (null == activityStack || activityStack.size() <= 0) return;
        // Finishes entries from the oldest pushed one upward, skipping null slots, then clears the
        // stack so later pushes start from empty.
        for (int i = 0, size = activityStack.size(); i < size; i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    //退出栈中activity
    public void removeActivity(Activity activity) {
        if (null != activity) {
            activityStack.remove(activity);
            activity.finish();
        }
    }
}
