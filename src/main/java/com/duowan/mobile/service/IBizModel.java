/*
 * Four lifecycle hooks without results. BizModelManager builds implementors through a no-argument
 * constructor.
 */
package com.duowan.mobile.service;

/**
 * A business module YService starts and stops and tells about the user's login and logout.
 */
public interface IBizModel {
    void start();

    void stop();

    void onLogin();

    void onLogout();
}
