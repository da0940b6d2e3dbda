package com.garvira.pay.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 用支付服务器的公钥加密支付密码。
 */
public class RsaUtil {
	// 与 Android 上 Cipher.getInstance("RSA") 的默认变换相同，在 JVM 上也得到同样的密文
	private static final String TRANSFORMATION = "RSA/ECB/NoPadding";

	/**
	 * @param plain  明文
	 * @param b64Key Base64 编码的 X.509 公钥
	 * @return Base64 编码（不换行）的密文
	 */
	public static String encrypt(String plain, String b64Key) throws Exception {
		byte[] keyBytes = Base64.decode(b64Key, Base64.DEFAULT);
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] encrypted = cipher.doFinal(plain.getBytes(Charset.forName("UTF-8")));
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}
}
