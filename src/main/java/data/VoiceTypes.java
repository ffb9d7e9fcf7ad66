/*
 * Groups enums that map each start and end cue of a run to a voice file name. Code refers to the
 * constants, while fileName is the name matched against the files, so the two can change
 * separately. FeedbackVoice is nested inside StartVoiceType and is reached as
 * StartVoiceType.FeedbackVoice.
 */
package data;

/**
 * The voice files played when a run starts and ends. The names are those of the downloaded
 * language files (see AppConfig.getLanguageFilePath).
 */
public final class VoiceTypes {

	/**
	 * Holds only nested types, so it is never instantiated.
	 */
	private VoiceTypes() {
	}

	/**
	 * The voice played with the start countdown, by kind of run.
	 */
	public enum StartVoiceType {
		DEFAULT("ST_default"),
		ALTERNATE("ST_alternate"),
		NORMAL("ST_normal"),
		FREE_RUN("ST_free"),
		WALK("ST_walk"),
		TRAIL_RUN("ST_trail"),
		HIKING("ST_hiking"),
		MARATHON("ST_marathon"),
		PERSONAL_MARATHON("ST_personal_marathon");

		/**
		 * The base name of the voice file, with no directory part.
		 */
		private final String fileName;

		StartVoiceType(String fileName) {
			this.fileName = fileName;
		}

		public String getFileName() {
			return fileName;
		}

		/**
		 * Spoken cues around the start of a live race room.
		 */
		public enum FeedbackVoice {
			START_COUNT_DOWN("ST_count_down");

			private final String fileName;

			FeedbackVoice(String fileName) {
				this.fileName = fileName;
			}

			public String getFileName() {
				return fileName;
			}
		}
	}

	/**
	 * The voice played when a run ends.
	 */
	public enum EndVoiceType {
		DEFAULT("ED_default"),
		STOPPED("ED_stopped"),
		COMPLETED("ED_completed"),
		MARATHON("ED_marathon");

		private final String fileName;

		EndVoiceType(String fileName) {
			this.fileName = fileName;
		}

		public String getFileName() {
			return fileName;
		}
	}
}
