/*
 * Tests the business detail screen against BusinessDetailV8. open() sets the answer, starts the
 * screen with business_id 201 and waits for the title, since the detail arrives asynchronously. It
 * checks the rendered fields, that only packages 1 and 2 show, the first review, an image loaded
 * from the test server, ordering rules for guests, users and owners, the map, the call
 * confirmation, more reviews and the share chooser. Finally share is pressed after a failed answer
 * and with the server stopped, passing as long as nothing throws.
 */
package com.pellarel.postbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.pellarel.AppTest;
import com.pellarel.babyshow.R;
import com.pellarel.register.Login;
import com.pellarel.tencentmap.TencetMapActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class BusinessTest extends AppTest {
	/**
	 * Two listImg entries, the first on the test server and the second empty; packages 1 and 2
	 * only; tencent_lat and tencent_log differ from lat and log; user_name and user_msg make up
	 * one review.
	 */
	static final String DETAIL = "{'success':true,'data':{'user_role':'0','business_title':'游泳课','business_description':'亲子游泳',"
			+ "'business_location':'示例路1号','business_contact':'01055501','work_time':'09:00-21:00','lat':'39.9','log':'116.4','tencent_lat':'39.91','tencent_log':'116.41',"
			+ "'listImg':[{'img_thumb':'" + System.getProperty("babyshow.server") + "/img/1.png'},{'img_thumb':''}],'business_package1':'单次课','business_babyshow_price1':'51','business_market_price1':'81',"
			+ "'business_package2':'十次卡','business_babyshow_price2':'81','business_market_price2':'131','user_name':'乐乐妈妈','user_msg':'很好'}}";

	private Business open(String detail) throws Exception {
		answer("BusinessDetailV8", detail);
		Business business = start(Business.class, "business_id", "201");
		waitFor(() -> text(business.getWindow().getDecorView(), R.id.business_title).length() > 0);
		return business;
	}

	private static int visibility(Business business, int id) {
		return business.findViewById(id).getVisibility();
	}

	@Test
	public void showsTheBusinessWithOnlyItsPackagesAndFirstReview() throws Exception {
		Business business = open(DETAIL);
		assertEquals("201", last("BusinessDetailV8").get("business_id"));
		View root = business.getWindow().getDecorView();
		assertEquals("游泳课", text(root, R.id.business_title));
		assertEquals("亲子游泳", text(root, R.id.business_description));
		// Both image entries are counted, even the one with an empty thumb: "2张".
		assertEquals("2张", text(root, R.id.picture_size));
		assertEquals("示例路1号", text(root, R.id.business_location));
		assertEquals("09:00-21:00", text(root, R.id.business_time));
		assertEquals("¥81", text(root, R.id.current_price2));
		// The market price label is prefixed with "店面价".
		assertEquals("店面价131", text(root, R.id.original_price2));
		assertEquals(View.VISIBLE, visibility(business, R.id.ly_combo2));
		assertEquals(View.GONE, visibility(business, R.id.ly_combo3));
		assertEquals("乐乐妈妈", text(root, R.id.user_name));
		assertEquals(View.VISIBLE, visibility(business, R.id.ly_ping));
		ImageView picture = (ImageView) business.findViewById(R.id.business_pic2);
		waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);

		// Renaming the user_name key removes the review, so the review block and the more-reviews
		// link are both expected hidden.
		Business noReview = open(DETAIL.replace("'user_name'", "'x'"));
		assertEquals(View.GONE, visibility(noReview, R.id.ly_ping));
		assertEquals(View.GONE, visibility(noReview, R.id.ly_more));
	}

	@Test
	public void packageClickPaysAsksGuestsToSignInAndRefusesOwners() throws Exception {
		// As a guest, a package tap starts nothing and shows a dialog; its positive button leads
		// to Login once settle has let the click's work run.
		Business guest = open(DETAIL);
		guest.findViewById(R.id.ly_combo2).performClick();
		assertNull(nextStarted(guest));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(Login.class.getName(), nextStarted(guest).getComponent().getClassName());

		signIn("101");
		Business user = open(DETAIL);
		user.findViewById(R.id.ly_combo2).performClick();
		Intent intent = nextStarted(user);
		assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("201", intent.getStringExtra("business_id"));
		// The extra named combo1 carries "2", the number of the package tapped.
		assertEquals("2", intent.getStringExtra("combo1"));

		// user_role 1 marks an owner: a package tap only toasts and starts nothing.
		Business owner = open(DETAIL.replace("'user_role':'0'", "'user_role':'1'"));
		owner.findViewById(R.id.ly_combo1).performClick();
		assertNull(nextStarted(owner));
		assertEquals("您是商家，不可以下单哦", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void locationPhoneMoreReviewsAndShare() throws Exception {
		Business business = open(DETAIL);
		business.findViewById(R.id.ly_position).performClick();
		Intent intent = nextStarted(business);
		assertEquals(TencetMapActivity.class.getName(), intent.getComponent().getClassName());
		// lat1 takes tencent_lat (39.91), while log takes the plain log (116.4), not tencent_log.
		assertEquals(39.91, intent.getDoubleExtra("lat1", 0), 0);
		assertEquals(116.4, intent.getDoubleExtra("log", 0), 0);

		// The call first asks for confirmation titled "拨打 01055501"; only its positive button
		// starts ACTION_CALL with "tel:01055501".
		business.findViewById(R.id.ly_tel).performClick();
		assertNull(nextStarted(business));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("拨打 01055501", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		intent = nextStarted(business);
		assertEquals(Intent.ACTION_CALL, intent.getAction());
		assertEquals("tel:01055501", intent.getDataString());

		business.findViewById(R.id.ly_more).performClick();
		assertEquals(BusinessReviewList.class.getName(), nextStarted(business).getComponent().getClassName());

		business.findViewById(R.id.bs_share).performClick();
		// Share item 2 starts a chooser whose wrapped ACTION_SEND text is the title followed by
		// the share link for business 201.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		Intent send = nextStarted(business).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("游泳课http://www.babyshow.example/share_business.php?business_id=201", send.getStringExtra(Intent.EXTRA_TEXT));

		// A success false answer, then a stopped server, leave screens whose detail never loaded;
		// share is pressed on each.
		answer("BusinessDetailV8", "{'success':false,'msg':'商家不存在'}");
		Business missing = start(Business.class, "business_id", "299");
		settle();
		missing.findViewById(R.id.bs_share).performClick();
		stopServer();
		Business offline = start(Business.class, "business_id", "201");
		settle();
		offline.findViewById(R.id.bs_share).performClick();
	}
}
