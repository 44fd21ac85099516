package com.garreza.yue.converter;

import android.annotation.SuppressLint;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class SslFactory {
    @SuppressLint("TrulyRandom")
    static SSLSocketFactory createSocketFactory() {
        SSLSocketFactory factory = null;
        try {
            SSLContext ctx;
            ctx = SSLContext.getInstance("TLS");
            // default trust managers verify the server certificate chain
            ctx.init(null, null, new SecureRandom());
            factory = ctx.getSocketFactory();
        } catch (Exception ex) {

        }
        return factory;

    }

    /**
     * The default trust manager, the one the factory's context uses; OkHttp needs it given with
     * the factory on Android 10 and later.
     */
    static X509TrustManager trustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            return (X509TrustManager) factory.getTrustManagers()[0];
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }
}
