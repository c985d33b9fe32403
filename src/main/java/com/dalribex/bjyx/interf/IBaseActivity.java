/*
 * Declares screen hooks: bindLayout returns an int, initView takes a View, and four further
 * lifecycle-named steps each receive a Context.
 */
package com.dalribex.bjyx.interf;

import android.content.Context;
import android.view.View;

public interface IBaseActivity {

    public int bindLayout();

    public void initView(View view);

    public void doBusiness(Context mContext);

    public void doConnect(Context mContext);

    public void resume(Context mContext);

    public void destroy(Context mContext);
}
