/*
 * String-returning hash and RSA helpers. md5 gives a lowercase hex digest. rsaEncrypt cuts the
 * text into chunks that each fit one RSA block, encrypts each with a public key parsed from Base64
 * X.509 data, and joins the Base64 results. Both catch every exception and return a fallback value
 * instead of throwing.
 */
package com.garreza.yue.utils;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class CryptoUtils {
    public CryptoUtils() {
    }

    public static String md5(String raw) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(raw.getBytes("UTF-8"));
            byte[] data = digest.digest();
            StringBuilder buffer = new StringBuilder();

            for (byte b : data) {
                // Masks the signed byte to 0..255 and pads it to two digits, e.g. 0x0a gives "0a",
                // so the digest is always 32 characters.
                int v = b & 255;
                if(v < 16) {
                    buffer.append("0");
                }

                buffer.append(Integer.toHexString(v));
            }

            return buffer.toString();
        } catch (Exception e) {
            // On any failure the input comes back unhashed; a null raw returns null.
            return raw;
        }
    }

    @SuppressLint("TrulyRandom")
    public static String rsaEncrypt(String raw, String rsaPublicKey) {
        try {
            RSAPublicKey publicKey = parsePublicKey(rsaPublicKey);
            int keyLength = publicKey.getModulus().bitLength();
            // PKCS#1 padding takes 11 bytes of each block
            int segSize = (keyLength / 8 - 11) / 3;
            String[] chunks = splitIntoChunks(raw, segSize);
            StringBuilder sb = new StringBuilder();
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            for (String s : chunks) {
                byte[] chunkBytes = s.getBytes("UTF-8");
                byte[] encryptedData = cipher.doFinal(chunkBytes);
                // The encrypted chunks are joined with no separator. Any exception makes the whole
                // result "".
                sb.append(Base64.encodeToString(encryptedData, Base64.NO_WRAP));
            }

            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static String[] splitIntoChunks(String raw, int segSize) {
        // Ceiling division: 100 chars with segSize 81 give 2 chunks of 81 and 19. Empty text gives
        // no chunks, so rsaEncrypt returns "". A segSize of 0 divides by zero here, which
        // rsaEncrypt turns into "".
        int chunkCount = (raw.length() + segSize - 1) / segSize;
        String[] chunks = new String[chunkCount];

        for(int i = 0; i < chunkCount; ++i) {
            int curLen = segSize;
            if(i == chunkCount - 1) {
                curLen = raw.length() - i * segSize;
            }

            chunks[i] = raw.substring(i * segSize, i * segSize + curLen);
        }

        return chunks;
    }

    private static RSAPublicKey parsePublicKey(String rsaPublicKey) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Expects the DER-encoded key bytes as Base64 with no line breaks.
        byte[] keyData = Base64.decode(rsaPublicKey, Base64.NO_WRAP);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyData);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return (RSAPublicKey)keyFactory.generatePublic(keySpec);
    }
}
