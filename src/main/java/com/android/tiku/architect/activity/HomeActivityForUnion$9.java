/*
 * Picasso image target that saves a banner to EduPrefStore under a key given at construction, but
 * only once its image loads.
 */
package com.android.tiku.architect.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.android.tiku.architect.model.Banner;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

class HomeActivityForUnion$9
  implements Target
{
  /**
   * Only used to supply the application context for the preference write.
   */
  final HomeActivityForUnion activity;
  final String key;
  final Banner banner;

  HomeActivityForUnion$9(HomeActivityForUnion activity, String key, Banner banner)
  {
    this.activity = activity;
    this.key = key;
    this.banner = banner;
  }

  /**
   * A failed load saves nothing, so no banner is stored for this key.
   */
  @Override
  public void onBitmapFailed(Drawable errorDrawable)
  {
  }

  // Once the picture is in Picasso's cache, remember the banner under the given key
  @Override
  public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
  {
    // The bitmap itself is ignored; only the banner object is saved.
    EduPrefStore.getInstance().saveExamFlashPic(this.activity.getApplicationContext(), this.key, this.banner);
  }

  @Override
  public void onPrepareLoad(Drawable placeHolderDrawable)
  {
  }
}
