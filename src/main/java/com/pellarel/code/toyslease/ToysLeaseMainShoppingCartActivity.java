package com.pellarel.code.toyslease;

import android.app.Activity;

/**
 * 购物车
 * Placeholder: this screen lives outside these sources; here it is an empty Activity.
 */
public class ToysLeaseMainShoppingCartActivity extends Activity {
	// 作为单独界面打开时显示返回键
	public static boolean isShowBack = false;
}
