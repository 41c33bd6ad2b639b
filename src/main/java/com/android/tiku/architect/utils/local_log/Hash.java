/*
 * Computes the MD5 digest of a string's default-charset bytes and renders it as lowercase hex;
 * FeedbackController uses it for its upload token.
 */
package com.android.tiku.architect.utils.local_log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Hash {
    public Hash() {
    }

    public static String md5(String source) {
        String result = null;

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] temp = digest.digest(source.getBytes());
            result = toHexString(temp);
        } catch (NoSuchAlgorithmException e) {
            ;
        }

        return result;
    }

    private static String toHexString(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        byte[] array = bytes;
        int length = bytes.length;

        for (int i = 0; i < length; ++i) {
            byte b = array[i];
            // Masking turns a signed byte into 0–255 and the zero pad keeps two digits each, for
            // example -1 gives "ff" and 10 gives "0a".
            int n = b & 255;
            if (n < 16) {
                sb.append("0");
            }

            sb.append(Integer.toHexString(n));
        }

        return sb.toString();
    }
}
