/*
 * TypeToken for List of User returned by the older phone-binding callback's getDataType. That
 * callback itself only forwards an integer status.
 */
package com.android.tiku.architect.dataloader;

import com.android.tiku.architect.model.User;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class UserDataLoader$8$1 extends TypeToken<List<User>> {

        final UserDataLoader$8 callback;

        UserDataLoader$8$1(UserDataLoader$8 callback) {
            this.callback = callback;
        }
}
