/*
 * Plain holder for the fields of the server's update answer, all package-visible and unset until
 * filled.
 */
package com.belsanex.cn.ganga.upgrade;

/**
 * 服务器返回的更新信息
 */
final class OtaState {
	int resultCode;
	int versionCode;
	String url;
	// 更新策略
	int strategy;
}
