/*
 * Callback base whose result-code handler does nothing unless a subclass overrides it.
 */
package com.dalribex.bjyx.interf;

/**
 *微信支付
 */
public class IWXPayResultListener{

	public void onWXPayResultListener(int errCode)
	{
		
	}
	
}
