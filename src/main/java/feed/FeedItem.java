/*
 * Wraps a friend's training from the server for the feed list and adds who ran it and a display
 * type. Most getters read straight through to the training. The like flag and like count are
 * copied when the item is built and kept here, so setLiked and setLikeCount change only this item
 * and not the training.
 */
package feed;

import android.content.Context;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.RunDayFriendsTrainingInfo;
import com.lorrario.rundayfree.common.util.RundayUtil;

/**
 * A training of a friend's feed, with the friend's nickname and email, and its like state, which
 * the screen updates after a like.
 */
public class FeedItem {

	private final int type;
	private final String nickname;
	private final String email;
	private final RunDayFriendsTrainingInfo training;
	private boolean liked;
	private int likeCount;

	public FeedItem(int type, String nickname, String email, RunDayFriendsTrainingInfo training) {
		this.type = type;
		this.nickname = nickname;
		this.email = email;
		this.training = training;
		this.liked = training.isLike();
		this.likeCount = training.getLikeCount();
	}

	public int getType() {
		return type;
	}

	public String getNickname() {
		return nickname;
	}

	public String getEmail() {
		return email;
	}

	/** The server id of the training, which also pages the feed. */
	public long getTrainingId() {
		// The UID arrives as a string and is parsed on every call; text that is not a decimal long
		// throws NumberFormatException.
		return Long.parseLong(training.getTrainingUID());
	}

	public String getDateString() {
		return training.getStartTime();
	}

	/** The training's title, or the name of its plan course. */
	public String getPlanName(Context context) {
		String title = training.getTitle();
		if (title != null && !title.isEmpty())
			return title;
		return RundayUtil.getCourseName(context, training.getPlanId(), training.getCourseIndex(), false);
	}

	public int getPlanType() {
		return training.getPlanId();
	}

	public double getDistance() {
		return training.getDistance();
	}

	/** Seconds. */
	public int getTime() {
		return training.getTrainingTime();
	}

	public long getStepsPerMinute() {
		int time = training.getTrainingTime();
		// Steps times 60, divided by seconds, in long arithmetic; 3000 steps in 1200 s give 150. A
		// time of zero or less gives 0 instead of dividing by zero.
		return time > 0 ? training.getStepCount() * 60L / time : 0L;
	}

	public boolean isLiked() {
		return liked;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}
}
