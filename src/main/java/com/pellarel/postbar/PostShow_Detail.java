package com.pellarel.postbar;

import android.app.Activity;

/**
 * 秀帖详情
 * Placeholder: this screen lives outside these sources; here it is an empty Activity.
 */
public class PostShow_Detail extends Activity {
}
