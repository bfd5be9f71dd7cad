/*
 * Opens a web page whose address, message and image arrive as intent extras, and lets the user
 * share a link to it through ShareSDK's one-key share panel. onCreate reads the extras into fields
 * and loads the page. If the address is empty, it shows a toast instead. The share button calls
 * showShare, whose callback reads those same fields when a platform is picked. Each platform gets
 * a message and an image, falling back to a default image, plus a share link that carries the
 * encoded page address.
 */
package com.pellarel.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.pellarel.babyshow.R;

public class WebViewActivity extends Activity {
	private WebView mWebView;
	/**
	 * Set once in onCreate and read later by the share callback, so a share after creation uses
	 * the values from the launching intent.
	 */
	private String url, msg, img;
	private Intent intent;
	private ImageView share;
	private TextView fride_title;

	public View.OnClickListener shareClick = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			showShare();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Config.setActivityState(this);
		// 初始化ShareSDK
		ShareSDK.initSDK(this);
		setContentView(R.layout.webview);
		fride_title = (TextView) findViewById(R.id.fride_title);
		intent = getIntent();
		if (intent != null) {
			url = intent.getStringExtra("webviewurl");
			msg = intent.getStringExtra("msg");
			img = intent.getStringExtra("img");

		}
		// Only the exact value "webBuy" switches the title to the buy label.
		if ("webBuy".equals(intent.getStringExtra("webBuy"))) {
			fride_title.setText("值得买");
		}

		mWebView = (WebView) findViewById(R.id.webview);
		share = (ImageView) findViewById(R.id.post_more);
		share.setOnClickListener(shareClick);
		WebSettings websetting = mWebView.getSettings();
		// Pages are loaded with JavaScript on, so their scripts run.
		websetting.setJavaScriptEnabled(true); // 使能JavaScript
		websetting.setSupportZoom(true); // 启用支持zoom

		mWebView.requestFocus(); // 触摸焦点起作用

		WebViewClient webclient = new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// 载入url开始时执行此处
			}

		};
		mWebView.setWebViewClient(webclient);
		// A null or empty address loads nothing and only shows a toast.
		if (!TextUtils.isEmpty(url)) {
			mWebView.loadUrl(url);
		} else {
			Toast.makeText(this, "网址有误", Toast.LENGTH_SHORT).show();
		}
		mWebView.zoomIn();
		mWebView.zoomOut();

	}

	/**
	 * Builds a fresh share panel on each tap, and the callback fills in content according to which
	 * platform the user picks.
	 */
	private void showShare() {

		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// Silent mode together with the notification icon and app name sets how the share result
		// is reported.
		oks.setSilent(true);
		oks.setNotification(R.drawable.icon,
				getString(com.ab.R.string.app_name));

		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

				// Only the five platform names tested below get custom content, and any other
				// platform keeps the panel's defaults.
				if ("Wechat".equals(platform.getName())) {
					paramsToShare.setShareType(Platform.SHARE_TEXT);
					paramsToShare.setText("抓紧抢，手慢就没了！- " + msg);
					// The type set just above is replaced here, so 4 is the type actually sent.
					paramsToShare.setShareType(4);
					// When the page gave no image, the fixed default thumbnail is used, and every
					// branch below repeats this fallback.
					if (TextUtils.isEmpty(img)) {
						paramsToShare
								.setImageUrl("http://api.kidsphoto.example/static/defaultimg/0000000_thumb_640.jpg");
					} else {
						paramsToShare.setImageUrl(img);
					}
					// The page address is percent-encoded by Uri.encode before it goes into the
					// post_url parameter, so a space becomes %20 and characters such as ? and & do
					// not split the share link's query.
					paramsToShare
							.setUrl("http://kidsphoto.example/share_buy.php?post_url="
									+ Uri.encode(url));
				} else if ("SinaWeibo".equals(platform.getName())) {
					// This branch sets no separate link field; the share link is appended straight
					// to the text instead.
					paramsToShare.setText("抓紧抢，手慢就没了！- "
							+ msg
							+ "http://kidsphoto.example/share_buy.php?post_url="
							+ Uri.encode(url));
					if (TextUtils.isEmpty(img)) {
						paramsToShare
								.setImageUrl("http://api.kidsphoto.example/static/defaultimg/0000000_thumb_640.jpg");
					} else {
						paramsToShare.setImageUrl(img);
					}
				} else if ("QZone".equals(platform.getName())) {
					// QZone and QQ get an empty title, and the share link goes in as the title
					// URL, with QZone also using it as the site URL.
					paramsToShare.setTitle("");
					paramsToShare
							.setTitleUrl("http://kidsphoto.example/share_buy.php?post_url="
									+ Uri.encode(url));
					paramsToShare.setSite(getString(com.ab.R.string.app_name));
					paramsToShare.setText("抓紧抢，手慢就没了！- " + msg);

					if (TextUtils.isEmpty(img)) {
						paramsToShare
								.setImageUrl("http://api.kidsphoto.example/static/defaultimg/0000000_thumb_640.jpg");
					} else {
						paramsToShare.setImageUrl(img);
					}
					paramsToShare
							.setSiteUrl("http://kidsphoto.example/share_buy.php?post_url="
									+ Uri.encode(url));

				} else if ("QQ".equals(platform.getName())) {

					paramsToShare.setTitle("");
					paramsToShare
							.setTitleUrl("http://kidsphoto.example/share_buy.php?post_url="
									+ Uri.encode(url));
					paramsToShare.setText("抓紧抢，手慢就没了！- " + msg);

					if (TextUtils.isEmpty(img)) {
						paramsToShare
								.setImageUrl("http://api.kidsphoto.example/static/defaultimg/0000000_thumb_640.jpg");
					} else {
						paramsToShare.setImageUrl(img);
					}

				} else if ("WechatMoments".equals(platform.getName())) {
					paramsToShare.setShareType(Platform.SHARE_TEXT);
					// Moments gets the message as the title rather than the text, and its link
					// goes in through setUrl as for Wechat.
					paramsToShare.setTitle("抓紧抢，手慢就没了！- " + msg);
					paramsToShare.setShareType(4);
					if (TextUtils.isEmpty(img)) {
						paramsToShare
								.setImageUrl("http://api.kidsphoto.example/static/defaultimg/0000000_thumb_640.jpg");
					} else {
						paramsToShare.setImageUrl(img);
					}
					paramsToShare
							.setUrl("http://kidsphoto.example/share_buy.php?post_url="
									+ Uri.encode(url));
				}
			}
		});

		// 启动分享GUI
		oks.show(this);
	}

}
