/*
 * Tests the business list screen. start() passes lat and lon extras, so the first load sends
 * category 0, city 0 and mapsign "31.2,121.5" without a location lookup. Tapping the footer asks
 * for the next page with the last row's post_create_time, which the test server answers from the
 * "?more" entry. Category and city filters are checked, with BACK first closing the city popup,
 * then clearing the filters, and only then finishing. Without extras the screen is expected to
 * hold one location listener, and only while resumed.
 */
package com.pellarel.postbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pellarel.AppTest;
import com.pellarel.babyshow.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

public class BusinessListTest extends AppTest {
	/**
	 * Rows carry post_create_time 500 then 400; the next page is asked for with the last one, 400.
	 */
	static final String LIST = "{'success':true,'data':["
			+ "{'business_id':'212','business_title':'绘本馆','subtitle':'童书屋','distance':'1.5','business_babyshow_price1':'62','business_market_price1':'92','post_create_time':'500'},"
			+ "{'business_id':'211','business_title':'数学','subtitle':'思维乐园','distance':'3.0','business_babyshow_price1':'61','business_market_price1':'91','post_create_time':'400'}]}";

	private BusinessList start() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessList.class);
		intent.putExtra("lat", 31.2);
		intent.putExtra("lon", 121.5);
		return Robolectric.buildActivity(BusinessList.class, intent).setup().get();
	}

	@Test
	public void rowsShowTheBusinessLoadMoreAndOpenIt() throws Exception {
		answer("GetBusinessListV2", LIST);
		BusinessList activity = start();
		waitFor(() -> rows(activity) == 2);
		assertEquals("0", last("GetBusinessListV2").get("business_category"));
		assertEquals("0", last("GetBusinessListV2").get("city_id"));
		assertEquals("31.2,121.5", last("GetBusinessListV2").get("mapsign"));
		View row = row(activity, 0);
		assertEquals("绘本馆", text(row, R.id.bs_name));
		assertEquals("童书屋", text(row, R.id.bs_subTitle));
		// Distance gains a "km" suffix and both prices a "¥" prefix.
		assertEquals("1.5km", text(row, R.id.bs_distance));
		assertEquals("¥62", text(row, R.id.xiu_price));
		assertEquals("¥92", text(row, R.id.price));

		settle();
		// A request carrying post_create_time is routed by AppTest's server to this "?more" key;
		// without it the next page would get the empty default and no rows would be added.
		answer("GetBusinessListV2?more", LIST);
		ListView list = list(activity);
		// The last position of the wrapped list is the footer, whose view handles the click that
		// loads more.
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
		// The same two businesses again, appended: 2 + 2 rows.
		waitFor(() -> rows(activity) == 4);
		assertEquals("400", last("GetBusinessListV2").get("post_create_time"));

		// The row view made before paging still opens business 212.
		row.performClick();
		Intent intent = nextStarted(activity);
		assertEquals(Business.class.getName(), intent.getComponent().getClassName());
		assertEquals("212", intent.getStringExtra("business_id"));
	}

	@Test
	public void categoryAndCityFilterAndBackClearsThemFirst() throws Exception {
		answer("BusinessCityList", "{'success':true,'data':[{'city_id':'1','city_name':'北京'},{'city_id':'2','city_name':'上海'}]}");
		BusinessList activity = start();
		// Category tab type3 is expected to send business_category 2.
		activity.findViewById(R.id.type3).performClick();
		waitFor(() -> "2".equals(last("GetBusinessListV2").get("business_category")));

		ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.expandtab_view);
		// Child 0 of expandtab_view toggles child 1, the city popup, whose first child is the
		// ListView filled from BusinessCityList.
		tabs.getChildAt(0).performClick();
		View cities = tabs.getChildAt(1);
		assertTrue(cities.isShown());
		ListView cityList = (ListView) ((ViewGroup) cities).getChildAt(0);
		waitFor(() -> cityList.getCount() == 2);
		// BACK while the popup is open only closes it.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertFalse(cities.isShown());
		tabs.getChildAt(0).performClick();
		// Position 1 is the second city, 上海 with city_id 2; the chosen category 2 is kept and the
		// popup closes.
		cityList.performItemClick(null, 1, 1);
		waitFor(() -> "2".equals(last("GetBusinessListV2").get("city_id")));
		assertEquals("2", last("GetBusinessListV2").get("business_category"));
		assertFalse(cities.isShown());

		// With filters set, BACK resets city and category to 0, reloads, and marks bs_tv1 with
		// #FE6161; a volume key does nothing, and only the next BACK finishes.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		waitFor(() -> "0".equals(last("GetBusinessListV2").get("city_id")));
		assertEquals("0", last("GetBusinessListV2").get("business_category"));
		assertEquals(Color.parseColor("#FE6161"), ((TextView) activity.findViewById(R.id.bs_tv1)).getCurrentTextColor());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null);
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutAPositionItListensForOneOnlyWhileShown() {
		// Without lat and lon, setup registers one location listener; pause removes it, resume
		// adds it back, and pause then destroy leave none.
		ActivityController<BusinessList> controller = Robolectric.buildActivity(BusinessList.class).setup();
		ShadowLocationManager location = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
		assertEquals(1, location.getLocationUpdateListeners().size());
		controller.pause();
		assertTrue(location.getLocationUpdateListeners().isEmpty());
		controller.resume().pause().destroy();
		assertTrue(location.getLocationUpdateListeners().isEmpty());
	}
}
