/*
 * Serializable value for one companion in a record; identity and names are fixed at construction,
 * and only the checked flag changes afterwards.
 */
package app.model;

import java.io.Serializable;

/**
 * A friend who ran along, as a record keeps it: uid and nickname, the profile image while
 * choosing, and whether the friend is ticked in the choice list.
 */
public class TogetherPerson implements Serializable {

	private final long uid;
	private final String profileImage;
	private final String nickname;
	/**
	 * Starts false and is serialized with the other fields.
	 */
	private boolean checked;

	public TogetherPerson(long uid, String profileImage, String nickname) {
		this.uid = uid;
		this.profileImage = profileImage;
		this.nickname = nickname;
	}

	/**
	 * Leaves profileImage null, so readers of getProfileImage must cope with no image.
	 */
	public TogetherPerson(long uid, String nickname) {
		this(uid, null, nickname);
	}

	public long getUid() {
		return uid;
	}

	public String getProfileImage() {
		return profileImage;
	}

	public String getNickname() {
		return nickname;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
