// Stand-in for the Baidu map SDK's SDKInitializer: there is no engine to start; not the vendor's
// code.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
