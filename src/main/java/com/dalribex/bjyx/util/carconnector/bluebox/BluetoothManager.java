package com.dalribex.bjyx.util.carconnector.bluebox;

import android.bluetooth.BluetoothAdapter;

/**
 * 本机蓝牙的支持与开关状态
 */
public class BluetoothManager {

    public static boolean isBluetoothSupported() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
