/*
 * Stand-in for ShareSDK's OnekeyShare, a social sharing service that is not rebuilt here: show()
 * lists the platforms; the pick runs the screen's callback and hands the filled parameters to
 * Android's ACTION_SEND chooser.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import cn.sharesdk.framework.Platform;

public class OnekeyShare {
	private static final String[] PLATFORMS = { "Wechat", "WechatMoments", "SinaWeibo", "QZone", "QQ" };
	private ShareContentCustomizeCallback callback;

	public void disableSSOWhenAuthorize() {
	}

	public void setSilent(boolean silent) {
	}

	public void setNotification(int icon, String title) {
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.callback = callback;
	}

	public void show(final Context context) {
		new AlertDialog.Builder(context).setItems(PLATFORMS, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Platform.ShareParams params = new Platform.ShareParams();
				if (callback != null) {
					callback.onShare(new Platform(PLATFORMS[which]), params);
				}
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("text/plain");
				send.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
				String text = params.getText() == null ? "" : params.getText();
				if (params.getUrl() != null) {
					text = (text + " " + params.getUrl()).trim();
				}
				send.putExtra(Intent.EXTRA_TEXT, text);
				send.putExtra("image_url", params.getImageUrl());
				context.startActivity(Intent.createChooser(send, PLATFORMS[which]));
			}
		}).show();
	}
}
