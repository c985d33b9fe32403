package com.dalribex.annotations.bindview;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 绑定控件：字段对应布局里的 id。
 * 绑定代码在同包的 {@code <类名>$$ViewBinder} 里，由 ViewBindContoller 在设置布局后执行。
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface BindView {
    int value();
}
