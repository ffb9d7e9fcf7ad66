/*
 * Pages through a list of image paths, creating one ImageView per page that Glide loads from the
 * server prefix plus the path. The page is removed again when the pager discards it. The view
 * itself serves as the page key, which isViewFromObject compares by identity.
 */
package app.crew.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.lorrario.rundayfree.common.util.AppUtils;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

	Context context;
	List<String> urls;

	public ImagePagerAdapter(Context context, List<String> urls) {
		this.context = context;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@NonNull
	@Override
	public Object instantiateItem(@NonNull ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);

		// Skips the load when the context is already destroyed; the page is still added, only
		// without an image.
		if (!AppUtils.isContextDestroyed(context)) {
			Glide.with(imageView).load(String.format("%s%s", "https://crew-server.example:2941", urls.get(position))).fitCenter().into(imageView);
		}

		imageView.setAdjustViewBounds(true);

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
