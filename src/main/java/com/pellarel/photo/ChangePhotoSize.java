package com.pellarel.photo;

import android.app.Activity;

/**
 * 商家大图浏览
 * Placeholder: this screen lives outside these sources; here it is an empty Activity.
 */
public class ChangePhotoSize extends Activity {
}
