/*
 * Callback that receives a challenge reply together with the editor type chosen for editing it.
 */
package listener;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data.ChallengeReplyObject;
import com.lorrario.rundayfree.ui.app.challenge.view.feed.model.FeedType;

public interface ChallengeReplyEditListener {
	void onReplyEdit(FeedType.EFeedEditorType type, ChallengeReplyObject reply);
}
