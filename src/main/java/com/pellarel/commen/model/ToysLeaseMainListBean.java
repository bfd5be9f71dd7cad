/*
 * One toy in the toy list, filled from a JSON object by fromJson and read through getters;
 * ToysLeaseAllAdapter shows its thumbnail, title and price.
 */
package com.pellarel.commen.model;

import org.json.JSONObject;

/**
 * 玩具列表的一条
 */
public class ToysLeaseMainListBean {
	private String business_id;
	private String business_title;
	private String img_thumb;
	private String sell_price;

	/**
	 * optString turns a missing key into an empty string instead of throwing. Returning this lets
	 * parsing and adding to a list be chained.
	 */
	public ToysLeaseMainListBean fromJson(JSONObject json) {
		business_id = json.optString("business_id");
		business_title = json.optString("business_title");
		img_thumb = json.optString("img_thumb");
		sell_price = json.optString("sell_price");
		return this;
	}

	public String getBusiness_id() {
		return business_id;
	}

	public String getBusiness_title() {
		return business_title;
	}

	public String getImg_thumb() {
		return img_thumb;
	}

	public String getSell_price() {
		return sell_price;
	}
}
