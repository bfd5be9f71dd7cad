/*
 * Checks that WebViewActivity loads the webviewurl extra unchanged and that its share text joins
 * msg with a share_buy.php link carrying the page address. A missing url must load nothing and
 * toast 网址有误. Rank must show an img background only when the business extra is given.
 */
package com.pellarel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.pellarel.AppTest;
import com.pellarel.babyshow.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class WebViewActivityTest extends AppTest {

	@Test
	public void loadsTheUrlAndSharesIt() {
		WebViewActivity web = start(WebViewActivity.class, "webviewurl", "http://shop.example/a?id=7&from=app", "msg", "玩具");
		assertEquals("http://shop.example/a?id=7&from=app", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

		web.findViewById(R.id.post_more).performClick();
		// Item 0 is the first platform in the share list. The chooser carries the ACTION_SEND
		// intent in EXTRA_INTENT.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent send = shadowOf(web).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// post_url is the whole page address URL-encoded, so : / ? = & become %3A %2F %3F %3D %26.
		assertEquals("抓紧抢，手慢就没了！- 玩具 http://kidsphoto.example/share_buy.php?post_url=http%3A%2F%2Fshop.example%2Fa%3Fid%3D7%26from%3Dapp",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void saysSoWhenThereIsNoUrl() {
		WebViewActivity web = start(WebViewActivity.class);
		assertNull(shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals("网址有误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rankShowsTheBusinessVariant() {
		assertNull(start(Rank.class).findViewById(R.id.img).getBackground());
		assertNotNull(start(Rank.class, "business", "1").findViewById(R.id.img).getBackground());
	}
}
