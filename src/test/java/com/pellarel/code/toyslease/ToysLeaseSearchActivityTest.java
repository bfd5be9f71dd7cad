/*
 * Tests the toy search tab: the box hint comes from ToysSearchHint, an empty query only toasts,
 * and an IME search or the title button sends ToysSearch with the typed text before a row click
 * opens that toy's detail. The second test draws in NATIVE mode to read one pixel of the cart
 * icon, checks that the cart needs sign-in, and calls the page's script bridge directly.
 */
package com.pellarel.code.toyslease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.pellarel.AppTest;
import com.pellarel.babyshow.R;
import com.pellarel.register.Login;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

public class ToysLeaseSearchActivityTest extends AppTest {

	@Test
	public void searchListsTheMatchingToysAndOpensOne() throws Exception {
		answer("ToysSearchHint", "{'success':true,'data':{'search_name':'遥控小汽车'}}");
		answer("ToysSearch", "{'success':true,'data':[{'business_id':'501','business_title':'遥控小汽车','img_thumb':'','sell_price':'39'},"
				+ "{'business_id':'506','business_title':'遥控飞机','img_thumb':'','sell_price':'69'}]}");
		ToysLeaseSearchActivity search = start(ToysLeaseSearchActivity.class);
		EditText box = (EditText) search.findViewById(R.id.search_text);
		// The hint arrives asynchronously and is set as a hint, not as text, so the box still
		// counts as empty.
		waitFor(() -> "遥控小汽车".equals(String.valueOf(box.getHint())));

		// With nothing typed, the button is expected to toast and send no request.
		search.findViewById(R.id.search_title_search).performClick();
		assertEquals("请填写要搜索的玩具名字吧", ShadowToast.getTextOfLatestToast());
		assertTrue(requests("ToysSearch").isEmpty());

		box.setText("遥控");
		// The IME search action runs the same search as the button; pressing the button afterwards
		// repeats it, making two ToysSearch requests.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> rows(search) == 2);
		assertEquals("遥控", last("ToysSearch").get("search_name"));
		assertEquals("遥控飞机", text(row(search, 1), R.id.toy_title));
		assertEquals("¥69", text(row(search, 1), R.id.toy_price));
		search.findViewById(R.id.search_title_search).performClick();
		waitFor(() -> requests("ToysSearch").size() == 2);

		// The list has one header ahead of the data rows, so list position 2 is data row 1, the
		// toy with id 506.
		list(search).performItemClick(null, 2, 2);
		Intent intent = nextStarted(search);
		assertEquals(ToysLeaseDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("506", intent.getStringExtra(ToysLeaseDetailActivity.TOYS_DETAIL_KEY));
	}

	/**
	 * Reads the cart icon's bitmap at (36, 3): it is expected transparent for a guest and white
	 * once a stored count of 3 is shown, so it tells whether something was drawn in that corner.
	 */
	private static int badgeCorner(ToysLeaseSearchActivity search) {
		return ((BitmapDrawable) ((ImageView) search.findViewById(R.id.search_to_cart)).getDrawable()).getBitmap().getPixel(36, 3);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void cartShowsTheCountNeedsSignInAndScriptCallsOpenToysAndCategories() throws Exception {
		ToysLeaseSearchActivity guest = start(ToysLeaseSearchActivity.class);
		assertEquals(Color.TRANSPARENT, badgeCorner(guest));
		guest.findViewById(R.id.search_to_cart).performClick();
		assertEquals(Login.class.getName(), nextStarted(guest).getComponent().getClassName());

		signIn("101");
		// The count is read from the "shopping_cart" preferences key "count"; commit writes it
		// before the next screen is created.
		guest.getSharedPreferences("shopping_cart", Context.MODE_PRIVATE).edit().putInt("count", 3).commit();
		ToysLeaseSearchActivity search = start(ToysLeaseSearchActivity.class);
		assertEquals(Color.WHITE, badgeCorner(search));
		search.findViewById(R.id.search_to_cart).performClick();
		assertEquals(ToysLeaseMainShoppingCartActivity.class.getName(), nextStarted(search).getComponent().getClassName());
		// The cart opened from search as a screen of its own is expected to set isShowBack.
		assertTrue(ToysLeaseMainShoppingCartActivity.isShowBack);

		// JSCallback is called directly, standing in for a call from the page's script.
		search.new JSCallback().callMethodToDetail("503");
		assertEquals("503", nextStarted(search).getStringExtra(ToysLeaseDetailActivity.TOYS_DETAIL_KEY));
		search.new JSCallback().callMethodToCategory("2");
		Intent intent = nextStarted(search);
		assertEquals(ToysLeaseCategoryActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("2", intent.getStringExtra(ToysLeaseCategoryActivity.CATEGORY_ID_KEY));
	}
}
