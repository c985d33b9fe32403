/*
 * Callback that delivers a result id, a request code and an Intent back from a fragment.
 */
package com.dalribex.sdk.view.fragment;

import android.content.Intent;

/** 
* 功    能：fragment返回接口
*/
public interface OnFragmentResultListener {
    void OnFragmentResult(int resultId, int requestCode, Intent data);
}
