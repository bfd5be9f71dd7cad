/*
 * Shows one row per order, with the order's toys_title on top. Inside the order_toys LinearLayout
 * it adds one toys_order_toy_item row per ToysOrderItemBean, showing that toy's title, "¥" price
 * and status name. All of this is rebuilt in getView on every call.
 */
package com.pellarel.commen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.pellarel.babyshow.R;
import com.pellarel.commen.model.ToysOrderItemBean;
import com.pellarel.commen.model.ToysOrderListBean;

import java.util.ArrayList;

/**
 * 订单列表：订单名字，和其中每个玩具的名字、价格、状态
 */
public class ToysLeaseOrderListAdapter02 extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<ToysOrderListBean> orderList;

	/**
	 * context and ab are not stored; orderList is kept by reference.
	 */
	public ToysLeaseOrderListAdapter02(Context context, LayoutInflater inflater, ArrayList<ToysOrderListBean> orderList,
			AbHttpUtil ab) {
		this.inflater = inflater;
		this.orderList = orderList;
	}

	@Override
	public int getCount() {
		return orderList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, and that matters here: a fresh row means order_toys starts
		// empty, so toy rows from another order never pile up in it.
		View view = inflater.inflate(R.layout.toys_order_list_item, parent, false);
		ToysOrderListBean bean = orderList.get(position);
		((TextView) view.findViewById(R.id.order_title)).setText(bean.getToys_title());
		LinearLayout toys = (LinearLayout) view.findViewById(R.id.order_toys);
		// The order's item list must have been set to a non-null list before the row is shown. An
		// empty list just leaves order_toys empty.
		for (ToysOrderItemBean item : bean.getItemList()) {
			// The row is inflated with toys as parent but attachToRoot false, so it gets
			// LinearLayout params, and addView below attaches it.
			View row = inflater.inflate(R.layout.toys_order_toy_item, toys, false);
			((TextView) row.findViewById(R.id.toy_title)).setText(item.getBusiness_title());
			((TextView) row.findViewById(R.id.toy_price)).setText("¥" + item.getSell_price());
			((TextView) row.findViewById(R.id.toy_status)).setText(item.getStatus_name());
			toys.addView(row);
		}
		return view;
	}
}
