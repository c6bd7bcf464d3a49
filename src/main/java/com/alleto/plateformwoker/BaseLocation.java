/*
 * Singleton that runs one location request at a time through LocationService. startLocation builds
 * the service on first use, or again when the application context changes, registers mListener on
 * it, applies the default client options and starts it. Every callback stops the service. A usable
 * fix is written to SharedPreferencedUtils under keys such as "addr", "city", "lng" and "lat". A
 * MessageEvent with NewHYConfig.LOCATION_SUCCESS is then posted on the default EventBus so that
 * subscribers read the new values.
 */
package com.alleto.plateformwoker;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.alleto.plateformwoker.Bean.MessageEvent;
import com.alleto.plateformwoker.Utils.SharedPreferencedUtils;
import com.alleto.plateformwoker.Utils.mapUtils.LocationService;
import com.alleto.plateformwoker.config.NewHYConfig;

import org.greenrobot.eventbus.EventBus;

/**
 * 单次定位: 定位成功后缓存地址和经纬度(LocationAddrUtil 读取), 发出 LOCATION_SUCCESS 事件, 然后停止.
 */
public class BaseLocation {
    private static BaseLocation instance = null;
    private LocationService locationService;
    /**
     * Always an application context, never an Activity. It is compared in startLocation to detect
     * that the Application has changed.
     */
    private Context context;

    private BaseLocation() {
    }

    public static BaseLocation getInstance() {
        if (null == instance) {
            instance = new BaseLocation();
        }
        return instance;
    }

    public void startLocation(Context ctx) {
        // A new Application (as in each Robolectric test) gets a new service.
        if (locationService == null || context != ctx.getApplicationContext()) {
            context = ctx.getApplicationContext();
            locationService = new LocationService(context);
            // Registered once and kept; each start gives one fix, then the service is stopped.
            locationService.registerListener(mListener);
        }
        // The default options are applied again on every start, so each request uses the same
        // settings.
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();
    }

    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // One fix is enough: stop whether it succeeded or not.
            locationService.stop();
            // A null result or a server error stores nothing and posts no event. The values cached
            // by an earlier fix stay in place, and subscribers hear only about successes.
            if (location != null && location.getLocType() != BDLocation.TypeServerError) {
                SharedPreferencedUtils sp = SharedPreferencedUtils.getInstance(context);
                sp.putString("addr", location.getAddrStr());
                sp.putString("country", location.getCountry());
                sp.putString("province", location.getProvince());
                sp.putString("city", location.getCity());
                sp.putString("district", location.getDistrict());
                sp.putString("street", location.getStreet());
                // Coordinates are stored as text through String.valueOf, for example a longitude
                // of 116.40 becomes "116.4".
                sp.putString("lng", String.valueOf(location.getLongitude()));
                sp.putString("lat", String.valueOf(location.getLatitude()));
                EventBus.getDefault().post(new MessageEvent(NewHYConfig.LOCATION_SUCCESS));
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }
    };
}
