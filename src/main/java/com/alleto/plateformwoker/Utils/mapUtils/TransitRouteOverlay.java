package com.alleto.plateformwoker.Utils.mapUtils;

import com.alleto.plateformwoker.R;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.TransitRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one transit route on the map: a line for each step and markers at the start and the end.
 * Subclasses may replace the two marker icons.
 */
public class TransitRouteOverlay implements BaiduMap.OnMarkerClickListener {

    private static final int LINE_COLOR = 0xCC1E88E5;

    private BaiduMap mBaiduMap;
    private TransitRouteLine mRouteLine;
    private List<Overlay> mOverlayList = new ArrayList<>();
    private List<LatLng> mPoints = new ArrayList<>();

    public TransitRouteOverlay(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    public void setData(TransitRouteLine routeLine) {
        mRouteLine = routeLine;
    }

    /**
     * 把路线画到地图上
     */
    public void addToMap() {
        for (TransitRouteLine.TransitStep step : mRouteLine.getAllStep()) {
            List<LatLng> points = step.getWayPoints();
            // A step without its own way points is drawn from its entrance to its exit.
            if (points == null || points.size() < 2) {
                points = new ArrayList<>();
                points.add(step.getEntrance().getLocation());
                points.add(step.getExit().getLocation());
            }
            mPoints.addAll(points);
            mOverlayList.add(mBaiduMap.addOverlay(new PolylineOptions().points(points).width(10).color(LINE_COLOR)));
        }
        LatLng start = mRouteLine.getStarting().getLocation();
        LatLng terminal = mRouteLine.getTerminal().getLocation();
        mPoints.add(start);
        mPoints.add(terminal);
        mOverlayList.add(mBaiduMap.addOverlay(new MarkerOptions().position(start).icon(getStartMarker())));
        mOverlayList.add(mBaiduMap.addOverlay(new MarkerOptions().position(terminal).icon(getTerminalMarker())));
    }

    /**
     * 从地图上移除本路线
     */
    public void removeFromMap() {
        for (Overlay overlay : mOverlayList) {
            overlay.remove();
        }
        mOverlayList.clear();
        mPoints.clear();
    }

    /**
     * 缩放地图,使整条路线可见
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : mPoints) {
            builder.include(point);
        }
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    public BitmapDescriptor getStartMarker() {
        return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
    }

    public BitmapDescriptor getTerminalMarker() {
        return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
    }

    /**
     * A tap on the route's own start or end marker is taken by the route; other markers are left
     * to the map.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return mOverlayList.contains(marker);
    }
}
