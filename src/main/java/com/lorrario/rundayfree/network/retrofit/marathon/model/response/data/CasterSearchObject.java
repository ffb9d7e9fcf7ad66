/*
 * Extends the caster record with a viewer count and the marathon and competition names, so one
 * search result carries both the IDs and the display names.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response.data;

public class CasterSearchObject extends CasterObject{
    int viewerCount;
    String marathonName;
    String competitionName;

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
