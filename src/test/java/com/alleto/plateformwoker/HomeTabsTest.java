/*
 * Robolectric tests that sign a citizen in and drive the home screen's tabs as a user would, by
 * tapping counters, grid tiles, a list dialog and the voice button, and by tapping the login
 * screen's third-party buttons. Each test then checks which screen was started, which toast
 * appeared or what the text box holds. setUp starts the server through AppDriver before every
 * test, so counts, tile lists and the location flow come from its replies. The helpers fragment
 * and tile find a tab's fragment and a labelled tile in its grid. Tile scrolls each position into
 * view and idles the main looper so that off-screen holders are bound before their titles are
 * read.
 */
package com.alleto.plateformwoker;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alleto.plateformwoker.Activity.AssistiveDeviceApplyActivity;
import com.alleto.plateformwoker.Activity.AssistiveDeviceIndividuationalApplyActivity;
import com.alleto.plateformwoker.Activity.CertificateAboutActivity;
import com.alleto.plateformwoker.Activity.DisBlindHelpActivity;
import com.alleto.plateformwoker.Activity.DisChildrenHelpActivity;
import com.alleto.plateformwoker.Activity.EduAndWorkActivity;
import com.alleto.plateformwoker.Activity.FamilyBarrierFreeTransformActivity;
import com.alleto.plateformwoker.Activity.HomeFragActivity;
import com.alleto.plateformwoker.Activity.LoginActivity;
import com.alleto.plateformwoker.Activity.MeshingServerActivity;
import com.alleto.plateformwoker.Activity.MyApplicationsListActivity;
import com.alleto.plateformwoker.Activity.MyConsultListShowActivity;
import com.alleto.plateformwoker.Activity.PolicysShowActivity;
import com.alleto.plateformwoker.Activity.PovertyHandicappedActivity;
import com.alleto.plateformwoker.Activity.RequirementInvestigationActivity;
import com.alleto.plateformwoker.Activity.SeveralDisabledHomeActivity;
import com.alleto.plateformwoker.Activity.SeverelyDisabledActivity;
import com.alleto.plateformwoker.Activity.TrainedApplyActivity;
import com.alleto.plateformwoker.Activity.WorkApplyActivity;
import com.alleto.plateformwoker.Activity.WorkGuideActivity;
import com.alleto.plateformwoker.Activity.WorkingBodyActivity;
import com.alleto.plateformwoker.Bean.MessageEvent;
import com.alleto.plateformwoker.Fragment.FirstPageFragment;
import com.alleto.plateformwoker.Fragment.ZcQueryFragment;
import com.alleto.plateformwoker.Utils.LocationAddrUtil;
import com.alleto.plateformwoker.config.NewHYConfig;
import com.iflytek.cloud.ui.RecognizerDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home, services and voice tabs, and the login screen's third-party buttons. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    /**
     * Identity used to sign in the citizen whose counts are zero. InfoScreensTest reuses it for
     * the citizen without a whole-life record.
     */
    static final String WANG = "320102200203033456";

    @Before
    public void setUp() {
        // Runs before each test so that every sign-in and every tab request below gets replies
        // from a started server.
        AppDriver.startServer();
    }

    @Test
    public void homeCountersOpenMyApplicationsAndConsults() {
        HomeFragActivity home = AppDriver.signIn(AppDriver.ZHANG);
        final TextView applys = (TextView) home.findViewById(R.id.tv_my_applys);
        // The counter is filled after sign-in, so the test polls until it reads three. Only then
        // does it assert the consultation counter directly.
        AppDriver.idleUntil(() -> applys.getText().toString().equals("3\n我的申请"));
        assertEquals("3\n我的咨询", ((TextView) home.findViewById(R.id.tv_my_quests)).getText().toString());
        applys.performClick();
        // A positive count lets the tap through to the list screen. In
        // countsGateTheListsAndKindGatesBarrierFree a zero count gives a toast instead.
        assertTrue(AppDriver.next(home) instanceof MyApplicationsListActivity);
        home.findViewById(R.id.tv_my_quests).performClick();
        assertTrue(AppDriver.next(home) instanceof MyConsultListShowActivity);
    }

    @Test
    public void homeTilesOpenTheirScreens() {
        HomeFragActivity home = AppDriver.signIn(AppDriver.ZHANG);
        View page = fragment(home, FirstPageFragment.class).getView();
        // The tiles ignore a tap within two seconds of the phone's start, as of the last tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // labels and screens are parallel arrays: label i must open screen i, and the label is
        // passed as the assertion message so that a failure names the tile.
        String[] labels = {"政策查询", "办事机构", "需求调查", "补证办证流程", "康复救助指南", "网格化服务专员"};
        Class<?>[] screens = {PolicysShowActivity.class, WorkingBodyActivity.class, RequirementInvestigationActivity.class,
                CertificateAboutActivity.class, WorkGuideActivity.class, MeshingServerActivity.class};
        for (int i = 0; i < labels.length; i++) {
            tile(page, labels[i]).performClick();
            Activity screen = AppDriver.next(home);
            assertEquals(labels[i], screens[i], screen.getClass());
            // Returns to home before the next tap so that the next started screen is again looked
            // up from home.
            AppDriver.onTop(home);
        }
        // The shop tile is expected to start nothing and only show a not-yet-open toast.
        tile(page, "辅具商城").performClick();
        assertEquals("此功能暂未开放", ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.next(home));
    }

    @Test
    public void surveyTileNeedsNetwork() {
        HomeFragActivity home = AppDriver.signIn(AppDriver.ZHANG);
        View page = fragment(home, FirstPageFragment.class).getView();
        // This is the same start-up wait as in the tile test, so the survey tile accepts the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the survey tile toasts a network prompt instead of opening
        // RequirementInvestigationActivity.
        shadowOf(cm).setActiveNetworkInfo(null);
        tile(page, "需求调查").performClick();
        assertEquals("请先检查网络", ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.next(home));
    }

    @Test
    public void homeLocationFixIsStoredAndAnnounced() {
        // Location and storage permissions are granted before sign-in so that the home screen can
        // read the last known fix without prompting.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The fix at 32.0415, 118.7781 is expected back from getLocationParam as exactly the
        // decimal strings "32.0415" and "118.7781".
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(32.0415);
        fix.setLongitude(118.7781);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // Registered before signIn so that the LOCATION_SUCCESS event posted during start-up is
        // recorded. It is unregistered in finally so that later tests on the default bus don't
        // feed it.
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            HomeFragActivity home = AppDriver.signIn(AppDriver.ZHANG);
            AppDriver.idleUntil(() -> events.types.contains(NewHYConfig.LOCATION_SUCCESS));
            HashMap<String, String> param = LocationAddrUtil.getInstance().getLocationParam(home);
            assertEquals("32.0415", param.get("lat"));
            assertEquals("118.7781", param.get("lng"));
            // This also checks that the first-page fragment subscribes to the bus itself.
            assertTrue(EventBus.getDefault().isRegistered(fragment(home, FirstPageFragment.class)));
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    /**
     * Subscriber that appends each MessageEvent's type in the order it is posted. The idle-loop
     * check reads types to see whether the location event has arrived.
     */
    public static class Events {
        final List<Integer> types = new ArrayList<>();

        @Subscribe
        public void on(MessageEvent e) {
            types.add(e.getType());
        }
    }

    @Test
    public void servicesTilesOpenTheirScreens() {
        HomeFragActivity home = AppDriver.signIn(AppDriver.ZHANG);
        // rh_1 switches to the services tab. The fragment is looked up only once it has been
        // added.
        home.findViewById(R.id.rh_1).performClick();
        AppDriver.idleUntil(() -> fragment(home, ZcQueryFragment.class) != null);
        View page = fragment(home, ZcQueryFragment.class).getView();
        String[] labels = {"盲人定向行走", "无障碍改造", "残疾儿童康复救助", "精神残疾康复救助", "盲导中心培训", "求职申请",
                "重度残疾人补贴", "贫困残疾人生活补贴", "一户多残家庭扶助金", "教育救助及奖励"};
        // Indices 2 and 3 both map to DisChildrenHelpActivity; the loop below tells them apart by
        // the type extra.
        Class<?>[] screens = {DisBlindHelpActivity.class, FamilyBarrierFreeTransformActivity.class, DisChildrenHelpActivity.class,
                DisChildrenHelpActivity.class, TrainedApplyActivity.class, WorkApplyActivity.class, SeverelyDisabledActivity.class,
                PovertyHandicappedActivity.class, SeveralDisabledHomeActivity.class, EduAndWorkActivity.class};
        for (int i = 0; i < labels.length; i++) {
            tile(page, labels[i]).performClick();
            Activity screen = AppDriver.next(home);
            assertEquals(labels[i], screens[i], screen.getClass());
            // For the two rehabilitation tiles that share a screen, index 2 must carry type
            // "child" and index 3 must carry "psychic".
            if (i == 2 || i == 3) {
                assertEquals(i == 2 ? "child" : "psychic", screen.getIntent().getStringExtra("type"));
            }
            AppDriver.onTop(home);
        }
        String[] devices = {"辅具需求个性化", "辅具适配补贴"};
        Class<?>[] forms = {AssistiveDeviceIndividuationalApplyActivity.class, AssistiveDeviceApplyActivity.class};
        // The device tile opens a list dialog rather than a screen. Pass i checks that item i has
        // the expected label and then picks it: item 0 opens the individual form and item 1 opens
        // the subsidy form.
        for (int i = 0; i < 2; i++) {
            tile(page, "辅具申请").performClick();
            // Idling lets the dialog show before getLatestDialog reads it.
            shadowOf(Looper.getMainLooper()).idle();
            android.support.v7.app.AlertDialog list = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(devices[i], list.getListView().getAdapter().getItem(i).toString());
            list.getListView().performItemClick(null, i, i);
            assertEquals(forms[i], AppDriver.next(home).getClass());
            AppDriver.onTop(home);
        }
    }

    @Test
    public void countsGateTheListsAndKindGatesBarrierFree() {
        // 王磊 (intellectual, O15_5) has no applications and no consultations.
        HomeFragActivity home = AppDriver.signIn(WANG);
        final TextView applys = (TextView) home.findViewById(R.id.tv_my_applys);
        // Waits for zixunNum to appear in the userInfo preferences, taken here as the point at
        // which the counts reply has been handled. A zero count can then be told apart from a
        // count that hasn't loaded yet.
        AppDriver.idleUntil(() -> new com.alleto.plateformwoker.Utils.SPUtils(home, "userInfo").contains("zixunNum"));
        assertEquals("0\n我的申请", applys.getText().toString());
        applys.performClick();
        // With zero applications or consultations, each counter tap only toasts, and no screen
        // starts.
        assertEquals("您还未发起过申请", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.tv_my_quests).performClick();
        assertEquals("您还未发起过咨询", ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.next(home));

        home.findViewById(R.id.rh_1).performClick();
        AppDriver.idleUntil(() -> fragment(home, ZcQueryFragment.class) != null);
        ZcQueryFragment services = fragment(home, ZcQueryFragment.class);
        // This citizen's kind is refused for the barrier-free tile, so tapping it gives the
        // refusal toast and nothing opens.
        tile(services.getView(), "无障碍改造").performClick();
        String refused = "精神残疾、智力残疾、言语残疾类残疾用户不允许申请家庭无障碍改造";
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.next(home));
        // The other two kinds the code names are refused too; the rest pass silently.
        ShadowToast.reset();
        assertTrue(services.checkKind("O15_3"));
        assertTrue(services.checkKind("O15_6"));
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(services.checkKind("O15_4"));
        assertFalse(services.checkKind(null));
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void voiceButtonRecordsAndReturnsIntoTheTextBox() throws Exception {
        HomeFragActivity home = AppDriver.signIn(AppDriver.ZHANG);
        // rh_2 is the voice tab; switching to it shows the 语音识别 toast.
        home.findViewById(R.id.rh_2).performClick();
        assertEquals("语音识别", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        EditText text = (EditText) home.findViewById(R.id.et_content);
        text.setText("我想咨询");
        // The cursor is put at 0 so that the check below can tell that the cursor was moved to the
        // end after recognition.
        text.setSelection(0);
        View button = home.findViewById(R.id.btn_voice);
        // Pressing the button opens the recognizer dialog. Releasing it 100 ms later is expected
        // to end recording and close the dialog, which the test waits for.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RecognizerDialog);
        assertTrue(dialog.isShowing());
        button.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 5, 5, 0));
        AppDriver.idleUntil(() -> !dialog.isShowing());
        assertEquals("我想咨询", text.getText().toString());
        // The text keeps its four characters, and the selection start must equal that length, 4.
        assertEquals(text.length(), text.getSelectionStart());
        // The recognizer's asr_audio_path parameter names the recording file. Its first four bytes
        // must be the RIFF header of a WAV file.
        File wav = new File(com.iflytek.cloud.SpeechRecognizer.getRecognizer().getParameter("asr_audio_path"));
        byte[] head = Files.readAllBytes(wav.toPath());
        assertEquals("RIFF", new String(head, 0, 4, "US-ASCII"));
    }

    @Test
    public void thirdPartyLoginEndsInFailureToast() {
        LoginActivity login = AppDriver.launch(LoginActivity.class, null);
        for (int id : new int[]{R.id.imgb_login_qq, R.id.imgb_login_wechat, R.id.imgb_login_sina}) {
            // The toasts are cleared for each button so that the wait below sees this button's
            // toast and not the previous one's.
            ShadowToast.reset();
            login.findViewById(id).performClick();
            AppDriver.idleUntil(() -> ShadowToast.shownToastCount() > 0);
            assertEquals("授权失败未安装客户端", ShadowToast.getTextOfLatestToast());
        }
        // None of the three buttons may start a screen.
        assertNull(AppDriver.next(login));
    }

    /**
     * Returns the first added fragment of the class, or null if none has been added yet. This lets
     * callers poll for a tab's fragment inside idleUntil.
     */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(HomeFragActivity home, Class<T> cls) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return (T) f;
        }
        return null;
    }

    /** The tile with this label in a tab's grid, scrolled into view. */
    static View tile(View page, String label) {
        // Scans every adapter position. Scrolling to i and idling binds its holder, which can
        // still be null and is then skipped. The clickable target is ll_root rather than the
        // title, and an unmatched label throws AssertionError.
        RecyclerView rv = (RecyclerView) page.findViewById(R.id.rc_content_show);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            if (h != null && label.equals(((TextView) h.itemView.findViewById(R.id.tv_title)).getText().toString())) {
                return h.itemView.findViewById(R.id.ll_root);
            }
        }
        throw new AssertionError("no tile " + label);
    }
}
