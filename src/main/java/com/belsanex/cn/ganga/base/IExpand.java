/*
 * Calls a named extra function with a raw parameter map and returns a String result.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;

import java.util.Map;

public interface IExpand {
	String expand(Context context, String name, Map params);
}
