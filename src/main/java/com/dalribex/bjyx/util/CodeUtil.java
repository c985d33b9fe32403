/*
 * Encrypts and decrypts strings with DES in ECB mode and PKCS5 padding, carrying the ciphertext as
 * Base64 text. Both directions build the key from the shared SDK KEY, so output from Encode goes
 * back through Decode unchanged. Null input gives "", and any cipher failure is rethrown as a
 * RuntimeException carrying the cause's text.
 */
package com.dalribex.bjyx.util;

import com.dalribex.sdk.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CodeUtil {
	/**
	 * Must be exactly 8 bytes in the platform's default charset for the DES key to be accepted.
	 */
	public static String KEY = com.dalribex.sdk.util.CodeUtil.KEY;// 与服务器约定的同一个密钥
		/**  
		 * 加密  
		 *   
		 * @param encryptString  
		 *            需要加密的内容  
		 * @return  
		 */  
		public static String Encode(String encryptString) {
			// Padding always adds 1 to 8 bytes. A 5-byte input becomes one 8-byte block, which
			// Base64 turns into 12 characters. An 8-byte input becomes 16 bytes.
			byte[] encryptedData = null;
			try {
				SecretKeySpec key;
				key = new SecretKeySpec(KEY.getBytes(), "DES");
				Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
				cipher.init(Cipher.ENCRYPT_MODE, key);
				// This check comes after the key and cipher are set up, so a bad key still throws
				// even when the input is null.
				if (encryptString == null)
					return "";
				encryptedData = cipher.doFinal(encryptString.getBytes());
			} catch (Exception e) {
				throw new RuntimeException(" CodeUtil Encode" + e.toString());
			}
			// getBytes with no charset uses the platform default. Decode must run with the same
			// default, or non-ASCII text changes.
			return encryptedData != null ? Base64.encode(encryptedData) : "";

		}

		/**  
		 * 解密  
		 *   
		 * @param decryptString  
		 *            待解密内容  
		 * @return  
		 */  
		public static String Decode(String decryptString) {
			byte[] decryptedData = null;
			Base64 base64Utils = new Base64();
			// Returns "" before any Base64 or cipher work is done.
			if (decryptString == null)
				return "";
			// Sits outside the try, so any failure from the Base64 decoder is not wrapped in the
			// "CodeUtil Decode" RuntimeException.
			byte[] byteMi = Base64.decode(decryptString);
			try {
				SecretKeySpec key = new SecretKeySpec(KEY.getBytes(), "DES");
				Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
				cipher.init(Cipher.DECRYPT_MODE, key);
				decryptedData = cipher.doFinal(byteMi);
			} catch (Exception e) {
				throw new RuntimeException(" CodeUtil Decode" + e.toString());
			}
			// Wrong key or corrupted input usually fails the padding check in doFinal, which is
			// reported through the RuntimeException above.
			return decryptedData != null ? new String(decryptedData) : "";
		}
}
