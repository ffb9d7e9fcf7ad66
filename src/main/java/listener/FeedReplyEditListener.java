/*
 * Callback that receives a feed reply together with the editor type chosen for editing it.
 */
package listener;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.feed.data.FeedReplyObject;
import com.lorrario.rundayfree.ui.app.challenge.view.feed.model.FeedType;

public interface FeedReplyEditListener {
	void onFeedReplyEdit(FeedType.EFeedEditorType type, FeedReplyObject reply);
}
