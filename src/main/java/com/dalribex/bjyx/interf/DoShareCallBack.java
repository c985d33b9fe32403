package com.dalribex.bjyx.interf;

// 在Button或ImageButton点击时使用，判断是否继续执行

public interface DoShareCallBack {
	// 执行点击方法，通过此方法使点击事件中需要调用的变量得到具体的值

	public void doCallBack();

}
