/*
 * Reports whether the active network is available, using ConnectivityManager.
 */
package com.alleto.plateformwoker.Utils.voice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具类<br>
 */
public class NetUtils
{

	public static boolean testConnectivityManager(Context context) {

		ConnectivityManager connectManager = (ConnectivityManager) context
			.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean avilable = false;
		NetworkInfo networkinfo = connectManager.getActiveNetworkInfo();
		// No active network gives a null info, so the result stays false.
		if (networkinfo != null) {
			avilable = networkinfo.isAvailable();
		}

		return avilable;
	}


}
