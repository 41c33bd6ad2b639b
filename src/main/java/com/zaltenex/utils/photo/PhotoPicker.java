/*
 * Builds the intent that opens PhotoPickerActivity and starts it from a fragment, so the result
 * reaches that fragment's onActivityResult with the given request code.
 */
package com.zaltenex.utils.photo;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PhotoPicker {

    public static class Builder {
        private Intent intent;
        private Bundle extras;

        public Builder() {
            intent = new Intent();
            extras = new Bundle();
        }

        public void start(Context context, Fragment fragment, int requestCode) {
            // Reuses the builder's single Intent, so repeated start calls send the same object
            // with its class set again.
            Intent intent = createIntent(context);
            fragment.startActivityForResult(intent, requestCode);
        }

        private Intent createIntent(Context context) {
            intent.setClass(context, PhotoPickerActivity.class);
            intent.putExtras(extras);
            return intent;
        }
    }


    public static Builder builder() {
        return new Builder();
    }
}
