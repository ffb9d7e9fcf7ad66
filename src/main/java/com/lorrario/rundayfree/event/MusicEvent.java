/*
 * Event carrying one playback command from the Type enum, fixed at construction and only read
 * afterwards.
 */
package com.lorrario.rundayfree.event;

public class MusicEvent {

    private Type type;

    public MusicEvent(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public enum Type {
        EX_PLAY_AND_PAUSE,
        PLAY,
        PAUSE,
        NEXT,
        PRE
    }
}
