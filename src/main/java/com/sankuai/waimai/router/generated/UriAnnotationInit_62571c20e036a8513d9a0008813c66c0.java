/*
 * Registers eight account activity routes with the URI annotation handler, each mapping a path to
 * an activity class name with empty scheme and host strings. Four of them take a LoginInterceptor
 * as a final extra argument, and each of those calls builds its own instance.
 */
package com.sankuai.waimai.router.generated;

import com.lorlanex.android.service.account.LoginInterceptor;
import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

public class UriAnnotationInit_62571c20e036a8513d9a0008813c66c0 implements IUriAnnotationInit {

    @Override
    public void init(UriAnnotationHandler handler) {
        // The interceptor follows the false flag; routes written without it, such as
        // /passwordLogin and /phoneLogin below, are registered with no interceptor at all.
        handler.register("", "", "/userInfo", "com.lorlanex.android.account.ui.userinfo.UserInfoActivity", false, new LoginInterceptor());
        handler.register("", "", "/accountSecurity", "com.lorlanex.android.account.ui.userinfo.AccountSecurityActivity", false, new LoginInterceptor());
        handler.register("", "", "/modifyPassword", "com.lorlanex.android.account.ui.modifypassword.ModifyPasswordActivity", false, new LoginInterceptor());
        // Unlike the profile, security and password routes around it, this path is registered
        // without an interceptor.
        handler.register("", "", "/accountCancellation", "com.lorlanex.android.account.ui.activity.AccountCancellationActivity", false);
        handler.register("", "", "/passwordLogin", "com.lorlanex.android.account.ui.activity.PasswordLoginActivity", false);
        handler.register("", "", "/phoneLogin", "com.lorlanex.android.account.ui.activity.PhoneLoginActivity", false);
        handler.register("", "", "/bindPhone", "com.lorlanex.android.account.ui.activity.BindPhoneNumActivity", false);
        handler.register("", "", "/verifyOldPhone", "com.lorlanex.android.account.ui.verifyphone.VerifyOldPhoneNumActivity", false, new LoginInterceptor());
    }
}
