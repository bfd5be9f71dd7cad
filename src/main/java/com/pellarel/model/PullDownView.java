/*
 * Wraps a ListView built in code, with a pull-to-refresh header text and a "more" footer text, and
 * reports to one OnPullDownListener. Pulls are read in dispatchTouchEvent before the list sees
 * them. A drag of more than 60 pixels down, starting with the list at its top, fires onRefresh.
 * The footer fires onMore when clicked, or, if auto fetch is enabled, when scrolled into view.
 * mRefreshing and mLoadingMore block repeat calls until RefreshComplete or notifyDidMore is
 * called.
 */
package com.pellarel.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带下拉刷新头和“更多”尾的 ListView
 */
public class PullDownView extends LinearLayout implements AbsListView.OnScrollListener {
	/**
	 * Touch coordinates are raw pixels, not dp, so this threshold is in pixels.
	 */
	private static final int PULL_DISTANCE = 60;

	private ListView mListView;
	private TextView mHeaderView;
	private TextView mFooterView;
	private OnPullDownListener mOnPullDownListener;
	private boolean mShowHeader = true;
	private boolean mRefreshing;
	private boolean mLoadingMore;
	private boolean mAutoFetchMore;
	private int mAutoFetchMoreCount;
	/**
	 * Total item count at which the last automatic fetch fired; -1 means none.
	 */
	private int mFetchedAtTotal = -1;
	/**
	 * Y of an ACTION_DOWN that began at the top of the list, or -1 when the gesture cannot
	 * refresh.
	 */
	private float mDownY = -1;

	public interface OnPullDownListener {
		void onRefresh();

		void onMore();
	}

	public PullDownView(Context context) {
		this(context, null);
	}

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mListView = new ListView(context);
		mHeaderView = createTextView(context, "下拉刷新");
		// Added as a non-selectable item; it still counts in totalItemCount and in
		// getFirstVisiblePosition.
		mListView.addHeaderView(mHeaderView, null, false);
		mFooterView = createTextView(context, "更多");
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fetchMore();
			}
		});
		mListView.addFooterView(mFooterView, null, false);
		mListView.setOnScrollListener(this);
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private TextView createTextView(Context context, String text) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, 20, 0, 20);
		return view;
	}

	public void setOnPullDownListener(OnPullDownListener listener) {
		mOnPullDownListener = listener;
	}

	public ListView getListView() {
		return mListView;
	}

	/**
	 * 滑到列表底部时自动加载更多；列表至少有 count 条时才加载
	 */
	public void enableAutoFetchMore(boolean enable, int count) {
		// count is compared against data rows only: with count 10, a list of 8 items never
		// auto-fetches.
		mAutoFetchMore = enable;
		mAutoFetchMoreCount = count;
	}

	/**
	 * Appended after the built-in header and counted by getHeaderViewsCount, so onScroll subtracts
	 * it too.
	 */
	public void setShowHeaderLayout(View view) {
		mListView.addHeaderView(view);
	}

	public void setShowHeader() {
		mShowHeader = true;
		mHeaderView.setVisibility(View.VISIBLE);
	}

	/**
	 * This also turns off the pull gesture, since dispatchTouchEvent checks mShowHeader.
	 */
	public void setHideHeader() {
		mShowHeader = false;
		mHeaderView.setVisibility(View.GONE);
	}

	public void setShowFooter() {
		mFooterView.setVisibility(View.VISIBLE);
	}

	public void setHideFooter() {
		mFooterView.setVisibility(View.GONE);
	}

	/**
	 * Call after onRefresh work ends; until then pull gestures are ignored.
	 */
	public void RefreshComplete() {
		mRefreshing = false;
		mHeaderView.setText("下拉刷新");
	}

	/**
	 * Call after onMore work ends; until then clicks and auto fetches are dropped.
	 */
	public void notifyDidMore() {
		mLoadingMore = false;
		mFooterView.setText("更多");
	}

	private void fetchMore() {
		// Without a listener nothing is marked as loading, so the footer keeps its "more" text.
		if (mLoadingMore || mOnPullDownListener == null) {
			return;
		}
		mLoadingMore = true;
		mFooterView.setText("加载中...");
		mOnPullDownListener.onMore();
	}

	/**
	 * Position 0 is the built-in header; the list is at its top when that header is showing and
	 * not scrolled above the edge. An empty list also counts as at top.
	 */
	private boolean isAtTop() {
		return mListView.getFirstVisiblePosition() == 0
				&& (mListView.getChildCount() == 0 || mListView.getChildAt(0).getTop() >= 0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event is still passed on below, so the list scrolls normally while a pull is
		// tracked.
		if (mShowHeader && !mRefreshing && mOnPullDownListener != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = isAtTop() ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mDownY >= 0) {
					// Example: down at y 100 and now at 170 gives 70 > 60, so the header shows the
					// release text; at 150 the difference is 50, so it shows the pull text.
					mHeaderView.setText(ev.getY() - mDownY > PULL_DISTANCE ? "松开刷新" : "下拉刷新");
				}
				break;
			case MotionEvent.ACTION_UP:
				// Only the lift position counts, so dragging past 60 and back before lifting
				// cancels the refresh.
				if (mDownY >= 0 && ev.getY() - mDownY > PULL_DISTANCE) {
					mRefreshing = true;
					// Clearing the marker lets the refreshed list auto-fetch again at a total it
					// reached before.
					mFetchedAtTotal = -1;
					mHeaderView.setText("正在刷新...");
					mOnPullDownListener.onRefresh();
				} else {
					mHeaderView.setText("下拉刷新");
				}
				mDownY = -1;
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Example: the built-in header, one header from setShowHeaderLayout, the footer and a
		// total of 23 give 20 data rows.
		int count = totalItemCount - mListView.getHeaderViewsCount() - mListView.getFooterViewsCount();
		// Fires once the footer is in view. mFetchedAtTotal stops repeated scroll calls at one
		// total from fetching twice: 23 fires once, and only after rows are added (e.g. 33) can it
		// fire again.
		if (mAutoFetchMore && mFooterView.getVisibility() == View.VISIBLE && count >= mAutoFetchMoreCount
				&& firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != mFetchedAtTotal) {
			mFetchedAtTotal = totalItemCount;
			fetchMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
