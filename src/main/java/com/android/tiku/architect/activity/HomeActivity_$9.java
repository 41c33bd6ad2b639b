/*
 * Picasso target that saves the banner to preferences under itemId once its bitmap has loaded, so
 * a banner is stored only when its image is available. A failed load and the prepare step do
 * nothing, which leaves any previously stored banner unchanged.
 */
package com.android.tiku.architect.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.android.tiku.architect.model.Banner;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

class HomeActivity_$9 implements Target {
    final HomeActivity_ activity;
    final Banner banner;
    final String itemId;

    HomeActivity_$9(HomeActivity_ activity, String itemId, Banner banner) {
        this.activity = activity;
        this.itemId = itemId;
        this.banner = banner;
    }

    @Override
    public void onBitmapFailed(Drawable drawable) {
    }

    @Override
    public void onPrepareLoad(Drawable drawable) {
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        EduPrefStore.getInstance().saveBanner(this.activity.getApplicationContext(), this.itemId, this.banner);
    }
}
