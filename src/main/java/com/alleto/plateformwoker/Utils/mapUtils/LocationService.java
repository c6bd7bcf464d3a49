/*
 * Holds one location client for the service's whole life. Callers register listeners, pass an
 * option (usually the default one) and then start or stop updates. start and stop check the
 * client's state first, so a second call in a row does nothing more.
 */
package com.alleto.plateformwoker.Utils.mapUtils;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Wraps one Baidu LocationClient. The default option asks for bd09ll coordinates (the map's own
 * system) every 3 seconds, with the address.
 */
public class LocationService {

    private LocationClient client;

    public LocationService(Context context) {
        client = new LocationClient(context);
    }

    public void registerListener(BDLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    public LocationClientOption getDefaultLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(3000);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        return option;
    }

    /**
     * 设置定位参数,定位中时先停止
     */
    public void setLocationOption(LocationClientOption option) {
        // A running client is stopped before the new option goes in, and it is not restarted here,
        // so a caller must call start again to resume updates.
        if (client.isStarted()) {
            client.stop();
        }
        client.setLocOption(option);
    }

    public void start() {
        if (!client.isStarted()) {
            client.start();
        }
    }

    public void stop() {
        if (client.isStarted()) {
            client.stop();
        }
    }
}
