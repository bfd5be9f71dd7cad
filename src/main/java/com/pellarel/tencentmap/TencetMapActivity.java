/*
 * Map screen that centres on a business location passed in intent extras, marks it, and fills a
 * title and an address from the extras. Tapping the locate view asks the Tencent location manager
 * for updates. The first successful fix adds a personal marker and later fixes move it; updates
 * are removed after each callback, so each tap handles one fix. Tapping the guide row builds a
 * popup that offers only the Baidu and Amap apps found installed and launches the chosen one with
 * an intent. The marker and the Amap route use the lat1/log1 extras, while the Baidu route uses
 * lat/log.
 */
package com.pellarel.tencentmap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.GeoPoint;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapActivity;
import com.tencent.tencentmap.mapsdk.map.MapController;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.pellarel.babyshow.R;
import com.pellarel.utils.Config;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class TencetMapActivity extends MapActivity implements
		TencentLocationListener {

	private MapView mapview;
	private TencentLocationManager locationManager;

	private LinearLayout ly_guide;
	private View myGps;
	private MapController mMapController = null;
	private double myLatitude;
	private double myLongitude;
	/**
	 * Read from the lat1/log1 extras; used for the centre, the business marker and the Amap
	 * destination.
	 */
	private double t_myLatitude;
	private double t_myLongitude;
	/**
	 * Read from the lat/log extras; used only as the Baidu destination.
	 */
	private double latitude;
	private double longitude;

	private PopupWindowsPicture mPopWindowPicture;

	/**
	 * Return code of requestLocationUpdates; onLocationChanged treats only 0 as success.
	 */
	private int myPosition;
	private int bosPosition;
	private Activity context;
	private TextView business_title;
	private TextView business_location;
	private String businessTitle;
	private String businessLocation;
	private TencentLocationRequest request;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Config.setActivityState(TencetMapActivity.this);
		setContentView(R.layout.tencent_map);
		context = TencetMapActivity.this;
		init();
		// The text views keep their layout text when an extra is missing or empty.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("business_title"))) {
			businessTitle = getIntent().getStringExtra("business_title");
			business_title.setText(businessTitle);
		}

		if (!TextUtils.isEmpty(getIntent().getStringExtra("business_location"))) {
			businessLocation = getIntent().getStringExtra("business_location");
			business_location.setText(businessLocation);
		}

		mapview = (MapView) findViewById(R.id.mapview);

		// Forwards the saved state to the map view before its controller is taken and used.
		mapview.onCreate(savedInstanceState);
		mMapController = mapview.getMapController();

		// 定位设置
		request = TencentLocationRequest.create();
		locationManager = TencentLocationManager.getInstance(this);
		// Missing extras default to 0, which puts the centre and the marker at latitude 0,
		// longitude 0.
		t_myLatitude = getIntent().getDoubleExtra("lat1", 0);
		t_myLongitude = getIntent().getDoubleExtra("log1", 0);

		latitude = getIntent().getDoubleExtra("lat", 0);
		longitude = getIntent().getDoubleExtra("log", 0);
		LatLng mLatLng = new LatLng(t_myLatitude, t_myLongitude);
		// GeoPoint takes integer microdegrees, so 39.915 becomes 39915000; the cast drops any
		// digits past the sixth decimal.
		mMapController.animateTo(new GeoPoint((int) (t_myLatitude * 1E6),
				(int) (t_myLongitude * 1E6)));// 位置中心
		mapview.addMarker(new MarkerOptions().icon(
				BitmapDescriptorFactory.defaultMarker()).position(mLatLng)
				.draggable(true));
		mMapController.setZoom(14); // 设置地图zoom级别

	}

	private void init() {
		business_title = (TextView) findViewById(R.id.business_title);
		business_location = (TextView) findViewById(R.id.business_location);
		ly_guide = (LinearLayout) findViewById(R.id.ly_guide);
		// Each tap builds a new popup, which shows itself from its constructor; the field keeps
		// only the latest one.
		ly_guide.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopWindowPicture = new PopupWindowsPicture(context, ly_guide);
			}
		});
		myGps = findViewById(R.id.mygps);
		myGps.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Registers one listener per tap; onLocationChanged removes it after the first
				// callback.
				myPosition = locationManager.requestLocationUpdates(request,
						TencetMapActivity.this);

			}
		});
	}

	@Override
	public void onLocationChanged(TencentLocation location, int error,
			String reason) {
		// Needs both a successful registration and an error-free fix; anything else shows the
		// failure toast.
		if (myPosition == 0 && error == 0) {
			myLatitude = location.getLatitude();
			myLongitude = location.getLongitude();

			mMapController
					.animateTo(new GeoPoint((int) (location.getLatitude() * 1E6),
							(int) (location.getLongitude() * 1E6)));
			MarkerOptions markOp = new MarkerOptions();

			markOp.position(new LatLng(myLatitude, myLongitude)).icon(
					BitmapDescriptorFactory
							.fromResource(R.drawable.location_my));

			// At flag 0 the marker is added and kept in myMarker; on later fixes the same marker
			// is moved and the map redrawn.
			if (flag == 0) {
				flag++;
				myMarker = mapview.addMarker(markOp);
			} else {
				myMarker.setPosition(new LatLng(myLatitude, myLongitude));
				mapview.refreshMap();
			}

			mMapController.setZoom(14); // 设置地图zoom级别

		} else {
			Toast.makeText(TencetMapActivity.this, "定位失败", Toast.LENGTH_SHORT)
					.show();

		}
		// Runs on success and on failure, so another fix needs another tap.
		locationManager.removeUpdates(this);

	}

	/**
	 * Stays 0 until the personal marker exists.
	 */
	int flag = 0;
	private Marker myMarker;

	@Override
	public void onStatusUpdate(String name, int status, String desc) {

	}

	/**
	 * Copies every installed package name into a list and checks membership, so only an exact name
	 * match returns true.
	 */
	private boolean isAvailable(Context context, String packageName) {
		// 获取packagemanager
		final PackageManager packageManager = context.getPackageManager();
		// 获取所有已安装程序的包信息
		List<PackageInfo> packageInfos = packageManager
				.getInstalledPackages(0);
		// 用于存储所有已安装程序的包名
		List<String> packageNames = new ArrayList<String>();
		// 从packageInfos中将包名逐一取出，放入packageNames中
		if (packageInfos != null) {
			for (int i = 0; i < packageInfos.size(); i++) {
				String packName = packageInfos.get(i).packageName;
				packageNames.add(packName);
			}
		}
		// 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
		return packageNames.contains(packageName);
	}

	/**
	 * Navigation chooser popup; constructing it both shows it and wires its buttons, so callers
	 * need no further call.
	 */
	public class PopupWindowsPicture extends PopupWindow {

		public PopupWindowsPicture(Context mContext, final View parent) {
			View view = View.inflate(mContext, R.layout.map_item_popupwindows,
					null);
			view.startAnimation(AnimationUtils
					.loadAnimation(mContext, R.anim.fade_in));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_in_1));

			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);
			// A non-null background together with setOutsideTouchable lets a touch outside the
			// popup dismiss it.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			// Shown full screen at the bottom before rows are hidden or listeners set; those later
			// changes still apply to the visible view.
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			LinearLayout ly_bd = (LinearLayout) view.findViewById(R.id.ly_bd);
			LinearLayout ly_gd = (LinearLayout) view.findViewById(R.id.ly_gd);
			LinearLayout ly_no = (LinearLayout) view.findViewById(R.id.ly_no);
			Button bd = (Button) view.findViewById(R.id.bd);
			Button gd = (Button) view.findViewById(R.id.gd);
			Button ly_cancel = (Button) view.findViewById(R.id.ly_cancel);
			Button no = (Button) view.findViewById(R.id.no);
			// The "no app" row appears only when neither package is installed; each app row is
			// hidden when its own package is absent.
			if (!isAvailable(context, "com.baidu.BaiduMap")
					&& !isAvailable(context, "com.autonavi.minimap")) {
				ly_no.setVisibility(LinearLayout.VISIBLE);
			}
			if (!isAvailable(context, "com.baidu.BaiduMap")) {
				ly_bd.setVisibility(LinearLayout.GONE);
			}
			if (!isAvailable(context, "com.autonavi.minimap")) {
				ly_gd.setVisibility(LinearLayout.GONE);
			}

			gd.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Amap navigation URI built from lat1/log1, for example lat=31.2&lon=121.5,
					// followed by fixed style, level and dev parameters.
					Intent intent = new Intent(
							"android.intent.action.VIEW",
							Uri
									.parse("androidamap://navi?sourceApplication="
											+ "宝宝秀秀" + "&poiid=BGVIS1&lat="
											+ t_myLatitude + "&lon="
											+ t_myLongitude
											+ "&style=2&level=10&dev=0"));
					// Limits the intent to the Amap package so no other app handles it.
					intent.setPackage("com.autonavi.minimap");
					startActivity(intent);
					dismiss();
				}

			});

			bd.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Intent.getIntent parses an intent: URI whose "#Intent;...;end" part sets
						// the bdapp scheme and the Baidu package; the destination uses lat/log,
						// not lat1/log1.
						Intent intent = Intent
								.getIntent("intent://map/direction?"
										+ "destination=latlng:" + latitude
										+ "," + longitude + "|src="
										+ "示例公司" + "|" + "宝宝秀秀"
										+ "#Intent;"
										+ "scheme=bdapp;"
										+ "package=com.baidu.BaiduMap;"
										+ "end");
						startActivity(intent);
						dismiss();
					} catch (URISyntaxException e) {
						Log.e("intent", e.getMessage());
					}

				}
			});

			// Cancel closes the popup without launching anything.
			ly_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});

		}

	}
}
