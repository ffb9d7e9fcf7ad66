/*
 * Extends BaseResponse with one public, mutable list of integers named planList.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.main;

import com.lorrario.rundayfree.network.BaseResponse;

import java.util.ArrayList;

public class ResGetMyFavoritePlanList extends BaseResponse {
    public ArrayList<Integer> planList;
}
