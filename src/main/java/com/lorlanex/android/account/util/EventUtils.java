/*
 * Posts AppMessage events on the default EventBus for login, auto-login and logout. All login
 * variants use the same "account_login_success" key and differ only in data and extra. Logout is
 * sent through post, and the others through d.
 */
package com.lorlanex.android.account.util;

import com.lorlanex.android.platform.AppMessage;

import de.greenrobot.event.EventBus;

public class EventUtils {
    public static void sendLoginSuccess(){
        // No data is attached here.
        AppMessage appMessage = AppMessage.create("account_login_success",null);
        EventBus.getDefault().d(appMessage);

    }

    public static void sendLogout(){
        AppMessage appMessage = AppMessage.create("account_logout",null);
        EventBus.getDefault().post(appMessage);

    }
    public static void sendLoginSuccessWithData(Object data){
        AppMessage appMessage = AppMessage.create("account_login_success",data);
        EventBus.getDefault().d(appMessage);

    }

    public static void sendLoginSuccessWithDataAndExtra(Object data, Object extra){
        AppMessage appMessage = AppMessage.create("account_login_success",data);
        // The extra is set before sending, so subscribers receive it with the message.
        appMessage.setExtra(extra);
        EventBus.getDefault().d(appMessage);

    }

    public static void sendAutoLoginSuccess(){
        AppMessage appMessage = AppMessage.create("account_auto_login_success",null);
        EventBus.getDefault().d(appMessage);
    }
}
