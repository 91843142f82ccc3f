// Stand-in for ShareSDK's PlatformDb: the signed-in account of one platform; a fixed made-up account per platform name, e.g. user id "qq_openid_1001".
package cn.sharesdk.framework;

public class PlatformDb {
	private final String platformName;

	PlatformDb(String platformName) {
		this.platformName = platformName;
	}

	public String getUserId() {
		return platformName.toLowerCase() + "_openid_1001";
	}

	public String getUserName() {
		return platformName + "用户1001";
	}

	public String getUserIcon() {
		return "http://www.shop.example/avatar/" + platformName.toLowerCase() + "_1001.png";
	}
}
