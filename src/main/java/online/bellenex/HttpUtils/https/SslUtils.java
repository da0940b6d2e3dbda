/*
 * Builds an SSLSocketFactory and its matching X509TrustManager together, returned as one SslConfig
 * so both can be handed to an HTTP client. Trust comes from the given certificate streams when any
 * are passed, otherwise from the platform's default trust store. A client key store is added only
 * when both a BKS stream and a password are given. Any failure is rethrown as
 * IllegalStateException.
 */
package online.bellenex.HttpUtils.https;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * HTTPS 配置：信任给定的证书（没有给定时用系统默认的信任库），可选的 BKS 客户端证书
 */
public class SslUtils {

    public static class SslConfig {
        public SSLSocketFactory sslSocketFactory;
        public X509TrustManager trustManager;
    }

    public static SslConfig getSslConfig(InputStream bksFile, String password, InputStream... certificates) {
        try {
            SslConfig config = new SslConfig();
            config.trustManager = trustManager(certificates);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // A null SecureRandom selects the default randomness source.
            sslContext.init(keyManagers(bksFile, password), new TrustManager[]{config.trustManager}, null);
            config.sslSocketFactory = sslContext.getSocketFactory();
            return config;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static X509TrustManager trustManager(InputStream... certificates) throws Exception {
        KeyStore keyStore = null;
        // The in-memory store holds only the given certificates, aliased cert0, cert1 and so on.
        // Servers are then trusted only if they chain to one of these, not to system CAs.
        if (certificates != null && certificates.length > 0) {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null);
            for (int i = 0; i < certificates.length; i++) {
                keyStore.setCertificateEntry("cert" + i, factory.generateCertificate(certificates[i]));
                // Each stream is closed once read, so callers must not reuse it.
                certificates[i].close();
            }
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null key store makes the factory use the default system trust anchors.
        tmf.init(keyStore);
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) return (X509TrustManager) tm;
        }
        throw new IllegalStateException("no X509TrustManager");
    }

    private static KeyManager[] keyManagers(InputStream bksFile, String password) throws Exception {
        // Null key managers leave client authentication to the SSLContext defaults.
        if (bksFile == null || password == null) return null;
        KeyStore clientKeyStore = KeyStore.getInstance("BKS");
        clientKeyStore.load(bksFile, password.toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        // The same password unlocks both the store and its private keys.
        kmf.init(clientKeyStore, password.toCharArray());
        return kmf.getKeyManagers();
    }
}
