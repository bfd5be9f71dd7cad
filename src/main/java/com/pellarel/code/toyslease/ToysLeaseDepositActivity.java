package com.pellarel.code.toyslease;

import android.app.Activity;

/**
 * 押金
 * Placeholder: this screen lives outside these sources; here it is an empty Activity.
 */
public class ToysLeaseDepositActivity extends Activity {
}
