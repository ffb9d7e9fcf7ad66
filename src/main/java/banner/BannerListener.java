/*
 * Each callback gets the BannerObject concerned, so one listener can serve several banners.
 */
package banner;

import com.lorrario.rundayfree.common.network.retrofit.banner.model.response.data.BannerObject;

/**
 * Events of a banner popup.
 */
public interface BannerListener {

	void onBannerClick(BannerObject bannerObject);

	/** The banner was shown. */
	void onBannerExposed(BannerObject bannerObject);
}
