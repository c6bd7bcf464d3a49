/*
 * Small helpers: detecting a debuggable build, showing null text as "" and converting dp to
 * pixels.
 */
package com.alleto.plateformwoker.Utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class NewUtil {

    /**
     * 是否为debug包
     */
    public static boolean isApkDebugable(Context context) {
        // FLAG_DEBUGGABLE is set when the installed package was built as debuggable.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * null 和 "null" 显示为空
     */
    public static String dataShowWithoutNull(String str) {
        // The literal text "null" counts as missing too.
        if (str == null || "null".equals(str)) {
            return "";
        }
        return str;
    }

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel; for example, 10 dp at density 2.75 gives 27.5 +
        // 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
