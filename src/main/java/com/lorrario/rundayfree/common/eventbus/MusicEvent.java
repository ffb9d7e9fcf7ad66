package com.lorrario.rundayfree.common.eventbus;

public class MusicEvent {

    /**
     * 클래스 : music(음악) 이벤트 객체
     * <p>
     * 음악 타입 : Play, Pause, Next, Pre, Exercise(음악이 실행중일 떄 운동이 실행 또는 정지되었을 경우)
     */

    public enum Type {
        /**
         * EX_PLAY_AND_PAUSE is for an exercise starting or stopping while music plays, not a user
         * command.
         */
        EX_PLAY_AND_PAUSE,PLAY, PAUSE, NEXT, PRE
    }
    // 멤버변수
    private final Type type;

    // Constructor
    public MusicEvent(Type type) {
        this.type = type;
    }

    // Getter method
    public Type getType() {
        return type;
    }
}
