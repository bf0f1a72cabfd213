/*
 * Looks up a resource id by name and type, for example "layout", in the calling app's own package;
 * the result is 0 when no such resource exists.
 */
package com.selrorel.util;

import android.content.Context;

public class ResourceTool {

	// 通过资源名称获取资源Id
	public static int GetResourceId(Context context, String name, String type) {
		String pkgName = context.getPackageName();
		int resId = context.getResources().getIdentifier(name, type, pkgName);
		return resId;
	}
}
