/*
 * Holds one public mutable int, MainFlag, starting at 0, and nothing else.
 */
package com.dalribex.sdk.util;

public class MY {
	public int MainFlag = 0;

	
}
