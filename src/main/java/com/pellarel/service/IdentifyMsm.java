/*
 * Submits an SMS verification code through SMSSDK and reports the outcome to a CallBackCode as
 * three matching "true" or "false" strings. sendMsm stores the callback in a shared field,
 * registers the EventHandler built in the constructor, then submits. The handler sends submit-code
 * events to afterSubmit, which reports on the UI thread, and reports "false" at once for any other
 * event. After every event the handler unregisters all SMSSDK handlers, so each check needs its
 * own sendMsm call. A second sendMsm made before the first result arrives replaces the callback,
 * so the earlier caller is never told.
 */
package com.pellarel.service;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.utils.SMSLog;

import com.mob.tools.utils.R;
import com.pellarel.utils.Config;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IdentifyMsm {
	private EventHandler handler;
	/**
	 * Set by sendMsm and read when a result comes back; each call replaces it.
	 */
	private CallBackCode callback;
	Activity context;
	int i = 0;

	public IdentifyMsm(Activity context) {
		this.context = context;
		this.initHander(context);

	}

	private void initHander(final Activity context) {

		handler = new EventHandler() {
			@Override
			public void beforeEvent(int arg0, Object arg1) {
				super.beforeEvent(arg0, arg1);
			}

			@Override
			public void afterEvent(int event, int result, Object data) {
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
					afterSubmit(result, data);					
				} else {					
					// Non-submit events are reported as failure directly on the calling thread,
					// not posted to the UI thread.
					if (callback != null) {
						callback.execute("false", "false", "false");
					}
				}
				// Runs for every event, possibly before afterSubmit's posted Runnable has run, and
				// removes all registered handlers, not only this one.
				SMSSDK.unregisterAllEventHandler();
			}

			@Override
			public void onRegister() {
				super.onRegister();
			}

			@Override
			public void onUnregister() {
				super.onUnregister();
			}
		};
	}

	
	/**
	 * 提交验证码进行校验
	 * @param country
	 * @param phone
	 * @param code
	 * @param business_callback
	 */
	public void sendMsm(String country, String phone, String code,
			CallBackCode business_callback) {
		callback = business_callback;
		SMSSDK.registerEventHandler(handler);
		SMSSDK.submitVerificationCode(country, phone, code);
		// Runs as soon as submitVerificationCode returns, without waiting for the handler's
		// result.
		Config.dismissProgress();
	}

	public void registerEventHandler() {

	}

	public void unregisterEventHandler() {

	}

	private void afterSubmit(final int result, final Object data) {
		// Posting to the activity's UI thread lets the callback touch views.
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// RESULT_COMPLETE reports "true" for all three strings; any other result prints
				// data as a Throwable and reports "false".
				if (result == SMSSDK.RESULT_COMPLETE) {
					HashMap<String, Object> res = new HashMap<String, Object>();
					res.put("res", true);
					res.put("page", 2);
					res.put("phone", data);
					if (callback != null) {
						callback.execute("true", "true", "true");
					}

				} else {
					((Throwable) data).printStackTrace();
					if (callback != null) {
						callback.execute("false", "false", "false");
					}
				}
			}
		});
	}

	/**
	 * Shows a toast for a code-request result, but calls back only when the request completes or
	 * the message is null; a JSON detail or the network-error path shows a toast without calling
	 * back.
	 */
	private void afterGet(final int result, final Object data) {
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (result == SMSSDK.RESULT_COMPLETE) {
					// 将验证码发送到短信
					int resId = R.getStringRes(context,
							"smssdk_virificaition_code_sent");
					// A toast is shown only when getStringRes returns a positive id.
					if (resId > 0) {
						Toast.makeText(context, resId, Toast.LENGTH_SHORT)
								.show();
					}
					R.getStringRes(context, "smssdk_receive_msg");
					callback.execute("true", "true", "true");
				} else {
					((Throwable) data).printStackTrace();
					Throwable throwable = (Throwable) data;
					String message = throwable.getMessage();
					if (message == null) {
						Toast.makeText(context, " 验证码不正确", Toast.LENGTH_SHORT)
								.show();
						callback.execute("false", "false", "false");
					} else {
						// The message is parsed as JSON. {"detail":"..."} toasts that text and
						// returns. A JSON message without detail gets "" from optString, and a
						// non-JSON message throws and is logged; both fall through to the
						// network-error toast.
						try {
							JSONObject object = new JSONObject(
									throwable.getMessage());
							String des = object.optString("detail");
							if (!TextUtils.isEmpty(des)) {
								Toast.makeText(context, des, Toast.LENGTH_SHORT)
										.show();
								return;
							}
						} catch (JSONException e) {
							SMSLog.getInstance().w(e);
						}
						int resId = R
								.getStringRes(context, "smssdk_network_error");
						if (resId > 0) {
							Toast.makeText(context, resId, Toast.LENGTH_SHORT)
									.show();
						}
					}
				}
			}
		});
	}

	/**
	 * Same toast handling as afterGet, for a voice-code request, but it never calls the callback.
	 */
	private void afterGetVoice(final int result, final Object data) {
		context.runOnUiThread(new Runnable() {
			public void run() {
				if (result == SMSSDK.RESULT_COMPLETE) {
					// 将验证码发送到手机
					int resId = R.getStringRes(context,
							"smssdk_send_sounds_success");
					if (resId > 0) {
						Toast.makeText(context, resId, Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					((Throwable) data).printStackTrace();
					Throwable throwable = (Throwable) data;
					try {
						JSONObject object = new JSONObject(
								throwable.getMessage());
						String des = object.optString("detail");
						if (!TextUtils.isEmpty(des)) {
							Toast.makeText(context, des, Toast.LENGTH_SHORT)
									.show();
							return;
						}
					} catch (JSONException e) {
						SMSLog.getInstance().w(e);
					}
					int resId = R
							.getStringRes(context, "smssdk_network_error");
					if (resId > 0) {
						Toast.makeText(context, resId, Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		});
	}
}
