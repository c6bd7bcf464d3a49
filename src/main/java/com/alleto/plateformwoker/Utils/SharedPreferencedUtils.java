/*
 * Keeps one shared wrapper over the "location" preference file and replaces it when the
 * application context changes.
 */
package com.alleto.plateformwoker.Utils;

import android.content.Context;

/**
 * 定位信息缓存(单例)
 */
public class SharedPreferencedUtils {
    /**
     * The static field holds only the application context, so it keeps no Activity alive.
     */
    private static SharedPreferencedUtils instance = null;
    private Context appContext;
    private SPUtils spUtils;

    private SharedPreferencedUtils(Context context) {
        appContext = context.getApplicationContext();
        spUtils = new SPUtils(appContext, "location");
    }

    /**
     * Compares application contexts by identity; a different Application object leads to a new
     * wrapper, and the old one is dropped.
     */
    public static SharedPreferencedUtils getInstance(Context context) {
        // A new Application (as in each Robolectric test) gets a new instance.
        if (null == instance || instance.appContext != context.getApplicationContext()) {
            instance = new SharedPreferencedUtils(context);
        }
        return instance;
    }

    public void putString(String key, String value) {
        spUtils.putString(key, value);
    }

    public String getString(String key) {
        return spUtils.getString(key);
    }
}
