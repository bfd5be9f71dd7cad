/*
 * Holds a user's profile as mostly string fields and fills them from a server reply whose fields
 * sit under a "data" object. Counts arrive as integers but are kept as decimal strings. Each field
 * is overwritten only when its key is present, so calling fromJson again keeps earlier values for
 * any key the new reply leaves out. A single try block covers the whole parse, so the first bad
 * value stops parsing and leaves the fields after it unchanged.
 */
package com.pellarel.user;

import java.util.ArrayList;

import org.json.JSONObject;

public class People {
	public String nickname = "";
	public String username = "";
	public String uid = "";
	public String email = "";
	public String head_thumb = "";

	public String source = "";
	public String level_img = "";
	public String user_role = "";
	public String my_message_count = "";
	public String friends_message_count = "";
	public String babys_idol_count = "";
	public String mobile = "";

	public ArrayList<Baby> babys = new ArrayList<Baby>();
	public ArrayList<String> signs = new ArrayList<String>();
	public int relation = 0;
	public String idol_count = "0";
	public String funs_count = "0";
	public String show_count = "0";
	
	public String latest_total_count="0";
	public String share_me_count="0";
	public String my_share_count="0";
	public String post_count="0";
	
	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getHead_thumb() {
		return head_thumb;
	}

	public void setHead_thumb(String head_thumb) {
		this.head_thumb = head_thumb;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getUser_role() {
		return user_role;
	}

	public void setUser_role(String user_role) {
		this.user_role = user_role;
	}

	public void fromJson(JSONObject json) {
		// 自定义的from方法，通过JsonObject
		try {
			// If "data" is missing or is not an object, the exception is caught below and no field
			// changes.
			JSONObject local = json.getJSONObject("data");
			
			
			if (local.has("relation")) {
				relation = local.getInt("relation");
			}
			if (local.has("funs_count")) {
				// getInt throws when the value cannot be read as a number, which aborts every
				// assignment after this one.
				funs_count = (local.getInt("funs_count") + "");
			}
			
			if (local.has("post_count")) {
				post_count = (local.getInt("post_count") + "");
			}
			
			if (local.has("idol_count")) {
				// The stored value is idol_count plus funs_count, not idol_count alone; with
				// idol_count 3 and funs_count 5 it becomes "8", and a missing funs_count adds 0
				// through optInt.
				idol_count = ((local.getInt("idol_count")+local.optInt("funs_count")) + "");
			}
			
			if (local.has("latest_total_count")) {
				latest_total_count = (local.getInt("latest_total_count") + "");
			}
			if (local.has("show_count")) {
				show_count = (local.getInt("show_count") + "");
			}
			
			if (local.has("share_me_count")) {
				share_me_count = (local.getInt("share_me_count") + "");
			}
			
			if (local.has("my_share_count")) {
				// Like idol_count above, the stored value adds share_me_count, so 2 and 4 give
				// "6".
				my_share_count = ((local.getInt("my_share_count")+local.optInt("share_me_count")) + "");
			}

			if (local.has("signature")) {
				// The old list is cleared first, so the result holds only the entries from this
				// reply.
				signs.clear();
				for (int index = 0; index < local.getJSONArray("signature")
						.length(); index++) {
					signs.add(local.getJSONArray("signature").getString(index));
				}
			}

			if (local.has("user_name")) {
				// Concatenating with an empty string turns any JSON value, number or text, into a
				// string, so a numeric user id is kept as its decimal text.
				this.username = "" + local.get("user_name");
			}
			if (local.has("user_id")) {
				this.uid = "" + local.get("user_id");
			}
			if (local.has("nick_name")) {
				nickname = "" + local.get("nick_name");
			}
			if (local.has("email")) {
				this.email = "" + local.get("email");
			}
			if (local.has("avatar")) {
				this.head_thumb = "" + local.get("avatar");
			}
			if (local.has("source")) {
				this.source = "" + local.get("source");
			}
			if (local.has("level_img")) {
				level_img = "" + local.get("level_img");
			}

			if (local.has("user_role"))
				user_role = "" + local.get("user_role");

			if (local.has("my_message_count"))
				my_message_count = "" + local.get("my_message_count");

			if (local.has("friends_message_count"))
				friends_message_count = "" + local.get("friends_message_count");

			if (local.has("babys_idol_count"))
				babys_idol_count = "" + local.get("babys_idol_count");

			if (local.has("mobile"))
				mobile = "" + local.get("mobile");

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
