/*
 * Reports whether device location is switched on. From API 19 it reads the LOCATION_MODE setting,
 * and below that it checks that the allowed-providers list is not empty.
 */
package com.alleto.plateformwoker.Utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class LocationUtil {

    public static boolean isLocationEnabled(Context mContext){
        int locationMode = 0;
        String locationProviders;
        boolean isEnable = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            try{
                // If the setting is missing, locationMode stays 0, which is LOCATION_MODE_OFF, so
                // location is reported as off.
                locationMode = Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE);
            }catch (Settings.SettingNotFoundException e){
                e.printStackTrace();
            }
            isEnable = locationMode != Settings.Secure.LOCATION_MODE_OFF;
        }else {
            locationProviders = Settings.Secure.getString(mContext.getContentResolver(),Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            isEnable = !android.text.TextUtils.isEmpty(locationProviders);
        }

        return  isEnable;
    }
}
