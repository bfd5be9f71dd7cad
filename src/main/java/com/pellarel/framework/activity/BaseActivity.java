/*
 * Hooks setContentView so that initView, initData and then setListener run right after the layout
 * is set.
 */
package com.pellarel.framework.activity;

import android.app.Activity;

public abstract class BaseActivity extends Activity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initView();
		initData();
		setListener();
	}

	protected abstract void initView();

	protected abstract void initData();

	protected abstract void setListener();
}
