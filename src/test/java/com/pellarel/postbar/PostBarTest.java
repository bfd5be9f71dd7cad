/*
 * Drives the post bar home and class screens end to end. A canned PostListV6 answer must show as
 * list rows whose layout depends on is_group, and each kind of row must open its own screen with
 * its own id. A class tab must open PostBarType with post_class set. Pulling down must reload from
 * the start, and reaching the end must page on from the oldest post_create_time. A failed request
 * must reset the spinner text, and with no network the list saved in PostBarType.txt must show.
 */
package com.pellarel.postbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pellarel.AppTest;
import com.pellarel.babyshow.R;
import com.pellarel.model.PullDownView;
import com.pellarel.utils.Config;

import org.junit.Test;

public class PostBarTest extends AppTest {
	/**
	 * Three rows, one for each is_group value 0, 1 and 2, with post_create_time falling 300, 200,
	 * 100. The last row's 100 is therefore the time a next-page request is expected to carry. The
	 * JSON uses single quotes; the offline test swaps them for double quotes before saving.
	 */
	static final String POSTS = "{'success':true,'data':["
			+ "{'is_group':'0','img_id':'31','user_id':'7','img':'','img_title':'辅食','description':'先加米粉','review_count':'5','post_count':'7','post_create_time':'300'},"
			+ "{'is_group':'1','group_id':'41','group_name':'妈妈圈','is_share':'0','review_count':'2','post_count':'8','post_create_time':'200'},"
			+ "{'is_group':'2','img_id':'201','img_title':'游泳馆','description':'亲子游泳','post_count':'9','post_create_time':'100'}]}";

	@Test
	public void homeListsAllPostsAndRowsLeadByKind() throws Exception {
		answer("PostListV6", POSTS);
		PostBarActivity home = start(PostBarActivity.class);
		// Loading finishes after start returns, so the row count is polled rather than read at
		// once.
		waitFor(() -> rows(home) == 3);
		// The home screen's first load sends no post_class; only the class screen sets it.
		assertNull(requests("PostListV6").get(0).get("post_class"));

		View post = row(home, 0);
		assertEquals("辅食", text(post, R.id.post_title));
		// visit_num is built from review_count and see_num from post_count, so 5 gives 参与5人 and 7
		// gives 观看7人.
		assertEquals("参与5人", text(post, R.id.visit_num));
		assertEquals("观看7人", text(post, R.id.see_num));
		assertEquals("先加米粉", text(post, R.id.msg));
		// A plain post (is_group 0) shows its description in msg and hides msg2; tu stays hidden
		// for this row, whose img is empty.
		assertEquals(View.GONE, post.findViewById(R.id.msg2).getVisibility());
		assertEquals(View.GONE, post.findViewById(R.id.tu).getVisibility());
		View group = row(home, 1);
		assertEquals("妈妈圈", text(group, R.id.post_title));
		// A group row (is_group 1) labels post_count as 帖子8个 and uses msg2 instead of msg.
		assertEquals("帖子8个", text(group, R.id.see_num));
		assertEquals(View.VISIBLE, group.findViewById(R.id.msg2).getVisibility());
		assertEquals(View.GONE, group.findViewById(R.id.msg).getVisibility());
		View business = row(home, 2);
		assertEquals("亲子游泳", text(business, R.id.msg));
		// A business row (is_group 2) shows qun_biao.
		assertEquals(View.VISIBLE, business.findViewById(R.id.qun_biao).getVisibility());

		// Each kind opens a different screen keyed by a different extra: img_id, group_id or
		// business_id.
		post.performClick();
		Intent intent = nextStarted(home);
		assertEquals(PostShow_Detail.class.getName(), intent.getComponent().getClassName());
		assertEquals("31", intent.getStringExtra("img_id"));
		group.performClick();
		intent = nextStarted(home);
		assertEquals(QunActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("41", intent.getStringExtra("group_id"));
		business.performClick();
		intent = nextStarted(home);
		assertEquals(Business.class.getName(), intent.getComponent().getClassName());
		assertEquals("201", intent.getStringExtra("business_id"));
	}

	@Test
	public void classTabOpensThatClassHighlightedAndKeysGoHome() throws Exception {
		PostBarActivity home = start(PostBarActivity.class);
		// type4 carries post_class 3, and the home screen finishes as it hands over.
		home.findViewById(R.id.type4).performClick();
		Intent intent = nextStarted(home);
		assertEquals(PostBarType.class.getName(), intent.getComponent().getClassName());
		assertEquals("3", intent.getStringExtra("post_class"));
		assertTrue(home.isFinishing());

		// The class screen sends its post_class with the list request and highlights only its own
		// tab: img4 has a background and img2 none.
		PostBarType type = start(PostBarType.class, "post_class", "3");
		assertEquals("3", last("PostListV6").get("post_class"));
		assertNotNull(type.findViewById(R.id.img4).getBackground());
		assertNull(type.findViewById(R.id.img2).getBackground());

		// Menu on a class screen returns home and finishes it; Back on home only finishes and
		// starts nothing.
		type.onKeyDown(KeyEvent.KEYCODE_MENU, null);
		assertEquals(PostBarActivity.class.getName(), nextStarted(type).getComponent().getClassName());
		assertTrue(type.isFinishing());
		PostBarActivity again = start(PostBarActivity.class);
		again.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(again.isFinishing());
		assertNull(nextStarted(again));
	}

	@Test
	public void pullingDownReloadsAndReachingTheEndLoadsTheNextPage() throws Exception {
		answer("PostListV6", POSTS);
		// Every '3 becomes '9 here, so img_id 31 turns into 91 and post_create_time 300 into 900,
		// which makes the second page distinct rows.
		answer("PostListV6?more", POSTS.replace("'3", "'9"));
		PostBarActivity home = start(PostBarActivity.class);
		waitFor(() -> rows(home) >= 3);
		// Only requests sent after this count are searched for the reload.
		int before = requests("PostListV6").size();
		View pull = home.findViewById(R.id.list);
		long now = SystemClock.uptimeMillis();
		// A press at y 10, dragged 290 pixels and released, is the pull gesture. The reload shows
		// as a request without post_create_time, meaning one from the top of the list.
		pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, 300, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 300, 0));
		waitFor(() -> requests("PostListV6").subList(before, requests("PostListV6").size()).stream()
				.anyMatch(query -> !query.containsKey("post_create_time")));

