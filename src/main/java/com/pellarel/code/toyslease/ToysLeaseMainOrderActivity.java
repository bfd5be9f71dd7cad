/*
 * Shows the signed-in user's toy-lease orders in a pull-down list and sends visitors or users
 * without a uid to login or back to the tab host. onResume checks the login state and, when
 * online, calls onRefresh, which runs getOrderData; the HTTP reply goes to initListData, which
 * fills the static orderList shared with the adapter and toggles the panels above the list. Paging
 * sends the post_create_time of the last loaded order as a cursor. The adapter and mPullDownView
 * are created in initView, so the fetch path needs initView to have run first.
 */
package com.pellarel.code.toyslease;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.umeng.analytics.MobclickAgent;
import com.pellarel.babyshow.R;
import com.pellarel.register.Login;
import com.pellarel.code.toyslease.h5.ToysLeaseHtmlInterstActivity;
import com.pellarel.commen.adapter.ToysLeaseOrderListAdapter02;
import com.pellarel.commen.model.ToysOrderItemBean;
import com.pellarel.commen.model.ToysOrderListBean;
import com.pellarel.utils.Config;
import com.pellarel.model.PullDownView;
import com.pellarel.framework.activity.BaseActivity;
import com.pellarel.utils.MyApplication;
import com.pellarel.network.ServerMutualConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** 
 * 订单界面
 */
