package app.exercise.ui;

import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResMyRank;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.PlayerProfileInfoObject;

/** Carries marathon rank and profile updates besides running progress. */
public interface MarathonRankListener extends RunProgressListener {
    /**
     * Rank responses arrive with a distance value. Implementers also receive every
     * RunProgressListener callback.
     */
    void onRankLoaded(ResMyRank res, double distance);
    void onProfileLoaded(PlayerProfileInfoObject profile);
}
