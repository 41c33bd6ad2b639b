/*
 * TypeToken for List of User attached to the newer register callback, which returns this type from
 * getDataType even though it builds the list itself.
 */
package com.android.tiku.architect.dataloader;

import com.android.tiku.architect.model.User;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class UserDataLoader$7$1 extends TypeToken<List<User>> {

        final UserDataLoader$7 callback;

        UserDataLoader$7$1(UserDataLoader$7 callback) {
            this.callback = callback;
        }
}
