/*
 * Response body with a list of location strings, readable either as the stored List or as a newly
 * built String array.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.crew;

import com.lorrario.rundayfree.network.BaseResponse;

import java.util.List;

public class ResLocationList extends BaseResponse {

    List<String> locationList;

    public List<String> getLocationList() {
        return locationList;
    }


    /**
     * Copies each element into a new array, so later changes to that array leave the list
     * untouched. A null list yields null, an empty list yields a zero-length array, and a two-item
     * list yields an array of length 2.
     */
    public String[] getLocationStringArray() {
        if (locationList != null) {
            String[] list = new String[locationList.size()];
 
            for (int i = 0; i < locationList.size(); i++) {
                list[i] = locationList.get(i);
            }

            return list;
        }

        return null;
    }

}
