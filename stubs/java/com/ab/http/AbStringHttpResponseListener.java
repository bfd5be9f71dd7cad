/*
 * Stand-in for AndBase's AbStringHttpResponseListener (com.ab.http): the callbacks that
 * AbHttpUtil.get calls on the main thread.
 */
package com.ab.http;

public class AbStringHttpResponseListener {

	public void sendSuccessMessage(int statusCode, String content) {
		onSuccess(statusCode, content);
	}

	public void onSuccess(int statusCode, String content) {
	}

	public void onFailure(int statusCode, String content, Throwable error) {
	}

	public void onFinish() {
	}
}
