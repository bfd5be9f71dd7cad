/*
 * Checks how User reads server JSON and how Baby writes it.
 */
package com.pellarel.user;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserTest {

	@Test
	public void fromJsonSumsTheCountsAndReadsTheSignatures() throws Exception {
		User user = new User();
		user.fromJson(new JSONObject("{\"data\":{\"user_id\":101,\"idol_count\":3,\"funs_count\":4,"
				+ "\"my_share_count\":5,\"share_me_count\":6,\"signature\":[\"a\",\"b\"],\"nick_name\":\"乐乐妈妈\"}}"));
		assertEquals("101", user.uid);
		// idol_count comes out as idol_count plus funs_count (3 + 4 = 7), and my_share_count as
		// my_share_count plus share_me_count (5 + 6 = 11). Numbers come back as strings, and the
		// signature array is read into signs.
		assertEquals("7", user.idol_count);
		assertEquals("4", user.funs_count);
		assertEquals("11", user.my_share_count);
		assertEquals("[a, b]", user.signs.toString());
		assertEquals("乐乐妈妈", user.nickname);

		// When funs_count and share_me_count are absent, the sums keep the single counts 3 and 5.
		User noFans = new User();
		noFans.fromJson(new JSONObject("{\"data\":{\"idol_count\":3,\"my_share_count\":5,\"user_id\":102}}"));
		assertEquals("3", noFans.idol_count);
		assertEquals("5", noFans.my_share_count);
		assertEquals("102", noFans.uid);
	}

	@Test
	public void babyToJsonUsesTheServersNames() throws Exception {
		Baby baby = new Baby();
		baby.name = "乐乐";
		baby.birthDay = "2024-01-02";
		baby.sex = "1";
		// toJson writes name as baby_name and birthDay as baby_birth; sex keeps its name.
		JSONObject json = baby.toJson();
		assertEquals("乐乐", json.getString("baby_name"));
		assertEquals("2024-01-02", json.getString("baby_birth"));
		assertEquals("1", json.getString("sex"));
	}
}
