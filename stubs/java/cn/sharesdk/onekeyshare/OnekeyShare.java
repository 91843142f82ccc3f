// Stand-in for ShareSDK's OnekeyShare: the share sheet. show() shares to WeChat at once, hands the callback onComplete and keeps itself as lastShown, so what was shared can be read.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

public class OnekeyShare {
	public static OnekeyShare lastShown;

	private boolean disableSSO;
	private String title;
	private String titleUrl;
	private String text;
	private String url;
	private String comment;
	private String site;
	private String siteUrl;
	private String imageUrl;
	private PlatformActionListener callback;

	public void disableSSOWhenAuthorize() {
		disableSSO = true;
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

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		// Unlike ShareSDK, whose show opens a share sheet and reports only after the user shares,
		// this stub shows nothing, keeps itself in lastShown and reports success for WeChat at
		// once.
		lastShown = this;
		if (callback != null) {
			Platform platform = ShareSDK.getPlatform(Wechat.NAME);
			callback.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
		}
	}

	public boolean isDisableSSO() {
		return disableSSO;
	}

	public String getTitle() {
		return title;
	}

	public String getTitleUrl() {
		return titleUrl;
	}

	public String getText() {
		return text;
	}

	public String getUrl() {
		return url;
	}

	public String getComment() {
		return comment;
	}

	public String getSite() {
		return site;
	}

	public String getSiteUrl() {
		return siteUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
