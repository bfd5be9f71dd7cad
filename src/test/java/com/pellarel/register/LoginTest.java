/*
 * Signs in on the Login screen against canned Login answers. Name and password must go as request
 * parameters and never in the uri. A success must save user id 101, set visitor to 0 and finish
 * the screen. A refusal must toast the server's msg, keep the screen open, leave the user id empty
 * and keep visitor at 1.
 */
package com.pellarel.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.pellarel.AppTest;
import com.pellarel.babyshow.R;
import com.pellarel.utils.Config;
import com.pellarel.utils.MyApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

	/**
	 * Fills in the name mama and the given password, then presses login; callers wait for the
	 * outcome.
	 */
	private Login submit(String password) {
		Login login = start(Login.class);
		((EditText) login.findViewById(R.id.login_name)).setText("mama");
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_button).performClick();
		return login;
	}

	@Test
	public void signingInSavesTheUser() throws Exception {
		answer("Login", "{'success':true,'data':{'user_id':'101','user_name':'mama'}}");
		Login login = submit("123456");
		waitFor(() -> login.isFinishing());
		assertEquals("mama", last("Login").get("user_name"));
		assertEquals("123456", last("Login").get("password"));
		// The password must travel as a parameter, not as part of the address.
		assertFalse(last("Login").get("uri").contains("123456"));
		assertEquals("101", Config.getUser(login).uid);
		assertEquals("0", MyApplication.getVisitor());
	}

	@Test
	public void aWrongPasswordShowsTheServersMessage() throws Exception {
		answer("Login", "{'success':false,'msg':'用户名或密码错误'}");
		Login login = submit("bad");
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertEquals("", Config.getUser(login).uid);
		assertEquals("1", MyApplication.getVisitor());
	}
}
