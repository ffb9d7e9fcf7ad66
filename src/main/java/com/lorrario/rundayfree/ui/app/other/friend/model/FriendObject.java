/*
 * Invite options handed to the friend screens; by default inviteType is NONE, isInvite is true and
 * the ids are 0.
 */
package com.lorrario.rundayfree.ui.app.other.friend.model;

public class FriendObject {
    public enum InviteType {
        CREW, MARATHON, CHALLENGE, NONE
    }

    public InviteType inviteType = InviteType.NONE;

    public boolean uccInvite;

    public boolean isInvite = true;

    public int crewId;
    public int marathonId;
    public int challengeId;
}
