package com.pellarel.postbar;

import android.app.Activity;

/**
 * 下单付款
 * Placeholder: this screen lives outside these sources; here it is an empty Activity.
 */
public class PayActivity extends Activity {
}
