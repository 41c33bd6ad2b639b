/*
 * Empty YYListener implementation: every callback does nothing, so a subclass passed to
 * YYService.addListener only needs to override the callbacks it handles.
 */
package com.zaltenex.service.yysdk;

public class YYListenerImpl implements YYListener {
    @Override
    public void onLoginResult(boolean success, int resultVal, int udbRes, String message) {
    }

    @Override
    public void onChannelJoinResult(boolean success, int errCode, String message) {

    }

    @Override
    public void onSubChannelChanged(long sid) {

    }

    @Override
    public void onKickNotice(int type, String msg, boolean needChoice) {

    }

    @Override
    public void onServiceData(int svcType, byte[] data) {

    }
}
