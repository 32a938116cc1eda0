/*
 * An InvocationHandler that forwards every call made on its proxy to adapterFactory by reflection.
 * It also holds values for an update path: a state set through setState, a version test against a
 * fixed number, the app id read from MzConfig, and release(), which clears both factory
 * references.
 */
package com.belsanex.cn.ganga.upgrade;

import com.belsanex.cn.ganga.meizu.config.MzConfig;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 适配器工厂的代理处理器，调用转给当前的适配器工厂
 */
final class AdapterProxyHandler implements InvocationHandler {

	// 本版本适配器的版本号
	private static final int ADAPTER_VERSION = 100;

	private Object adapterFactory;
	// 当前的适配器工厂，有新版本下载时清空
	Object target;
	// 更新策略
	int state;

	AdapterProxyHandler(Object adapterFactory) {
		this.adapterFactory = adapterFactory;
		this.target = adapterFactory;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		try {
			// Unwrapping InvocationTargetException lets callers see the adapter's own exception,
			// not the reflection wrapper.
			return method.invoke(adapterFactory, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	void setState(int state) {
		this.state = state;
	}

	boolean checkVersion(int versionCode) {
		// True only for a higher version number: 101 passes, 100 does not.
		return versionCode > ADAPTER_VERSION;
	}

	int getAppId() {
		MzConfig.loadConfig();
		// parseInt throws NumberFormatException when the configured id is not a decimal integer.
		return Integer.parseInt(MzConfig.getAppId());
	}

	void release() {
		target = null;
		adapterFactory = null;
	}
}
