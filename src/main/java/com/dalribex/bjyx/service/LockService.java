/*
 * Finds one BLE lock, connects to it over GATT and exchanges commands with it. Binding supplies
 * the lock's expected name and MAC address, and initialize starts a scan that connects when a
 * result matches both. After service discovery it enables notifications on the receive
 * characteristic; commands go out through the transmit characteristic. GATT callbacks only post
 * local broadcasts, and mGattReceiver turns those into OnBleCallback calls and parses the lock's
 * replies. When the link is ready, a status request carrying the phone's clock is written after
 * 500 ms; its reply fills BleInfo and the connect counter, which openLock passes to
 * Encrypt.Encode.
 */
package com.dalribex.bjyx.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import cn.easelive.lockencrypt.Encrypt;

import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

@SuppressLint("NewApi")
public class LockService extends Service {


	private final static String TAG = LockService.class.getSimpleName();
	private static byte[] INFO_CMD = { (byte) 0xE8, (byte) 0x01 };
	private static byte[] OPEN_CMD = { (byte) 0xE8, (byte) 0x02 };
	/**
	 * Written back as an acknowledgement as soon as a packet whose second byte is 0x03 arrives.
	 */
	private static byte[] CLOSE_RECEIVED_CMD = { (byte) 0xE8, (byte) 0x83 };

	/**
	 * Sent only through LocalBroadcastManager, so they stay in-process and reach mGattReceiver,
	 * which onCreate registers for all four.
	 */
	private static final String ACTION_GATT_CHANGED = "ACTION_GATT_CHANGED";
	private static final String ACTION_GATT_CONNECTED = "ACTION_GATT_CONNECTED";
	private static final String ACTION_GATT_DISCONNECTED = "ACTION_GATT_DISCONNECTED";
	private static final String ACTION_GATT_READY = "ACTION_GATT_READY";

	/**
	 * mConnectionState takes these values; connect sets CONNECTING and onConnectionStateChange
	 * sets the other two.
	 */
	private static final int STATE_DISCONNECTED = 0;
	private static final int STATE_CONNECTING = 1;
	private static final int STATE_CONNECTED = 2;
	/**
	 * Passed to OnBleCallback.onScanDevice by the scan callback.
	 */
	private static final int DEVICE_SCAN_FIND = 0;
	private static final int DEVICE_SCAN_NO_FIND = 1;

	/**
	 * The service must contain both characteristics: writeCommand writes TX_CHAR_UUID, and replies
	 * arrive as notifications on RX_CHAR_UUID.
	 */
	private static final UUID RX_SERVICE_UUID = UUID.fromString("0000ff33-0000-1000-8000-00805f9b34fb");
	private static final UUID RX_CHAR_UUID = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
	private static final UUID TX_CHAR_UUID = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");

	private BluetoothManager mBluetoothManager;
	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothGatt mBluetoothGatt;
	private int mConnectionState = STATE_DISCONNECTED;
	private String mBluetoothDeviceAddress;
	private BluetoothGattCharacteristic mTxChar;
	/**
	 * Both come from the binding Intent, and a scan result must equal both before connect is
	 * called.
	 */
	private String macAddress;
	private String devicedId;
	/**
	 * Parsed from bytes 5-6 of each status reply and fed to Encrypt.Encode in openLock; it stays 0
	 * until the first reply arrives.
	 */
	private int mConnectCount;
	/**
	 * One instance is reused and passed to onDeviceReady, so a holder of it sees its fields change
	 * with every later status reply.
	 */
	private BleInfo mBleInfo = new BleInfo();

	private OnBleCallback mOnBleCallback;

	private static final String custom_id = "0101";

	@Override
	public IBinder onBind(Intent intent) {
		// onRebind does not read these extras again, so a later bind keeps the name and address
		// from the earlier one.
		macAddress = intent.getStringExtra("macAddress");
		devicedId = intent.getStringExtra("deviceName");
		return mBinder;
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		Log.i(TAG, "onRebind: ");
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Returning true makes Android call onRebind instead of onBind when a client binds again
		// after all clients unbound.
		return true;// 使能 onRebind 被调用
	}

