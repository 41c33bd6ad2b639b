/*
 * Supplies banner pages to a ViewPager, one ImageView per Banner. instantiateItem takes a view
 * from the position map or inflates one. It shows either a bundled default image or the banner's
 * remote image, loaded by Picasso with rounded corners, and adds the view to the container.
 * Clicking a loaded banner reports an analytics event to two services and then passes the banner
 * to Banner.jumpByBanner. destroyItem removes the page, and isViewFromObject matches pages by
 * identity.
 */
package com.android.tiku.architect.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.tiku.architect.model.Banner;
import com.android.tiku.architect.utils.DpUtils;
import com.android.tiku.architect.utils.GlobalUtils;
import com.android.tiku.architect.utils.HiidoUtil;
import com.android.tiku.architect.utils.StringUtils;
import com.android.tiku.pharmacist.R;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class ImgPagerAdapter extends PagerAdapter {
	private List<Banner> banners;
	/**
	 * One rounded-corner transformation with a 6dp radius and a 1dp border is shared by every
	 * Picasso load.
	 */
	private Transformation transformation = new RoundedTransformationBuilder().borderColor(0).borderWidthDp(1).cornerRadiusDp(6).oval(false).build();
    private boolean showDefault;
    Activity activity;
	/**
	 * Views keyed by page position. instantiateItem uses an entry from this map before inflating a
	 * new view, and destroyItem removes that entry's view from the container.
	 */
	private HashMap<Integer,ImageView> imageViews;

    public ImgPagerAdapter(List<Banner> banners,boolean showDefault,Activity activity) {
		this.banners = banners;
        this.showDefault = showDefault;
        this.activity = activity;
		this.imageViews = new HashMap<>();
	}

	@Override
	public int getCount() {
		return banners.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final Banner banner = banners.get(position);
		ImageView iv;
		if (imageViews.get(position)!=null){
			iv = imageViews.get(position);
		}else{
			iv  = (ImageView) View.inflate(activity,R.layout.item_loop_viewpager,null);
		}
		// When showDefault is set, every page shows the bundled default image and gets no click
		// listener.
		if(showDefault){
			setResourceImage(iv, R.mipmap.banner_default,0);
		}else {
            // A null or empty path also falls back to the default image without a listener. The
            // placeholder shows while Picasso loads.
            if (!StringUtils.isNullOrEmpty(banner.path)) {
                Picasso.with(activity).load(banner.path).placeholder(R.mipmap.banner_default)
                        .fit().transform(transformation)
                        .into(iv);
                iv.setOnClickListener(new BannerClickListener(this, banner));
            } else {
                setResourceImage(iv, R.mipmap.banner_default,0);
            }
        }

		// The page object returned is the view itself, and isViewFromObject relies on that.
		container.addView(iv);
		return iv;
	}

	/**
	 * A static nested class that holds the adapter and banner explicitly and reads the activity
	 * through the adapter at click time.
	 */
	private static class BannerClickListener implements View.OnClickListener {
		final ImgPagerAdapter adapter;
		final Banner banner;

		BannerClickListener(final ImgPagerAdapter adapter, final Banner banner) {
			this.adapter = adapter;
			this.banner = banner;
		}

		@Override
		public void onClick(final View view) {
			// Both analytics calls run before navigation, with the same event name.
			MobclickAgent.onEvent(this.adapter.activity, "Homepage_banner_advertising");
			HiidoUtil.reportEvent(this.adapter.activity, "Homepage_banner_advertising");
			Banner.jumpByBanner(this.adapter.activity, this.banner);
		}
	}

	/**
	 * Decodes the drawable resource into a full bitmap on the calling thread. instantiateItem
	 * passes a radius of 0, which skips rounding.
	 */
	private void setResourceImage(ImageView iv, int imageId, int radius) {
		Bitmap bitmap = BitmapFactory.decodeResource(iv.getResources(), imageId);
		setBitmapImage(iv, bitmap, radius);
	}

	private void setBitmapImage(ImageView iv, Bitmap bitmap, int radius) {
		// The radius is in dp and is converted to pixels before rounding. A radius of zero uses
		// the bitmap unchanged.
		if (radius == 0) {
			iv.setImageDrawable(new BitmapDrawable(bitmap));
		} else {
			Bitmap bmp = GlobalUtils.toRoundedCorners(bitmap, (int) DpUtils.dpToPx(iv.getResources(), radius));
			iv.setImageDrawable(new BitmapDrawable(bmp));
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the page view passed in, along with any view found in the map for this
		// position.
		if (imageViews.get(position)!=null){
			container.removeView(imageViews.get(position));
		}
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
