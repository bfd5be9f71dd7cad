package com.pellarel.postbar;

import android.app.Activity;

/**
 * 商家评论列表
 * Placeholder: this screen lives outside these sources; here it is an empty Activity.
 */
public class BusinessReviewList extends Activity {
}
