/*
 * Single-method callback interface; implementers run doCallBack when notified.
 */
package com.dalribex.bjyx.util;

/**
 * 回调
 */
public interface DoShareCallBack {
	public void doCallBack();
}
