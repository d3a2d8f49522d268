/*
 * Tracks activities in one static Stack reached through the single AppManager instance, and
 * finishes them singly, by class, or all at once. finishActivity removes an activity from the
 * stack before finishing it. The by-class and finish-all paths work on a copy, so the stack is
 * never changed while it is being iterated. finishBeforeActivity starts a page and then finishes
 * every activity that was open before it.
 */
package com.dralelin.cancertool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 应用中Activity的栈管理。
 * The application registers every activity here when it is created and removes it when it is
 * destroyed, so the stack always holds the live activities in start order.
 */
public class AppManager {

    /**
     * Activities are kept in insertion order, so lastElement is the most recently added one.
     */
    private static final Stack<Activity> activityStack = new Stack<>();
    /**
     * The volatile field, together with the double check in getAppManager, ensures that another
     * thread never sees a half-built instance.
     */
    private static volatile AppManager instance;

    private AppManager() {
    }

    /**
     * 单一实例
     */
    public static AppManager getAppManager() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        // The contains check stops the same activity from being stacked twice when it is added
        // again.
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * 从堆栈移除Activity（不结束它）
     */
    public void removeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            // An activity that is already finishing is not asked to finish a second time.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 结束指定类名的Activity
     */
    public void finishActivity(Class<?> cls) {
        // This iterates over a copy because finishActivity removes from activityStack. Removing
        // from the Stack while iterating it directly would throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        List<Activity> activities = new ArrayList<>(activityStack);
        // The stack is cleared before finishing, so a later removeActivity from an activity being
        // destroyed finds nothing left to remove.
        activityStack.clear();
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 打开cls页面，并结束之前打开的所有Activity（如退出登录后回到登录页）
     */
    public void finishBeforeActivity(Context context, Class<?> cls) {
        if (context == null) {
            context = currentActivity();
        }
        if (context == null) {
            return;
        }
        // The snapshot is taken before the new page starts, so the page being opened is not among
        // the activities finished below.
        List<Activity> before = new ArrayList<>(activityStack);
        Intent intent = new Intent(context, cls);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        for (Activity activity : before) {
            finishActivity(activity);
        }
    }

    /**
     * 退出应用程序
     */
    public void appExit() {
        finishAllActivity();
    }
}
