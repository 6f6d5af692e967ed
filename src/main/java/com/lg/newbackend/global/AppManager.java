package com.lg.newbackend.global;

import android.app.Activity;

import java.util.Stack;

/**
 * Stack of the open activities: each base activity adds itself in onCreate and leaves in
 * onDestroy, so the top of the stack is the screen in front.
 */
public class AppManager {

    private static Stack<Activity> activityStack;

    private static AppManager instance;

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
            activityStack = new Stack<>();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * The activity added last; null when none is open.
     */
    public Activity currentActivity() {
        if (activityStack.isEmpty()) {
            return null;
        }
        return activityStack.lastElement();
    }

    /**
     * Takes the activity off the stack and finishes it if it is still running.
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new Stack<Activity>() {{ addAll(activityStack); }}) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    /**
     * Finishes every activity but the one added last (the screen just started).
     */
    public void finishAllActivityWithoutLatest() {
        Activity latest = currentActivity();
        for (Activity activity : new Stack<Activity>() {{ addAll(activityStack); }}) {
            if (activity != latest && activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
        if (latest != null) {
            activityStack.add(latest);
        }
    }
}
