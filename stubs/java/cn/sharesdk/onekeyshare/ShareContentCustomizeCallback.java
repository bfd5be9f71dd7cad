/*
 * Stand-in for ShareSDK's OnekeyShare callback: fills the parameters for the chosen platform.
 */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
