/*
 * For example, code 404 with message "Not Found" gives the message "404 Not Found", with the code
 * also kept in its own field.
 */
package com.android.tiku.architect.net.dns;

/**
 * An HTTP reply that was not successful, with its status code and message.
 */
public class NetworkException extends Exception {
    public final int code;

    public NetworkException(int code, String message) {
        super(code + " " + message);
        this.code = code;
    }
}
