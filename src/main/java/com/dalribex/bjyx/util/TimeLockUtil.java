/*
 * Reports whether a call comes within 1000 ms of the previous one, using one static timestamp
 * shared by all callers.
 */
package com.dalribex.bjyx.util;

public class TimeLockUtil
{
    private static final int DEFAULT_TIME = 1000;

    private static long lastTime;

    /**
     * 判断是否为快速重复点击
     * @return （true:是快速的点击事件,false：是有效的点击事件）
     */
    public static boolean isRepetition()
    {
        long time = System.currentTimeMillis();
        boolean repetition = time - lastTime <= DEFAULT_TIME;
        // Updated even on repeats, so steady rapid tapping keeps returning true.
        lastTime = time;
        return repetition;
    }

}
