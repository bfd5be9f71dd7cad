/*
 * Feeds a ListView from a list of toy beans. Each row is inflated from toys_lease_all_item and
 * filled with the toy's title and its price prefixed with "¥". The thumbnail goes to
 * MyApplication.display, which shows the default drawable and then loads the image in the
 * background. The list is kept by reference, so changes the caller makes to it show on the next
 * redraw.
 */
package com.pellarel.commen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.pellarel.babyshow.R;
import com.pellarel.commen.model.ToysLeaseMainListBean;
import com.pellarel.utils.MyApplication;

import java.util.ArrayList;

/**
 * 玩具列表：图片、名字、价格
 */
public class ToysLeaseAllAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private MyApplication app;
	private ArrayList<ToysLeaseMainListBean> data;

	/**
	 * context, type and ab are accepted but not stored.
	 */
	public ToysLeaseAllAdapter(Context context, LayoutInflater inflater, MyApplication app,
			ArrayList<ToysLeaseMainListBean> data, int type, AbHttpUtil ab) {
		this.inflater = inflater;
		this.app = app;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call inflates a new row.
		View view = inflater.inflate(R.layout.toys_lease_all_item, parent, false);
		ToysLeaseMainListBean bean = data.get(position);
		app.display(bean.getImg_thumb(), (ImageView) view.findViewById(R.id.toy_img), R.drawable.deft_color);
		((TextView) view.findViewById(R.id.toy_title)).setText(bean.getBusiness_title());
		((TextView) view.findViewById(R.id.toy_price)).setText("¥" + bean.getSell_price());
		return view;
	}
}
