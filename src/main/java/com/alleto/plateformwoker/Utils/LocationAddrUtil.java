/*
 * Reads the last saved location from shared preferences and returns it as a map. A lazily created
 * single instance is obtained through getInstance. getLocationParam then reads eight keys, the
 * address parts plus lng and lat, through SharedPreferencedUtils for the given context.
 */
package com.alleto.plateformwoker.Utils;

import android.content.Context;

import com.alleto.plateformwoker.Bean.NYDObject;

import java.util.HashMap;

/**
 * 读取缓存的定位信息
 */

public class LocationAddrUtil extends NYDObject {

    /**
     * 单例
     */
    private static LocationAddrUtil instance = null;

    /**
     * Private, so instances come only from getInstance.
     */
    private LocationAddrUtil() {

    }

    /**
     * 获取唯一的LocationAddrUtil实例
     */
    public static LocationAddrUtil getInstance() {
        // Created on the first call and returned unchanged on later calls.
        if (null == instance) {
            instance = new LocationAddrUtil();
        }
        return instance;
    }

    public HashMap<String,String> getLocationParam(Context mContext ){
        HashMap<String,String> map = new HashMap<>();
        String addr = SharedPreferencedUtils.getInstance(mContext).getString("addr");
        String country = SharedPreferencedUtils.getInstance(mContext).getString("country");
        String province = SharedPreferencedUtils.getInstance(mContext).getString("province");
        String city = SharedPreferencedUtils.getInstance(mContext).getString("city");
        String district = SharedPreferencedUtils.getInstance(mContext).getString("district");
        String street = SharedPreferencedUtils.getInstance(mContext).getString("street");
        String lng = SharedPreferencedUtils.getInstance(mContext).getString("lng");
        String lat = SharedPreferencedUtils.getInstance(mContext).getString("lat");

        // Each stored string passes through NewUtil.dataShowWithoutNull. The map keys match the
        // preference keys, so callers read each value under the same name it was saved with.
        map.put("addr", NewUtil.dataShowWithoutNull(addr));
        map.put("country",NewUtil.dataShowWithoutNull(country));
        map.put("province",NewUtil.dataShowWithoutNull(province));
        map.put("city",NewUtil.dataShowWithoutNull(city));
        map.put("district", NewUtil.dataShowWithoutNull(district));
        map.put("street", NewUtil.dataShowWithoutNull(street));
        map.put("lng", NewUtil.dataShowWithoutNull(lng));
        map.put("lat", NewUtil.dataShowWithoutNull(lat));

        return map;
    }

}
