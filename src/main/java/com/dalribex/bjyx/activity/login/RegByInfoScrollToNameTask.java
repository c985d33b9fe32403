package com.dalribex.bjyx.activity.login;

/**
 * Scrolls the form to the bottom and focuses the name field.
 */
class RegByInfoScrollToNameTask implements Runnable {
    final  RegByInfoActivity activity;

    RegByInfoScrollToNameTask(RegByInfoActivity regByInfoActivity) {
        this.activity = regByInfoActivity;
    }

    @Override
    public void run() {
        activity.regScrollView.fullScroll(130); // View.FOCUS_DOWN
        // requestFocus is ignored for a view that is not focusable, so this line must run first.
        activity.nameEdt.setFocusable(true);
        activity.nameEdt.requestFocus();
    }
}
