/*
 * Writes to logcat and stdout only while NewHYConfig.DEBUG is true, splitting long messages into
 * pieces of MAX_LINE_SIZE characters so logcat does not cut them off.
 */
package com.alleto.plateformwoker.Utils;

import android.util.Log;

import com.alleto.plateformwoker.MyApplication;
import com.alleto.plateformwoker.config.NewHYConfig;

import java.util.ArrayList;

public class NewLogUtil {


	enum LOG{
		D, I
	}
	/**
	 * This value is read from MyApplication when the class loads, so the application instance must
	 * exist before the class is first used.
	 */
	public static String TAG = MyApplication.getInstance().getPackageName();
	public static int MAX_LINE_SIZE = 1000;

	public static void println(String content){
		if(NewHYConfig.DEBUG){
			System.out.println(content);
		}
	}

	public static void debug(String content) {
		log(TAG, content, LOG.D);
	}

	public static void info(String content) {
		log(TAG, content, LOG.I);
	}

	public static void log(String TAG, String content, LOG type) {
		if (NewHYConfig.DEBUG) {
			ArrayList<String> list = split(content);

			switch (type) {
				case D:
					for (String str : list) {
						Log.d(TAG, str);
					}
					break;
				case I:
					for (String str : list) {
						Log.i(TAG, str);
					}
					break;
				default:
					break;
			}

		}
	}

	//处理logcat过长导致的截断
	public static ArrayList<String> split(String content) {
		ArrayList<String> list = new ArrayList<String>();
		if (!android.text.TextUtils.isEmpty(content)) {
			int len = content.length();

			// With 2500 characters, n is 2 and left is 500, which gives the pieces 0–1000,
			// 1000–2000 and 2000–2500. Exactly 2000 characters gives two pieces and no empty tail.
			// Null or empty content gives an empty list, so nothing is logged.
			int n = len / MAX_LINE_SIZE;
			int left = len % MAX_LINE_SIZE;
			if (n == 0) {
				list.add(content);
			}else {	// n > 0
				//前面n行
				for(int i = 0 ; i < n; i++) {
					int index = i * MAX_LINE_SIZE;
					int to = MAX_LINE_SIZE * (i + 1);
					list.add(content.substring(index, to));
				}
				// 最后一行
				if(left != 0){
					list.add(content.substring(n * MAX_LINE_SIZE, len));
				}
			}
		}
		return list;
	}



}
