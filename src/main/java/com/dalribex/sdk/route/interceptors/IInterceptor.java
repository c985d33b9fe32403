package com.dalribex.sdk.route.interceptors;

/**
 * 执行于路由之前的拦截器
 *
 * @param <T>
 */
public interface IInterceptor<T> {
    boolean intercept(T info);
}
