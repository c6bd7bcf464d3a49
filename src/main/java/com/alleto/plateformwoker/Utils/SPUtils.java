/*
 * Wraps one private SharedPreferences file, named at construction, with string reads and writes.
 */
package com.alleto.plateformwoker.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取
 */
public class SPUtils {
    private SharedPreferences sp;

    public SPUtils(Context context, String fileName) {
        sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply saves to disk in the background, but getString sees the new value at once.
        sp.edit().putString(key, value).apply();
    }

    /**
     * 不存在时返回""
     */
    public String getString(String key) {
        // An empty stored value and a missing key both come back as "", so use contains to tell
        // them apart.
        return sp.getString(key, "");
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public void clear() {
        sp.edit().clear().apply();
    }
}
