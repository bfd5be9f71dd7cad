package com.pellarel.postbar;

import android.app.Activity;

/**
 * 圈子
 * Placeholder: this screen lives outside these sources; here it is an empty Activity.
 */
public class QunActivity extends Activity {
}
