/*
 * Plain holders with public fields and no logic. AppInfo keeps its text as raw byte arrays,
 * LoginInfo keeps its text as Strings, and UDBSessionData adds nothing to Marshallable, so it
 * marshals exactly as Marshallable does.
 */
package com.bratevik.outlet;

import com.yy.protocol.sdk.Marshallable;

/**
 * Parameters handed to the signalling SDK.
 */
public class SDKParam {

    /** The app as the SDK reports it: name, version, terminal type and log folder. */
    public static class AppInfo {
        public byte[] appname;
        public byte[] appVer;
        public int terminalType;
        public byte[] logPath;
        public byte[] appKey;
    }

    /** An account and its password (as its SHA-1 text). */
    public static class LoginInfo {
        public String account;
        public String passwd;
    }

    /** The session data of a phone-code login. */
    public static class UDBSessionData extends Marshallable {
    }
}
