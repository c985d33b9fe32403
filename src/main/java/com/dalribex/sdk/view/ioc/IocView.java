package com.dalribex.sdk.view.ioc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 控件注入：id 为布局中的控件 id，click 为点击时调用的方法名（方法参数为 View）。
 * 由基类 Activity 在设置布局后读取。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface IocView {
    int id() default 0;

    String click() default "";
}
