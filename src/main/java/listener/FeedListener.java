/*
 * Callbacks for editing, deleting, hiding and reporting a feed item, one method per action.
 */
package listener;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.feed.data.FeedObject;

public interface FeedListener {
	void onFeedEdit(FeedObject feed);
	void onFeedDelete(FeedObject feed);
	void onFeedHide(FeedObject feed);
	void onFeedReport(FeedObject feed);
}