public class ToysLeaseMainOrderActivity extends BaseActivity implements PullDownView.OnPullDownListener {
	private AbHttpUtil ab;
	private LayoutInflater inflater;
	private RelativeLayout toys_order_interst;
	private ImageView toys_order_to_main;
	private RelativeLayout toys_order_myprice;
	private TextView toys_order_myprice_hint, toys_order_myprice_monery, toys_order_myprice_hint_02,
			toys_order_myprice_monery_02;
	private SharedPreferences sp_main_list;
	private SharedPreferences.Editor ed_main_list;
	private PullDownView mPullDownView;
	private ListView listview;
	/**
	 * Static and public, so the adapter and its backing orderList outlive this instance and can be
	 * reached from other classes; orderList is the same list the adapter draws from, so each
	 * change to it must be followed by adapter.notifyDataSetChanged().
	 */
	public static ToysLeaseOrderListAdapter02 adapter = null;
	public static ArrayList<ToysOrderListBean> orderList = new ArrayList<ToysOrderListBean>();
	public static boolean NEED_UPDATE = true;
	private RelativeLayout mRelativeLayout;
	private ImageView lease_main_right;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Config.setActivityState(this);
		setContentView(R.layout.activity_toys_lease_order_list);
	}

	@Override
	protected void initView() {
		ab = AbHttpUtil.getInstance(this);
		inflater = LayoutInflater.from(this);
		toys_order_interst = (RelativeLayout) findViewById(R.id.toys_order_interst);
		toys_order_to_main = (ImageView) findViewById(R.id.toys_order_to_main);
		toys_order_myprice = (RelativeLayout) findViewById(R.id.toys_order_myprice);
		toys_order_myprice_hint = (TextView) findViewById(R.id.toys_order_myprice_hint);
		toys_order_myprice_monery = (TextView) findViewById(R.id.toys_order_myprice_monery);
		toys_order_myprice_hint_02 = (TextView) findViewById(R.id.toys_order_myprice_hint_02);
		toys_order_myprice_monery_02 = (TextView) findViewById(R.id.toys_order_myprice_monery_02);

		mPullDownView = (PullDownView) findViewById(R.id.list);
		mPullDownView.setOnPullDownListener(this);
		mPullDownView.setShowHeader();
		listview = mPullDownView.getListView();
		listview.setDivider(null);
		// The adapter is bound to the shared orderList instance itself, so getOrderData and
		// initListData update the list only by mutating that instance.
		adapter = new ToysLeaseOrderListAdapter02(this, inflater, orderList, ab);
		listview.setAdapter(adapter);
		mPullDownView.enableAutoFetchMore(true, 1);

		lease_main_right = (ImageView) findViewById(R.id.lease_main_right);
	}

	@Override
	protected void initData() {
		// initListData writes the raw JSON of each non-empty first-page reply here under the key
		// order_main_list.
		sp_main_list = getSharedPreferences("order_main_list", Activity.MODE_PRIVATE);
		ed_main_list = sp_main_list.edit();
	}

	@Override
	protected void setListener() {
		toys_order_interst.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(v.getContext(), ToysLeaseHtmlInterstActivity.class);
				startActivity(in);
			}
		});

		toys_order_to_main.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ToysLeaseMainTabActivity.tabHost.setCurrentTab(0);
			}
		});

		lease_main_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The invite screen opens only when the visitor flag is "0" and the stored uid is
				// non-empty; any other state opens Login instead.
				if (MyApplication.getVisitor().equals("0") && !Config.getUser(ToysLeaseMainOrderActivity.this).uid.equals("")) {
					Intent intent = new Intent(ToysLeaseMainOrderActivity.this, InviteFriendActivity.class);
					startActivity(intent);
				} else {
					Intent in = new Intent(ToysLeaseMainOrderActivity.this, Login.class);
					startActivity(in);
				}
			}
		});

		toys_order_myprice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ToysLeaseMainOrderActivity.this, ToysLeaseDepositActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * A pull-down refresh asks for the first page; isMore false makes getOrderData clear the list
	 * before the request.
	 */
	@Override
	public void onRefresh() {
		getOrderData(false);
	}

	@Override
	public void onMore() {
		getOrderData(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Highlights the fourth tab label and sets the other three to black, so iconText must hold
		// at least four views.
		ToysLeaseMainTabActivity.iconText.get(0).setTextColor(Color.parseColor("#000000"));
		ToysLeaseMainTabActivity.iconText.get(1).setTextColor(Color.parseColor("#000000"));
		ToysLeaseMainTabActivity.iconText.get(2).setTextColor(Color.parseColor("#000000"));
		ToysLeaseMainTabActivity.iconText.get(3).setTextColor(Color.parseColor("#fe6363"));

		// 判断是否登录，没登录则跳回主页
		if ((isIntent && !MyApplication.getVisitor().equals("0")) || Config.getUser(this).uid.equals("")) {
			if (ToysLeaseMainTabActivity.toysLeaseMainTabActivity != null) {
				ToysLeaseMainTabActivity.toysLeaseMainTabActivity.finish();
			}
			Intent in = new Intent(this, ToysLeaseMainTabActivity.class);
			startActivity(in);
			finish();
		} else if ((!isIntent && !MyApplication.getVisitor().equals("0")) || Config.getUser(this).uid.equals("")) {
			// Set before Login starts so the next resume in the same state takes the restart
			// branch instead of opening Login again.
			isIntent = true;
			Intent in = new Intent(this, Login.class);
			startActivity(in);
		}

		else {
			if (Config.isConn(this)) {
				onRefresh();
			} else {
				// Offline: the panels and list are hidden and the net_error view is shown; tapping
				// it opens the system settings screen.
				toys_order_myprice.setVisibility(View.GONE);
				toys_order_interst.setVisibility(View.GONE);
				mPullDownView.setVisibility(View.GONE);
				findViewById(R.id.net_error).setVisibility(View.VISIBLE);
				findViewById(R.id.net_error).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(new Intent(Settings.ACTION_SETTINGS));
					}
				});
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Per-instance flag, false until onResume has sent this screen to Login once.
	 */
	private boolean isIntent = false;

	/**
	 * With isMore true and a non-empty list, the request carries the last loaded order's
	 * post_create_time as a cursor; for example, after ten rows, onMore sends the tenth row's
	 * time. A refresh, or onMore on an empty list, clears the list and asks for the first page.
	 */
	private void getOrderData(final boolean isMore) {
		// The dialog is closed by initListData after a reply arrives, or by onFailure.
		Config.showProgressDialog(this, false, null);
		AbRequestParams params = new AbRequestParams();
		params.put("login_user_id", Config.getUser(this).uid);
		if (isMore && orderList.size() != 0) {
			params.put("post_create_time", orderList.get(orderList.size() - 1).getPost_create_time());
		} else {
			// Cleared before the request, and the adapter told at once, so stale rows are not
			// shown while the reply is pending.
			orderList.clear();
			adapter.notifyDataSetChanged();
		}

		// The encoded parameters are joined to the base URL with "&".
		ab.get(ServerMutualConfig.GET_TOYS_ORDER_LIST + "&" + params.toString(), new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				initListData(content, isMore);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Both indicators are ended here whichever of refresh or load-more started the
				// request.
				mPullDownView.RefreshComplete();
				mPullDownView.notifyDidMore();
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				super.onFailure(statusCode, content, error);
				Config.dismissProgress();
			}

		});
	}

	private void initListData(String content, final boolean isMore) {
		try {
			JSONObject json = new JSONObject(content);
			// A reply with success false leaves the list and panels unchanged; the dialog is still
			// dismissed at the end.
			if (json.getBoolean("success")) {
				mPullDownView.setVisibility(View.VISIBLE);
				JSONArray array = new JSONObject(content).getJSONArray("data");
				if (array.length() != 0) {
					toys_order_to_main.setVisibility(View.GONE);
					toys_order_myprice.setVisibility(View.VISIBLE);
					toys_order_interst.setVisibility(View.VISIBLE);
					// First page only: the raw reply is cached, and the two top panels take the
					// business_title and sell_price of the first toys_info entry of the first and
					// second orders.
					if (!isMore) {
						ed_main_list.putString("order_main_list", content);
						ed_main_list.commit();

						// The first price panel stays visible only when the first order's status
						// is "1"; otherwise it is hidden.
						if (array.getJSONObject(0).getString("order_status").equals("1")) {
							toys_order_myprice.setVisibility(View.VISIBLE);
							toys_order_myprice_hint.setText(array.getJSONObject(0).getJSONArray("toys_info").getJSONObject(0)
									.getString("business_title"));
							toys_order_myprice_monery.setText(array.getJSONObject(0).getJSONArray("toys_info").getJSONObject(0)
									.getString("sell_price"));
						} else {
							toys_order_myprice.setVisibility(View.GONE);
						}
						toys_order_interst.setVisibility(View.VISIBLE);
						// The second panel's texts are set only when the reply holds at least two
						// orders; with one order they keep whatever they showed before.
						if (array.length() > 1) {
							toys_order_myprice_hint_02.setText(array.getJSONObject(1).getJSONArray("toys_info").getJSONObject(0)
									.getString("business_title"));
							toys_order_myprice_monery_02.setText(array.getJSONObject(1).getJSONArray("toys_info").getJSONObject(0)
									.getString("sell_price"));
						}

					}

					for (int i = 0; i < array.length(); i++) {

						// Orders whose status is "1" are not added as rows; for example, a page of
						// ten with the first order at status "1" adds nine rows, and that first
						// order appears only in the top panel.
						if (!array.getJSONObject(i).getString("order_status").equals("1")) {
							ToysOrderListBean bean = new ToysOrderListBean();
							bean.setCombined_order_id(array.getJSONObject(i).getString("combined_order_id"));
							bean.setIs_del(array.getJSONObject(i).getString("is_del"));
							bean.setIs_reset(array.getJSONObject(i).getString("is_reset"));
							bean.setPost_create_time(array.getJSONObject(i).getString("post_create_time"));
							bean.setOrder_state(array.getJSONObject(i).getString("order_status"));
							bean.setToys_title(array.getJSONObject(i).getString("toys_title"));

							ArrayList<ToysOrderItemBean> itemList = new ArrayList<ToysOrderItemBean>();
							for (int j = 0; j < array.getJSONObject(i).getJSONArray("toys_info").length(); j++) {
								ToysOrderItemBean itemBean = new ToysOrderItemBean();
								itemBean.setBusiness_id(array.getJSONObject(i).getJSONArray("toys_info").getJSONObject(j)
										.getString("business_id"));
								itemBean.setBusiness_title(array.getJSONObject(i).getJSONArray("toys_info").getJSONObject(j)
										.getString("business_title"));
								itemBean.setImg_thumb(array.getJSONObject(i).getJSONArray("toys_info").getJSONObject(j)
										.getString("img_thumb"));
								itemBean.setIs_reset(array.getJSONObject(i).getJSONArray("toys_info").getJSONObject(j)
										.getString("is_reset"));
								itemBean.setOrder_id(array.getJSONObject(i).getJSONArray("toys_info").getJSONObject(j)
										.getString("order_id"));
								itemBean.setSell_price(array.getJSONObject(i).getJSONArray("toys_info").getJSONObject(j)
										.getString("sell_price"));
								itemBean.setStatus(array.getJSONObject(i).getJSONArray("toys_info").getJSONObject(j)
										.getString("status"));
								itemBean.setIs_del(array.getJSONObject(i).getJSONArray("toys_info").getJSONObject(j)
										.getString("is_del"));
								// status_name and toys_card_info are joined with two spaces into
								// one label.
								itemBean.setStatus_name(array.getJSONObject(i).getJSONArray("toys_info").getJSONObject(j)
										.getString("status_name") + "  "
										+ array.getJSONObject(i).getJSONArray("toys_info").getJSONObject(j).getString("toys_card_info"));
								itemBean.setOrder_status(array.getJSONObject(i).getJSONArray("toys_info").getJSONObject(j)
										.getString("order_status"));
								itemBean.setIs_jump(array.getJSONObject(i).getJSONArray("toys_info").getJSONObject(j)
										.getString("is_jump"));
								itemBean.setPost_url(array.getJSONObject(i).getJSONArray("toys_info").getJSONObject(j)
										.getString("post_url"));

								// The size_img_thumb field is stored as the category icon URL.
								itemBean.setCategory_icon_url(array.getJSONObject(i).getJSONArray("toys_info").getJSONObject(j)
										.getString("size_img_thumb"));

								itemList.add(itemBean);
							}
							bean.setItemList(itemList);
							orderList.add(bean);
						}

					}

					adapter.notifyDataSetChanged();

				} else {
					// An empty first page hides the list and both panels and shows
					// toys_order_to_main; an empty later page keeps the rows already loaded.
					if (!isMore) {
						toys_order_to_main.setVisibility(View.VISIBLE);
						toys_order_myprice.setVisibility(View.GONE);
						toys_order_interst.setVisibility(View.GONE);
						mPullDownView.setVisibility(View.GONE);
					}

				}
				// Counts raw array entries, including those skipped above, so a page of ten with
				// one status "1" order still shows the footer, while any reply under ten hides it.
				if (array.length() < 10) {
					mPullDownView.setHideFooter();
				} else {
					mPullDownView.setShowFooter();
				}

				// A pending order id left in the tab host opens its detail screen once and is then
				// cleared, so a later refresh does not open it again.
				if (!ToysLeaseMainTabActivity.order_id.equals("")) {
					Intent intent = new Intent(this, ToysLeaseOrderDetailActivity.class);
					intent.putExtra("order_id_key", ToysLeaseMainTabActivity.order_id);
					startActivity(intent);
					ToysLeaseMainTabActivity.order_id = "";

				}
			}

		} catch (Exception e) {
			// Any JSON error, such as a missing key, keeps the rows added before it and still
			// refreshes the adapter so they show.
			e.printStackTrace();
			adapter.notifyDataSetChanged();
		}
		// Runs on every path through this method, after a reply or a parse failure.
		Config.dismissProgress();
	}

}
