/*
 * Static helpers that place marker overlays on a Baidu map and remember them in two shared lists.
 * Markers from addmark carry a "type" in their extra Bundle and are kept in list, so a type has
 * one current marker that addmark replaces and delMark removes. Markers from addmarks are untyped,
 * kept in list_marks, and removed all together by clearMarks. Both lists are static, so they are
 * shared across all maps and callers.
 */
package com.alleto.plateformwoker.Utils.mapUtils;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.alleto.plateformwoker.R;

import java.util.ArrayList;
import java.util.List;

public class MapUtil {

    public static final int MINE_ICON = 3;
    public static final int JIGOU_ICON = 0;
    /**
     * Zero as typeIcon makes both add methods fall back to the icon_gcoding drawable; other values
     * are used as drawable resource ids.
     */
    public static final int DEFAULT_ICON = 0;
    public static List<Overlay> list;//地图标记集合
    public static List<Overlay> list_marks;//地图标记集合

    public static void addmark(BaiduMap baiduMap, Double latitude, Double longitude, boolean move,
                               int typeIcon, int type) {
        if (list == null) {
            list = new ArrayList<Overlay>();
        }
        // Removes earlier markers of the same type from both the map and list before the new one
        // is added.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null
                    && list.get(i).getExtraInfo().getInt("type", -1) == type) {
                list.get(i).remove();
                list.remove(i);
                if (i > 0) {
                    i--;
                }
            }
        }
        if(typeIcon==0){
            typeIcon = R.drawable.icon_gcoding;
        }
        LatLng point = new LatLng(latitude, longitude);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(typeIcon);
                OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
        Overlay overlay = baiduMap.addOverlay(option);
        Bundle b = new Bundle();
        b.putInt("type", type);
        overlay.setExtraInfo(b);
        list.add(overlay);
        // When move is true the map recenters on the new point.
        if (move) {
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newLatLng(point);
            baiduMap.setMapStatus(mMapStatusUpdate);
        }
    }

    public static void addmarks(BaiduMap baiduMap, Double latitude, Double longitude, boolean move,  int typeIcon) {
        if (list_marks == null) {
            list_marks = new ArrayList<Overlay>();
        }
        if(typeIcon==0){
            typeIcon = R.drawable.icon_gcoding;
        }
        LatLng point = new LatLng(latitude, longitude);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(typeIcon);
        OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
        Overlay overlay = baiduMap.addOverlay(option);
        list_marks.add(overlay);
        if (move) {
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newLatLng(point);
            baiduMap.setMapStatus(mMapStatusUpdate);
        }
    }

    /**
     * Removes only the first marker tagged with type, then stops.
     */
    public static void delMark(int type) {
        if (list == null) {
            list = new ArrayList<Overlay>();
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getExtraInfo().getInt("type") == type) {
                list.get(i).remove();
                list.remove(i);
                break;
            }
        }

    }

    /**
     * Needs a prior addmarks call, because list_marks is created only there.
     */
    public static void clearMarks(){
        for (int i = 0; i < list_marks.size(); i++) {
            list_marks.get(i).remove();
        }
        list_marks.clear();
    }


}
