/*
 * Immutable value for the music picker in two shapes: a single track, optionally tagged with the
 * directory it came from, and a folder entry that carries the paths of its tracks. Three public
 * constructors lead to one private constructor, which leaves folder and musicList null where the
 * shape has none.
 */
package music;

import java.util.ArrayList;

/**
 * A music track, or a folder of tracks with their paths, count and total duration (ms).
 */
public class MusicFolder {

	private final String path;
	private final String title;
	private final String folder;
	private final int count;
	private final long duration;
	private final ArrayList<String> musicList;

	/** A track. */
	public MusicFolder(String path, String title, int count, long duration) {
		this(path, title, null, count, duration, null);
	}

	/** A track in folder; its file name is the title. */
	public MusicFolder(String folder, String path, String fileName, int count, long duration) {
		// The arguments come folder first, then path and file name, unlike the order of the
		// private constructor it calls.
		this(path, fileName, folder, count, duration, null);
	}

	/** A folder (its path ends in "/") with the paths of its tracks. */
	public MusicFolder(String path, String title, int count, long duration, ArrayList<String> musicList) {
		this(path, title, null, count, duration, musicList);
	}

	private MusicFolder(String path, String title, String folder, int count, long duration, ArrayList<String> musicList) {
		this.path = path;
		this.title = title;
		this.folder = folder;
		this.count = count;
		this.duration = duration;
		this.musicList = musicList;
	}

	public String getPath() {
		return path;
	}

	public String getTitle() {
		return title;
	}

	/** The directory of a track of a folder listing. */
	public String getFolder() {
		return folder;
	}

	public int getCount() {
		return count;
	}

	public long getDuration() {
		return duration;
	}

	/**
	 * Returns the list that was passed in, not a copy, so a caller's changes show in this object;
	 * it is null for tracks.
	 */
	public ArrayList<String> getMusicList() {
		return musicList;
	}
}
