/*
 * Lets a component receive window focus changes, passed on as one boolean.
 */
package com.dalribex.bjyx.interf;

public interface IOnFocusListenable {
    void onWindowFocusChanged(boolean hasFocus);

}
