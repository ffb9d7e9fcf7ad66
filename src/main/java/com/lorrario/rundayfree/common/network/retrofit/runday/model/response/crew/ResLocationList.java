/*
 * Response model with a list of location strings and a helper that copies the list into a String
 * array.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew;

import app.version.ApiResponse;

import java.util.List;

public class ResLocationList extends ApiResponse {

    List<String> locationList;

    public List<String> getLocationList() {
        return locationList;
    }

    /**
     * Builds a fresh array on each call: a null list gives null, an empty list gives a length-0
     * array, and a list of A and B gives an array of A and B in the same order.
     */
    public String[] getLocationStringArray() {
        if (locationList != null) {
            String[] locations = new String[locationList.size()];
            for (int i = 0; i < locationList.size(); i++) {
                locations[i] = locationList.get(i);
            }
            return locations;
        }
        return null;
    }


}
