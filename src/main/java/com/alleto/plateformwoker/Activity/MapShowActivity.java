/*
 * Shows a destination on a Baidu map together with the device's current position, and plans
 * public-transit routes between them. onCreate reads the destination from the launching intent,
 * either as GPS coordinates converted to Baidu coordinates or as an address that is geocoded
 * later, while the location listener keeps the latest good fix in lastLocation. getBusline sends a
 * transit search from that fix to the destination. The route listener turns the returned lines
 * into spinner labels, and picking one draws it through a shared overlay and stores it so
 * myLocationDetail can open its details. Location updates are started in onResume and stopped in
 * onPause.
 */
package com.alleto.plateformwoker.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.alleto.plateformwoker.BaseActivity;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.Utils.LocationAddrUtil;
import com.alleto.plateformwoker.Utils.StastisticUtil;
import com.alleto.plateformwoker.Utils.ToastUtils;
import com.alleto.plateformwoker.Utils.mapUtils.LocationService;
import com.alleto.plateformwoker.Utils.mapUtils.MapUtil;
import com.alleto.plateformwoker.Utils.mapUtils.TransitRouteOverlay;
import com.alleto.plateformwoker.View.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MapShowActivity extends BaseActivity {
    private MapView mMapView;
    private BaiduMap mBaiduMap;// 百度地图对象
    private BDLocation lastLocation;//上一次定位的位置，用于控制多次定位不刷新地图
    private LocationService locationService;
    /**
     * Holds the destination; on the coordinate path onCreate replaces the raw intent values with
     * converted Baidu coordinates, and on the address path they stay 0 until a geocode result
     * fills them.
     */
    private double latitude, longitude;//目的地经纬度
    private GeoCoder geoCoder;//地理编码、经纬编码搜索对象

    /**
     * Fixed city sent with the address in every geocode request made by testGEO.
     */
    private String city = "济南";//地理编码的城市
    private String address = "";//地理编码的地址
    private boolean addressLocation;//true，使用地址定位,false ，使用给定坐标定位
    private List<TransitRouteLine> routeLines;//最终规划的路线
    /**
     * Labels shown by the spinner, one per entry of routeLines at the same index, so a spinner
     * position can index routeLines directly.
     */
    private List<String> busList = new ArrayList<>();//存放下拉列表中的路线名称
    private TransitRouteLine transitRouteLine;//选择的公交路线
    private Spinner mySpinner;//下拉框控件
    private TransitRouteOverlay overlay;//绘制公交路线的对象
    private RoutePlanSearch mRoutePlanSearch;//路线规划

    /**
     * Messages posted here run on the thread that created the activity; what 4 comes from a failed
     * geocode and closes the screen, and what 1 taps the location button only while no geocoder
     * exists yet.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (null == geoCoder) {
                        findViewById(R.id.btn_jigou_location).performClick();
                    }
                    break;
                case 4:
                    ToastUtils.showShortToast(MapShowActivity.this, "位置服务失败,请稍后重试");
                    finish();
                    break;
            }
        }
    };
    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Compares object references, so only a repeat delivery of the very same object is
            // ignored; every new fix object re-adds the own-position marker.
            if(lastLocation!=location){
                // A null fix or a server, network or criteria error ends the activity instead of
                // leaving the map without a starting point.
                if (location != null && location.getLocType() != BDLocation.TypeServerError
                        && location.getLocType() != BDLocation.TypeNetWorkException
                        && location.getLocType() != BDLocation.TypeCriteriaException) {
                    MapUtil.addmark(mBaiduMap, location.getLatitude(), location.getLongitude(), false, R.drawable.icon_my_location, MapUtil.MINE_ICON);
                    // Only fixes that pass the checks above become lastLocation, which getBusline
                    // and myLocation require before they do anything.
                    lastLocation = location;
                } else {
                    ToastUtils.showShortToast(mContext, "定位失败");
                    finish();
                }

            }


        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    };
    OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

            // Any null or failed result shows this toast first; the checks below then decide
            // whether to stop, so an ambiguous address also gets a second toast.
            if (transitRouteResult == null || transitRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                Toast.makeText(MapShowActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            }
            if (transitRouteResult == null) {
                return;
            }
            if (transitRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                ToastUtils.showShortToast(MapShowActivity.this, "暂无路线方案");
                return;
            }
            if (transitRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                // On success each returned line gets a numbered label, e.g. three lines give 路线 1,
                // 路线 2 and 路线 3; earlier labels are cleared first so repeated searches do not pile
                // up.
                routeLines = transitRouteResult.getRouteLines();
                if (busList != null && busList.size() > 0) {
                    busList.clear();
                }
                for (int i = 0; i < routeLines.size(); i++) {
                    busList.add("路线 " + (i + 1));
                }
                if (busList.size() > 0) {
                    // Once at least one line exists, the search button is hidden and the spinner
                    // takes its place with a freshly built adapter.
                    findViewById(R.id.button).setVisibility(View.GONE);
                    findViewById(R.id.spinner).setVisibility(View.VISIBLE);
                    initSpinner();

                }
            }

        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The map SDK is initialized before the layout is inflated, because the layout contains a
        // MapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_map_show);
        super.onCreate(savedInstanceState);
        if (locationService == null)
            locationService = new LocationService(getApplicationContext());
        // The listener is registered here, but fixes only arrive after onResume starts the
        // service.
        initGetLocation();
        Intent intent = getIntent();
        address = intent.getStringExtra("address");
        try {
            String rLatitude = intent.getStringExtra("latitude");
            String rLongitude = intent.getStringExtra("longitude");
            // A missing or empty coordinate extra becomes "0", which the check below treats as
            // absent; a non-numeric string throws and lands in the catch, which closes the screen.
            if (null == rLatitude || rLatitude.length() == 0) {
               rLatitude = "0";
            }
            latitude = Double.valueOf(rLatitude);
            if (null == rLongitude || rLongitude.length() == 0) {
                rLongitude = "0";
            }
            longitude = Double.valueOf(rLongitude);
            // Both values must be non-zero for the coordinate path; e.g. latitude "36.6" with an
            // empty longitude gives longitude 0 and falls through to the address check.
            if (latitude != 0 && longitude != 0) {
                addressLocation = false;
                LatLng sourceLatLng = new LatLng(latitude, longitude);
                CoordinateConverter converter = new CoordinateConverter();
                // Intent coordinates are read as GPS coordinates and converted to the map's own
                // coordinate system so the marker lines up with the map.
                converter.from(CoordinateConverter.CoordType.GPS);
                converter.coord(sourceLatLng);
                LatLng desLatLng = converter.convert();
                latitude = desLatLng.latitude;
                longitude = desLatLng.longitude;
                MapUtil.addmark(mBaiduMap, latitude, longitude, true, 0, 0);
            } else if (null != address && address.length() != 0) {
                // Marks that the destination must come from geocoding the address, then simulates
                // a tap on the location button.
                addressLocation = true;
                findViewById(R.id.btn_jigou_location).performClick();
            } else {
                // With neither usable coordinates nor an address nothing can be shown, so the
                // screen closes and returns before the statistics event.
                ToastUtils.showShortToast(mContext, "位置信息有误,此功能不能正常使用");
                finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast(mContext, "位置信息有误,此功能不能正常使用");
            finish();
        }
        goStatistics();
    }
    /**
     * Reports an arrival event for this screen, carrying location parameters from
     * LocationAddrUtil.
     */
    public void goStatistics() {
        HashMap<String, String> map = LocationAddrUtil.getInstance().getLocationParam(mContext);
        StastisticUtil.getInstance()
                .onEvent(mContext, "arriveMapShowActivity", map);
    }

    /**
     * 获取定位服务
     */
    private void initGetLocation() {
        // Registers mListener and applies the service's default options; starting and stopping
        // happen in onResume and onPause.
        locationService.registerListener(mListener);
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
    }

    @Override
    public void initViews() {
        TitleView title = (TitleView) findViewById(R.id.titleview);
        title.setOnTitleClik(null, null);
        mMapView = (MapView) findViewById(R.id.mv_map);
        mBaiduMap = mMapView.getMap();
        // 设置为普通地图
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // 设置缩放大小
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));
        // 开启定位
        mBaiduMap.setMyLocationEnabled(true);
        // 初始化定位图层
        mBaiduMap.setMyLocationEnabled(true);
    }

    @Override
    public void setListener() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location listener and both lazily created search objects; either search
        // object may still be null if no geocode or route search ran.
        locationService.unregisterListener(mListener);
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        if (mRoutePlanSearch != null) {
            mRoutePlanSearch.destroy();
        }

        mMapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        mMapView.onPause();
        // Stops location updates while the screen is not in front; onResume restarts them.
        locationService.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        locationService.start();
    }

    /**
     * geo检索实例
     */
    public void geoCode(String city, String addr) {
        // One GeoCoder is created lazily and reused by later calls; onDestroy releases it.
        if (geoCoder == null) {
            geoCoder = GeoCoder.newInstance();
        }
        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                // A failure goes through the handler's what 4, which shows a toast and finishes
                // the activity, so the screen does not stay open without a destination.
                if ((geoCodeResult == null) || (geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR)) {
                    handler.sendEmptyMessage(4);
                } else {
                    // Success marks the result and stores it as the destination, which getBusline
                    // later uses as the route end.
                    MapUtil.addmark(mBaiduMap, geoCodeResult.getLocation().latitude, geoCodeResult.getLocation().longitude, true, 0, 0);
                    latitude = geoCodeResult.getLocation().latitude;
                    longitude = geoCodeResult.getLocation().longitude;
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                //反向地理编码查询结果回调函数
                if ((reverseGeoCodeResult == null)
                        || (reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR)) {
                    return;
                }

            }
        };

        GeoCodeOption geoCodeOption = new GeoCodeOption();
        geoCodeOption.address(addr);
        geoCodeOption.city(city);
        // Each call builds a new listener and sets it on the shared geocoder.
        geoCoder.geocode(geoCodeOption);
        geoCoder.setOnGetGeoCodeResultListener(listener);
    }


    /**
     * In the address case geocodes the destination; otherwise re-marks the already converted
     * coordinates.
     */
    public void testGEO(View v) {
        if (addressLocation) {
            geoCode(city, address);
        } else {
            MapUtil.addmark(mBaiduMap, latitude, longitude, true, 0, 0);
        }
    }

    public void getBusline(View view) {
        // A location fix is needed as the start point, so without one the tap does nothing; the
        // search city is fixed to 济南市 regardless of the city field.
        if (null != lastLocation) {
            PlanNode stNode = PlanNode.withLocation(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
            PlanNode enNode = PlanNode.withLocation(new LatLng(latitude, longitude));
            getRoutePlanning(stNode, enNode, "济南市");
        }

    }

    /**
     * 将定位的地址添加到地图上
     *
     * @param v
     */
    public void myLocation(View v) {
        if (null != lastLocation) {
            MapUtil.addmark(mBaiduMap, lastLocation.getLatitude(), lastLocation.getLongitude(),
                    true, R.drawable.icon_my_location, MapUtil.MINE_ICON);
        }
    }

    /**
     * 显示所选公交路线的详情
     *
     * @param v
     */
    public void myLocationDetail(View v) {
        // transitRouteLine is set only by showBusLine, so details open only after a route search
        // and a spinner choice.
        if (null == transitRouteLine) {
            ToastUtils.showShortToast(this, "请先点击\"公交路线\"进行路线规划");
        } else {
            Intent intent = new Intent(this, LinesShowActivity.class);
            intent.putExtra("lines", transitRouteLine);
            startActivity(intent);
        }
    }

    /**
     * 路线规划
     */
    public void getRoutePlanning(PlanNode start, PlanNode end, String city) {
        // One search object is reused across calls and receives results through the shared
        // listener; onDestroy releases it.
        if (mRoutePlanSearch == null) {
            mRoutePlanSearch = RoutePlanSearch.newInstance();
        }
        mRoutePlanSearch.setOnGetRoutePlanResultListener(listener);
        TransitRoutePlanOption transitRoutePlanOption = new TransitRoutePlanOption();
        transitRoutePlanOption.from(start);
        transitRoutePlanOption.city(city);
        transitRoutePlanOption.to(end);
        mRoutePlanSearch.transitSearch(transitRoutePlanOption);
    }


    /**
     * 初始化下拉列表
     */
    public void initSpinner() {
        mySpinner = (Spinner) findViewById(R.id.spinner);
        // The adapter is built on busList itself, so its order matches routeLines index for index.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, busList);

        // 第二步：为适配器设置下拉列表下拉时的菜单样式。
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 第三步：将适配器添加到下拉列表上
        mySpinner.setAdapter(adapter);
        // 第四步：为下拉列表设置各种事件的响应，这个事响应菜单被选中
        mySpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // The selected position indexes routeLines directly, relying on busList and
                // routeLines sharing the same order.
                showBusLine(arg2);
                arg0.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                arg0.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 在地图上显示规划的行驶路线
     */
    public void showBusLine(int postion) {

        // One overlay is created on first use and reused; later selections remove the previous
        // route first, so only one route is drawn at a time.
        if (overlay == null) {
            overlay = new MyTransitRouteOverlay(mBaiduMap);
        } else {
            overlay.removeFromMap();
        }
        // Marker taps on the map are handed to the overlay.
        mBaiduMap.setOnMarkerClickListener(overlay);
        // Stored so myLocationDetail can open the details of the route now on screen.
        transitRouteLine = routeLines.get(postion);
        overlay.setData(transitRouteLine);
        overlay.addToMap();
        // Zooms the map so the whole drawn route fits on screen.
        overlay.zoomToSpan();


    }

    /**
     * 定制RouteOverly
     */
    private class MyTransitRouteOverlay extends TransitRouteOverlay {

        public MyTransitRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
        }
    }

}
