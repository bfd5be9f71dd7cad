/*
 * Shows a pull-to-refresh list of businesses, filtered by one of four category tabs and by a city
 * chosen from an expandable tab menu, and sends the user's coordinates with every request.
 * onCreate builds the header bar, city picker and list; onResume takes coordinates from the intent
 * or starts location updates, then calls onRefresh. onRefresh replaces and onMore appends entries
 * in dataBusinessList, which MyAdapter renders. Tapping a row stores the scroll position in
 * indexitem and opens Business for result; onActivityResult sets indexitemfla so the next onResume
 * scrolls back. The back key and the title-bar tap share one rule: close the city picker,
 * otherwise reset the filters, otherwise finish.
 */
package com.pellarel.postbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.pellarel.babyshow.R;
import com.pellarel.model.BusinessListItem;
import com.pellarel.model.PullDownView;
import com.pellarel.model.PullDownView.OnPullDownListener;
import com.pellarel.network.ServerMutualConfig;
import com.pellarel.utils.Config;
import com.pellarel.utils.MyApplication;

import expandtabview.ExpandTabView;
import expandtabview.ViewMiddle;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own location listener, as the pull-down refresh and more listener, and as the click
 * listener for the four category tabs.
 */
public class BusinessList extends Activity implements LocationListener,OnPullDownListener, OnClickListener{
	//辅助变量
	private String TAG = "fanfan_BusinessList";
	//context
	private Activity context;
	//布局
	private TextView general_title;
	private LinearLayout general_ly1;
	private PullDownView mPullDownView;
	private ListView listview;
	private LayoutInflater inflater;
	private RelativeLayout mRelativeLayout;
	private AbHttpUtil ab;
	private MyApplication app;
	private ImageView bs_img1,bs_img2,bs_img3,bs_img4;
	private TextView bs_tv1,bs_tv2,bs_tv3,bs_tv4;
	private LinearLayout type1,type2,type3,type4;
	//传递的参数
	private int myType;
	/**
	 * City filter sent with each request; 0 is the start value and the value restored by back or
	 * the title tap.
	 */
	private int city_id;
	//辅助参数
	private static int indexitem =0;
	private MyAdapter adapter;
	private ExpandTabView expandTabView;
	private ViewMiddle viewMiddle;
	private ArrayList<View> mViewArray = new ArrayList<View>();
	/**
	 * Set in onActivityResult and cleared in onResume, so the scroll position is restored once per
	 * return from the detail screen.
	 */
	private boolean indexitemfla;
	/**
	 * Backing data for MyAdapter. onRefresh clears it on success, and onMore appends to it and
	 * reads its last item as the paging cursor.
	 */
	ArrayList<BusinessListItem> dataBusinessList = new ArrayList<BusinessListItem>();
	/**
	 * 0 means no coordinate is known yet; a latitude of 0 in onResume starts location updates.
	 */
	private double latitude = 0;
	private double longitude = 0;
	boolean mGPSflag = false;//GPS是否打开
	LocationManager locationManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Config.setActivityState(this);
		context = this;
		setContentView(R.layout.general_left_list);

		init();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		if (viewMiddle.isShown()) {
			expandTabView.onPressBack();
		}else{
			if(myType == 0 && city_id == 0){
				context.finish();
			}else{
				// Resets the tab highlight to "all", the same as the final branch of onClick.
				// city_id is reset too, which onClick never does.
				myType = 0;
				city_id = 0;
				bs_img1.setBackgroundResource(R.drawable.business_all);
				bs_tv1.setTextColor(Color.parseColor("#FE6161"));
				bs_img2.setBackgroundResource(R.drawable.business_qinzi_gray);
				bs_tv2.setTextColor(Color.parseColor("#333333"));
				bs_img3.setBackgroundResource(R.drawable.business_xingqu_gray);
				bs_tv3.setTextColor(Color.parseColor("#333333"));
				bs_img4.setBackgroundResource(R.drawable.business_study_gray);
				bs_tv4.setTextColor(Color.parseColor("#333333"));
				
				this.onRefresh();
			}
		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		latitude = getIntent().getDoubleExtra("lat", 0);
		longitude = getIntent().getDoubleExtra("lon", 0);
		
		if (latitude == 0){
			getGps();
		} 
		onRefresh();
		
		//主动刷新数据
		if(indexitemfla){
			indexitemfla = false;
			adapter.notifyDataSetChanged();
			listview.setSelection(indexitem);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 1){
			indexitemfla = true;
			listview.setSelection(indexitem);
		}
	}
	
