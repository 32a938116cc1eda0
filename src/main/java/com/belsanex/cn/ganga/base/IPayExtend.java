/*
 * An extra payment call that takes a PayInfo; GameExample passes it a PayExtendInfo.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;

public interface IPayExtend {
	void payExtend(Context context, PayInfo payInfo);
}
