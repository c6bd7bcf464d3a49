/*
 * Checks the home screen's Mine tab: its profile header, the counters that open their lists, the
 * cache row and logout. mineTab signs in and waits until the home tab has written zixunNum into
 * the userInfo preferences before switching tabs, so the counters show stored values. Other test
 * classes reuse mineTab, dialogButton and text.
 */
package com.alleto.plateformwoker;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.alleto.plateformwoker.Activity.HomeFragActivity;
import com.alleto.plateformwoker.Activity.LoginActivity;
import com.alleto.plateformwoker.Activity.MineAboutActivity;
import com.alleto.plateformwoker.Activity.MyApplicationsListActivity;
import com.alleto.plateformwoker.Activity.MyConsultListShowActivity;
import com.alleto.plateformwoker.Activity.PolicyAdapterListShowActivity;
import com.alleto.plateformwoker.Utils.SPUtils;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "Mine" tab: profile, counters, cache and logout. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Before
    public void setUp() {
        AppDriver.startServer();
    }

    /** Signs in and opens the Mine tab once the home tab has stored the counts. */
    static HomeFragActivity mineTab(String citizenId) {
        final HomeFragActivity home = AppDriver.signIn(citizenId);
        // The counters come from preferences the home tab fills, so the tab is opened only once
        // that key exists.
        AppDriver.idleUntil(() -> new SPUtils(home, "userInfo").contains("zixunNum"));
        home.findViewById(R.id.rh_4).performClick();
        // The Mine tab's views appear only after switching, so the name field is polled for.
        AppDriver.idleUntil(() -> home.findViewById(R.id.tv_mine_name) != null);
        return home;
    }

    /** Presses a button of the AlertDialog shown last. */
    static void dialogButton(int which) {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Idles the main looper so whatever the button triggers runs before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mineTabShowsProfileAndCountersThatOpenTheirLists() {
        HomeFragActivity home = mineTab(AppDriver.ZHANG);
        assertEquals("张明", ((TextView) home.findViewById(R.id.tv_mine_name)).getText().toString());
        final ImageView photo = (ImageView) home.findViewById(R.id.imagb_mine_touxiang);
        // The avatar loads asynchronously, and fromServer tells a loaded bitmap apart from the
        // error drawable.
        AppDriver.idleUntil(() -> fromServer(photo.getDrawable()));
        String policies = new SPUtils(home, "userInfo").getString("shipeiNum");
        // The policy count depends on server data, so it is read from preferences and only
        // required to be positive.
        assertTrue(Integer.parseInt(policies) > 0);
        assertEquals("适配政策(" + policies + ")", text(home, R.id.tv_shipeizhengce));
        assertEquals("业务办事(3)", text(home, R.id.tv_yewubanshi));
        assertEquals("我的咨询(3)", text(home, R.id.tv_wodezixun));
        home.findViewById(R.id.tv_yewubanshi).performClick();
        assertTrue(AppDriver.next(home) instanceof MyApplicationsListActivity);
        home.findViewById(R.id.tv_wodezixun).performClick();
        assertTrue(AppDriver.next(home) instanceof MyConsultListShowActivity);
        home.findViewById(R.id.tv_shipeizhengce).performClick();
        assertTrue(AppDriver.next(home) instanceof PolicyAdapterListShowActivity);
    }

    @Test
    public void zeroCountersToastInsteadOfOpening() {
        // This citizen's counters are zero, so both rows toast instead of opening, and no activity
        // starts.
        HomeFragActivity home = mineTab(HomeTabsTest.WANG);
        assertEquals("业务办事(0)", text(home, R.id.tv_yewubanshi));
        home.findViewById(R.id.tv_yewubanshi).performClick();
        assertEquals("您还未发起过申请", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.tv_wodezixun).performClick();
        assertEquals("您还未发起过咨询", ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.next(home));
    }

    @Test
    public void clearCacheEmptiesTheCacheFolders() throws Exception {
        final HomeFragActivity home = AppDriver.signIn(AppDriver.ZHANG);
        File cached = new File(home.getCacheDir(), "pages/page1.bin");
        cached.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(cached);
        // A 5120-byte file in the cache directory makes the size label show kilobytes before
        // clearing.
        out.write(new byte[5120]);
        out.close();
        AppDriver.idleUntil(() -> new SPUtils(home, "userInfo").contains("zixunNum"));
        home.findViewById(R.id.rh_4).performClick();
        AppDriver.idleUntil(() -> home.findViewById(R.id.tv_mine_clearcache) != null);
        assertTrue(text(home, R.id.tv_mine_clearcache).endsWith("KB"));
        home.findViewById(R.id.tablerow_mine_qchuancun).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppDriver.dialogText().contains("此操作将清除缓存数据,不会影响程序运行"));
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        // Clearing deletes the file itself and resets the label.
        assertFalse(cached.exists());
        assertEquals("0K", text(home, R.id.tv_mine_clearcache));
    }

    @Test
    public void logoutClearsTokenAndFinishesEveryScreen() {
        HomeFragActivity home = mineTab(AppDriver.ZHANG);
        // An extra screen is opened first so the test can check that logout finishes it as well as
        // home.
        home.findViewById(R.id.tablerow_mine_about).performClick();
        Activity about = AppDriver.next(home);
        assertTrue(about instanceof MineAboutActivity);
        AppDriver.onTop(home);
        home.findViewById(R.id.tablerow_mine_backlogin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppDriver.dialogText().contains("确定退出登录吗？"));
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("正在退出登录", ShadowToast.getTextOfLatestToast());
        SPUtils sp = new SPUtils(home, "userInfo");
        // Token and user info both read back as empty after logout.
        assertEquals("", sp.getString("token"));
        assertEquals("", sp.getString("user_info"));
        assertTrue(AppDriver.next(home) instanceof LoginActivity);
        assertTrue(home.isFinishing());
        assertTrue(about.isFinishing());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** True once Glide has put a bitmap it loaded in place (not its error drawable). */
    static boolean fromServer(Drawable d) {
        // Glide may wrap its result in a cross-fade TransitionDrawable, whose second layer is the
        // image it fades to.
        if (d instanceof TransitionDrawable) d = ((TransitionDrawable) d).getDrawable(1);
        return d instanceof GlideBitmapDrawable;
    }
}
