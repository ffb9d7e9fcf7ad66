/*
 * Declares two constants in a fixed order, which ordinal() and values() follow.
 */
package com.lorrario.rundayfree.network.socket.marathon;

public enum MarathonSocketManager$ESceneType {
        Scene_Marathon_ready,
        Scene_Marathon_run,
    }
