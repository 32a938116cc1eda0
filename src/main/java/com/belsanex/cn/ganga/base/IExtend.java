/*
 * Passes the game's role details and any key/value data to the adapter.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;

public interface IExtend {
	void setRoleData(Context context, String roleId, String zoneId,
			String zoneName, String roleName, String gameLv);

	void setData(Context context, String key, Object value);
}
