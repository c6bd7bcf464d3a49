// Stand-in for the Baidu map SDK's BitmapDescriptorFactory; not the vendor's code.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
