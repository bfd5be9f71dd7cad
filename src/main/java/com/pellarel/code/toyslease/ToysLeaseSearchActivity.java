/*
 * Searches toys by name and lists the results, with a cart shortcut and a hint fetched from the
 * server. initData binds the adapter to data and calls getSearchText, which puts a suggested term
 * in the field's hint. The keyboard search action, the Enter key and the search_title_search tap
 * all call onRefresh, which hides the keyboard, sends the trimmed text and replaces the results.
 * There is no paging: header and footer are hidden, auto-fetch is off and onMore does nothing.
 * Static fields expose the instance, the cart icon and the root layout to other classes.
 */
package com.pellarel.code.toyslease;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.pellarel.babyshow.R;
import com.pellarel.register.Login;
import com.pellarel.commen.adapter.ToysLeaseAllAdapter;
import com.pellarel.commen.model.ToysLeaseMainListBean;
import com.pellarel.utils.Config;
import com.pellarel.commen.utils.ShoppingCartUtils;
import com.pellarel.model.PullDownView;
import com.pellarel.framework.activity.BaseActivity;
import com.pellarel.utils.MyApplication;
import com.pellarel.network.ServerMutualConfig;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ToysLeaseSearchActivity extends BaseActivity implements PullDownView.OnPullDownListener {
	private AbHttpUtil ab;
	private LayoutInflater inflater;
	private ListView listview;
	private PullDownView mPullDownView;
	/**
	 * Set to this instance in initData.
	 */
	public static ToysLeaseSearchActivity toysLeaseSearchActivity = null;
	private ToysLeaseAllAdapter searchAdapter = null;
	private ArrayList<ToysLeaseMainListBean> data = new ArrayList<ToysLeaseMainListBean>();
	private EditText search_text;
	public static ImageView search_to_cart;
	public static RelativeLayout search_all;
	private ImageView search_finish;
	private TextView search_title_search;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Config.setActivityState(this);
		setContentView(R.layout.activity_toys_lease_search);
	}

	@Override
	protected void initView() {
		search_to_cart = (ImageView) findViewById(R.id.search_to_cart);
		search_to_cart.setVisibility(View.VISIBLE);
		ShoppingCartUtils.badge = null;
		ShoppingCartUtils.DrewNumberBitmap(this, search_to_cart);
		search_all = (RelativeLayout) findViewById(R.id.search_all);
		search_finish = (ImageView) findViewById(R.id.search_finish);
		search_text = (EditText) findViewById(R.id.search_text);
		search_title_search = (TextView) findViewById(R.id.search_title_search);
		mPullDownView = (PullDownView) findViewById(R.id.list);
		mPullDownView.setOnPullDownListener(this);
		mPullDownView.setHideHeader();
		mPullDownView.setHideFooter();
		mPullDownView.RefreshComplete();
		mPullDownView.notifyDidMore();
		mPullDownView.requestFocus();

	}

	@Override
	protected void initData() {
		toysLeaseSearchActivity = this;
		// Sets the shared ADD_FROM tag to "TOYS_SEARCH" when this screen initialises.
		ShoppingCartUtils.ADD_FROM = "TOYS_SEARCH";
		ab = AbHttpUtil.getInstance(this);
		inflater = LayoutInflater.from(this);
		listview = mPullDownView.getListView();
		listview.setDivider(null);
		searchAdapter = new ToysLeaseAllAdapter(this, inflater, MyApplication.getInstance(), data, 0, ab);
		listview.setAdapter(searchAdapter);
		mPullDownView.enableAutoFetchMore(false, 1);
		getSearchText();
	}

	@Override
	protected void setListener() {
		search_to_cart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cart opens only for a non-visitor (flag "0") with a non-empty uid; everyone
				// else is sent to Login.
				if (MyApplication.getVisitor().equals("0") && !Config.getUser(ToysLeaseSearchActivity.this).uid.equals("")) {
					// Set before the cart screen starts.
					ToysLeaseMainShoppingCartActivity.isShowBack = true;
					Intent intent = new Intent(ToysLeaseSearchActivity.this, ToysLeaseMainShoppingCartActivity.class);
					startActivity(intent);
				} else {
					Intent in = new Intent(ToysLeaseSearchActivity.this, Login.class);
					startActivity(in);
				}
			}
		});
		search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the IME search action or an Enter key event is handled; any other action
				// returns false so the default handling goes on.
				if (actionId != EditorInfo.IME_ACTION_SEARCH && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
					return false;
				}
				// Blank or whitespace-only text shows a toast and sends no request.
				if (search_text.getText().toString().trim().isEmpty()) {
					Toast.makeText(ToysLeaseSearchActivity.this, "请填写要搜索的玩具名字吧", Toast.LENGTH_SHORT).show();

				} else {
					onRefresh();
					return true;
				}
				return false;
			}
		});
		search_finish.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		search_title_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (search_text.getText().toString().trim().isEmpty()) {
					Toast.makeText(ToysLeaseSearchActivity.this, "请填写要搜索的玩具名字吧", Toast.LENGTH_SHORT).show();
				} else {
					onRefresh();
				}
			}
		});
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ToysLeaseSearchActivity.this, ToysLeaseDetailActivity.class);
				// The click position is shifted down by one before indexing data, so list row 1
				// maps to data index 0.
				intent.putExtra(ToysLeaseDetailActivity.TOYS_DETAIL_KEY, data.get(position - 1).getBusiness_id());
				startActivity(intent);
			}
		});
	}

	/**
	 * Sends the uid and the trimmed text; the results are replaced only when the reply is
	 * non-empty and success is true, so an empty body or success false keeps the previous results.
	 */
	@Override
	public void onRefresh() {
		// 隐藏软键盘
		InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(search_text.getWindowToken(), 0);
		Config.showProgressDialog(this, false, null);
		AbRequestParams params = new AbRequestParams();
		params.put("login_user_id", Config.getUser(this).uid);
		params.put("search_name", search_text.getText().toString().trim());
		ab.get(ServerMutualConfig.TOYS_SEARCH + "&" + params.toString(), new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				// Also dismissed in onFinish, so the dialog is closed whichever callback runs.
				Config.dismissProgress();
				try {
					if (!content.isEmpty()) {
						if (new JSONObject(content).getBoolean("success")) {
							// Cleared only after success is confirmed, so a failed search keeps
							// the earlier results.
							data.clear();
							JSONObject json = new JSONObject(content);
							for (int i = 0; i < json.getJSONArray("data").length(); i++) {
								ToysLeaseMainListBean item = new ToysLeaseMainListBean();
								data.add(item.fromJson(json.getJSONArray("data").getJSONObject(i)));
							}
							searchAdapter.notifyDataSetChanged();
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
					// data was already cleared, so a JSON error part way leaves just the items
					// parsed before it.
					searchAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				Config.dismissProgress();
				mPullDownView.RefreshComplete();
				mPullDownView.notifyDidMore();

			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				super.onFailure(statusCode, content, error);
			}

		});

	}

	@Override
	public void onMore() {

	}

	/**
	 * Sends only the uid; on success the returned search_name becomes the field's hint, and any
	 * failure or parse error leaves the hint unchanged.
	 */
	private void getSearchText() {
		AbRequestParams params = new AbRequestParams();
		params.put("login_user_id", Config.getUser(this).uid);
		ab.get(ServerMutualConfig.GET_TOYS_HINT_TEXT + "&" + params.toString(), new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					if (new JSONObject(content).getBoolean("success")) {
						search_text.setHint(new JSONObject(content).getJSONObject("data").getString("search_name"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				super.onFailure(statusCode, content, error);
			}

		});
	}

	/**
	 * Methods marked for JavaScript access; each takes an id string and opens the detail or
	 * category screen with it in the extras.
	 */
	public class JSCallback {
		@JavascriptInterface
		public void callMethodToDetail(String business_id) {
			Intent intent = new Intent(ToysLeaseSearchActivity.this, ToysLeaseDetailActivity.class);
			intent.putExtra(ToysLeaseDetailActivity.TOYS_DETAIL_KEY, business_id);
			startActivity(intent);
		}

		@JavascriptInterface
		public void callMethodToCategory(String category_id) {
			Intent intent = new Intent(ToysLeaseSearchActivity.this, ToysLeaseCategoryActivity.class);
			intent.putExtra(ToysLeaseCategoryActivity.CATEGORY_ID_KEY, category_id);
			startActivity(intent);
		}
	}

}
