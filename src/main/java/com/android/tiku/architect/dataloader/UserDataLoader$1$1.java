/*
 * Captures the generic type List of User in a Gson TypeToken subclass, so the older login callback
 * can obtain it through getType.
 */
package com.android.tiku.architect.dataloader;

import com.android.tiku.architect.model.User;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class UserDataLoader$1$1 extends TypeToken<List<User>> {

    final UserDataLoader$1 callback;

    UserDataLoader$1$1(UserDataLoader$1 callback) {
        this.callback = callback;
    }
}