	/**
	 * Ble 设备信息
	 */
	public class BleInfo {
		public int hardwareVersion; // 硬件版本
		public int lockStatus; // 车锁状态
		public int batteryLevel; // 电池容量
		public String platformId; // 平台Id
		public long lastPeriod;
		public int exceptionStatus;
	}

	public interface OnBleCallback {
		void onConnected();

		void onScanDevice(int i); // 0 : 找到 ; 1 : 未找到;

		void onOpenLock(int status);

		void onCloseLock(int status, long hourPrice);

		void onDisconnected();

		void onDeviceReady(BleInfo bleInfo);
	}
	
	/**
	 * Returns false if no BluetoothManager or adapter can be obtained, and then neither starts a
	 * scan nor stores the callback; otherwise it starts scanning and keeps the callback for every
	 * later event.
	 */
	public boolean initialize(OnBleCallback onBleCallback) {

		boolean status = true;

		// For API level 18 and above, get a reference to BluetoothAdapter
		// through BluetoothManager
		if (mBluetoothManager == null) {
			mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (mBluetoothManager == null) {
				Log.e(TAG, "Unable to initialize BluetoothManager.");
				return false;
			}
		}

		mBluetoothAdapter = mBluetoothManager.getAdapter();
		if (mBluetoothAdapter == null) {
			status = false;
			Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
		} else {
			startScan();
			mOnBleCallback = onBleCallback;
		}
		return status;
	}

	/**
	 * Connects to the GATT server hosted on the Bluetooth LE device.
	 *
	 * @param address
	 *            The device address of the destination device.
	 *
	 * @return Return true if the connection is initiated successfully. The
	 *         connection result is reported asynchronously through the
	 *         {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
	 *         callback.
	 */
	public boolean connect(final String address) {
		// getRemoteDevice rejects a malformed address with an exception, which is why the scan
		// callback checks the length before calling here.
		boolean status = false;

		if (mBluetoothAdapter == null || address == null) {
			Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
			return status;
		}

		final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
		if (device == null) {
			Log.w(TAG, "Device not found.  Unable to connect.");
		} else {

			// We want to directly connect to the device, so we are setting the
			// autoConnect parameter to false.
			mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
			Log.d(TAG, "Trying to create a new connection.");
			mBluetoothDeviceAddress = address;
			mConnectionState = STATE_CONNECTING;
			status = true;
		}
		return status;
	}

	/**
	 * Implements callback methods for GATT events that the app cares about. For
	 * example,connection change and services discovered.
	 */
	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			
			// After a connect, service discovery is queued and its result arrives in
			// onServicesDiscovered. After a disconnect, close releases the client and nulls
			// mBluetoothGatt, so later writeCommand calls write nothing.
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				// 连接成功
				mConnectionState = STATE_CONNECTED;
				Log.i(TAG, "Connected to GATT server.");
				// Attempts to discover services after successful connection.
				boolean is_start = mBluetoothGatt.discoverServices();

				Log.i(TAG, "Attempting to start service discovery:" + is_start);
				Intent intent = new Intent(ACTION_GATT_CONNECTED);
				LocalBroadcastManager.getInstance(LockService.this).sendBroadcast(intent);
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				mConnectionState = STATE_DISCONNECTED;
				Log.i(TAG, "Disconnected from GATT server.");
				close();
				Intent intent = new Intent(ACTION_GATT_DISCONNECTED);
				LocalBroadcastManager.getInstance(LockService.this).sendBroadcast(intent);

			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				Log.w(TAG, "mBluetoothGatt = " + gatt);

				// A missing service or characteristic ends the link; onConnectionStateChange then
				// closes the client when the disconnect is reported.
				BluetoothGattService RxService = gatt.getService(RX_SERVICE_UUID);
				if (RxService == null) {
					Log.w(TAG, "Rx service not found!");
					disconnect();
					return;
				}

