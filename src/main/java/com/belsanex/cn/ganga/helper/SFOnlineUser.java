/*
 * Immutable pair of the channel's user id and token, both fixed at construction; GameExample
 * prints them after login.
 */
package com.belsanex.cn.ganga.helper;

/**
 * 渠道登录的用户
 */
public class SFOnlineUser {
	private final String channelUserId;
	private final String token;

	public SFOnlineUser(String channelUserId, String token) {
		this.channelUserId = channelUserId;
		this.token = token;
	}

	public String getChannelUserId() {
		return channelUserId;
	}

	public String getToken() {
		return token;
	}
}
