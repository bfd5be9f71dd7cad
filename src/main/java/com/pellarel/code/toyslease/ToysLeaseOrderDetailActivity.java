package com.pellarel.code.toyslease;

import android.app.Activity;

/**
 * 订单详情
 * Placeholder: this screen lives outside these sources; here it is an empty Activity.
 */
public class ToysLeaseOrderDetailActivity extends Activity {
}
