/*
 * Keeps one process-wide stack of open activities, oldest at the bottom and newest on top, so code
 * without an activity at hand can reach the top one or close them all. The instance is built
 * lazily under double-checked locking, and tests set instance to null to begin with an empty
 * stack.
 */
package app.common;

import android.app.Activity;

import java.util.Stack;

/**
 * Stack of the opened activities; the last added one is the top.
 */
public class AppManager {
    public static volatile AppManager instance;
    public Stack<Activity> activityStack = new Stack<>();

    public static AppManager getInstance() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public Activity getTopActivity() {
        // Throws NoSuchElementException when the stack is empty.
        return activityStack.lastElement();
    }

    /** 结束当前（栈顶）Activity */
    public void finishActivity() {
        if (!activityStack.isEmpty()) {
            activityStack.pop().finish();
        }
    }

    public void finishAll() {
        for (Activity activity : activityStack) {
            activity.finish();
        }
        activityStack.clear();
    }

    /** 退出应用：结束所有 Activity */
    public void exitApp() {
        finishAll();
    }
}
