/*
 * Hands out the adapter's charger, lifecycle stub, exiter, user manager and extension objects.
 */
package com.belsanex.cn.ganga.base;

/**
 * 适配器工厂
 */
public interface IAdapterFactory {
	ICharger charger();

	IActivityStub activityStub();

	IExiter exiter();

	IUserManager userManager();

	IExtend extend();
}
