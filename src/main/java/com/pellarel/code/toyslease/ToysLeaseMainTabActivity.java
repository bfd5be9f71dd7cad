/*
 * Builds a four-tab host (search, category, cart, orders), each tab an Activity started from an
 * Intent under a plain black TextView label. It publishes itself, the TabHost and the labels
 * through static fields so other screens can switch tabs or recolor a label. A pushed order_id
 * extra is kept in a static too and, when non-empty, selects the orders tab at start; onDestroy
 * clears the statics only if they still belong to this instance.
 */
package com.pellarel.code.toyslease;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TabHost;
import android.widget.TextView;

import com.pellarel.utils.Config;

import java.util.ArrayList;

/**
 * 玩具租赁主界面：首页（搜索）、分类、购物车、订单四个标签
 */
@SuppressWarnings("deprecation")
public class ToysLeaseMainTabActivity extends TabActivity {
	public static TabHost tabHost;
	public static ArrayList<TextView> iconText = new ArrayList<TextView>();
	public static ToysLeaseMainTabActivity toysLeaseMainTabActivity = null;
	// 推送打开的订单
	public static String order_id = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Config.setActivityState(this);
		toysLeaseMainTabActivity = this;
		// A missing extra becomes "", so later equals checks never meet null.
		order_id = getIntent().getStringExtra("order_id") == null ? "" : getIntent().getStringExtra("order_id");
		tabHost = getTabHost();
		// Cleared before adding so iconText index i matches tab i (0 search … 3 orders), even when
		// an earlier instance's labels are still in the list.
		iconText.clear();
		addTab("首页", ToysLeaseSearchActivity.class);
		addTab("分类", ToysLeaseCategoryActivity.class);
		addTab("购物车", ToysLeaseMainShoppingCartActivity.class);
		addTab("订单", ToysLeaseMainOrderActivity.class);
		if (!order_id.equals("")) {
			// Index 3 is the fourth addTab call, the orders tab.
			tabHost.setCurrentTab(3);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the instance that last ran onCreate resets the statics; an older one destroyed
		// after a newer one started leaves the newer one's fields alone.
		if (toysLeaseMainTabActivity == this) {
			toysLeaseMainTabActivity = null;
			tabHost = null;
			iconText.clear();
		}
	}

	/**
	 * The label is both the tab tag and the indicator text; each call appends one entry to
	 * iconText in tab order.
	 */
	private void addTab(String label, Class<?> cls) {
		TextView text = new TextView(this);
		text.setText(label);
		text.setGravity(Gravity.CENTER);
		text.setPadding(0, 24, 0, 24);
		text.setTextColor(Color.parseColor("#000000"));
		iconText.add(text);
		tabHost.addTab(tabHost.newTabSpec(label).setIndicator(text).setContent(new Intent(this, cls)));
	}
}
