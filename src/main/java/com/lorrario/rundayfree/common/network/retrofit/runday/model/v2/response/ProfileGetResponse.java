/*
 * Adds the profile fields to ApiResponse. They are public and also readable through getters that
 * return them unchanged.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

import app.version.ApiResponse;

/**
 * Holds the user's profile; height and weight are floats, unlike the doubles used elsewhere.
 */
public class ProfileGetResponse extends ApiResponse {


	public String nickname;
	public String email;
	public float height; // 사람의 키
	public float weight; // 사람의 몸무게
	/**
	 * gender is a plain int, and birthday stays an unparsed string.
	 */
	public int gender;
	public String birthday;
	public String profileImage;
	public boolean removeAd; // 광고 제거 유무
	public String getNickname() {
		return nickname;
	}
	public String getEmail() {
		return email;
	}
	/**
	 * A caller that widens this to double may see extra digits: 170.1f becomes 170.10000610351562.
	 */
	public float getHeight() {
		return height;
	}
	public float getWeight() {
		return weight;
	}
	public int getGender() {
		return gender;
	}
	
	public String getBirthday() {
		return birthday;
	}
	public String getProfileImage() {
		return profileImage;
	}
	/**
	 * Follows the bean naming for booleans, so the getter starts with "is" instead of "get".
	 */
	public boolean isRemoveAd() {
		return removeAd;
	}
	
	

}
