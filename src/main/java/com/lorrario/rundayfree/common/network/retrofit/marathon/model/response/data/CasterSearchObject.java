/*
 * Extends CasterObject with the competition and marathon names and a viewer count, so a search
 * result carries every caster field plus these three.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data;

public class CasterSearchObject extends CasterObject{
    String competitionName;
    String marathonName;
    int viewerCount;

    public String getCompetitionName() {
        return competitionName;
    }

    public String getMarathonName() {
        return marathonName;
    }

    public int getViewerCount() {
        return viewerCount;
    }
}
