/*
 * Adds a tag string to People and parses JSON exactly as People does.
 */
package com.pellarel.user;

import org.json.JSONObject;

public class User extends People {
	public String tag = "User";

	public User() {
	};

	@Override
	public void fromJson(JSONObject json) {
		super.fromJson(json);
	}
}
