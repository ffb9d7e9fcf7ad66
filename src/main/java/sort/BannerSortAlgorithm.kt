/*
 * Stateless comparator singleton. Banners with equal bannerSn compare as 0, so a stable sort keeps
 * their given order.
 */
package sort

import com.lorrario.rundayfree.common.network.retrofit.banner.model.response.data.BannerObject

/**
 * Order of the banners that a screen may show as its popup: the banner with the lowest serial
 * number (bannerSn) comes first.
 */
object BannerSortAlgorithm : Comparator<BannerObject> {
    override fun compare(a: BannerObject, b: BannerObject): Int = a.bannerSn.compareTo(b.bannerSn)
}
