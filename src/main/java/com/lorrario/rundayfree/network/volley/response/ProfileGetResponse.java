/*
 * The user's own profile: nickname, email, height and weight as floats, an int gender code,
 * birthday and image strings, and the ad removal flag. The getters return fields unchanged, so
 * birthday is not parsed and gender is not checked.
 */
package com.lorrario.rundayfree.network.volley.response;

public class ProfileGetResponse extends ResponseBase{


	String nickname;
	String email;
	float height; // 사람의 키
	float weight; // 사람의 몸무게
	int gender;
	String birthday;
	String profileImage;
	boolean removeAd; // 광고 제거 유무
	public String getNickname() {
		return nickname;
	}
	public String getEmail() {
		return email;
	}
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
	public boolean isRemoveAd() {
		return removeAd;
	}
	
	

}
