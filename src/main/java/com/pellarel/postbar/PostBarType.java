/*
 * Shows a pull-to-refresh list of post bar entries, filtered by the category in the "post_class"
 * intent extra. onCreate calls init, which wires the PullDownView and adapter, shows cached JSON
 * when offline, highlights the tab for the category, and then calls onRefresh. onRefresh replaces
 * the list from the server and caches the raw response; onMore appends the next page, using the
 * last item's post_create_time as a cursor. Tab clicks restart this activity with another
 * category. Row clicks open a screen for result after storing the scroll position in the static
 * indexitem, so onActivityResult and onResume can restore it.
 */
package com.pellarel.postbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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
import com.pellarel.model.PostBarTypeItem;
import com.pellarel.model.PullDownView;
import com.pellarel.network.ServerMutualConfig;
import com.pellarel.utils.Config;
import com.pellarel.utils.MyApplication;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class PostBarType extends Activity implements PullDownView.OnPullDownListener {
	/**
	 * Holds this activity; the click listeners and the adapter use it to start activities, finish,
	 * and get the inflater.
	 */
	private Activity context;
	private String TAG = "PostBarType";

	private PullDownView mPullDownView;
	private ListView listview;
	private MyAdapter adapter;
	private AbHttpUtil ab;
	/**
	 * Backs MyAdapter. getlistData clears and refills it, while onMore appends to it, so its last
	 * element is always the paging cursor for the next onMore.
	 */
	ArrayList<PostBarTypeItem> dataPostInterestList = new ArrayList<PostBarTypeItem>();

	// 任意按键都返回帖吧首页
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false reports the key as not handled, even though this activity has already
		// been finished and replaced.
		Intent intent = new Intent();
		intent.setClass(context, PostBarActivity.class);
		startActivity(intent);
		context.finish();
		return false;
	}

	/**
	 * Static, so the value is shared by every instance of this activity. It is set to the list's
	 * first visible position whenever a row is clicked.
	 */
	private static int indexitem = 0;
	/**
	 * Set by onActivityResult and cleared by onResume, so the refresh and scroll restore run once
	 * per return from a detail screen.
	 */
	private boolean indexitemfla;

	/**
	 * 接收详情页返回的消息刷新页面
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the only one used, by every row click in getView.
		if (requestCode == 1) {
			indexitemfla = true;
			listview.setSelection(indexitem);
		}
	}

	private MyApplication app;
	private ImageView img1;
	private ImageView img2;
	private ImageView img3;
	private ImageView img4;
	private ImageView img5;
	private String post_class;
	private LinearLayout type1;
	private LinearLayout type2;
	private LinearLayout type3;
	private LinearLayout type4;
	private LinearLayout type5;

	@Override
	public void onResume() {
		super.onResume();
		// When returning from a started activity, Android calls onActivityResult before onResume,
		// so the flag is already set by the time this check runs.
		if (indexitemfla) {
			indexitemfla = false;
			adapter.notifyDataSetChanged();
			listview.setSelection(indexitem);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Config.setActivityState(PostBarType.this);
		context = PostBarType.this;
		setContentView(R.layout.list);
		init();
	}

	@SuppressWarnings("deprecation")
	private void init() {
		DisplayMetrics DM = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(DM);
		ab = AbHttpUtil.getInstance(context);
		app = (MyApplication) context.getApplication();

		mPullDownView = (PullDownView) findViewById(R.id.list);
		mPullDownView.setOnPullDownListener(this);
		listview = mPullDownView.getListView();
		listview.setDivider(null);
		// The adapter is created only once and then reused if init runs again on this instance.
		if (adapter == null) {
			adapter = new MyAdapter();
		}
		listview.setAdapter(adapter);
		mPullDownView.enableAutoFetchMore(true, 1);
		mPullDownView.setShowFooter();
		mPullDownView.setShowHeader();
		// When offline, the cached response written by onRefresh is parsed. Any read or parse
		// exception is swallowed, which leaves the list empty. onRefresh is still called at the
		// end of init in every case.
		if (!Config.isConn(context)) {
			try {
				getlistData(Config.read(context, fileName));
			} catch (Exception e) {
			}
		}

		type1 = (LinearLayout) findViewById(R.id.type1);
		type2 = (LinearLayout) findViewById(R.id.type2);
		type3 = (LinearLayout) findViewById(R.id.type3);
		type4 = (LinearLayout) findViewById(R.id.type4);
		type5 = (LinearLayout) findViewById(R.id.type5);

		// type1 returns to PostBarActivity, and type2 to type5 open categories 1 to 4. This
		// matches the img2 to img5 highlighting below.
		type1.setOnClickListener(typeClick5);
		type2.setOnClickListener(typeClick1);
		type3.setOnClickListener(typeClick2);
		type4.setOnClickListener(typeClick3);
		type5.setOnClickListener(typeClick4);

		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		img4 = (ImageView) findViewById(R.id.img4);
		img5 = (ImageView) findViewById(R.id.img5);
		// If the extra is absent, post_class is null. In that case no tab is highlighted, and
		// onRefresh and onMore send no post_class parameter.
		post_class = getIntent().getStringExtra("post_class");
		if ("1".equals(post_class)) {
			img2.setBackgroundResource(R.drawable.huodong_sel);
		} else if ("2".equals(post_class)) {
			img3.setBackgroundResource(R.drawable.zhishi_sel);
		} else if ("3".equals(post_class)) {
			img4.setBackgroundResource(R.drawable.qinggan_sel);
		} else if ("4".equals(post_class)) {
			img5.setBackgroundResource(R.drawable.chufang_sel);
		}
		onRefresh();
	}

	/**
	 * Each category listener starts a new instance of this activity and finishes the current one,
	 * so init runs again with the new post_class.
	 */
	public View.OnClickListener typeClick1 = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			intent.setClass(context, PostBarType.class);
			intent.putExtra("post_class", "1");
			startActivity(intent);
			context.finish();
		}
	};
	public View.OnClickListener typeClick2 = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			intent.setClass(context, PostBarType.class);
			intent.putExtra("post_class", "2");
			startActivity(intent);
			context.finish();
		}
	};
	public View.OnClickListener typeClick3 = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			intent.setClass(context, PostBarType.class);
			intent.putExtra("post_class", "3");
			startActivity(intent);
			context.finish();
		}
	};
	public View.OnClickListener typeClick4 = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			intent.setClass(context, PostBarType.class);
			intent.putExtra("post_class", "4");
			startActivity(intent);
			context.finish();
		}
	};
	public View.OnClickListener typeClick5 = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			intent.setClass(context, PostBarActivity.class);
			startActivity(intent);
			context.finish();
		}
	};
	/**
	 * There is one cache file shared by all categories. The last successful refresh overwrites it,
	 * whatever the category, so offline mode shows that response.
	 */
	private String fileName = "PostBarType.txt";

	@Override
	public void onRefresh() {
		// Only the values "1" to "4" are forwarded. Any other value, or null, requests the list
		// with no post_class filter.
		AbRequestParams params = new AbRequestParams();
		params.put("login_user_id", Config.getUser(context).uid);
		if ("1".equals(post_class)) {
			params.put("post_class", "1");
		} else if ("2".equals(post_class)) {
			params.put("post_class", "2");
		} else if ("3".equals(post_class)) {
			params.put("post_class", "3");
		} else if ("4".equals(post_class)) {
			params.put("post_class", "4");
		}
		// The 5000 ms timeout is set only here; onMore does not set one itself.
		ab.setTimeout(5000);
		// The parameters are joined to the PostListV6 constant with '&', so they are added after
		// whatever query the constant already carries.
		ab.get(ServerMutualConfig.PostListV6 + '&' + params.toString(),
				new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int arg0, String arg2) {
						super.onSuccess(arg0, arg2);
						Config.dismissProgress();
						// The raw body is saved before parsing, so even a body that fails to parse
						// becomes the offline cache.
						Config.save(context, arg2, fileName);
						getlistData(arg2);
					}

					@Override
					public void onFinish() {
						Config.dismissProgress();
						super.onFinish();
					}

					@Override
					public void onFailure(int arg0, String arg2, Throwable arg3) {
						super.onFailure(arg0, arg2, arg3);
						// On failure the current list is kept; only the header and footer
						// indicators are reset.
						mPullDownView.RefreshComplete();
						mPullDownView.notifyDidMore();
					}

					@Override
					public void sendSuccessMessage(int arg0, String arg2) {
						super.sendSuccessMessage(arg0, arg2);
						Config.dismissProgress();
						// Closing the pull indicators happens in this hook, because onSuccess
						// above does not call RefreshComplete or notifyDidMore.
						mPullDownView.RefreshComplete();
						mPullDownView.notifyDidMore();
					}
				});
	}

	@Override
	public void onMore() {
		// An empty list gives no cursor to page from, so the indicators are simply closed without
		// a request.
		if (dataPostInterestList.size() == 0) {
			mPullDownView.notifyDidMore();
			mPullDownView.RefreshComplete();
		} else {
			AbRequestParams params = new AbRequestParams();
			params.put("login_user_id", Config.getUser(context).uid);
			// The cursor is the last item's post_create_time turned into a string. For example, a
			// value of 1500 is sent as "1500".
			params.put("post_create_time",
					dataPostInterestList.get(dataPostInterestList.size() - 1).post_create_time
							+ "");
			if ("1".equals(post_class)) {
				params.put("post_class", "1");
			} else if ("2".equals(post_class)) {
				params.put("post_class", "2");
			} else if ("3".equals(post_class)) {
				params.put("post_class", "3");
			} else if ("4".equals(post_class)) {
				params.put("post_class", "4");
			}
			ab.get(ServerMutualConfig.PostListV6 + '&' + params.toString(),
					new AbStringHttpResponseListener() {
						@Override
						public void onSuccess(int arg0, String arg2) {
							super.onSuccess(arg0, arg2);
							Config.dismissProgress();
							try {
								// New items are appended rather than replacing the list. If
								// element i fails to parse, the items before it stay appended, and
								// the adapter is still notified.
								JSONObject json = new JSONObject(arg2);
								for (int i = 0; i < json.getJSONArray("data")
										.length(); i++) {
									PostBarTypeItem info = new PostBarTypeItem();
									info.fromJson(json.getJSONArray("data")
											.getJSONObject(i));
									dataPostInterestList.add(info);
								}
								adapter.notifyDataSetChanged();
							} catch (JSONException e) {
								e.printStackTrace();
								adapter.notifyDataSetChanged();
							}
						}

						@Override
						public void sendSuccessMessage(int arg0, String arg2) {
							super.sendSuccessMessage(arg0, arg2);
							Config.dismissProgress();
							mPullDownView.RefreshComplete();
							mPullDownView.notifyDidMore();
						}

						@Override
						public void onFailure(int arg0, String arg2, Throwable arg3) {
							super.onFailure(arg0, arg2, arg3);
							mPullDownView.RefreshComplete();
							mPullDownView.notifyDidMore();
						}
					});
		}
	}

	@SuppressWarnings("deprecation")
	private void getlistData(String str) {
		try {
			// The list is cleared before parsing, so malformed JSON leaves it empty or holding
			// only the items parsed before the failing element.
			dataPostInterestList.clear();
			JSONObject json = new JSONObject(str);
			for (int i = 0; i < json.getJSONArray("data").length(); i++) {
				PostBarTypeItem info = new PostBarTypeItem();
				info.fromJson(json.getJSONArray("data").getJSONObject(i));
				dataPostInterestList.add(info);
			}
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Groups the row's child views for the lookups in getView. A new one is built on every call
	 * and is never stored on the row view.
	 */
	class ViewHolder {
		TextView msg2;
		RelativeLayout tu;
		ImageView img;
		ImageView img2;
		ImageView qun_biao;
		TextView post_title;
		TextView visit_num;
		TextView see_num;
		TextView msg;
	}

	public class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return dataPostInterestList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataPostInterestList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position is used as the id, so ids follow list order rather than item identity.
			return position;
		}

		@Override
		public View getView(final int index, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A fresh row is inflated on every call and convertView is ignored. Each row therefore
			// starts from the layout's defaults, and no visibility changes carry over from another
			// item.
			final View view = inflater.inflate(R.layout.postbar_list_item, null);
			ViewHolder holder = new ViewHolder();

			holder.tu = (RelativeLayout) view.findViewById(R.id.tu);
			holder.img = (ImageView) view.findViewById(R.id.post_img);
			holder.img2 = (ImageView) view.findViewById(R.id.post_img2);
			holder.qun_biao = (ImageView) view.findViewById(R.id.qun_biao);

			holder.post_title = (TextView) view.findViewById(R.id.post_title);
			holder.visit_num = (TextView) view.findViewById(R.id.visit_num);
			holder.see_num = (TextView) view.findViewById(R.id.see_num);
			holder.msg = (TextView) view.findViewById(R.id.msg);
			holder.msg2 = (TextView) view.findViewById(R.id.msg2);
			final PostBarTypeItem item = dataPostInterestList.get(index);
			// is_group "0" and "2" load the image into img, and every other value uses img2. An
			// empty image URL hides the whole tu container.
			if ("0".equals(item.is_group)) {
				holder.img.setVisibility(View.VISIBLE);
				holder.img2.setVisibility(View.GONE);
				if (TextUtils.isEmpty(item.img)) {
					holder.tu.setVisibility(View.GONE);
				} else {
					app.display(item.img, holder.img, R.drawable.deft_color);
				}
			} else if ("2".equals(item.is_group)) {
				holder.img.setVisibility(View.VISIBLE);
				holder.img2.setVisibility(View.GONE);
				if (TextUtils.isEmpty(item.img)) {
					holder.tu.setVisibility(View.GONE);
				} else {
					app.display(item.img, holder.img, R.drawable.deft_color);
				}
			} else {
				holder.img.setVisibility(View.GONE);
				holder.img2.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(item.img)) {
					holder.tu.setVisibility(View.GONE);
				} else {
					app.display(item.img, holder.img2, R.drawable.deft_color);
				}
			}
			// The badge is shown for "1" with the layout's own background, and for "2" with
			// business_biao. It is hidden for every other value.
			if ("1".equals(item.is_group)) {
				holder.qun_biao.setVisibility(View.VISIBLE);
			} else if ("2".equals(item.is_group)) {
				holder.qun_biao.setVisibility(View.VISIBLE);
				holder.qun_biao.setBackgroundResource(R.drawable.business_biao);
			} else {
				holder.qun_biao.setVisibility(View.GONE);
			}

			// group_name is the title for "1", and img_title for all other values. An empty value
			// leaves the layout's default text in place.
			if ("0".equals(item.is_group)) {
				if (!TextUtils.isEmpty(item.img_title)) {
					holder.post_title.setText(item.img_title);
				}
			} else if ("1".equals(item.is_group)) {
				if (!TextUtils.isEmpty(item.group_name)) {
					holder.post_title.setText(item.group_name);
				}
			} else {
				if (!TextUtils.isEmpty(item.img_title)) {
					holder.post_title.setText(item.img_title);
				}
			}

			if (!TextUtils.isEmpty(item.review_count)) {
				holder.visit_num.setText("参与" + item.review_count + "人");
			}
			// For is_group "0" and post_count "12", the text is "观看12人". For any other is_group it
			// is "帖子12个".
			if (!TextUtils.isEmpty(item.post_count)) {
				if ("0".equals(item.is_group)) {
					holder.see_num.setText("观看" + item.post_count + "人");
				} else {
					holder.see_num.setText("帖子" + item.post_count + "个");
				}
			}

			// msg2 is shown only when is_group is "1" and is_share is "0". In every other case a
			// "1" row shows neither text.
			if ("0".equals(item.is_group)) {
				holder.msg.setVisibility(View.VISIBLE);
				holder.msg2.setVisibility(View.GONE);
				holder.msg.setText(item.description);
			} else if ("1".equals(item.is_group)) {
				holder.msg.setVisibility(View.GONE);
				if ("0".equals(item.is_share)) {
					holder.msg2.setVisibility(View.VISIBLE);
				} else {
					holder.msg2.setVisibility(View.GONE);
				}
			} else {
				holder.msg.setVisibility(View.VISIBLE);
				holder.msg2.setVisibility(View.GONE);
				holder.msg.setText(item.description);
			}

			// Every branch stores the first visible position before starting with request code 1.
			// That is what lets onActivityResult and onResume scroll back on return.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if ("0".equals(item.is_group)) {
						Intent intent = new Intent(context,
								PostShow_Detail.class);
						intent.putExtra("user_id", item.user_id);
						intent.putExtra("img_id", item.img_id);
						indexitem = listview.getFirstVisiblePosition();
						context.startActivityForResult(intent, 1);
					} else if ("1".equals(item.is_group)) {
						Intent intent = new Intent(context, QunActivity.class);
						intent.putExtra("group_id", item.group_id);
						intent.putExtra("group_name", item.group_name);
						indexitem = listview.getFirstVisiblePosition();
						context.startActivityForResult(intent, 1);
					} else {
						// is_group "2" and any value other than "0" or "1" open Business, passing
						// img_id as the business id.
						Intent intent = new Intent(context, Business.class);
						intent.putExtra("business_id", item.img_id);
						indexitem = listview.getFirstVisiblePosition();
						context.startActivityForResult(intent, 1);
					}
				}
			});
			return view;
		}
	}
}
