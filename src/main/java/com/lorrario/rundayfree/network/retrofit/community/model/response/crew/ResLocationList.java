/*
 * Response carrying location names as a list, with a helper that copies them into a String array.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.response.crew;

import com.lorrario.rundayfree.network.retrofit.BaseResponse;

import java.util.List;

public class ResLocationList extends BaseResponse {

    List<String> locationList;

    public List<String> getLocationList() {
        return locationList;
    }

    public String[] getLocationStringArray() {
        if (locationList != null) {
            // One slot per list element, in list order: a list of A and B gives an array of A and
            // B, and an empty list gives a zero-length array.
            String[] result = new String[locationList.size()];

            for (int i=0; i<locationList.size(); i++) {
                String location = locationList.get(i);
                result[i] = location;
            }

            return result;
        }

        return null;    // return null이 생길 수 있으니 확인해 볼 것
    }
}
