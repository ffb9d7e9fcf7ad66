/*
 * Base of every reply type here, holding the int Result code that isSuccess checks.
 */
package com.lorrario.rundayfree.network.volley.response;

import com.lorrario.rundayfree.util.LogUtil;

public class ResponseBase {

	int Result;

	public int getResult() {
		return Result;
	}

	public void setResult(int result) {
		Result = result;
	}

	// 30000 is the server's success code
	public boolean isSuccess() {
		// Any other code fails; for example, 0 when Result was never filled logs "Response err :
		// 0" and returns false.
		if (Result != 30000) {
			LogUtil.error("Response err : " + Result);
			return false;
		} else
			return true;
	}
}
