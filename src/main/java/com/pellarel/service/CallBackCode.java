/*
 * Callback through which a verification outcome is reported as three strings.
 */
package com.pellarel.service;

public interface CallBackCode {

	public abstract void execute(String res, String page, String phone);

}
