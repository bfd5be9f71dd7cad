/*
 * Stand-in for ShareSDK's Platform (cn.sharesdk.framework.Platform): a sharing platform by name,
 * and the parameters a share carries.
 */
package cn.sharesdk.framework;

public class Platform {
	public static final int SHARE_TEXT = 1;
	private String name;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public static class ShareParams {
		String title, titleUrl, text, imageUrl, url, site, siteUrl;
		int shareType;

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setSite(String site) {
			this.site = site;
		}

		public void setSiteUrl(String siteUrl) {
			this.siteUrl = siteUrl;
		}

		// 交给系统分享的内容
		public String getTitle() {
			return title;
		}

		public String getText() {
			return text;
		}

		public String getUrl() {
			return url != null ? url : titleUrl != null ? titleUrl : siteUrl;
		}

		public String getImageUrl() {
			return imageUrl;
		}
	}
}
