/*
 * Gson TypeToken subclass that captures UpgradeWrapper, giving the upgrade-check callback the
 * target type for binding the response body.
 */
package com.android.tiku.architect.dataloader;

import com.android.tiku.architect.model.UpgradeWrapper;
import com.google.gson.reflect.TypeToken;

/**
 * check upgrade
 */
class UserDataLoader$15$1 extends TypeToken<UpgradeWrapper> {

        final UserDataLoader$15 callback;

        UserDataLoader$15$1(UserDataLoader$15 callback) {
            this.callback = callback;
        }
}
