/*
 * Holds an immutable service agreement as a title and its address.
 */
package com.garvira.pay.model;

/**
 * 服务协议：标题和地址。
 */
public class Agreement {
	private final String title;
	private final String url;

	public Agreement(String title, String url) {
		this.title = title;
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
