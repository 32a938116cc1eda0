/*
 * Accepts role data and key-value data from the host but does nothing with them for this channel,
 * so these calls have no effect.
 */
package com.belsanex.cn.ganga.meizu.stub;

import android.content.Context;

import com.belsanex.cn.ganga.base.IExtend;

/**
 * 扩展接口
 */
public final class ExtendImpl implements IExtend {

	@Override
	public final void setRoleData(Context context, String roleId, String zoneId, String zoneName, String roleName, String gameLv) {
	}

	@Override
	public final void setData(Context context, String key,
			Object value) {
	}
}
