// Stand-in for the lock maker's cipher cn.easelive.lockencrypt.Encrypt (device, not served; its algorithm is unknown): gives an empty key, so the open command is the bare header.
package cn.easelive.lockencrypt;

public class Encrypt {

    public static byte[] Encode(String deviceId, String customId, int connectCount, byte[] header) {
        return new byte[0];
    }
}
