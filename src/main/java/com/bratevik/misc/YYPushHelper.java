/*
 * Keeps one process-wide helper that sends a push token and device id to the server through
 * ILogin. The token goes out with cmd 0 once both a token is set and the app is logged in,
 * whichever happens second. It goes out with cmd 1 after onLogout. Login state comes from onLogin
 * and onLogout, or from a login result with rescode 200 delivered on the main looper to the
 * handler registered in setLoginInfo.
 */
package com.bratevik.misc;

import android.os.Looper;
import android.util.Log;

import com.yy.mobile.YYHandler;
import com.yy.mobile.YYHandlerMgr;
import com.bratevik.outlet.ILogin;
import com.bratevik.outlet.LoginEvent;
import com.bratevik.outlet.LoginRequest;

public class YYPushHelper {
	/**
	 * Push token; while it is null, no request is sent.
	 */
	byte[] token;
	private byte[] deviceID;
	/**
	 * Set by onLogout so that a token arriving later is still reported, with cmd 1.
	 */
	private boolean appSetLogout = false;
	boolean isLoggedIn = false;
	private ILogin myLogin;
	private static YYPushHelper inst;

	/**
	 * Get the instance YYPushHelper
	 * 
	 */
	public static YYPushHelper getInstance() {
		// Created on the first call and reused after that.
		if (inst == null) {
			inst = new YYPushHelper();
		}
		return inst;
	}

	private YYPushHelper() {
	}

	/**
	 * set deviceID
	 */
	public void init(byte[] deviceID) {
		this.deviceID = deviceID;
	}

	/**
	 * set login and handlerMgr
	 */
	public void setLoginInfo(ILogin _login, YYHandlerMgr _handlerMgr) {
		myLogin = _login;
		// Runs on the main looper. Only rescode 200 marks the helper as logged in; any other code
		// leaves the state unchanged, and appSetLogout is not cleared here.
		_handlerMgr.add(new YYHandler(Looper.getMainLooper()) {
			@MessageHandler(message = 10001)
			public void onLogin(LoginEvent.LoginResEvent item) {
				if (item == null)
					return;
				if (item.rescode == 200) {
					isLoggedIn = true;
					if (token != null) {
						sendToken(true);
					}
				}
			}
		});
	}

	/**
	 * set the token and send it to server if logged in or logged out by the app
	 */
	public void setToken(byte[] _token) {
		token = _token;
		// if token != null
		if (null != token) {
			// Being logged in takes priority and sends cmd 0; after an app logout it sends cmd 1;
			// if neither has happened, nothing is sent.
			if (isLoggedIn) {
				sendToken(true);
			} else if (appSetLogout) {
				sendToken(false);
			}
		}
	}

	/**
	 * set 'appSetLogout' false, set 'isLoggedIn' true
	 * and send the token if token != null
	 * 
	 * @see LoginRequest#TransmitPushToken
	 */
	public void onLogin() {
		appSetLogout = false;
		isLoggedIn = true;
		if (null != token) {
			sendToken(true);
		}
	}

	/**
	 * set 'isLoggedIn' false, set 'appSetLogout' true
	 * and send the token if token != null
	 * 
	 * @see LoginRequest#TransmitPushToken
	 */
	public void onLogout() {
		isLoggedIn = false;
		appSetLogout = true;
		if (null != token) {
			sendToken(false);
		}
	}

	/**
	 * create a TransmitPushToken and intialize it
	 * 
	 * @see LoginRequest#TransmitPushToken
	 */
    final void sendToken(boolean _login){
		// Without an ILogin from setLoginInfo this does nothing. The log line builds Strings from
		// token and deviceID, so both must be non-null when this runs.
		if(null != myLogin) {
			LoginRequest.TransmitPushToken req = new LoginRequest.TransmitPushToken();
			req.btDeviceId = deviceID;
			req.btTokenId = token;
			if (_login)
				req.cmd = 0;
			else
				req.cmd = 1;
			myLogin.sendRequest(req);
			Log.i(getClass().getName(), "token sent. token = " + new String(token)
					+ ", deviceid = " + new String(deviceID) + ", cmd = " + req.cmd);
		}
	}
}
