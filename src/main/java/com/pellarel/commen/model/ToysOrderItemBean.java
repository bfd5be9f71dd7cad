/*
 * One toy inside an order, filled through setters. Only the title, price and status name have
 * getters, and those are what ToysLeaseOrderListAdapter02 puts in each toy row. The remaining
 * fields have setters only.
 */
package com.pellarel.commen.model;

/**
 * 订单里的一个玩具
 */
public class ToysOrderItemBean {
	/**
	 * Every field is a String, including ids and prices, so values are kept exactly as text and
	 * any arithmetic needs parsing first.
	 */
	private String business_id;
	private String business_title;
	private String img_thumb;
	private String is_reset;
	private String order_id;
	private String sell_price;
	private String status;
	private String is_del;
	private String status_name;
	private String order_status;
	private String is_jump;
	private String post_url;
	private String category_icon_url;

	public void setBusiness_id(String business_id) {
		this.business_id = business_id;
	}

	public String getBusiness_title() {
		return business_title;
	}

	public void setBusiness_title(String business_title) {
		this.business_title = business_title;
	}

	public void setImg_thumb(String img_thumb) {
		this.img_thumb = img_thumb;
	}

	public void setIs_reset(String is_reset) {
		this.is_reset = is_reset;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	/**
	 * Returned as-is; the adapter prefixes "¥", so a price of "12.00" shows as ¥12.00.
	 */
	public String getSell_price() {
		return sell_price;
	}

	public void setSell_price(String sell_price) {
		this.sell_price = sell_price;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setIs_del(String is_del) {
		this.is_del = is_del;
	}

	/**
	 * This is the text shown as the row's status; status and order_status are stored separately
	 * through their own setters.
	 */
	public String getStatus_name() {
		return status_name;
	}

	public void setStatus_name(String status_name) {
		this.status_name = status_name;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public void setIs_jump(String is_jump) {
		this.is_jump = is_jump;
	}

	public void setPost_url(String post_url) {
		this.post_url = post_url;
	}

	public void setCategory_icon_url(String category_icon_url) {
		this.category_icon_url = category_icon_url;
	}
}
