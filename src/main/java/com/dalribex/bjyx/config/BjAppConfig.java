/*
 * Mutable static flags and settings, shared app-wide, with their defaults.
 */
package com.dalribex.bjyx.config;

public class BjAppConfig {

    /**
     * 是否开启内存监听
     */
    public static boolean isOpenLeakCanary = false;

    public static boolean isVertical = false;

    public static float pointsRegion = 20000.0F;
}
