package com.dalribex.annotations.bindview;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 点击事件：方法在这些 id 的控件被点击时调用。
 * 监听器由同包的 {@code <类名>$$ViewBinder} 设置，见 BindView。
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface OnClick {
    int[] value();
}
