/*
 * TypeToken for List of User, used by the older register callback both as its declared type and to
 * parse the Data array.
 */
package com.android.tiku.architect.dataloader;

import com.android.tiku.architect.model.User;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class UserDataLoader$6$1 extends TypeToken<List<User>> {

    final UserDataLoader$6 callback;

    UserDataLoader$6$1(UserDataLoader$6 callback) {
        this.callback = callback;
    }
}
