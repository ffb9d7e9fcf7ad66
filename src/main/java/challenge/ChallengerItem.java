/*
 * One ranking row: getIGrade shows idx as the place text, and score holds the runningTime passed
 * to the constructor.
 */
package challenge;

/**
 * A runner of today's step-up challenge ranking, as its row binds it: rank, name and running
 * time in seconds.
 */
public class ChallengerItem {

	public final int idx;
	public final String name;
	public final int score;

	public ChallengerItem(int idx, String name, int runningTime) {
		this.idx = idx;
		this.name = name;
		this.score = runningTime;
	}

	/** The place in today's ranking. */
	public String getIGrade() {
		return String.valueOf(idx);
	}
}
