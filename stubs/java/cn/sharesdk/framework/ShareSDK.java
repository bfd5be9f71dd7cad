/*
 * Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK), a social sharing service that is not
 * rebuilt here: there is nothing to initialise.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
