/*
 * TypeToken for a list of User, giving the newer login callback its declared data type.
 */
package com.android.tiku.architect.dataloader;

import com.android.tiku.architect.model.User;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 登录
 */
class UserDataLoader$2$1 extends TypeToken<List<User>> {

    final UserDataLoader$2 callback;

    UserDataLoader$2$1(UserDataLoader$2 callback) {
        this.callback = callback;
    }
}
