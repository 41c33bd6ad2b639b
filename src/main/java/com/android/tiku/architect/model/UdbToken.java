/*
 * Token text for the live-class login.
 */
package com.android.tiku.architect.model;

/**
 * The user's token for the live-class login, as the udb token request sends it.
 */
public class UdbToken {
    public String udbToken;
}
