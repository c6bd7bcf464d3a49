/*
 * A lazily created single instance that passes custom events and their attribute map to the
 * analytics agent, but only when NewUtil.isApkDebugable reports a non-debuggable build.
 */
package com.alleto.plateformwoker.Utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class StastisticUtil {

    private static StastisticUtil instance = null;

    private StastisticUtil() {
    }

    public static StastisticUtil getInstance() {
        if (instance == null) {
            instance = new StastisticUtil();
        }
        return instance;
    }

    public void onEvent(Context mContext, String eventID, Map<String, String> map) {
        if (!NewUtil.isApkDebugable(mContext)) {
            MobclickAgent.onEvent(mContext, eventID, map);
        }
    }
}
