package com.teltetec.sdk.vo;

/**
 * One promoted game: its package name and the URL of its ad image.
 */
public class GameInfoItemVo {
	private final String packageName;
	private final String imgUrl;

	public GameInfoItemVo(String packageName, String imgUrl) {
		this.packageName = packageName;
		this.imgUrl = imgUrl;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
