/*
 * Stand-in for the car's Bluetooth box (a device that cannot be had here): the controller it hands
 * out never connects. It reports a failed connection right after it is created, isConnected() stays
 * false and commands are dropped, so the order screens fall back to sending commands over the
 * network.
 */
package com.dalribex.bjyx.util.carconnector.bluebox;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 按盒子的蓝牙名称建立到车载盒子的连接
 */
public class BlueBoxControllerProvider {

    public static IBlueBoxContoller getInstance(String deviceName, Activity activity,
                                                IBlueBoxContoller.BlueBoxStateListener<String> listener) {
        return new UnreachableBox(listener);
    }

    /**
     * onConnected 在连接成功后执行（如连上后再发送指令）；这里的盒子连不上，所以它不会执行
     */
    public static IBlueBoxContoller getInstance(String deviceName, Activity activity,
                                                IBlueBoxContoller.BlueBoxStateListener<String> listener, Runnable onConnected) {
        return new UnreachableBox(listener);
    }

    /**
     * 连不上的盒子：创建后在主线程回调连接失败
     */
    private static class UnreachableBox implements IBlueBoxContoller {

        private IBlueBoxContoller.BlueBoxStateListener<String> listener;

        UnreachableBox(IBlueBoxContoller.BlueBoxStateListener<String> stateListener) {
            this.listener = stateListener;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onConnectFailure();
                    }
                }
            });
        }

        @Override
        public boolean isConnected() {
            return false;
        }

        @Override
        public void writeCmd(String cmd) {
        }

        @Override
        public void onDestory() {
            listener = null;
        }
    }
}
