// Stand-in for AndBase's com.ab.view.sliding.AbSlidingPlayView (library not served): only its page-change listener type is used.
package com.ab.view.sliding;

public class AbSlidingPlayView {

    /** 轮播翻到第 position 页. */
    public interface AbOnChangeListener {
        void onChange(int position);
    }
}
