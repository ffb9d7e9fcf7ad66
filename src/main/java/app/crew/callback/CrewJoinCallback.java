/*
 * Receives a crew member's accepted or rejected join request together with that entry's list
 * position.
 */
package app.crew.callback;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data.CrewJoinUserObject;

public interface CrewJoinCallback {
    void onJoinAccepted(CrewJoinUserObject crewUser, int position);
    void onJoinRejected(CrewJoinUserObject crewUser, int position);
}
