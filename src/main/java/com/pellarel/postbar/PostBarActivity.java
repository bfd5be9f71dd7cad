/*
 * PostBarType whose back key finishes the activity and returns true, so the superclass never
 * handles back.
 */
package com.pellarel.postbar;

import android.view.KeyEvent;

/**
 * 帖吧首页：没有 post_class 的 PostBarType，返回键退出
 */
public class PostBarActivity extends PostBarType {

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
