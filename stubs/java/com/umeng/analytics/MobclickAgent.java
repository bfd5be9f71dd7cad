/*
 * Stand-in for Umeng's analytics SDK (com.umeng.analytics.MobclickAgent): an analytics service,
 * not rebuilt here; the calls do nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
