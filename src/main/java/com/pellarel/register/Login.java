/*
 * Signs a user in: the button posts the trimmed user name and the password as typed to the Login
 * endpoint while a progress dialog shows. On a JSON answer whose success is true, the whole
 * response text is saved to the user file, the visitor flag is set to "0" and the screen finishes;
 * otherwise the server's msg is toasted. The dialog is dismissed in onFinish rather than in
 * onSuccess.
 */
package com.pellarel.register;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.pellarel.babyshow.R;
import com.pellarel.network.ServerMutualConfig;
import com.pellarel.utils.Config;
import com.pellarel.utils.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class Login extends Activity {
	private Activity context;
	private EditText login_name;
	private EditText login_password;
	private Button login_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Config.setActivityState(this);
		setContentView(R.layout.login);
		context = this;
		login_name = (EditText) findViewById(R.id.login_name);
		login_password = (EditText) findViewById(R.id.login_password);
		login_button = (Button) findViewById(R.id.login_button);
		login_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
	}

	private void login() {
		AbRequestParams params = new AbRequestParams();
		// Only the name is trimmed; spaces around a password are sent as part of it.
		params.put("user_name", login_name.getText().toString().trim());
		params.put("password", login_password.getText().toString());
		Config.showProgressDialog(context, false, null);
		// The answer arrives later through the listener; the tests pump the main looper to see it.
		AbHttpUtil.getInstance(context).post(ServerMutualConfig.Login, params,
				new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						try {
							JSONObject json = new JSONObject(content);
							// getBoolean and getString throw JSONException if the key is absent or
							// of the wrong type; that case and unparsable content only print a
							// trace, leaving the screen open with no message.
							if (json.getBoolean("success")) {
								// The raw content is stored, not just data; AppTest.signIn writes
								// the same shape, {success, data{user_id}}.
								Config.save(context, content, Config.USER_FILE);
								// The saved answer together with visitor "0" is what
								// AppTest.signIn copies to stand for a signed-in user.
								MyApplication.visitor = "0";
								context.finish();
							} else {
								Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Closes the dialog opened before the post.
						Config.dismissProgress();
					}
				});
	}
}
