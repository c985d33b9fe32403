/*
 * Keeps a single registry of running RetryTask instances keyed by id, so one task per id runs at a
 * time. startTask launches a task through AppContext.execRunnableOnThread and records it. The task
 * removes its own entry on success, and destory stops every task and empties the registry.
 */
package com.dalribex.bjyx.util.retrytask;

import com.dalribex.sdk.AppContext;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 重试任务的管理类
 */
public class RetryTaskController {
    private final String TAG = RetryTaskController.class.getSimpleName();
    private Hashtable<Integer, RetryTask> htTasks;
    private static RetryTaskController retryTaskController;

    private RetryTaskController() {
        htTasks = new Hashtable<>();
    }

    public static synchronized RetryTaskController getInstance() {
        if (retryTaskController == null) {
            retryTaskController = new RetryTaskController();
        }
        return retryTaskController;
    }

    public static class RetryTaskIds {
        public static int ID_TAKE_CAR_STATUS_UPLOAD = 1; // 取车状态提交
    }

    /**
     * 开始一个分配好Id的任务
     */
    public synchronized void startTask(int id, RetryTask task) {
        if (htTasks == null) {
            htTasks = new Hashtable<>();
        }
        // A second start with an id already present is ignored, even if the new task object
        // differs.
        if (htTasks.containsKey(id)) {
            return;
        }
        AppContext.getInstance().execRunnableOnThread(task);
        task.setId(id);
        htTasks.put(id, task);
    }

    public synchronized void remove(int id) {
        if (htTasks == null) {
            return;
        }
        if (htTasks.containsKey(id)) {
            htTasks.remove(id);
        }
    }

    /**
     * stop() only clears the loop flag, so each task exits at its next loop check, after any sleep
     * in progress.
     */
    public synchronized void destory() {
        if (htTasks == null) {
            return;
        }
        Enumeration<RetryTask> tasks = htTasks.elements();
        while (tasks.hasMoreElements()) {
            RetryTask rt = tasks.nextElement();
            rt.stop();
        }
        htTasks.clear();
        htTasks = new Hashtable<>();
    }
}
