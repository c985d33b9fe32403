/*
 * Serializable description of a target class, given by package name and class name, together with
 * an optional list of IInterceptor classes.
 */
package com.dalribex.sdk.bean;

import com.dalribex.sdk.route.interceptors.IInterceptor;

import java.io.Serializable;
import java.util.List;

public class IntentInfo implements Serializable{
    /**
     * 当不是全路径的时候设置此参数
     */
    public String pkgName = "";

    /**
     * 类名
     */
    public String fullClsName = "";

    /**
     * 拦截器的
     */
    public List<Class<? extends IInterceptor>> interceptors;
}
