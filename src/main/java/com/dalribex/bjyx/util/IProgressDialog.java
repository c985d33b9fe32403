/*
 * Contract for showing and hiding a loading progress bar.
 */
package com.dalribex.bjyx.util;

public interface IProgressDialog {
	public void showLoadingProgressBar();
	public void dismissLoadingProgressBar();
}
