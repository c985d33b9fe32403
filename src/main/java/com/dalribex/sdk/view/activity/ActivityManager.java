/*
 * Keeps a process-wide stack of open activities and finishes them one at a time, by class, or all
 * at once. BaseAppCompatActivity pushes itself in onCreate and removes itself in onDestroy. Index
 * 0 holds the oldest entry and the top holds the most recent push. Methods that change the stack
 * take the shared ReentrantLock, while peek, isEmpty and the contain checks read without it.
 * Because the lock is reentrant, finishCurrent can call pop while it already holds the lock.
 */
package com.dalribex.sdk.view.activity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dalribex.sdk.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.locks.ReentrantLock;

/**
 * desc：管理Activity的类
 */

public class ActivityManager {
    private static final String TAG = "ActivityManager";
    /**
     * Shared by every static method; setStack replaces it, and getStack returns this live
     * instance.
     */
    private static Stack<Activity> stack = new Stack<Activity>();
    private static ReentrantLock lock = new ReentrantLock();

    public static void finishCurrent() {
        try {
            lock.lock();
            // Popping before finish means the activity's later onDestroy removal finds nothing
            // left to remove.
            Activity activity = pop();
            if (activity != null) {
                LogUtil.d(TAG, activity.getClass().toString() + " finishCurrent");
                activity.finish();
            }
        } finally {
            lock.unlock();
        }
    }

    public static Activity pop() {
        // Stays null when the stack is empty, so callers get null instead of an exception.
        Activity ac = null;
        try {
            lock.lock();
            if (!stack.isEmpty()) {
                ac = stack.pop();
            }
        } finally {
            lock.unlock();
        }
        return ac;
    }

    public static void finishAll() {
        try {
            lock.lock();
            int size = stack.size();
            // Finishes from oldest to newest, then clears every entry at once instead of removing
            // them one by one.
            for (int i = 0; i < size; i++) {
                if (null != stack.get(i)) {
                    stack.get(i).finish();
                }
            }
            stack.clear();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Finishes every activity whose fully qualified class name differs from ca's, so only
     * instances of ca stay.
     */
    public static void finishAllByClassName(Class ca) {
        try {
            lock.lock();
            List<Integer> index_ = new ArrayList<Integer>();
            int size = stack.size();
            for (int i = 0; i < size; i++) {
                if (null != stack.get(i)) {
                    if (!stack.get(i).getClass().getName().equals(ca.getName())) {
                        stack.get(i).finish();
                        index_.add(i);
                    }
                }
            }
            // 从后往前按下标移除，避免下标错位
            for (int k = index_.size() - 1; k >= 0; k--) {
                // Removing from the highest recorded index down keeps the lower indices valid;
                // e.g. recorded [1, 3] removes 3, then 1.
                stack.remove(index_.get(k).intValue());
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Opposite of finishAllByClassName: finishes and removes every instance whose class name
     * equals ca's.
     */
    public static void finishAllByClass(Class ca) {
        try {
            lock.lock();
            List<Integer> index_ = new ArrayList<Integer>();
            int size = stack.size();
            for (int i = 0; i < size; i++) {
                if (null != stack.get(i)) {
                    if (stack.get(i).getClass().getName().equals(ca.getName())) {
                        stack.get(i).finish();
                        index_.add(i);
                    }
                }
            }
            // 从后往前按下标移除，避免下标错位
            for (int k = index_.size() - 1; k >= 0; k--) {
                stack.remove(index_.get(k).intValue());
            }
        } finally {
            lock.unlock();
        }
    }

    public static void finishByClassName(Class cls) {
        try {
            lock.lock();
            if (cls == null || stack.isEmpty()) {
                return;
            }
            int size = stack.size();
            // Only the first match, counted from the oldest, is finished. The break is needed
            // because size was read before the removal and the later indices have shifted.
            for (int i = 0; i < size; i++) {
                if (stack.get(i).getClass().getName().equals(cls.getName())) {
                    stack.get(i).finish();
                    stack.remove(i);
                    break;
                }
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Matches on the given activity's class name, so it can finish a different instance of that
     * class than the one passed.
     */
    public static void finishByActivityName(Activity activity) {
        try {
            lock.lock();
            if (activity == null || stack.isEmpty()) {
                return;
            }
            int size = stack.size();
            for (int i = 0; i < size; i++) {
                if (stack.get(i).getClass().getName().equals(activity.getClass().getName())) {
                    stack.get(i).finish();
                    stack.remove(i);
                    break;
                }
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Takes a fully qualified class name as a string and finishes the oldest matching entry.
     */
    public static void finishByActivityName(String activity) {
        try {
            lock.lock();
            if (activity == null || stack.isEmpty()) {
                return;
            }
            int size = stack.size();
            for (int i = 0; i < size; i++) {
                if (stack.get(i).getClass().getName().equals(activity)) {
                    stack.get(i).finish();
                    stack.remove(i);
                    break;
                }
            }
        } finally {
            lock.unlock();
        }
    }

    public static void finishByActivity(final Activity activity) {
        try {
            lock.lock();
            if (activity == null || stack.isEmpty()) {
                return;
            }
            int size = stack.size();
            for (int i = 0; i < size; i++) {
                // Matches the instance itself through equals, then finishes and removes only that
                // entry.
                if (stack.get(i).equals(activity)) {
                    stack.get(i).finish();
                    stack.remove(i);
                    LogUtil.d(TAG, activity.getClass().toString() + " pop-real");
                    break;
                }
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Removes without calling finish, for an activity that is already being destroyed.
     */
    public static void removeByActivity(final Activity activity) {
        try {
            lock.lock();
            if (activity == null || stack.isEmpty()) {
                return;
            }
            LogUtil.d(TAG, activity.getClass().toString() + " remove-2");
            int size = stack.size();
            for (int i = 0; i < size; i++) {
                if (stack.get(i).equals(activity)) {
                    stack.remove(i);
                    break;
                }
            }
        } finally {
            lock.unlock();
        }
    }

    public static Boolean containByActivityName(Activity activity) {
        boolean flg = false;
        if (activity != null && !stack.isEmpty()) {
            // True only when activity is the very instance on top of the stack, not when it sits
            // lower down.
            if (null != peek() && peek() == activity) {
                flg = true;
            }
        }
        return flg;
    }

    public static Boolean containByActivity(String activity) {
        boolean flg = false;
        // True if any entry's fully qualified class name equals the string; a null or empty string
        // gives false.
        if (!TextUtils.isEmpty(activity) && !stack.isEmpty()) {
            int size = stack.size();
            for (int i = 0; i < size; i++) {
                if (stack.get(i).getClass().getName().equals(activity)) {
                    flg = true;
                    break;
                }
            }
        }
        return flg;
    }

    public static void AppExit(Context context) {
        try {
            // Finishes all tracked activities, then ends the process with System.exit(0); context
            // is not used.
            finishAll();
            System.exit(0);
        } catch (Exception e) {
        }
    }

    public static Activity peek() {
        Activity act = null;
        try {
            // Stack.peek throws on an empty stack, and the catch turns that into a null result.
            act = stack.peek();
        } catch (Exception e) {
        }
        return act;
    }

    public static void push(Activity activity) {
        try {
            lock.lock();
            stack.push(activity);
        } catch (Exception e) {
        } finally {
            lock.unlock();
        }
    }

    public static boolean isEmpty() {
        return stack.isEmpty();
    }

    public static Stack<Activity> getStack() {
        return stack;
    }

    public static void setStack(Stack<Activity> stack) {
        ActivityManager.stack = stack;
    }
}
