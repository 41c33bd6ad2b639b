/*
 * Computes a file's MD5 digest as a lowercase hex string. It reads the file in 1 KB chunks and
 * formats the digest bytes two hex digits at a time. Any exception while opening or reading leaves
 * the result null.
 */
package com.zaltenex.liveclass.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class HashUtils {

    public static String getFileMd5(String filePath) {
        String result = null;
        InputStream is = null;
        try {
            is = new FileInputStream(filePath);
            int bytes = 0;
            byte[] buffer = new byte[1024];
            MessageDigest md = MessageDigest.getInstance("MD5");
            // read returns -1 at end of stream, which ends the loop; only positive counts are fed
            // to the digest.
            while (bytes != -1) {
                bytes = is.read(buffer);
                if (bytes > 0) {
                    md.update(buffer, 0, bytes);
                }
            }
            result = bytesToHex(md.digest());
        } catch (Exception e) {
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    private static String bytesToHex(byte[] bytes) {
        String result = "";
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xff turns negative bytes into 0–255. Adding 0x100 then forces three
            // hex digits, so substring(1) keeps a zero-padded pair: byte 0x0a gives 266, then
            // "10a", then "0a".
            result += Integer.toString((bytes[i] & 0xff) + 0x100, 16)
                    .substring(1);
        }
        return result.toLowerCase();
    }
}
