// Stand-in for Tencent Bugly's Beta (upgrade check); not the vendor's code. There is no upgrade
// service: a check always finds no new version, and a manual, non-silent check says so in a toast.
package com.tencent.bugly.beta;

import android.content.Context;
import android.widget.Toast;

public class Beta {
    public static void checkUpgrade(boolean isManual, boolean isSilence) {
        if (isManual && !isSilence) {
            Context context = currentApplication();
            if (context != null) {
                Toast.makeText(context, "已经是最新版本", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The app never calls Bugly.init, which would hand over the context, so the stand-in asks the
     * framework for the running application.
     */
    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
