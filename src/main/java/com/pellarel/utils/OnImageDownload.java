/*
 * Callback that receives a downloaded bitmap, its source URL and the ImageView it was meant for.
 */
package com.pellarel.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface OnImageDownload {
    public void onDownloadSucc(Bitmap bitmap, String url, ImageView loadimg);
}
