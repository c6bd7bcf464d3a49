// Stand-in for the Baidu map SDK's BitmapDescriptor: it only remembers the drawable resource; not
// the vendor's code.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
