/*
 * One order grouping several toys. toys_title heads the row in ToysLeaseOrderListAdapter02, and
 * itemList supplies one sub-row per toy. Fields are filled through setters; only the title,
 * creation time and item list can be read back.
 */
package com.pellarel.commen.model;

import java.util.ArrayList;

/**
 * 玩具订单
 */
public class ToysOrderListBean {
	private String combined_order_id;
	private String is_del;
	private String is_reset;
	private String post_create_time;
	private String order_state;
	private String toys_title;
	/**
	 * Starts null and is stored by reference in setItemList. The adapter iterates it, so it must
	 * be set before the order is shown.
	 */
	private ArrayList<ToysOrderItemBean> itemList;

	public void setCombined_order_id(String combined_order_id) {
		this.combined_order_id = combined_order_id;
	}

	public void setIs_del(String is_del) {
		this.is_del = is_del;
	}

	public void setIs_reset(String is_reset) {
		this.is_reset = is_reset;
	}

	public String getPost_create_time() {
		return post_create_time;
	}

	public void setPost_create_time(String post_create_time) {
		this.post_create_time = post_create_time;
	}

	public void setOrder_state(String order_state) {
		this.order_state = order_state;
	}

	public String getToys_title() {
		return toys_title;
	}

	public void setToys_title(String toys_title) {
		this.toys_title = toys_title;
	}

	public ArrayList<ToysOrderItemBean> getItemList() {
		return itemList;
	}

	public void setItemList(ArrayList<ToysOrderItemBean> itemList) {
		this.itemList = itemList;
	}
}
