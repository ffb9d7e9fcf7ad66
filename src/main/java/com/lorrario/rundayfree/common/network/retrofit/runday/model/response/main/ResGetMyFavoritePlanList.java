/*
 * Holds one response field, a public list of Integer values that callers read and assign directly.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.main;

import app.version.ApiResponse;

import java.util.ArrayList;

public class ResGetMyFavoritePlanList extends ApiResponse {

    public ArrayList<Integer> planList; // 즐겨 사용하는 플랜 목록
}