	/**
	 * 初始化
	 */
	private void init(){
		inflater = LayoutInflater.from(context);
		initHeadbar();
		
		general_title = (TextView)findViewById(R.id.general_title);
		general_title.setText("商家列表");
		general_ly1 = (LinearLayout)findViewById(R.id.general_ly1);
		// Same three-stage rule as onKeyDown for the back key.
		general_ly1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (viewMiddle.isShown()) {
					expandTabView.onPressBack();
				}else{
					if(myType == 0 && city_id == 0){
						context.finish();
					}else{
						myType = 0;
						city_id = 0;
						bs_img1.setBackgroundResource(R.drawable.business_all);
						bs_tv1.setTextColor(Color.parseColor("#FE6161"));
						bs_img2.setBackgroundResource(R.drawable.business_qinzi_gray);
						bs_tv2.setTextColor(Color.parseColor("#333333"));
						bs_img3.setBackgroundResource(R.drawable.business_xingqu_gray);
						bs_tv3.setTextColor(Color.parseColor("#333333"));
						bs_img4.setBackgroundResource(R.drawable.business_study_gray);
						bs_tv4.setTextColor(Color.parseColor("#333333"));
						
						onRefresh();
					}
				}
			}
		});
		
		expandTabView = (ExpandTabView)findViewById(R.id.expandtab_view);
		viewMiddle = new ViewMiddle(this);
		initValue();
		initListener();
		
		ab = AbHttpUtil.getInstance(context);
		app = (MyApplication)getApplication();
		
		mPullDownView = (PullDownView)findViewById(R.id.list);
		mPullDownView.setOnPullDownListener(this);
		listview = mPullDownView.getListView();
		listview.setDivider(null);
		mPullDownView.setShowHeaderLayout(mRelativeLayout);
		// Creates the adapter only once, so a repeated init keeps the same adapter over the same
		// list.
		if (adapter == null) {
			adapter = new MyAdapter();
		}
		listview.setAdapter(adapter);
		mPullDownView.enableAutoFetchMore(true, 1);//自动加载
		mPullDownView.setShowFooter();
		mPullDownView.setHideHeader();
		mPullDownView.setShowHeader();
	}
	
	/**
	 * 初始化下拉列表的点击事件
	 */
	@SuppressLint("ResourceAsColor")
	private void initHeadbar(){
		// Inflated without a parent, because PullDownView places it as the list header later in
		// init.
		mRelativeLayout = (RelativeLayout)inflater.inflate(R.layout.head_bar_business, null);

		type1 = (LinearLayout)mRelativeLayout.findViewById(R.id.type1);
		type2 = (LinearLayout)mRelativeLayout.findViewById(R.id.type2);
		type3 = (LinearLayout)mRelativeLayout.findViewById(R.id.type3);
		type4 = (LinearLayout)mRelativeLayout.findViewById(R.id.type4);
		bs_img1 = (ImageView)mRelativeLayout.findViewById(R.id.bs_img1);
		bs_img2 = (ImageView)mRelativeLayout.findViewById(R.id.bs_img2);
		bs_img3 = (ImageView)mRelativeLayout.findViewById(R.id.bs_img3);
		bs_img4 = (ImageView)mRelativeLayout.findViewById(R.id.bs_img4);
		bs_tv1 = (TextView)mRelativeLayout.findViewById(R.id.bs_tv1);
		bs_tv2 = (TextView)mRelativeLayout.findViewById(R.id.bs_tv2);
		bs_tv3 = (TextView)mRelativeLayout.findViewById(R.id.bs_tv3);
		bs_tv4 = (TextView)mRelativeLayout.findViewById(R.id.bs_tv4);
		
		// All four tabs go to onClick, which tells them apart by identity.
		type1.setOnClickListener(this);type2.setOnClickListener(this);type3.setOnClickListener(this);type4.setOnClickListener(this);
	}
	
	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Builds the query for the first page. Example: myType 2, city_id 0 and coordinates 31.2,
		// 121.5 give business_category "2", city_id "0" and mapsign "31.2,121.5", joined to the
		// base URL after "&".
		AbRequestParams params = new AbRequestParams();
		params.put("login_user_id", Config.getUser(context).uid);
		params.put("business_category", myType+"");
		params.put("city_id", city_id+"");
		params.put("mapsign", latitude+","+longitude);
		ab.get(ServerMutualConfig.GetBusinessListV2+"&"+params.toString(),new AbStringHttpResponseListener() {
			// 获取数据成功会调用这里
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				// The list is cleared only on success, so a failed request leaves the previous
				// entries on screen.
				dataBusinessList.clear();
				try {
					JSONObject json = new JSONObject(content);
					// A response without a "data" array throws JSONException. The catch then
					// leaves the list cleared and the adapter shows it empty.
					for (int i = 0; i<json.getJSONArray("data").length();i++){
						BusinessListItem item = new BusinessListItem();
						item.fromJson(json.getJSONArray("data").getJSONObject(i));
						dataBusinessList.add(item);
					}
					// An empty first page hides the footer, so no loading-more row is shown when
					// there is nothing to page.
					if(dataBusinessList.isEmpty()) mPullDownView.setHideFooter();
					mPullDownView.RefreshComplete();
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
					adapter.notifyDataSetChanged();
				}
			}
			@Override
			public void onFinish() {
				super.onFinish();
				mPullDownView.notifyDidMore();
				mPullDownView.RefreshComplete();
				Config.dismissProgress();
			}
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				super.onFailure(statusCode, content, error);
			}

			@Override
			public void sendSuccessMessage(int statusCode, String content) {
				super.sendSuccessMessage(statusCode, content);
				Config.dismissProgress();
				mPullDownView.RefreshComplete();
				mPullDownView.notifyDidMore();
			}
		});
	}

	/***
	 * 下拉更多
	 */
	@Override
	public void onMore() {
		// With no entries there is no cursor to page from, so the indicators are stopped without a
		// request.
		if (dataBusinessList.size()==0) {
			mPullDownView.notifyDidMore();
			mPullDownView.RefreshComplete();
		}else{
			AbRequestParams params = new AbRequestParams();
			params.put("login_user_id", Config.getUser(context).uid);
			// The last item's post_create_time is sent as the paging cursor, along with the same
			// category, city and coordinates as onRefresh.
			params.put("post_create_time", dataBusinessList.get(dataBusinessList.size() - 1).post_create_time+"");
			params.put("business_category", myType+"");
			params.put("city_id", city_id+"");
			params.put("mapsign", latitude+","+longitude);
			ab.get(ServerMutualConfig.GetBusinessListV2+"&"+params.toString(),new AbStringHttpResponseListener() {
				// 获取数据成功会调用这里
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					mPullDownView.RefreshComplete();
					mPullDownView.notifyDidMore();
					try {
						JSONObject json = new JSONObject(content);
						for (int i = 0; i<json.getJSONArray("data").length();i++){
							BusinessListItem item = new BusinessListItem();
							item.fromJson(json.getJSONArray("data").getJSONObject(i));
							// Entries are appended without any duplicate check, so an overlapping
							// page shows the same business twice.
							dataBusinessList.add(item);
						}
						adapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
						adapter.notifyDataSetChanged();
					}
				}
				@Override
				public void onFinish() {
					super.onFinish();
					mPullDownView.notifyDidMore();
					mPullDownView.RefreshComplete();
					Config.dismissProgress();
				}
				@Override
				public void onFailure(int statusCode, String content, Throwable error) {
					super.onFailure(statusCode, content, error);
				}
			});
		}
	}

	/**
	 * 监听
	 */
	@Override
	public void onClick(View v) {
		// Maps the tabs to categories: type2 to 1, type3 to 2, type4 to 3, and any other view,
		// meaning type1, to 0. The chosen tab turns #FE6161 and the others turn #333333. city_id
		// is kept, and the list reloads.
		if(v == type2){
			myType = 1;
			bs_img2.setBackgroundResource(R.drawable.business_qinzi);
			bs_tv2.setTextColor(Color.parseColor("#FE6161"));
			bs_img1.setBackgroundResource(R.drawable.business_all_gray);
			bs_tv1.setTextColor(Color.parseColor("#333333"));
			bs_img3.setBackgroundResource(R.drawable.business_xingqu_gray);
			bs_tv3.setTextColor(Color.parseColor("#333333"));
			bs_img4.setBackgroundResource(R.drawable.business_study_gray);
			bs_tv4.setTextColor(Color.parseColor("#333333"));
			
			this.onRefresh();
		}else if(v == type3){
			myType = 2;
			bs_img3.setBackgroundResource(R.drawable.business_xingqu);
			bs_tv3.setTextColor(Color.parseColor("#FE6161"));
			bs_img2.setBackgroundResource(R.drawable.business_qinzi_gray);
			bs_tv2.setTextColor(Color.parseColor("#333333"));
			bs_img1.setBackgroundResource(R.drawable.business_all_gray);
			bs_tv1.setTextColor(Color.parseColor("#333333"));
			bs_img4.setBackgroundResource(R.drawable.business_study_gray);
			bs_tv4.setTextColor(Color.parseColor("#333333"));
			
			this.onRefresh();
		}else if(v == type4){
			myType = 3;
			bs_img4.setBackgroundResource(R.drawable.business_study);
			bs_tv4.setTextColor(Color.parseColor("#FE6161"));
			bs_img1.setBackgroundResource(R.drawable.business_all_gray);
			bs_tv1.setTextColor(Color.parseColor("#333333"));
			bs_img2.setBackgroundResource(R.drawable.business_qinzi_gray);
			bs_tv2.setTextColor(Color.parseColor("#333333"));
			bs_img3.setBackgroundResource(R.drawable.business_xingqu_gray);
			bs_tv3.setTextColor(Color.parseColor("#333333"));
			
			this.onRefresh();
		}else{
			myType = 0;
			bs_img1.setBackgroundResource(R.drawable.business_all);
			bs_tv1.setTextColor(Color.parseColor("#FE6161"));
			bs_img2.setBackgroundResource(R.drawable.business_qinzi_gray);
			bs_tv2.setTextColor(Color.parseColor("#333333"));
			bs_img3.setBackgroundResource(R.drawable.business_xingqu_gray);
			bs_tv3.setTextColor(Color.parseColor("#333333"));
			bs_img4.setBackgroundResource(R.drawable.business_study_gray);
			bs_tv4.setTextColor(Color.parseColor("#333333"));
			
			this.onRefresh();
		}
	}
	
	/**
	 * 初始化下拉列表的选项
	 */
	private void initValue() {
		mViewArray.add(viewMiddle);
		expandTabView.setValue(viewMiddle);
	}
	
	private void initListener() {

		viewMiddle.setOnSelectListener(new ViewMiddle.OnSelectListener() {
			@Override
			public void getValue(String showText) {
				// The shown label is looked up in the picker's map; a label missing from the map
				// gives null, and Integer.parseInt then throws NumberFormatException.
				String cityId = viewMiddle.getCityIDs().get(showText);
				city_id = Integer.parseInt(cityId);
				onRefresh();
				// The picker closes after the refresh has started, using the new city_id.
				expandTabView.onPressBack();
			}
		});
	}
	
	/******************获取GPS定位信息******************/
	private void getGps() {
		locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
		getLocation();
	}
	
	void getLocation(){
		// Prefers the network provider and uses GPS only when no network provider exists. If
		// neither exists, no updates are registered and the coordinates stay 0.
		long minTime = -1;//系统内置线程不断检测用户位置，此值单位为毫秒
		
		LocationProvider networkProvider = locationManager.getProvider(LocationManager.NETWORK_PROVIDER);
		LocationProvider gpsProvider = locationManager.getProvider(LocationManager.GPS_PROVIDER);
		if (networkProvider != null){
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime, 0, this);
		}else if (gpsProvider != null){
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, 0, this);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		// A null location is ignored. A valid fix only updates the fields and does not trigger a
		// reload.
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		}
	}

	/**
	 * Provider and status changes are not handled; these empty methods satisfy LocationListener.
	 */
	@Override
	public void onProviderDisabled(String provider) {
	}
	
	@Override
	public void onProviderEnabled(String provider) {
	}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/**
	 * Reads dataBusinessList directly, so every change to that list must be followed by
	 * notifyDataSetChanged.
	 */
	public class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return dataBusinessList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataBusinessList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int index, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.business_list_item, null);
			holder = new ViewHolder();
			holder.bs_name = (TextView)view.findViewById(R.id.bs_name);
			holder.bs_subTitle = (TextView)view.findViewById(R.id.bs_subTitle);
			holder.bs_distance = (TextView)view.findViewById(R.id.bs_distance);
			holder.bs_img = (ImageView)view.findViewById(R.id.bs_img);
			holder.xiu_price = (TextView)view.findViewById(R.id.xiu_price);
			holder.price = (TextView)view.findViewById(R.id.price);
			
			view.setTag(holder);

			final BusinessListItem item = dataBusinessList.get(index);
			MyApplication.getInstance().display(item.business_pic, holder.bs_img, R.drawable.def_head);
			// Fields that are null or empty leave the layout's default text in place.
			if(!TextUtils.isEmpty(item.business_title)) holder.bs_name.setText(item.business_title);
			if(!TextUtils.isEmpty(item.distance)) holder.bs_distance.setText(item.distance+"km");
			if(!TextUtils.isEmpty(item.subtitle)) holder.bs_subTitle.setText(item.subtitle);
			if(!TextUtils.isEmpty(item.business_babyshow_price1)) holder.xiu_price.setText("¥"+item.business_babyshow_price1);
			if(!TextUtils.isEmpty(item.business_market_price1)) holder.price.setText("¥"+item.business_market_price1);
			// The market price is always drawn with strike-through, even when no price text was
			// set.
			holder.price.getPaint().setFlags(holder.price.getPaintFlags() | Paint. STRIKE_THRU_TEXT_FLAG );
			
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, Business.class);
					intent.putExtra("business_id", item.business_id);
					// The first visible position is saved before opening the detail screen, so
					// onResume can scroll back after onActivityResult.
					indexitem = listview.getFirstVisiblePosition();
					context.startActivityForResult(intent,1);
				}
			});

			return view;
		}
	}

	/**
	 * Holds the subviews of one row, attached to that row as its tag.
	 */
	class ViewHolder {
		TextView bs_name;
		TextView bs_subTitle;
		TextView bs_distance;
		ImageView bs_img;
		TextView xiu_price;
		TextView price;
	}
}
