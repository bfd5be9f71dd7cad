/*
 * One row of a business list, copied from a JSON object by fromJson. Each field starts as "", and
 * a key missing from the JSON also leaves "", since optString falls back to an empty string. Only
 * the prices with suffix 1 are carried.
 */
package com.pellarel.model;

import org.json.JSONObject;

/**
 * 商家列表的一条
 */
public class BusinessListItem {
	public String business_id = "";
	public String business_title = "";
	public String subtitle = "";
	public String business_pic = "";
	public String distance = "";
	public String business_babyshow_price1 = "";
	public String business_market_price1 = "";
	public String post_create_time = "";

	public void fromJson(JSONObject json) {
		business_id = json.optString("business_id");
		business_title = json.optString("business_title");
		subtitle = json.optString("subtitle");
		business_pic = json.optString("business_pic");
		distance = json.optString("distance");
		business_babyshow_price1 = json.optString("business_babyshow_price1");
		business_market_price1 = json.optString("business_market_price1");
		post_create_time = json.optString("post_create_time");
	}
}
