/*
 * Mutable invite context for friend screens: target marathon, crew or challenge ids plus invite
 * flags.
 */
package com.lorrario.rundayfree.ui.main.friend.model;

public class FriendObject {
    public int marathonId;
    public int crewId;
    public int challengeId;
    public boolean uccInvite;
    public boolean invite = true;
    public InviteType inviteType = InviteType.NONE;

    public enum InviteType {
        CREW, MARATHON, CHALLENGE, NONE
    }

}
