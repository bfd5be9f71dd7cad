/*
 * Holds one child's name, birth date and sex as strings and turns them into a JSON object.
 */
package com.pellarel.user;

import org.json.JSONException;
import org.json.JSONObject;

public class Baby {
	public String name = "";
	public String birthDay = "";
	public String sex;
	
	/**
	 * If a put fails, the error is only printed and the partly filled object is still returned.
	 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("baby_birth", birthDay);
			json.put("baby_name", name);
			json.put("sex", sex);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return json;
	}
}