				mTxChar = RxService.getCharacteristic(TX_CHAR_UUID);
				if (mTxChar == null) {
					Log.w(TAG, "Tx charateristic not found!");
					disconnect();
					return;
				}

				BluetoothGattCharacteristic RxChar = RxService.getCharacteristic(RX_CHAR_UUID);
				if (RxChar == null) {
					Log.w(TAG, "Rx charateristic not found!");
					disconnect();
					return;
				}

				// setCharacteristicNotification only turns on delivery in this app. Writing
				// ENABLE_NOTIFICATION_VALUE to each descriptor asks the peripheral to send
				// notifications.
				gatt.setCharacteristicNotification(RxChar, true);
				for (BluetoothGattDescriptor dp : RxChar.getDescriptors()) {
					dp.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
					gatt.writeDescriptor(dp);
				}

				// Sent right after the descriptor writes are queued, without waiting for them to
				// finish; the receiver then waits 500 ms before sending the status request.
				Intent intent = new Intent(ACTION_GATT_READY);
				LocalBroadcastManager.getInstance(LockService.this).sendBroadcast(intent);

			} else {
				Log.w(TAG, "onServicesDiscovered received: " + status);
				disconnect();
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			Log.d(TAG, "onCharacteristicWrite:" + status);
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			// The value is copied into the Intent, and the receiver parses it there rather than in
			// this callback.
			if (characteristic.getUuid().equals(RX_CHAR_UUID)) {
				Intent intent = new Intent(ACTION_GATT_CHANGED);
				intent.putExtra("DATA", characteristic.getValue());
				LocalBroadcastManager.getInstance(LockService.this).sendBroadcast(intent);
			}
		}
	};

	private final IBinder mBinder = new LocalBinder();

	/**
	 * Gives in-process clients the service instance so they can call initialize, openLock and
	 * disconnect.
	 */
	public class LocalBinder extends Binder {
		public LockService getService() {
			return LockService.this;
		}
	}

	/**
	 * mCanCount counts scan results, not time: each onLeScan call decrements it, so after 100
	 * non-matching results the 101st reports DEVICE_SCAN_NO_FIND. mScanning stops startScan from
	 * restarting a running scan. After a match it stays true until a disconnect clears it.
	 */
	int mCanCount = 100;
	boolean mScanning = false;

	/** 扫描ble */
	private static final long SCAN_PERIOD = 10 * 1000;

	private void startScan() {
		Log.d(TAG, "-----startScan------");
		if (!mScanning) {
			mScanning = true;
			mCanCount = 100;
			mBluetoothAdapter.startLeScan(mLeScanCallback);
		}
	}

	private void stopScan() {
		mBluetoothAdapter.stopLeScan(mLeScanCallback);
	}

	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			Log.i(TAG, " 扫描中..... find device- " + device.getName() + "-addr-" + device.getAddress() + "-----" + macAddress);
			// The count is checked before matching, so once it hits zero even the right device is
			// reported as not found.
			if (mCanCount <= 0) {
				mOnBleCallback.onScanDevice(DEVICE_SCAN_NO_FIND);
				stopScan();
				mScanning = false;
				return;
			}
			mCanCount--;

			/** 判断是否是自己的设备，然后进行连接。 */
			if (device != null) {
				String tempDeviceName = device.getName();
				String tempAddress = device.getAddress();
				// Both the name and the address must equal the bound values. A null devicedId or
				// macAddress never matches, because equals(null) is false.
				if (tempDeviceName != null && tempDeviceName.equals(devicedId) && tempAddress != null && tempAddress.equals(macAddress)) {
					Log.e(TAG, "设备以及扫描到-----" + tempDeviceName + "----" + tempAddress);
					// 17 is the length of a colon-separated MAC string such as
					// "00:11:22:33:44:55".
					if (macAddress != null && macAddress.length() == 17) {
						connect(macAddress);
					}
					mOnBleCallback.onScanDevice(DEVICE_SCAN_FIND);
					stopScan();
				}
			}

		}
	};

	private final BroadcastReceiver mGattReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();

			if (action.equals(ACTION_GATT_CONNECTED)) {
				LogUtil.i("xasdasda", "lockservice-broadcast-connected");
				if (mOnBleCallback != null) {
					mOnBleCallback.onConnected();
				}
			}

			// Clearing mScanning here lets a later initialize call scan again.
			if (action.equals(ACTION_GATT_DISCONNECTED)) {
				mScanning = false;
				if (mOnBleCallback != null) {
					LogUtil.i("xasdasda", "lockservice-broadcast-disconnected");
					mOnBleCallback.onDisconnected();
				}
			}

			if (action.equals(ACTION_GATT_READY)) {
				// The Handler binds to the looper of the thread running onReceive, the main thread
				// for LocalBroadcastManager, so the status write runs there 500 ms later.
				Handler h = new Handler();
				h.postDelayed(new Runnable() {
					public void run() {
						writeCommand(getStatusInfoCmd());
					}
				}, 500);
			}

			if (action.equals(ACTION_GATT_CHANGED)) {
				byte[] data = intent.getByteArrayExtra("DATA");

				// A reply needs at least two bytes and must begin with 0xE8; its second byte
				// selects the case, and each case checks its own minimum length before reading
				// fields.
				if (data != null && data.length >= 2 && data[0] == (byte) 0xE8) {
					Log.d(TAG, "received cmd:" + data[1]);
					switch (data[1]) {
					case (byte) 0x81:
						if (data.length < 16) {
							Log.w(TAG, "onReceive: 0x81 packet too short: " + data.length);
							break;
						}
						// Layout: byte 2 hardware version, 3 lock status, 4 battery, 5-6 connect
						// count, 7-10 platform id, 11-14 lastPeriod, 15 exception status, all
						// multi-byte fields big-endian. For example, bytes 5-6 of 0x01,0x2C give
						// 300. Single-byte fields are stored signed, so values above 0x7F become
						// negative.
						mBleInfo.hardwareVersion = data[2];
						mBleInfo.lockStatus = data[3];
						mBleInfo.batteryLevel = data[4];
						mConnectCount = (data[5] & 0xFF) << 8 | (data[6] & 0xFF);
						mBleInfo.platformId = String.valueOf((data[7] & 0xFF) << 24 | (data[8] & 0xFF) << 16 | (data[9] & 0xFF) << 8 | (data[10] & 0xFF));
						mBleInfo.lastPeriod = (data[11] & 0xFF) << 24 | (data[12] & 0xFF) << 16 | (data[13] & 0xFF) << 8 | (data[14] & 0xFF);
						mBleInfo.exceptionStatus = data[15];
						
						if (mOnBleCallback != null) {
							LogUtil.i("xasdasda", "lockservice-lock is ready");
							mOnBleCallback.onDeviceReady(mBleInfo);
						}
						Log.i(TAG, "onReceive: 0x81 == " + mBleInfo.hardwareVersion + "\t" + mBleInfo.lockStatus + "\t" + mBleInfo.batteryLevel + "\t" + mConnectCount
								+ "\t" + mBleInfo.platformId + "\t" + mBleInfo.lastPeriod + "\t" + mBleInfo.exceptionStatus);
						break;

					case (byte) 0x82:
						if (data.length < 9) {
							Log.w(TAG, "onReceive: 0x82 packet too short: " + data.length);
							break;
						}
						// Byte 2, read unsigned, goes to onOpenLock; bytes 3-8 hold a timestamp
						// that is only logged, so nine bytes are needed.
						int status_1 = (data[2] & 0xFF);
						if (mOnBleCallback != null) {
							LogUtil.i("xasdasda", "lockservice-lock is open");
							mOnBleCallback.onOpenLock(status_1);
						}

						Log.i(TAG, "onReceive: 0x82 == " + getDataInfo(data, 3));
						break;
					// The acknowledgement is written before the length check, so even a short
					// packet is acknowledged. Byte 2 is the cost status, bytes 9-12 a platform id
					// that is only logged, bytes 13-16 the big-endian hourPrice, and bytes 3-8 a
					// logged timestamp.
					case 0x03:
						// receive the close cmd.
						writeCommand(CLOSE_RECEIVED_CMD);

						if (data.length < 17) {
							Log.w(TAG, "onReceive: 0x03 packet too short: " + data.length);
							break;
						}

						int costStatus = data[2] & 0xFF;

						int platformId = (data[9] & 0xFF) << 24 | (data[10] & 0xFF) << 16 | (data[11] & 0xFF) << 8 | (data[12] & 0xFF);
						long hourPrice = (data[13] & 0xFF) << 24 | (data[14] & 0xFF) << 16 | (data[15] & 0xFF) << 8 | (data[16] & 0xFF);
						if (mOnBleCallback != null) {
							LogUtil.i("xasdasda", "lockservice-lock is closed");
							mOnBleCallback.onCloseLock(costStatus, hourPrice);
						}
						Log.i(TAG, "onReceive: 0x03 == " + getDataInfo(data, 3) + " = platform = " + platformId);
						break;
					default:
						break;
					}

				}
			}
		}
	};

	/**
	 * Registering the receiver here, before any client binds, means broadcasts from the first
	 * connection already reach it.
	 */
	public void onCreate() {
		super.onCreate();
		LogUtil.i("xasdasda", "lockservice-onCreate");
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_GATT_CONNECTED);
        intentFilter.addAction(ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(ACTION_GATT_READY);
        intentFilter.addAction(ACTION_GATT_CHANGED);
        LocalBroadcastManager.getInstance(this).registerReceiver(mGattReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.i("xasdasda", "lockservice-onDestory");
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mGattReceiver);
		if (mBluetoothAdapter != null) {
			stopScan();
		}
		close();
		Log.i(TAG, "onDestroy: ");
	}

	/**
	 * Disconnects an existing connection or cancel a pending connection and
	 * stops this service's scan; the phone's Bluetooth stays on. The GATT
	 * client is closed when the link reports it is down.
	 */
	public void disconnect() {
		LogUtil.i("xasdasda", "lockservice-disconnect");
		// With no open GATT client it returns here, so a running scan is not stopped by this call.
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			Log.w(TAG, "BluetoothAdapter not initialized");
			return;
		}
		mBluetoothGatt.disconnect();
		mScanning = false;
		Log.d(TAG, "disconnect:打断链接 ");
		if (mBluetoothAdapter != null) {
			stopScan();
		}
	}

	/**
	 * After using a given BLE device, the app must call this method to ensure
	 * resources are released properly.
	 */
	private void close() {
		// Nulling mBluetoothGatt makes a second call do nothing.
		LogUtil.i("xasdasda", "lockservice-close");
		if (mBluetoothGatt != null) {
			Log.w(TAG, "mBluetoothGatt closed");
			mBluetoothDeviceAddress = null;
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}
	}

	/**
	 * Refuses, with a toast, whenever the last status reply gave a nonzero lock status. The
	 * command is the 6-byte header followed by the output of Encrypt.Encode, which takes the
	 * device id, this custom_id parameter (not the static field), mConnectCount and the header.
	 */
	public void openLock(String device_id, String custom_id) {
		LogUtil.i("xasdasda", "lockservice-opnlock");
		if (mBleInfo.lockStatus != 0) {
			ToastUtil.showBottomtoast(this, "锁已经开启");
			return;
		}

		Log.d(TAG, device_id + "---" + custom_id + "---" + mConnectCount);
		byte[] tempByte = { (byte) 0xE8, (byte) 0x02, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };
		byte[] keyWord = Encrypt.Encode(device_id, custom_id, mConnectCount, tempByte);

		// Holds the header and then the key; for example, an 8-byte key gives a 14-byte command.
		byte[] cmd = new byte[tempByte.length + keyWord.length];

		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < keyWord.length; i++) {
			builder.append(keyWord[i]).append(",");
		}
		Log.i(TAG, "openLock: encrypt " + builder.toString());

		// 数组拼接
		System.arraycopy(tempByte, 0, cmd, 0, tempByte.length);
		System.arraycopy(keyWord, 0, cmd, tempByte.length, keyWord.length);
		builder.delete(0, builder.length());

		// 调试log用
		for (int i = 0; i < cmd.length; i++) {
			builder.append(cmd[i]).append(",");
		}
		Log.i(TAG, "openLock cmd: " + builder.toString());
		writeCommand(cmd);

	}

	/**
	 * The value is set only when discovery found mTxChar, and it is written only while a GATT
	 * client is open. value needs at least two bytes because value[1] is logged.
	 */
	private void writeCommand(byte[] value) {
		LogUtil.i("xasdasda", "lockservice-writecomd");
		Log.i(TAG, "write thread:" + Thread.currentThread().getId());
		if (mTxChar != null) {
			mTxChar.setValue(value);
		}
		if (mBluetoothGatt != null) {
			boolean status = mBluetoothGatt.writeCharacteristic(mTxChar);
			Log.i(TAG, "write cmd:" + value[1] + " status=" + status);
		}
	}

	/**
	 * Reads six bytes starting at index: year offset from 2000, month 1-12, day, hour, minute and
	 * second. The Date constructor wants the year minus 1900 and a zero-based month, hence the two
	 * subtractions; a month byte of 1 becomes month 0.
	 */
	private String getDataInfo(byte[] data, int index) {
		int year = (data[index + 0] & 0xFF) + 2000;
		int month = data[index + 1] & 0xFF;
		int day = data[index + 2] & 0xFF;
		int hour = data[index + 3] & 0xFF;
		int minute = data[index + 4] & 0xFF;
		int second = data[index + 5] & 0xFF;
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss E");
		Date date = new Date(year - 1900, month - 1, day, hour, minute, second);
		Log.i(TAG, "getDataInfo: " + year + "-" + month + "-" + day + "-" + hour + "-" + minute + "-" + second);
		return dateformat.format(date);
	}

	/**
	 * Builds a 12-byte status request: 0xE8, 0x01, then year minus 2000, month 1-12, day, hour,
	 * minute and second from the phone's local clock, then the bytes of custom_id.
	 */
	private byte[] getStatusInfoCmd() {
		int indexOfByte = 0;
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR) - 2000;
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int second = cal.get(Calendar.SECOND);

		Log.i(TAG, "getStatusInfoCmd: Time" + year + "\t" + month + "\t" + day + "\t" + hour + "\t" + minute + "\t" + second);
		byte[] cmd = new byte[12];
		cmd[indexOfByte++] = (byte) 0xE8;
		cmd[indexOfByte++] = (byte) 0x01;
		cmd[indexOfByte++] = (byte) year;
		cmd[indexOfByte++] = (byte) month;
		cmd[indexOfByte++] = (byte) day;
		cmd[indexOfByte++] = (byte) hour;
		cmd[indexOfByte++] = (byte) minute;
		cmd[indexOfByte++] = (byte) second;
		// The four ASCII digits of custom_id fill indexes 8-11 exactly; a longer id would make
		// arraycopy throw because the array has no room.
		byte[] bytCustomId = custom_id.getBytes();
		System.arraycopy(bytCustomId, 0, cmd, indexOfByte, bytCustomId.length);
		String tempStr = "";
		for (int i = 0; i < cmd.length; i++) {
			tempStr += cmd[i] + "\t";
		}
		Log.i(TAG, "getStatusInfoCmd: 状态命令" + tempStr);

		return cmd;
	}

}
