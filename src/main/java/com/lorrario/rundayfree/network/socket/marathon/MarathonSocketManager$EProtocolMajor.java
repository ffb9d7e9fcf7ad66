/*
 * Declares two constants in a fixed order, which ordinal() and values() follow.
 */
package com.lorrario.rundayfree.network.socket.marathon;

public enum MarathonSocketManager$EProtocolMajor {
        Protocol_Common,
        Protocol_Marathon,
    }
