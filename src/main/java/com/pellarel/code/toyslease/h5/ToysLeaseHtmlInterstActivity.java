package com.pellarel.code.toyslease.h5;

import android.app.Activity;

/**
 * 玩具租赁的网页
 * Placeholder: this screen lives outside these sources; here it is an empty Activity.
 */
public class ToysLeaseHtmlInterstActivity extends Activity {
}
