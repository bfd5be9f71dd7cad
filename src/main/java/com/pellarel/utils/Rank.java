/*
 * Shows the rank layout, and when the launching intent carries a non-empty "business" extra, it
 * swaps the image background for the business pay drawable.
 */
package com.pellarel.utils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.pellarel.babyshow.R;

public class Rank extends Activity {
    private ImageView img;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Config.setActivityState(this);
        setContentView(R.layout.rank);
        img = (ImageView) findViewById(R.id.img);
        // A missing extra yields null, which isEmpty treats like an empty string.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("business"))) {
            img.setBackgroundResource(R.drawable.business_pay);
        }
    }

}
