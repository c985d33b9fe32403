/*
 * Runs a task repeatedly on its own thread until it reports success, polling once a second. On
 * each pass with the network connected, it starts the task if no attempt is in flight, none has
 * succeeded and the limit allows. The task itself must later call setResquesting(false) or
 * setSuccess(true). On success it runs the follow-up task, removes its id from RetryTaskController
 * and ends.
 */
package com.dalribex.bjyx.util.retrytask;

import com.dalribex.sdk.util.NetUtil;

/**
 * 可重试的任务类
 */
public class RetryTask implements Runnable {
    private volatile boolean isSuccess = false;
    private int retryCount = 100;
    private volatile int currentRetryCount = 0;
    private Runnable task;
    private Runnable executeSuccessTask;
    private volatile boolean isReqing = false;
    private volatile boolean isContinue = true;
    private int id = -1;

    @Override
    public void run() {
        while (isContinue) {
            if (NetUtil.isConnectNet()) {
                // A null task ends the thread without removing the id from the controller, so that
                // id stays taken.
                if (task == null) {
                    return;
                }
                // retryCount 为 -1 时不限制重试次数
                if (!isReqing && !isSuccess && (currentRetryCount < retryCount || retryCount == -1)) {
                    setSuccess(false);
                    setResquesting(true);
                    task.run();
                    currentRetryCount++;
                } else if (isSuccess) {
                    if (executeSuccessTask != null) {
                        executeSuccessTask.run();
                    }
                    RetryTaskController.getInstance().remove(id);
                    break;
                }
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置分配任务的ID
     */
    public void setId(int id) {
        this.id = id;
    }

    // 设置重复次数
    public void setRetryCount(int count) {
        this.retryCount = count;
    }

    // 设置是否正在请求
    public void setResquesting(boolean isRequesting) {
        this.isReqing = isRequesting;
    }

    // 设置是否执行成功
    public void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    // 设置需要执行的任务
    public void setTask(Runnable task) {
        this.task = task;
    }

    // 设置执行成功后需要执行的任务
    public void setAfterExecuteSuccessTask(Runnable task) {
        executeSuccessTask = task;
    }

    public void stop() {
        isContinue = false;
    }
}
