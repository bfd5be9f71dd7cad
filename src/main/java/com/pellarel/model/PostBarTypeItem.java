/*
 * One entry of the post bar list. fromJson copies twelve keys with optString, so any missing key
 * becomes "" and counts such as review_count stay text. is_group is kept as the raw string, so
 * callers compare it against "0", "1" or "2" as text.
 */
package com.pellarel.model;

import org.json.JSONObject;

/**
 * 帖吧列表的一条：秀帖（is_group 0）、圈子（1）或商家（2）
 */
public class PostBarTypeItem {
	public String img_id = "";
	public String user_id = "";
	public String is_group = "";
	public String is_share = "";
	public String group_id = "";
	public String group_name = "";
	public String img = "";
	public String img_title = "";
	public String description = "";
	public String review_count = "";
	public String post_count = "";
	public String post_create_time = "";

	/**
	 * Overwrites every field, so reusing one object for a second entry keeps nothing from the
	 * first.
	 */
	public void fromJson(JSONObject json) {
		img_id = json.optString("img_id");
		user_id = json.optString("user_id");
		is_group = json.optString("is_group");
		is_share = json.optString("is_share");
		group_id = json.optString("group_id");
		group_name = json.optString("group_name");
		img = json.optString("img");
		img_title = json.optString("img_title");
		description = json.optString("description");
		review_count = json.optString("review_count");
		post_count = json.optString("post_count");
		post_create_time = json.optString("post_create_time");
	}
}
