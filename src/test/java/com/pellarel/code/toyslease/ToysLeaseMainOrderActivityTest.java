/*
 * Tests the orders tab against the test server: the tab host is started first, possibly with a
 * pushed order_id, and then the orders screen. From three orders with statuses 1, 0 and 2, two
 * rows are expected, the first being the status-0 order, while the header shows the status-1
 * order's toy and price and the status-0 toy as a second hint. Other tests cover header
 * navigation, a per-screen adapter, the signed-out redirect, the empty and offline states, and a
 * pushed order opening its detail.
 */
package com.pellarel.code.toyslease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;

import com.pellarel.AppTest;
import com.pellarel.babyshow.R;
import com.pellarel.code.toyslease.h5.ToysLeaseHtmlInterstActivity;

import org.junit.Test;

public class ToysLeaseMainOrderActivityTest extends AppTest {

	/**
	 * Builds one order in single-quoted JSON, which AppTest.answer turns into double quotes;
	 * status fills the outer order_status, and each order carries exactly one toy (business_id
	 * 501, order_id O1) with the given name and price.
	 */
	static String order(String status, String title, String toy, String price) {
		return "{'combined_order_id':'C1','is_del':'0','is_reset':'0','post_create_time':'9','order_status':'" + status
				+ "','toys_title':'" + title + "','toys_info':[{'business_id':'501','business_title':'" + toy
				+ "','img_thumb':'','is_reset':'0','order_id':'O1','sell_price':'" + price + "','status':'0','is_del':'0',"
				+ "'status_name':'租赁中','toys_card_info':'月卡','order_status':'0','is_jump':'0','post_url':'','size_img_thumb':''}]}";
	}

	/**
	 * Listed as: status 1 "订单4" 遥控飞机 69, status 0 "订单3" 木制积木 29, status 2 "订单2" 滑板车 59.
	 */
	static final String ORDERS = "{'success':true,'data':[" + order("1", "订单4", "遥控飞机", "69") + ","
			+ order("0", "订单3", "木制积木", "29") + "," + order("2", "订单2", "滑板车", "59") + "]}";

	/**
	 * The tab host comes first because the assertions read its statics (iconText, tabHost,
	 * order_id), which only its onCreate fills; any extras go to the tab host, not the orders
	 * screen.
	 */
	private ToysLeaseMainOrderActivity open(String... tabExtras) {
		start(ToysLeaseMainTabActivity.class, tabExtras);
		return start(ToysLeaseMainOrderActivity.class);
	}

	private static int visibility(ToysLeaseMainOrderActivity orders, int id) {
		return orders.findViewById(id).getVisibility();
	}

	@Test
	public void signedInListsTheOrdersAndOpensItsRows() throws Exception {
		signIn("101");
		answer("ToysOrderList", ORDERS);
		ToysLeaseMainOrderActivity orders = open();
		// Rows appear only after the asynchronous answer, hence the wait: three orders in, two
		// rows out.
		waitFor(() -> rows(orders) == 2);
		assertEquals("101", last("ToysOrderList").get("login_user_id"));
		assertEquals("订单3", text(row(orders, 0), R.id.order_title));
		assertEquals("¥29", text(row(orders, 0), R.id.toy_price));
		View root = orders.getWindow().getDecorView();
		assertEquals(View.VISIBLE, visibility(orders, R.id.toys_order_myprice));
		assertEquals("遥控飞机", text(root, R.id.toys_order_myprice_hint));
		assertEquals("69", text(root, R.id.toys_order_myprice_monery));
		assertEquals("木制积木", text(root, R.id.toys_order_myprice_hint_02));
		// Orders label at index 3 is expected to turn from addTab's black to #fe6363 once this
		// screen is shown.
		assertEquals(Color.parseColor("#fe6363"), ToysLeaseMainTabActivity.iconText.get(3).getCurrentTextColor());

		// Each header click is checked by popping the next started intent, so the three checks do
		// not see one another's intents.
		orders.findViewById(R.id.toys_order_interst).performClick();
		assertEquals(ToysLeaseHtmlInterstActivity.class.getName(), nextStarted(orders).getComponent().getClassName());
		orders.findViewById(R.id.lease_main_right).performClick();
		assertEquals(InviteFriendActivity.class.getName(), nextStarted(orders).getComponent().getClassName());
		orders.findViewById(R.id.toys_order_myprice).performClick();
		assertEquals(ToysLeaseDepositActivity.class.getName(), nextStarted(orders).getComponent().getClassName());
	}

	@Test
	public void oneOrderIsListedAndEachScreenHasItsOwnList() throws Exception {
		signIn("101");
		answer("ToysOrderList", "{'success':true,'data':[" + order("0", "订单3", "木制积木", "29") + "]}");
		ToysLeaseMainOrderActivity one = open();
		waitFor(() -> rows(one) == 1);
		ToysLeaseMainOrderActivity again = open();
		// Each new screen builds its own adapter, and the static
		// ToysLeaseMainOrderActivity.adapter is expected to point to the latest one.
		assertNotSame(adapter(one), adapter(again));
		assertSame(ToysLeaseMainOrderActivity.adapter, adapter(again));
	}

	@Test
	public void signedOutGoesBackToTheTabScreen() {
		// Without signIn the screen is expected to finish at once and start the tab screen.
		ToysLeaseMainOrderActivity orders = open();
		assertTrue(orders.isFinishing());
		assertEquals(ToysLeaseMainTabActivity.class.getName(), nextStarted(orders).getComponent().getClassName());
	}

	@Test
	public void noOrdersOffersTheMainTabAndNoNetworkTheSettings() throws Exception {
		signIn("101");
		ToysLeaseMainOrderActivity orders = open();
		// With the server's default answer (success true, empty data) the list is hidden and
		// toys_order_to_main shown.
		waitFor(() -> visibility(orders, R.id.toys_order_to_main) == View.VISIBLE);
		assertEquals(View.GONE, visibility(orders, R.id.list));
		ToysLeaseMainTabActivity.tabHost.setCurrentTab(3);
		// Forcing tab 3 first proves the click itself moves the host back to tab 0.
		orders.findViewById(R.id.toys_order_to_main).performClick();
		assertEquals(0, ToysLeaseMainTabActivity.tabHost.getCurrentTab());

		Context app = orders.getApplicationContext();
		// A null active network makes the device look offline: net_error is expected shown, the
		// header hidden, and a tap on net_error opens system Settings.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ToysLeaseMainOrderActivity offline = open();
		assertEquals(View.VISIBLE, visibility(offline, R.id.net_error));
		assertEquals(View.GONE, visibility(offline, R.id.toys_order_myprice));
		offline.findViewById(R.id.net_error).performClick();
		assertEquals(Settings.ACTION_SETTINGS, nextStarted(offline).getAction());
	}

	@Test
	public void anOrderIdGivenToTheTabScreenOpensThatOrder() throws Exception {
		signIn("101");
		answer("ToysOrderList", ORDERS);
		// "O9" goes to the tab host as order_id, which selects tab 3; after the list arrives the
		// orders screen opens the order detail with order_id_key "O9" and resets the static to "".
		ToysLeaseMainOrderActivity orders = open("order_id", "O9");
		waitFor(() -> rows(orders) == 2);
		Intent intent = nextStarted(orders);
		assertEquals(ToysLeaseOrderDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("O9", intent.getStringExtra("order_id_key"));
		assertEquals("", ToysLeaseMainTabActivity.order_id);
	}
}
