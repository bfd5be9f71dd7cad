/*
 * Stand-in for the Tencent map SDK, a map renderer that is not rebuilt here: the Activity a map screen extends.
 */
package com.tencent.tencentmap.mapsdk.map;

import android.app.Activity;

public class MapActivity extends Activity {
}
