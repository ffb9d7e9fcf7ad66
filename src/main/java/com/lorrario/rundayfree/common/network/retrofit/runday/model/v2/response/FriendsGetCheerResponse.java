package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

import app.version.ApiResponse;

public class FriendsGetCheerResponse extends ApiResponse {
	/**
	 * @return the nickName
	 */
	public String getNickName() {
		return NickName;
	}

	/**
	 * @param nickName the nickName to set
	 */
	public void setNickName(String nickName) {
		// No this. is needed because parameter nickName differs in case from field NickName.
		NickName = nickName;
	}
	
	public String NickName;
}
