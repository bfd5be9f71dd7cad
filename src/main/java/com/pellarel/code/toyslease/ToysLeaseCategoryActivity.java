package com.pellarel.code.toyslease;

import android.app.Activity;

/**
 * 玩具分类
 * Placeholder: this screen lives outside these sources; here it is an empty Activity.
 */
public class ToysLeaseCategoryActivity extends Activity {
	public static final String CATEGORY_ID_KEY = "category_id_key";
}
