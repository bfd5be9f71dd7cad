/*
 * Shows one merchant's detail page. onCreate reads business_id from the launching intent, starts
 * the detail request in onRefresh, then has init look up every view and attach the listeners that
 * need no data. When the response arrives, onSuccess builds the shared BusinessItem and getdate
 * fills the views and attaches the listeners that read item, isBoss and the parsed coordinates.
 * getdate writes into views that init looks up, so a response must not be handled before init has
 * run. The package, share, review-list and call actions all key their requests on the same
 * Business_id.
 */
package com.pellarel.postbar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.pellarel.babyshow.R;
import com.pellarel.model.BusinessItem;
import com.pellarel.network.ServerMutualConfig;
import com.pellarel.photo.ChangePhotoSize;
import com.pellarel.register.Login;
import com.pellarel.tencentmap.TencetMapActivity;
import com.pellarel.utils.Config;
import com.pellarel.utils.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class Business extends Activity {
	private String TAG = "fanfan_Business";
	/**
	 * The activity itself, kept so anonymous listeners and the HTTP callback can start intents and
	 * build dialogs without qualifying this.
	 */
	private Activity context;
	private AbHttpUtil ab;
	/**
	 * Merchant id taken from the "business_id" extra; it is sent with the detail request and
	 * passed on to the pay, review-list and share targets.
	 */
	private String Business_id = "";
	/**
	 * Null until a detail response parses; ShareClick checks for null so sharing is ignored before
	 * the data arrives.
	 */
	private BusinessItem item;
	private RelativeLayout back;
	private ImageView bs_share;
	private RelativeLayout ly_img;
	private TextView picture_size;// 图片数量
	private ImageView business_pic2; // 商家图片
	private TextView business_title; // 商家标题
	private TextView business_location; // 商家位置
	private RelativeLayout ly_position;
	private TextView business_time; // 营业时间
	private LinearLayout ly_tel;
	private TextView business_description; // 商家描述
	private TextView current_price1; // 套餐1现价
	private TextView current_price2; // 套餐2现价
	private TextView current_price3; // 套餐3现价
	private TextView current_price4; // 套餐4现价
	private TextView original_price1; // 套餐1原价
	private TextView original_price2; // 套餐2原价
	private TextView original_price3; // 套餐3原价
	private TextView original_price4; // 套餐4原价
	private TextView business_combo1; // 套餐1名字
	private TextView business_combo2; // 套餐2名字
	private TextView business_combo3; // 套餐3名字
	private TextView business_combo4; // 套餐4名字
	private TextView business_combo1_times; // 套餐1次数
	private TextView business_combo2_times; // 套餐2次数
	private TextView business_combo3_times; // 套餐3次数
	private TextView business_combo4_times; // 套餐4次数
	private TextView business_combo1_time; // 套餐1时间
	private TextView business_combo2_time; // 套餐2时间
	private TextView business_combo3_time; // 套餐3时间
	private TextView business_combo4_time; // 套餐4时间
	private ImageView business_pay1; // 套餐1付款
	private ImageView business_pay2; // 套餐2付款
	private ImageView business_pay3; // 套餐3付款
	private ImageView business_pay4; // 套餐4付款
	private LinearLayout ly_combo1;
	private LinearLayout ly_combo2;
	private LinearLayout ly_combo3;
	private LinearLayout ly_combo4;
	private ImageView grade1; // 评价星星
	private ImageView grade3; // 评价星星
	private TextView user_name; // 用户名字
	private TextView user_time; // 过期时间
	private TextView user_msg; // 用户内容
	private RelativeLayout ly_more;
	private LinearLayout ly_ping;
	private TextView tv_xiu;
	private MyApplication app;
	/**
	 * Screen width in pixels, captured in onCreate before init uses it to size the header image.
	 */
	private int windowWidth;
	/**
	 * Role flag from the server; "1" blocks ordering in every pay listener. It starts as "0", so a
	 * tap before the data arrives or with an empty user_role is not blocked.
	 */
	private String isBoss = "0";
	private double latitude; // 纬度
	private double longitude; // 经度
	/**
	 * A second coordinate pair from the server, handed to the map screen alongside the first as
	 * lat1/log1.
	 */
	private double t_latitude; // 腾讯地图纬度
	private double t_longitude; // 腾讯地图经度
	/**
	 * Thumbnail and title copied from item when sharing starts, so the share callback reads fixed
	 * values rather than item.
	 */
	private String bs_img; // 图片
	private String bs_title; // 名字

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Done first so the helper sees this activity before any layout or network work starts.
		Config.setActivityState(this);
		setContentView(R.layout.business);
		ShareSDK.initSDK(this);
		context = this;

		// Reads the real display metrics so the header image height can scale with the device
		// width.
		DisplayMetrics DM = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(DM);
		windowWidth = DM.widthPixels;

		ab = AbHttpUtil.getInstance(context);
		app = (MyApplication) context.getApplication();
		Business_id = getIntent().getStringExtra("business_id");

		// The request is started before init looks up the views; the views are only written once
		// the response is handled in getdate.
		onRefresh();

		init(savedInstanceState);
	}

	private void init(Bundle savedInstanceState) {
		back = (RelativeLayout) findViewById(R.id.ly);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				context.finish();
			}
		});
		bs_share = (ImageView) findViewById(R.id.bs_share);
		bs_share.setOnClickListener(ShareClick);
		ly_img = (RelativeLayout) findViewById(R.id.ly_img);
		picture_size = (TextView) findViewById(R.id.picture_size);
		business_pic2 = (ImageView) findViewById(R.id.business_pic2);
		// Keeps the header image at a 2.5:1 width-to-height ratio; for example, a 1080 px wide
		// screen gives a height of 1080 / 2.5 = 432 px. CENTER_CROP then fills that box without
		// distorting the photo.
		business_pic2.getLayoutParams().height = (int) (windowWidth / 2.5);
		business_pic2.setScaleType(ImageView.ScaleType.CENTER_CROP);
		business_title = (TextView) findViewById(R.id.business_title);
		business_location = (TextView) findViewById(R.id.business_location);
		ly_position = (RelativeLayout) findViewById(R.id.ly_position);
		business_time = (TextView) findViewById(R.id.business_time);
		ly_tel = (LinearLayout) findViewById(R.id.ly_tel);
		business_description = (TextView) findViewById(R.id.business_description);
		ly_combo1 = (LinearLayout) findViewById(R.id.ly_combo1);
		ly_combo2 = (LinearLayout) findViewById(R.id.ly_combo2);
		ly_combo3 = (LinearLayout) findViewById(R.id.ly_combo3);
		ly_combo4 = (LinearLayout) findViewById(R.id.ly_combo4);
		current_price1 = (TextView) findViewById(R.id.current_price1);
		current_price2 = (TextView) findViewById(R.id.current_price2);
		current_price3 = (TextView) findViewById(R.id.current_price3);
		current_price4 = (TextView) findViewById(R.id.current_price4);
		original_price1 = (TextView) findViewById(R.id.original_price1);
		original_price2 = (TextView) findViewById(R.id.original_price2);
		original_price3 = (TextView) findViewById(R.id.original_price3);
		original_price4 = (TextView) findViewById(R.id.original_price4);
		// OR-ing STRIKE_THRU_TEXT_FLAG into the current flags adds the strike line while keeping
		// any existing paint flags, such as anti-aliasing, so original prices render crossed out.
		original_price1.getPaint().setFlags(original_price1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		original_price2.getPaint().setFlags(original_price2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		original_price3.getPaint().setFlags(original_price3.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		original_price4.getPaint().setFlags(original_price4.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		business_combo1 = (TextView) findViewById(R.id.business_combo1);
		business_combo2 = (TextView) findViewById(R.id.business_combo2);
		business_combo3 = (TextView) findViewById(R.id.business_combo3);
		business_combo4 = (TextView) findViewById(R.id.business_combo4);
		business_combo1_times = (TextView) findViewById(R.id.business_combo1_times);
		business_combo2_times = (TextView) findViewById(R.id.business_combo2_times);
		business_combo3_times = (TextView) findViewById(R.id.business_combo3_times);
		business_combo4_times = (TextView) findViewById(R.id.business_combo4_times);
		business_combo1_time = (TextView) findViewById(R.id.business_combo1_time);
		business_combo2_time = (TextView) findViewById(R.id.business_combo2_time);
		business_combo3_time = (TextView) findViewById(R.id.business_combo3_time);
		business_combo4_time = (TextView) findViewById(R.id.business_combo4_time);
		business_pay1 = (ImageView) findViewById(R.id.business_pay1);
		business_pay2 = (ImageView) findViewById(R.id.business_pay2);
		business_pay3 = (ImageView) findViewById(R.id.business_pay3);
		business_pay4 = (ImageView) findViewById(R.id.business_pay4);
		// Tapping anywhere in a package row runs the matching pay listener, which decides between
		// blocking, asking to log in, or opening payment.
		ly_combo1.setOnClickListener(payClick1);
		ly_combo2.setOnClickListener(payClick2);
		ly_combo3.setOnClickListener(payClick3);
		ly_combo4.setOnClickListener(payClick4);
		grade1 = (ImageView) findViewById(R.id.grade1);
		grade3 = (ImageView) findViewById(R.id.grade3);
		ly_more = (RelativeLayout) findViewById(R.id.ly_more);
		ly_more.setOnClickListener(moreClick);
		tv_xiu = (TextView) findViewById(R.id.tv_xiu);
		ly_ping = (LinearLayout) findViewById(R.id.ly_ping);
		user_name = (TextView) findViewById(R.id.user_name);
		user_time = (TextView) findViewById(R.id.expiration_time);
		user_msg = (TextView) findViewById(R.id.user_msg);
	}

	/**
	 * Copies the parsed item into the views and attaches listeners that read item. Each text field
	 * is written only when non-empty, so missing values leave the layout's default text. It also
	 * sets isBoss and the coordinate fields that later taps rely on.
	 */
	private void getdate() {
		// 是否是商家
		if (!TextUtils.isEmpty(item.user_role)) {
			// Only overwritten when the server sends a role, so an empty role keeps the earlier
			// value.
			isBoss = item.user_role;
		}
		// 商家标题
		if (!TextUtils.isEmpty(item.business_title)) {
			business_title.setText(item.business_title);
		}
		// 商家描述
		if (!TextUtils.isEmpty(item.business_description)) {
			business_description.setText(item.business_description);
		}

		// 商家大图
		if (!TextUtils.isEmpty(item.listImg.get(0).img_thumb)) {
			app.display(item.listImg.get(0).img_thumb, business_pic2,
					R.drawable.deft_color);
		}
		// Shows the gallery size with a 张 suffix; for example, five images give "5张".
		picture_size.setText(item.listImg.size() + "张");
		ly_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ChangePhotoSize.class);
				intent.putExtra("isBuy", "isBuy");
				// Full-size URLs, widths and heights go as three separate string lists, which the
				// viewer pairs up by position.
				intent.putStringArrayListExtra("imgList", item.imaBig);
				intent.putStringArrayListExtra("imaWid", item.imaWid);
				intent.putStringArrayListExtra("imaHed", item.imaHed);
				context.startActivity(intent);

			}
		});

		// 评价星星
		if (!TextUtils.isEmpty(item.grade1)) {
			MyApplication.getInstance().display(item.grade1, grade1, 0);

		}
		if (!TextUtils.isEmpty(item.grade3)) {
			MyApplication.getInstance().display(item.grade3, grade3, 0);
		}

		// The latest review is shown only when it has an author. Time and message are set only
		// inside this branch, and without an author the whole review area, the "more" link and
		// tv_xiu are hidden together.
		if (!TextUtils.isEmpty(item.user_name)) {
			// 用户名字
			user_name.setText(item.user_name);
			if (!TextUtils.isEmpty(item.user_time)) {
				// 过期时间
				user_time.setText(item.user_time);
			}
			// 用户内容
			if (!TextUtils.isEmpty(item.user_msg)) {
				user_msg.setText(item.user_msg);

			}
		} else {
			// 没有用户评论就隐藏评论区域
			ly_ping.setVisibility(View.GONE);
			ly_more.setVisibility(View.GONE);
			tv_xiu.setVisibility(View.GONE);
		}

		// A package row is made visible only when its name is non-empty. The current price gets a
		// ¥ prefix and the struck-through original price a 店面价 prefix; for example, 199 and 299
		// show as "¥199" and "店面价299".
		if (!TextUtils.isEmpty(item.business_package1)) {
			ly_combo1.setVisibility(View.VISIBLE);
			// 套餐现价
			current_price1.setText("¥" + item.business_babyshow_price1);

			// 原价
			original_price1.setText("店面价" + item.business_market_price1);

			// 套餐名字
			business_combo1.setText(item.business_package1);
			business_combo1.setText(item.business_package1);

			// 套餐次数
			business_combo1_times.setText(item.business_activity_num1);

			// 套餐时间
			business_combo1_time.setText(item.business_activity_time1);
		}
		if (!TextUtils.isEmpty(item.business_package2)) {
			ly_combo2.setVisibility(View.VISIBLE);
			// 套餐现价
			current_price2.setText("¥" + item.business_babyshow_price2);

			// 原价
			original_price2.setText("店面价" + item.business_market_price2);

			// 套餐名字
			business_combo2.setText(item.business_package2);
			business_combo2.setText(item.business_package2);

			// 套餐次数
			business_combo2_times.setText(item.business_activity_num2);

			// 套餐时间
			business_combo2_time.setText(item.business_activity_time2);
		}

		if (!TextUtils.isEmpty(item.business_package3)) {
			ly_combo3.setVisibility(View.VISIBLE);
			// 套餐现价
			current_price3.setText("¥" + item.business_babyshow_price3);

			// 原价
			original_price3.setText("店面价" + item.business_market_price3);

			// 套餐名字
			business_combo3.setText(item.business_package3);
			business_combo3.setText(item.business_package3);

			// 套餐次数
			business_combo3_times.setText(item.business_activity_num3);

			// 套餐时间
			business_combo3_time.setText(item.business_activity_time3);
		}

		if (!TextUtils.isEmpty(item.business_package4)) {
			ly_combo4.setVisibility(View.VISIBLE);
			// 套餐现价
			current_price4.setText("¥" + item.business_babyshow_price4);

			// 原价
			original_price4.setText("店面价" + item.business_market_price4);

			// 套餐名字
			business_combo4.setText(item.business_package4);
			business_combo4.setText(item.business_package4);

			// 套餐次数
			business_combo4_times.setText(item.business_activity_num4);

			// 套餐时间
			business_combo4_time.setText(item.business_activity_time4);

		}

		// 商家位置
		if (!TextUtils.isEmpty(item.business_location)) {
			business_location.setText(item.business_location);
		}
		// Both coordinate pairs are parsed once, when the data arrives, and stored in fields. The
		// map listener then sends these numbers as double extras instead of re-parsing strings on
		// each tap.
		latitude = Double.parseDouble(item.lat);
		longitude = Double.parseDouble(item.log);
		t_latitude = Double.parseDouble(item.tencent_lat);
		t_longitude = Double.parseDouble(item.tencent_log);
		ly_position.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The map screen receives the merchant name, address and both coordinate pairs
				// under the keys lat/log and lat1/log1.
				Intent intent = new Intent(context, TencetMapActivity.class);
				intent.putExtra("business_title", item.business_title);
				intent.putExtra("business_location", item.business_location);
				intent.putExtra("lat", latitude);
				intent.putExtra("log", longitude);
				intent.putExtra("lat1", t_latitude);
				intent.putExtra("log1", t_longitude);
				context.startActivity(intent);
			}
		});

		// 营业时间
		if (!TextUtils.isEmpty(item.work_time)) {
			business_time.setText(item.work_time);
		}

		// 打电话

		ly_tel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Asks for confirmation before calling, with the number in the dialog title.
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("拨打 " + item.business_contact);
				builder.setPositiveButton("拨号",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								Intent intent = new Intent();
								// ACTION_CALL places the call directly instead of opening the
								// dialer, which Android only allows when the app holds the
								// CALL_PHONE permission.
								intent.setAction(Intent.ACTION_CALL);
								intent.setData(Uri.parse("tel:"
										+ item.business_contact));
								startActivity(intent);
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();// 显示

			}
		});

	}

	/**
	 * Opens the full review list for the same merchant by passing Business_id on.
	 */
	public View.OnClickListener moreClick = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {

			// 跳转到评论列表去
			Intent intent = new Intent();
			intent.setClass(context, BusinessReviewList.class);
			intent.putExtra("business_id", Business_id);
			startActivity(intent);

		}
	};

	/**
	 * The checks run in order: a merchant account gets a toast and never reaches payment, and a
	 * visitor is offered login through visitor(). Everyone else opens PayActivity with "combo1"
	 * set to the tapped package number, "1" to "4" across the four listeners.
	 */
	public View.OnClickListener payClick1 = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if ("1".equals(isBoss)) {
				Toast.makeText(context, "您是商家，不可以下单哦", Toast.LENGTH_SHORT)
						.show();
			} else if ("1".equals(MyApplication.visitor)) {
				visitor();
			} else {
				Intent intent = new Intent();
				intent.setClass(context, PayActivity.class);
				intent.putExtra("business_id", Business_id);
				intent.putExtra("combo1", "1");
				startActivity(intent);
			}

		}
	};

	public View.OnClickListener payClick2 = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if ("1".equals(isBoss)) {
				Toast.makeText(context, "您是商家，不可以下单哦", Toast.LENGTH_SHORT)
						.show();
			} else if ("1".equals(MyApplication.visitor)) {
				visitor();
			} else {
				Intent intent = new Intent();
				intent.setClass(context, PayActivity.class);
				intent.putExtra("business_id", Business_id);
				intent.putExtra("combo1", "2");
				startActivity(intent);
			}
		}
	};

	public View.OnClickListener payClick3 = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if ("1".equals(isBoss)) {
				Toast.makeText(context, "您是商家，不可以下单哦", Toast.LENGTH_SHORT)
						.show();
			} else if ("1".equals(MyApplication.visitor)) {
				visitor();
			} else {
				Intent intent = new Intent();
				intent.setClass(context, PayActivity.class);
				intent.putExtra("business_id", Business_id);
				intent.putExtra("combo1", "3");
				startActivity(intent);
			}
		}
	};

	public View.OnClickListener payClick4 = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if ("1".equals(isBoss)) {
				Toast.makeText(context, "您是商家，不可以下单哦", Toast.LENGTH_SHORT)
						.show();
			} else if ("1".equals(MyApplication.visitor)) {
				visitor();
			} else {
				Intent intent = new Intent();
				intent.setClass(context, PayActivity.class);
				intent.putExtra("business_id", Business_id);
				intent.putExtra("combo1", "4");
				startActivity(intent);
			}
		}
	};

	public View.OnClickListener ShareClick = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// showShare reads the first image of listImg, so sharing is skipped until item exists
			// and has at least one image.
			if (item != null && !item.listImg.isEmpty()) {
				showShare();
			}
		}
	};

	/**
	 * Explains that visitors cannot order and offers a login. Cancel does nothing beyond the
	 * dialog closing by itself.
	 */
	public void visitor() {
		// 提示框
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle("宝宝秀秀");
		dialog.setMessage("游客不能使用这里哦，请登录");
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		dialog.setPositiveButton("登录", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// Clears the visitor flag before opening Login, so once the user comes back the
				// pay listeners no longer take the visitor branch.
				MyApplication.visitor = "";
				Intent intent = new Intent();
				intent.setClass(context, Login.class);
				startActivity(intent);
			}
		});

		dialog.create().show();
	}

	/**
	 * Fetches the merchant detail for the current user and merchant. The encoded parameters are
	 * joined to the base address with "&", and the timeout is 5 * 1000, i.e. 5000.
	 */
	public void onRefresh() {
		AbRequestParams params = new AbRequestParams();
		params.put("login_user_id", Config.getUser(context).uid);
		params.put("business_id", Business_id + "");
		ab.setTimeout(5 * 1000);
		ab.get(ServerMutualConfig.BusinessDetailV8 + "&" + params.toString(),
				new AbStringHttpResponseListener() {

					@Override
					public void sendSuccessMessage(int statusCode, String content) {

						super.sendSuccessMessage(statusCode, content);
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);

						JSONObject json;
						try {
							// The payload sits under "data". A fresh BusinessItem replaces any
							// previous one before getdate redraws the screen. A JSONException is
							// only printed, so a bad response leaves the layout's defaults in
							// place.
							json = new JSONObject(content);

							item = new BusinessItem();
							item.fromJson(json.getJSONObject("data"));
							getdate();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();

					}

					// Failure and finish only defer to the base listener: no retry and no message
					// to the user.
					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						super.onFailure(statusCode, content, error);

					}
				});
	}

	/**
	 * 弹出系统分享框
	 */
	private void showShare() {
		// Builds a one-key share of this merchant. SSO authorisation is turned off, sharing runs
		// silently, and the app icon and name are used for the progress notification.
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setSilent(true);
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.icon, getString(com.ab.R.string.app_name));
		// Captured into fields so the content callback below, which runs later when a platform is
		// chosen, has the image and title to hand.
		bs_img = item.listImg.get(0).img_thumb;
		bs_title = item.business_title;
		// 分享内容定制
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				if ("Wechat".equals(platform.getName())) { // 微信
					paramsToShare.setShareType(Platform.SHARE_TEXT);
					paramsToShare.setText(bs_title);
					paramsToShare.setShareType(4); // 网页分享
					paramsToShare.setImageUrl(bs_img);
					paramsToShare
							.setUrl("http://www.babyshow.example/share_business.php?business_id="
									+ Business_id);

				} else if ("SinaWeibo".equals(platform.getName())) { // 新浪微博

					paramsToShare
							.setText(bs_title
									+ "http://www.babyshow.example/share_business.php?business_id="
									+ Business_id);

					paramsToShare.setImageUrl(bs_img);

				} else if ("QZone".equals(platform.getName())) { // QQ空间
					paramsToShare.setTitle("");
					paramsToShare
							.setTitleUrl("http://www.babyshow.example/share_business.php?business_id="
									+ Business_id); // 标题的超链接
					paramsToShare.setSite(getString(com.ab.R.string.app_name));
					paramsToShare.setText(bs_title);
					paramsToShare.setImageUrl(bs_img);
					paramsToShare
							.setSiteUrl("http://www.babyshow.example/share_business.php?business_id="
									+ Business_id);

				} else if ("QQ".equals(platform.getName())) { // QQ好友
					paramsToShare.setTitle("");
					paramsToShare
							.setTitleUrl("http://www.babyshow.example/share_business.php?business_id="
									+ Business_id);
					paramsToShare.setText(bs_title);
					paramsToShare.setImageUrl(bs_img);
				} else if ("WechatMoments".equals(platform.getName())) { // 微信朋友圈
					// Unlike the plain chat branch, the moments branch puts the merchant name in
					// the title rather than the text.
					paramsToShare.setShareType(Platform.SHARE_TEXT);
					paramsToShare.setTitle(bs_title);
					paramsToShare.setShareType(4); // 网页分享
					paramsToShare.setImageUrl(bs_img);
					paramsToShare
							.setUrl("http://www.babyshow.example/share_business.php?business_id="
									+ Business_id);

				}
			}
		});

		oks.show(this);
	}
}
