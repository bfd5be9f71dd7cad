/*
 * Static helpers shared by activities: window setup, one app-wide progress dialog, a network
 * check, and UTF-8 text saved to and read from private files. getUser parses the saved login
 * response from USER_FILE. It returns an empty User when the file is missing or unparseable.
 */
package com.pellarel.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Window;

import com.pellarel.user.User;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public class Config {
	// 登录接口返回的内容保存在这个文件里
	public static final String USER_FILE = "user.txt";
	/**
	 * Only one dialog is tracked at a time.
	 */
	private static ProgressDialog progressDialog;

	/**
	 * 每个界面 setContentView 之前调用：无标题栏，竖屏
	 */
	public static void setActivityState(Activity activity) {
		// requestWindowFeature must run before content is set, otherwise Android throws; that is
		// why this goes before setContentView.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	public static void showProgressDialog(Activity activity, boolean cancelable, String msg) {
		// Dismissing first keeps an older dialog from staying on screen once the field points to
		// the new one.
		dismissProgress();
		progressDialog = new ProgressDialog(activity);
		progressDialog.setCancelable(cancelable);
		progressDialog.setMessage(msg == null ? "加载中..." : msg);
		progressDialog.show();
	}

	public static void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				// dismiss can throw once the owning activity is gone; the exception is swallowed
				// and the field is cleared anyway.
				progressDialog.dismiss();
			} catch (Exception e) {
				// 界面已经关闭
			}
		}
		progressDialog = null;
	}

	public static boolean isConn(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active.
		return info != null && info.isConnected();
	}

	public static void save(Context context, String content, String fileName) {
		try {
			// MODE_PRIVATE replaces any existing content rather than appending.
			FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			out.write(content.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike save, errors reach the caller, e.g. FileNotFoundException when the file was never
	 * written.
	 */
	public static String read(Context context, String fileName) throws IOException {
		FileInputStream in = context.openFileInput(fileName);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		// Bytes are collected first and decoded once, so a multi-byte character split across two
		// 4096-byte reads still decodes correctly.
		return out.toString("UTF-8");
	}

	/**
	 * 当前登录的用户，没有登录时返回一个空的 User
	 */
	public static User getUser(Context context) {
		User user = new User();
		try {
			// Any failure leaves a plain new User: a missing file, bad JSON, or an exception from
			// fromJson. MyApplication treats a user with an empty uid as a visitor.
			user.fromJson(new JSONObject(read(context, USER_FILE)));
		} catch (Exception e) {
			// 没有登录
		}
		return user;
	}
}
