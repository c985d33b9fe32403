package com.dalribex.bjyx.util.carconnector.bluebox;

/**
 * 车载蓝牙盒子的连接：发送指令（开门、锁门、找车），连接状态和盒子的回复通过 BlueBoxStateListener 通知
 */
public interface IBlueBoxContoller {

    boolean isConnected();

    /**
     * 向盒子发送一条指令
     */
    void writeCmd(String cmd);

    /**
     * 断开连接，不再回调
     */
    void onDestory();

    interface BlueBoxStateListener<T> {
        void onConnectSuccess();

        void onConnectFailure();

        void onDisConnected();

        /**
         * 盒子对指令的回复
         */
        void onReadResult(T result);
    }
}
