// Stand-in for AndBase's com.ab.view.ioc.AbIocView (library not served): the field-injection annotation; the app's base activities read it.
package com.ab.view.ioc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * id: 要注入的 View 的 id；click: 点击时调用的 Activity 方法名（方法参数为 View），空串表示不绑定点击.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AbIocView {

    int id() default 0;

    String click() default "";
}
