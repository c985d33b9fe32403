package com.dalribex.sdk.autoviewbind;

/**
 * 控件绑定器，{@code <类名>$$ViewBinder} 实现此接口。
 *
 * @param <T> 被绑定的 Activity 或 Fragment
 */
public interface ViewBinder<T> {
    /**
     * @param finder 在 source 里查找控件的方式
     * @param target 接收控件和点击事件的对象
     * @param source 控件所在的 Activity 或 View
     */
    void bind(Finder finder, T target, Object source);
}
