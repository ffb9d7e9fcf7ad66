/*
 * Callbacks for an action on a challenge feed item and for text submitted against that feed item.
 */
package listener;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.feed.data.ChallengeFeedObject;

public interface ChallengeFeedListener {
	void onFeedAction(ChallengeFeedObject feed);
	void onFeedTextSubmit(ChallengeFeedObject feed, String text);
}
