/*
 * Checks whether a runtime permission is granted, treating every permission as granted below API
 * level 23.
 */
package com.alleto.plateformwoker.Utils.voice;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

/**
 * 权限检查工具<br>
 */

public class AuthorityUtils
{
	/**
	 * 
	 * <b>描述：</b>检查是否有某项权限<br>
	 * @param context
	 * @param sPermission
	 * @return
	 */
	public static boolean checkPermission(Context context, String sPermission) {
		// Stays true below API 23, where permissions are granted at install time.
		boolean result = true;
		Log.d("获取SDK", ""+Build.VERSION.SDK_INT);
		// 6.0才用动态权限
		if (Build.VERSION.SDK_INT >= 23) {
			int i = context.checkSelfPermission(sPermission);
			result = ((i == PackageManager.PERMISSION_GRANTED) ? true : false);
		}
		return result;
	}
}
