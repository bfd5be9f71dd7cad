/*
 * Holds one business's detail record, parsed from JSON by fromJson. It covers contact and location
 * text, two coordinate pairs, grade1 and grade3, one user's name, time and message, four numbered
 * package groups, and image lists. Every field starts non-null, so views can read it before or
 * without parsing. fromJson appends to the lists rather than replacing them, so calling it twice
 * on one object duplicates every image.
 */
package com.pellarel.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商家详情
 */
public class BusinessItem {
	public String user_role = "";
	public String business_title = "";
	public String business_description = "";
	public String business_location = "";
	public String business_contact = "";
	public String work_time = "";
	/**
	 * Coordinates default to "0", and fromJson keeps that default when the key is missing. The
	 * text fields become "" instead.
	 */
	public String lat = "0";
	public String log = "0";
	public String tencent_lat = "0";
	public String tencent_log = "0";
	public String grade1 = "";
	public String grade3 = "";
	public String user_name = "";
	public String user_time = "";
	public String user_msg = "";
	/**
	 * The four package groups share one layout: package, babyshow price, market price, activity
	 * num and activity time, with suffix 1 to 4 for the group.
	 */
	public String business_package1 = "";
	public String business_babyshow_price1 = "";
	public String business_market_price1 = "";
	public String business_activity_num1 = "";
	public String business_activity_time1 = "";
	public String business_package2 = "";
	public String business_babyshow_price2 = "";
	public String business_market_price2 = "";
	public String business_activity_num2 = "";
	public String business_activity_time2 = "";
	public String business_package3 = "";
	public String business_babyshow_price3 = "";
	public String business_market_price3 = "";
	public String business_activity_num3 = "";
	public String business_activity_time3 = "";
	public String business_package4 = "";
	public String business_babyshow_price4 = "";
	public String business_market_price4 = "";
	public String business_activity_num4 = "";
	public String business_activity_time4 = "";
	/**
	 * Filled from the "listImg" array of objects, one Img per element, keeping only each element's
	 * img_thumb.
	 */
	public ArrayList<Img> listImg = new ArrayList<Img>();
	/**
	 * imaBig, imaWid and imaHed take the plain string arrays of the same names, in order.
	 */
	public ArrayList<String> imaBig = new ArrayList<String>();
	public ArrayList<String> imaWid = new ArrayList<String>();
	public ArrayList<String> imaHed = new ArrayList<String>();

	/**
	 * Wrapper for one listImg entry; only the thumbnail address is kept.
	 */
	public static class Img {
		public String img_thumb = "";
	}

	/**
	 * Scalar fields are overwritten, but the four lists are appended to; parsing the same JSON
	 * twice into one object gives each image twice.
	 */
	public void fromJson(JSONObject json) {
		user_role = json.optString("user_role");
		business_title = json.optString("business_title");
		business_description = json.optString("business_description");
		business_location = json.optString("business_location");
		business_contact = json.optString("business_contact");
		work_time = json.optString("work_time");
		lat = json.optString("lat", lat);
		log = json.optString("log", log);
		tencent_lat = json.optString("tencent_lat", tencent_lat);
		tencent_log = json.optString("tencent_log", tencent_log);
		grade1 = json.optString("grade1");
		grade3 = json.optString("grade3");
		user_name = json.optString("user_name");
		user_time = json.optString("user_time");
		user_msg = json.optString("user_msg");
		business_package1 = json.optString("business_package1");
		business_babyshow_price1 = json.optString("business_babyshow_price1");
		business_market_price1 = json.optString("business_market_price1");
		business_activity_num1 = json.optString("business_activity_num1");
		business_activity_time1 = json.optString("business_activity_time1");
		business_package2 = json.optString("business_package2");
		business_babyshow_price2 = json.optString("business_babyshow_price2");
		business_market_price2 = json.optString("business_market_price2");
		business_activity_num2 = json.optString("business_activity_num2");
		business_activity_time2 = json.optString("business_activity_time2");
		business_package3 = json.optString("business_package3");
		business_babyshow_price3 = json.optString("business_babyshow_price3");
		business_market_price3 = json.optString("business_market_price3");
		business_activity_num3 = json.optString("business_activity_num3");
		business_activity_time3 = json.optString("business_activity_time3");
		business_package4 = json.optString("business_package4");
		business_babyshow_price4 = json.optString("business_babyshow_price4");
		business_market_price4 = json.optString("business_market_price4");
		business_activity_num4 = json.optString("business_activity_num4");
		business_activity_time4 = json.optString("business_activity_time4");
		// A missing or non-array "listImg" gives null, which the loop condition turns into zero
		// iterations.
		JSONArray imgs = json.optJSONArray("listImg");
		for (int i = 0; imgs != null && i < imgs.length(); i++) {
			Img img = new Img();
			// Each element must be a JSON object: optJSONObject yields null for anything else, and
			// optString on that null would throw.
			img.img_thumb = imgs.optJSONObject(i).optString("img_thumb");
			listImg.add(img);
		}
		addStrings(json.optJSONArray("imaBig"), imaBig);
		addStrings(json.optJSONArray("imaWid"), imaWid);
		addStrings(json.optJSONArray("imaHed"), imaHed);
	}

	/**
	 * Appends each element as text, in order; a null array adds nothing, and non-string elements
	 * become their text form, e.g. 5 becomes "5".
	 */
	private void addStrings(JSONArray array, ArrayList<String> list) {
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(array.optString(i));
		}
	}
}
