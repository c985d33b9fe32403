/*
 * Encrypts and decrypts strings with DES in ECB mode with PKCS5 padding, keyed by the bytes of the
 * static KEY, and carries ciphertext as Base64 text. Encode and Decode undo each other when both
 * use the same KEY, and any crypto failure is rethrown as a RuntimeException carrying the original
 * error text.
 */
package com.dalribex.sdk.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 编码工具类
 */
public class CodeUtil {
    /**
     * Public and mutable: a change affects every later Encode and Decode call, and its bytes in
     * the platform default charset form the key.
     */
    public  static  String KEY = "YOUR_KEY";
    public   static String Encode(String encryptString){
        byte[] encryptedData=null;
        try {
            SecretKeySpec key = new SecretKeySpec(KEY.getBytes(), "DES");//恢复密钥
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");//Cipher完成加密或解密工作类
            cipher.init(Cipher.ENCRYPT_MODE, key);//对Cipher初始化，加密模式
            // Null input yields an empty string; this check runs after the cipher is set up, so a
            // bad key still throws first.
            if (encryptString==null){
                return "";
            }
            encryptedData = cipher.doFinal(encryptString.getBytes());//加密data
        }catch(Exception e){
            throw new RuntimeException(" CodeUtil Encode"+e.toString());
        }
        return (encryptedData!=null?Base64.encode(encryptedData):"");
    }



    public  static String Decode(String decryptString){
        String  encodedData ="";
        new Base64();
        // Null input returns the empty initial value without touching the cipher.
        if (decryptString!=null){
            byte[] byteMi =Base64.decode(decryptString);
            byte[] decryptedData = null;
            try {
                SecretKeySpec key = new SecretKeySpec(KEY.getBytes(), "DES");//恢复密钥
                Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");//Cipher完成加密或解密工作类
                cipher.init(Cipher.DECRYPT_MODE, key);//对Cipher初始化，解密模式
                decryptedData = cipher.doFinal(byteMi);//解密data
            }catch(Exception e){
                throw new RuntimeException(" CodeUtil Decode"+e.toString());
            }
            // Plaintext bytes become text in the platform default charset, matching getBytes in
            // Encode.
            encodedData = ((decryptedData!=null)?(new String(decryptedData)):"");
        }
        return  encodedData;
    }
}
