package com.garreza.yue.converter;

import android.annotation.SuppressLint;

import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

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

}
