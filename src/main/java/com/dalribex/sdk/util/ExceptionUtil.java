/*
 * Flattens an exception into one line: its toString, then for each stack frame the class name,
 * line number and method name, each with a label.
 */
package com.dalribex.sdk.util;

/**
 * 异常工具类
 */
public class ExceptionUtil {
    public static String getExceptionStackDetailInfo(Exception e) {
        StringBuilder error = new StringBuilder();
        StackTraceElement[] ses = e.getStackTrace();
        error.append(" errorDetail-"+e.toString());
        for (StackTraceElement se : ses) {
            error.append(" File-"+se.getClassName());
            error.append(" Line-"+se.getLineNumber());
            error.append(" Method-"+se.getMethodName());
        }
        return error.toString();
    }
}
