/*
 * Shows a post's images as ViewPager pages, one centre-cropped ImageView per path, loaded by Glide
 * from a fixed host plus the path. Each page's view is also its page object: instantiateItem adds
 * it to the container, isViewFromObject compares them by identity, and destroyItem removes it
 * again.
 */
package app.challenge.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.lorrario.rundayfree.common.util.AppUtils;

import java.util.List;

/**
 * Pages of a challenge feed post's images, loaded from server-relative paths. A tap on any page
 * goes to the given listener.
 */
public class FeedImagePagerAdapter extends PagerAdapter {

	private final Context context;
	/**
	 * Held by reference, and getCount reads its size on every call.
	 */
	private final List<String> images;
	private final View.OnClickListener clickListener;

	public FeedImagePagerAdapter(Context context, List<String> images, View.OnClickListener clickListener) {
		this.context = context;
		this.images = images;
		this.clickListener = clickListener;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@NonNull
	@Override
	public Object instantiateItem(@NonNull ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// When the context is already destroyed, the load is skipped, but the page is still
		// created, made clickable and added, so it shows empty.
		if (!AppUtils.isContextDestroyed(context)) {
			Glide.with(imageView).load("https://community.example:2941" + images.get(position)).into(imageView);
		}
		imageView.setOnClickListener(clickListener);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
		container.removeView((View) object);
	}
}
