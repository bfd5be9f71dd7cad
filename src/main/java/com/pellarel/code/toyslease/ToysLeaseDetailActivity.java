package com.pellarel.code.toyslease;

import android.app.Activity;

/**
 * 玩具详情
 * Placeholder: this screen lives outside these sources; here it is an empty Activity.
 */
public class ToysLeaseDetailActivity extends Activity {
	public static final String TOYS_DETAIL_KEY = "toys_detail_key";
}
