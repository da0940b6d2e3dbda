/*
 * Signs text with an RSA private key using SHA1withRSA and returns the signature as Base64.
 * Base642 decodes the key string into the PKCS#8 bytes that KeyFactory turns into a PrivateKey,
 * and the content is signed as UTF-8 bytes. Any exception along the way, including one caused by a
 * key that does not decode, is printed and makes the method return null.
 */
package com.evnotor.home.pay.alipay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {

    private static final String RSA_ALGORITHM = "RSA";

    private static final String SIGN_ALGORITHM = "SHA1WithRSA";

    private static final String CHARSET_NAME = "UTF-8";

    public static String sign(String content, String privateKey) {

        try {

            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base642.decode(privateKey));

            KeyFactory keyFactory = KeyFactory.getInstance(RSA_ALGORITHM);

            PrivateKey priKey = keyFactory.generatePrivate(priPKCS8);

            Signature signature = Signature.getInstance(SIGN_ALGORITHM);

            signature.initSign(priKey);

            signature.update(content.getBytes(CHARSET_NAME));

            byte[] signed = signature.sign();

            return Base642.encode(signed);

        } catch (Exception e) {

            e.printStackTrace();

        }

        return null;

    }


}
