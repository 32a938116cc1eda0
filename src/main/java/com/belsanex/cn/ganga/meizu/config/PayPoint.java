/*
 * Plain record for one configured pay point, filled by MzConfig.loadConfig.
 */
package com.belsanex.cn.ganga.meizu.config;

public final class PayPoint {
	public int pointId;
	public int price;// 单位分
	public String name;
	public String unit;
}
