/*
 * Drives the map screen under Robolectric and checks what it draws on the BaiduMap. Each test
 * plants a last-known GPS fix where it needs one, then launches MapShowActivity, either from the
 * office list or with a hand-built intent. It waits with AppDriver.idleUntil for the asynchronous
 * locate, geocode or search to land, then inspects overlays and the camera. Markers are matched by
 * icon resource and, when a point is given, by position to within 1e-9 degrees. The bus-route test
 * reads the activity's private listener by reflection to feed it crafted TransitRouteResults, and
 * the last test calls MapUtil directly.
 */
package com.alleto.plateformwoker;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.alleto.plateformwoker.Activity.LinesShowActivity;
import com.alleto.plateformwoker.Activity.MapShowActivity;
import com.alleto.plateformwoker.Activity.WorkingBodyActivity;
import com.alleto.plateformwoker.Utils.mapUtils.MapUtil;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map screen: destination, own position, bus routes and their details; MapUtil's markers. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    /**
     * The position setFix plants. Tests expect the my-location and route-start markers here, and
     * the route camera centres midway between this point and the destination.
     */
    private static final double FIX_LAT = 36.6512, FIX_LNG = 117.1201;

    @Before
    public void setUp() {
        // Runs before every test, so screens that issue requests have something to answer them.
        AppDriver.startServer();
    }

    @Test
    public void officeAddressOpensTheMapWithTheOfficeMarkedAndCentred() {
        // Signs in and plants the fix before the office list opens, so the map launched from it
        // can locate at once.
        AppDriver.signIn(AppDriver.ZHANG);
        setFix();
        final WorkingBodyActivity offices = AppDriver.launch(WorkingBodyActivity.class, null);
        final RecyclerView rv = (RecyclerView) offices.findViewById(R.id.rv_list_show);
        // The list fills asynchronously, so the first row's holder is polled for rather than read
        // straight away.
        AppDriver.idleUntil(new AppDriver.Check() {
            public boolean ok() { return rv.findViewHolderForAdapterPosition(0) != null; }
        });
        // Clicking the first office's address raises a dialog about map accuracy, and only its
        // positive button goes on to open the map.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_address).performClick();
        AppDriver.idleUntil(new AppDriver.Check() {
            public boolean ok() { return AppDriver.dialogText().contains("地图显示位置与实际位置可能存在偏差"); }
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A one-slot array lets the anonymous Check hand back the started activity, since the
        // locals it captures must be final.
        final Activity[] opened = new Activity[1];
        AppDriver.idleUntil(new AppDriver.Check() {
            public boolean ok() { return (opened[0] = AppDriver.next(offices)) != null; }
        });
        MapShowActivity map = (MapShowActivity) opened[0];

        // The first office row carries these coordinates. The map must drop exactly one
        // destination marker there, centre on it and zoom to 15.
        LatLng office = new LatLng(36.6655, 117.0215);
        assertEquals(1, markers(map(map), R.drawable.icon_gcoding, office).size());
        assertAt(office, map(map).getMapStatus().target);
        assertEquals(15f, map(map).getMapStatus().zoom, 0);
    }

    @Test
    public void addressOnlyIsGeocodedAndNoLocationAtAllIsRefused() {
        setFix();
        // the stand-in's geocoder finds nothing: the code's toast, and the screen closes
        MapShowActivity byAddress = AppDriver.launch(MapShowActivity.class, mapIntent("", "", "济南市天桥区北园大街300号"));
        waitToastAndFinish(byAddress, "位置服务失败,请稍后重试");
        // A null position makes markers match anywhere, so this proves no destination marker was
        // placed at all.
        assertTrue(markers(map(byAddress), R.drawable.icon_gcoding, null).isEmpty());

        // An intent with no extras takes the other failure path, with a different toast and again
        // a finish.
        MapShowActivity nothing = AppDriver.launch(MapShowActivity.class, new Intent(RuntimeEnvironment.getApplication(), MapShowActivity.class));
        waitToastAndFinish(nothing, "位置信息有误,此功能不能正常使用");
    }

    @Test
    public void myPositionIsMarkedFromTheFixAndRecentredOnRequest() {
        // No fix has been planted yet in this test, so even with a valid destination the screen
        // toasts a locate failure and finishes.
        MapShowActivity noFix = AppDriver.launch(MapShowActivity.class, mapIntent("36.6655", "117.0215", "济南市历下区泉城路100号"));
        waitToastAndFinish(noFix, "定位失败");

        setFix();
        final MapShowActivity map = AppDriver.launch(MapShowActivity.class, mapIntent("36.6655", "117.0215", "济南市历下区泉城路100号"));
        final LatLng fix = new LatLng(FIX_LAT, FIX_LNG);
        // The my-location marker appears only after the fix is read asynchronously, so it is
        // polled for.
        AppDriver.idleUntil(new AppDriver.Check() {
            public boolean ok() { return markers(map(map), R.drawable.icon_my_location, fix).size() == 1; }
        });
        assertFalse(map.isFinishing());
        // Placing my position does not move the camera, which stays on the destination.
        assertAt(new LatLng(36.6655, 117.0215), map(map).getMapStatus().target);

        // The my-position button recentres on the fix without adding a second my-location marker.
        AppDriver.findByText(map.getWindow().getDecorView(), "我的位置").performClick();
        assertAt(fix, map(map).getMapStatus().target);
        assertEquals(1, markers(map(map), R.drawable.icon_my_location, null).size());
    }

    @Test
    public void busRoutesAreSearchedListedDrawnAndDetailed() throws Exception {
        setFix();
        final MapShowActivity map = AppDriver.launch(MapShowActivity.class, mapIntent("36.6655", "117.0215", "济南市历下区泉城路100号"));
        final BaiduMap baiduMap = map(map);
        // Waits until the screen has placed my position, so the later button presses start from a
        // located screen.
        AppDriver.idleUntil(new AppDriver.Check() {
            public boolean ok() { return markers(baiduMap, R.drawable.icon_my_location, null).size() == 1; }
        });
        View root = map.getWindow().getDecorView();
        // Asking for details before any route search only toasts a hint and opens nothing.
        AppDriver.findByText(root, "路线详情").performClick();
        assertEquals("请先点击\"公交路线\"进行路线规划", ShadowToast.getTextOfLatestToast());

        // The search this button starts ends with the no-result toast here, and the spinner stays
        // hidden.
        AppDriver.findByText(root, "公交路线").performClick();
        AppDriver.idleUntil(new AppDriver.Check() {
            public boolean ok() { return "抱歉，未找到结果".equals(ShadowToast.getTextOfLatestToast()); }
        });
        final Spinner spinner = (Spinner) map.findViewById(R.id.spinner);
        assertEquals(View.GONE, spinner.getVisibility());
        // The route listener is a private field, read by reflection so crafted results can be
        // delivered to it directly.
        Field field = MapShowActivity.class.getDeclaredField("listener");
        field.setAccessible(true);
        OnGetRoutePlanResultListener listener = (OnGetRoutePlanResultListener) field.get(map);
        // a search that answers no result at all: the same message, the screen stays
        int toasts = ShadowToast.shownToastCount();
        listener.onGetTransitRouteResult(null);
        // Counting toasts proves a new toast was shown, not merely that the earlier identical one
        // is still the latest.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, spinner.getVisibility());

        // the rest of the path: a search answer with two lines, delivered to the screen's own listener
        LatLng destination = new LatLng(36.6655, 117.0215);
        // Both lines run from the fix to the destination and differ only in boarding stop and bus.
        // See line for the two-step layout.
        final TransitRouteLine first = line("乘坐K51路", new LatLng(36.6600, 117.0800), destination);
        final TransitRouteLine second = line("乘坐BRT1路", new LatLng(36.6700, 117.0500), destination);
        TransitRouteResult result = new TransitRouteResult();
        result.setRouteLines(Arrays.asList(first, second));
        // Two lines should hide the search button, fill the spinner with one label per line and
        // draw the first line.
        listener.onGetTransitRouteResult(result);

        assertEquals(View.GONE, map.findViewById(R.id.button).getVisibility());
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals(2, spinner.getAdapter().getCount());
        assertEquals("路线 1", spinner.getAdapter().getItem(0));
        assertEquals("路线 2", spinner.getAdapter().getItem(1));
        final LatLng fix = new LatLng(FIX_LAT, FIX_LNG);
        // The start marker lands on the fix and the end marker on the destination. The first line
        // has two steps, and two polylines are expected for it.
        AppDriver.idleUntil(new AppDriver.Check() {
            public boolean ok() { return markers(baiduMap, R.drawable.icon_st, fix).size() == 1; }
        });
        assertEquals(1, markers(baiduMap, R.drawable.icon_en, destination).size());
        assertEquals(2, polylines(baiduMap).size());
        // The camera centres on the midpoint of fix and destination: (36.6512+36.6655)/2 =
        // 36.65835 and (117.1201+117.0215)/2 = 117.0708.
        assertAt(new LatLng((FIX_LAT + 36.6655) / 2, (FIX_LNG + 117.0215) / 2), baiduMap.getMapStatus().target);

        // choosing "路线 2" takes the first line off and draws the second
        spinner.setSelection(1);
        AppDriver.idleUntil(new AppDriver.Check() {
            // Only the second line has the middle waypoint (36.6700+0.001, 117.0500-0.03), that is
            // (36.671, 117.02). Since the polyline count stays at 2, the first line's overlays
            // were removed rather than kept.
            public boolean ok() { return polylines(baiduMap).size() == 2 && polylines(baiduMap).get(1).getPoints().contains(second.getAllStep().get(1).getWayPoints().get(1)); }
        });
        // Redrawing replaces the start and end markers instead of adding to them.
        assertEquals(1, markers(baiduMap, R.drawable.icon_st, null).size());
        assertEquals(1, markers(baiduMap, R.drawable.icon_en, null).size());
        // The route's start marker click is expected to be reported as handled and the destination
        // marker click as not.
        assertTrue(baiduMap.performMarkerClick(markers(baiduMap, R.drawable.icon_st, null).get(0)));
        assertFalse(baiduMap.performMarkerClick(markers(baiduMap, R.drawable.icon_gcoding, null).get(0)));

        // With a route chosen, details opens LinesShowActivity listing the selected line's steps.
        AppDriver.findByText(root, "路线详情").performClick();
        Activity details = AppDriver.next(map);
        assertTrue(details instanceof LinesShowActivity);
        final RecyclerView steps = (RecyclerView) details.findViewById(R.id.rl_list_show);
        AppDriver.idleUntil(new AppDriver.Check() {
            public boolean ok() { return steps.findViewHolderForAdapterPosition(1) != null; }
        });
        assertEquals(2, steps.getAdapter().getItemCount());
        // There is one row per step of the second line, the walk then the ride, in that order.
        assertEquals("步行至站台\n乘坐BRT1路,到达终点\n", AppDriver.allText(steps));
    }

    @Test
    public void mapUtilKeepsOneMarkerPerTypeAndRemovesByType() {
        Context context = RuntimeEnvironment.getApplication();
        // A marker is added on a map whose view is then destroyed, leaving MapUtil with an entry
        // for a dead map.
        MapView oldView = new MapView(context);
        MapUtil.addmark(oldView.getMap(), 1.0, 2.0, false, 0, MapUtil.JIGOU_ICON);
        oldView.onDestroy();

        // a later map: the old marker of the same type goes without harm, the newest of a type stays
        BaiduMap map = new MapView(context).getMap();
        // The true flag centres the camera on (3,4). The my-location adds pass false and leave it
        // there, as the target check below shows.
        MapUtil.addmark(map, 3.0, 4.0, true, 0, MapUtil.JIGOU_ICON);
        MapUtil.addmark(map, 5.0, 6.0, false, R.drawable.icon_my_location, MapUtil.MINE_ICON);
        // A second MINE_ICON marker replaces the first, so two overlays remain and the static list
        // holds one entry per type.
        MapUtil.addmark(map, 7.0, 8.0, false, R.drawable.icon_my_location, MapUtil.MINE_ICON);
        assertEquals(2, map.getOverlays().size());
        assertEquals(1, markers(map, R.drawable.icon_gcoding, new LatLng(3.0, 4.0)).size());
        assertEquals(1, markers(map, R.drawable.icon_my_location, new LatLng(7.0, 8.0)).size());
        assertAt(new LatLng(3.0, 4.0), map.getMapStatus().target);
        assertEquals(2, MapUtil.list.size());

        // delMark works by type: only the my-location marker goes, from both the map and the list.
        MapUtil.delMark(MapUtil.MINE_ICON);
        assertTrue(markers(map, R.drawable.icon_my_location, null).isEmpty());
        assertEquals(1, map.getOverlays().size());
        assertEquals(1, MapUtil.list.size());
    }

    /**
     * Grants both location permissions and sets a GPS last-known location stamped with the current
     * time, so the screen's locate step finds a fresh fix.
     */
    private static void setFix() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(FIX_LAT);
        location.setLongitude(FIX_LNG);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** The extras WorkBodyListAdapter's address click sends. */
    private static Intent mapIntent(String latitude, String longitude, String address) {
        // Coordinates travel as strings, so an empty string is how a missing position is passed.
        return new Intent(RuntimeEnvironment.getApplication(), MapShowActivity.class)
                .putExtra("latitude", latitude).putExtra("longitude", longitude).putExtra("address", address);
    }

    /**
     * Builds a two-step line. The walk goes from the fix to stop, and the ride's waypoints run
     * stop, a point 0.001 north and 0.03 west of it, then destination.
     */
    private static TransitRouteLine line(String bus, LatLng stop, LatLng destination) {
        TransitRouteLine.TransitStep walk = new TransitRouteLine.TransitStep();
        walk.setInstructions("步行至站台");
        walk.setEntrance(RouteNode.location(new LatLng(FIX_LAT, FIX_LNG)));
        walk.setExit(RouteNode.location(stop));
        TransitRouteLine.TransitStep ride = new TransitRouteLine.TransitStep();
        ride.setInstructions(bus + ",到达终点");
        ride.setWayPoints(Arrays.asList(stop, new LatLng(stop.latitude + 0.001, stop.longitude - 0.03), destination));
        TransitRouteLine line = new TransitRouteLine();
        line.setStarting(RouteNode.location(new LatLng(FIX_LAT, FIX_LNG)));
        line.setTerminal(RouteNode.location(destination));
        line.setSteps(Arrays.asList(walk, ride));
        return line;
    }

    /**
     * Passes only once that exact text is the latest toast and the activity has begun finishing,
     * so both must happen.
     */
    private static void waitToastAndFinish(final Activity activity, final String toast) {
        AppDriver.idleUntil(new AppDriver.Check() {
            public boolean ok() { return toast.equals(ShadowToast.getTextOfLatestToast()) && activity.isFinishing(); }
        });
    }

    private static BaiduMap map(Activity activity) {
        // Every map assertion reads the BaiduMap through the MapView in the screen's layout.
        return ((MapView) activity.findViewById(R.id.mv_map)).getMap();
    }

    /** Markers on the map with that icon (and at that point, when given). */
    private static List<Marker> markers(BaiduMap map, int icon, LatLng at) {
        List<Marker> out = new ArrayList<>();
        for (Overlay o : map.getOverlays()) {
            // Icons are compared through BitmapDescriptor equality of a descriptor built from the
            // same resource.
            if (o instanceof Marker && BitmapDescriptorFactory.fromResource(icon).equals(((Marker) o).getIcon())
                    && (at == null || same(at, ((Marker) o).getPosition()))) {
                out.add((Marker) o);
            }
        }
        return out;
    }

    private static List<Polyline> polylines(BaiduMap map) {
        List<Polyline> out = new ArrayList<>();
        for (Overlay o : map.getOverlays()) {
            if (o instanceof Polyline) out.add((Polyline) o);
        }
        return out;
    }

    private static boolean same(LatLng a, LatLng b) {
        // A 1e-9 tolerance absorbs floating-point rounding from derived points such as the
        // midpoint while still telling distinct points apart.
        return Math.abs(a.latitude - b.latitude) < 1e-9 && Math.abs(a.longitude - b.longitude) < 1e-9;
    }

    private static void assertAt(LatLng expected, LatLng actual) {
        // The failure message shows both points, since LatLng equality is not what is being
        // tested.
        assertTrue("expected " + expected + " but was " + actual, same(expected, actual));
    }
}