		// The count includes header and footer (1 + 3 + 1 = 5), so position 3 is the last post.
		// Selecting it must request the page after post_create_time 100.
		list(home).setSelection(list(home).getCount() - 2);
		waitFor(() -> rows(home) >= 6);
		assertTrue(requests("PostListV6").stream().anyMatch(query -> "100".equals(query.get("post_create_time"))));
	}

	@Test
	public void aFailedReloadOrNextPageStopsItsSpinner() throws Exception {
		answer("PostListV6", POSTS);
		PostBarActivity home = start(PostBarActivity.class);
		waitFor(() -> rows(home) == 3);
		// Pending work is let to finish before the server goes down, so only the actions below
		// fail.
		settle();
		stopServer();
		ListView list = list(home);
		// With a header and footer, the list's adapter hands back those very views for positions 0
		// and count - 1, so their text can be watched.
		TextView header = (TextView) list.getAdapter().getView(0, null, list);
		TextView footer = (TextView) list.getAdapter().getView(list.getCount() - 1, null, list);
		View pull = home.findViewById(R.id.list);
		long now = SystemClock.uptimeMillis();
		// The header must show 正在刷新... as soon as the finger lifts and fall back to 下拉刷新 once the
		// request fails.
		pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 300, 0));
		assertEquals("正在刷新...", header.getText().toString());
		waitFor(() -> "下拉刷新".equals(header.getText().toString()));
		// The footer shows 加载中... while the next page loads and returns to 更多 on failure.
		footer.performClick();
		assertEquals("加载中...", footer.getText().toString());
		waitFor(() -> "更多".equals(footer.getText().toString()));
	}

	@Test
	public void withoutNetworkTheLastSavedListShows() throws Exception {
		Context app = org.robolectric.RuntimeEnvironment.getApplication();
		// Quotes are swapped to make real JSON. With no active network and the server stopped, the
		// rows can only come from this file.
		Config.save(app, POSTS.replace('\'', '"'), "PostBarType.txt");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		stopServer();
		PostBarActivity home = start(PostBarActivity.class);
		// This is asserted right after start with no waiting, so the saved list is shown during
		// start.
		assertEquals(3, rows(home));
		// After settling, the rows are still there and the screen is still open.
		settle();
		assertEquals(3, rows(home));
		assertFalse(home.isFinishing());
	}
}
