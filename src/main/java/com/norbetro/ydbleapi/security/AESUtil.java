/*
 * Wraps javax.crypto for two AES modes: CBC with PKCS5 padding, which takes an optional IV string,
 * and ECB with no padding and no IV. Each method turns the key and IV strings into bytes with the
 * platform default charset. Each call builds a fresh Cipher and returns its doFinal result, so
 * calls share no state.
 */
package com.norbetro.ydbleapi.security;

import android.text.TextUtils;
import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AESUtil {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * With NoPadding the input must be a whole number of 16-byte blocks: 32 bytes in gives 32
     * bytes out, while 20 bytes makes doFinal throw.
     */
    private static final String TRANSFORMATION_EBC = "AES/ECB/NoPadding";

    private static final String ALGORITHM_NAME = "AES";

    private static final String TAG = "AESUtil";

    private AESUtil() {
    }

    public static byte[] encrypt(String ivParameter, String secretKey, byte[] data) throws Exception {

        // The key's byte length must be a valid AES size (16, 24 or 32), otherwise init throws.
        SecretKeySpec keySpec = new SecretKeySpec(secretKey.getBytes(), ALGORITHM_NAME);

        Cipher cipher = Cipher.getInstance(TRANSFORMATION);

        IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());

        // An empty IV string means init without parameters; for CBC the JCE then picks its own IV
        // when encrypting and rejects the call when decrypting.
        if (TextUtils.isEmpty(ivParameter)){
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        }else{
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
        }

        return cipher.doFinal(data);
    }

    public static byte[] decrypt(String ivParameter, String secretKey, byte[] data) throws Exception {

        SecretKeySpec keySpec = new SecretKeySpec(secretKey.getBytes(), ALGORITHM_NAME);

        Cipher cipher = Cipher.getInstance(TRANSFORMATION);

        IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());

        if (TextUtils.isEmpty(ivParameter)){
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
        }else{
            cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
        }

        return cipher.doFinal(data);
    }

    //无init向量加密,适用于noPadding
    public static byte[] encryptEbc(String secretKey, byte[] data) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(secretKey.getBytes(), ALGORITHM_NAME);

        Cipher cipher = Cipher.getInstance(TRANSFORMATION_EBC);

        cipher.init(Cipher.ENCRYPT_MODE, keySpec);

        byte[] encrypted = cipher.doFinal(data);

        Log.d(TAG, encrypted.toString());

        return encrypted;
    }

    //无init向量解密,适用于noPadding
    public static byte[] decryptEbc(String ivParameter, String secretKey, byte[] data) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(secretKey.getBytes(), ALGORITHM_NAME);

        Cipher cipher = Cipher.getInstance(TRANSFORMATION_EBC);


        cipher.init(Cipher.DECRYPT_MODE, keySpec);

        return cipher.doFinal(data);
    }

}
