/*
 * Runs TencetMapActivity with a business title, address and coordinates, and checks its map and
 * its route chooser. Marker 0 is the business. Pressing mygps asks for a fix, which the test
 * simulates through Android's LocationManager; the fix places a second marker, and later fixes
 * move that same marker. A failed fix toasts 定位失败 and leaves the marker where it was. The route
 * popup lists only map apps that are installed and shows ly_no when none is.
 */
package com.pellarel.tencentmap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellarel.babyshow.R;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.tencentmap.mapsdk.map.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TencetMapActivityTest {

	/**
	 * lat1 holds the latitude and log1 the longitude. setup() takes the activity through create,
	 * start and resume before the test touches it.
	 */
	private TencetMapActivity start() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TencetMapActivity.class);
		intent.putExtra("business_title", "游泳课");
		intent.putExtra("business_location", "示例路1号");
		intent.putExtra("lat1", 39.91);
		intent.putExtra("log1", 116.41);
		return Robolectric.buildActivity(TencetMapActivity.class, intent).setup().get();
	}

	/**
	 * The tests expect index 0 to be the business marker and index 1 my position.
	 */
	private static LatLng marker(TencetMapActivity map, int index) {
		return ((MapView) map.findViewById(R.id.mapview)).getMarkers().get(index).getPosition();
	}

	@Test
	public void showsTheBusinessAndMyPosition() {
		TencetMapActivity map = start();
		assertEquals("游泳课", ((TextView) map.findViewById(R.id.business_title)).getText().toString());
		assertEquals("示例路1号", ((TextView) map.findViewById(R.id.business_location)).getText().toString());
		assertEquals(39.91, marker(map, 0).getLatitude(), 0);
		assertEquals(116.41, marker(map, 0).getLongitude(), 0);

		map.findViewById(R.id.mygps).performClick();
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(31.2);
		here.setLongitude(121.5);
		shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		// Idling the main looper delivers the simulated fix before the marker is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(31.2, marker(map, 1).getLatitude(), 0);
		assertEquals(121.5, marker(map, 1).getLongitude(), 0);

		// A second fix must move the same marker, so the map still holds exactly 2 markers.
		map.findViewById(R.id.mygps).performClick();
		here.setLatitude(31.3);
		shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(31.3, marker(map, 1).getLatitude(), 0);
		assertEquals(2, ((MapView) map.findViewById(R.id.mapview)).getMarkers().size());

		map.findViewById(R.id.mygps).performClick();
		// A failure arrives as a null location with error 1; the toast shows and the marker stays
		// at 31.3.
		map.onLocationChanged(null, 1, "timeout");
		assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
		assertEquals(31.3, marker(map, 1).getLatitude(), 0);
	}

	@Test
	public void routeChooserOffersTheInstalledMapAppsOrNone() {
		TencetMapActivity map = start();
		map.findViewById(R.id.ly_guide).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// With no map app installed, the popup shows ly_no and hides ly_bd.
		assertEquals(View.VISIBLE, popup.findViewById(R.id.ly_no).getVisibility());
		assertEquals(View.GONE, popup.findViewById(R.id.ly_bd).getVisibility());

		PackageInfo baidu = new PackageInfo();
		baidu.packageName = "com.baidu.BaiduMap";
		// Once com.baidu.BaiduMap is installed, the next popup drops ly_no while ly_gd stays
		// hidden.
		shadowOf(map.getPackageManager()).installPackage(baidu);
		map.findViewById(R.id.ly_guide).performClick();
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals(View.GONE, window.getContentView().findViewById(R.id.ly_no).getVisibility());
		assertEquals(View.GONE, window.getContentView().findViewById(R.id.ly_gd).getVisibility());
		// Choosing bd must start an intent bound to that package with the bdapp scheme.
		window.getContentView().findViewById(R.id.bd).performClick();
		Intent intent = shadowOf(map).getNextStartedActivity();
		assertEquals("com.baidu.BaiduMap", intent.getPackage());
		assertEquals("bdapp", intent.getScheme());
	}
}
