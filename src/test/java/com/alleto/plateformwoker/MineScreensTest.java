/*
 * Opens each Mine-tab row and home tile that leads to a plain screen, then checks what it shows
 * and what it saves. Tests start from MineTabTest.mineTab or AppDriver.signIn and open a screen
 * through fromMine, which clicks a row and returns the activity that click started. They fill
 * EditTexts with fill, press the confirm control and wait on toasts, dialogs or finishing with
 * AppDriver.idleUntil. Some assertions read the server's citizen store to confirm a rejected form
 * left the stored record unchanged. Reading text and pressing dialog buttons are reused from
 * MineTabTest.
 */
package com.alleto.plateformwoker;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;

import com.alleto.plateformwoker.Activity.CertificateAboutActivity;
import com.alleto.plateformwoker.Activity.DisChildEduHelpActivity;
import com.alleto.plateformwoker.Activity.DisEduHelpActivity;
import com.alleto.plateformwoker.Activity.EduAndWorkActivity;
import com.alleto.plateformwoker.Activity.EduRewordActivity;
import com.alleto.plateformwoker.Activity.HomeFragActivity;
import com.alleto.plateformwoker.Activity.LoginActivity;
import com.alleto.plateformwoker.Activity.MineAboutActivity;
import com.alleto.plateformwoker.Activity.MineXiugaiMimaActivity;
import com.alleto.plateformwoker.Activity.MineXiugaiZiliaoActivity;
import com.alleto.plateformwoker.Activity.MineYinsiXieyiActivity;
import com.alleto.plateformwoker.Activity.SplashActivity;
import com.alleto.plateformwoker.Activity.UserBaseInfoShowActivity;
import com.alleto.plateformwoker.Fragment.FirstPageFragment;
import com.alleto.plateformwoker.Fragment.ZcQueryFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.time.Duration;
import java.util.Scanner;

import newhy.server.NewHyServer;

import static com.alleto.plateformwoker.MineTabTest.dialogButton;
import static com.alleto.plateformwoker.MineTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens the Mine tab and the tiles open that are not forms, lists or maps. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

    /**
     * Kept so tests can read the citizen store directly and prove that a rejected form changed
     * nothing.
     */
    private NewHyServer server;

    @Before
    public void setUp() {
        server = AppDriver.startServer();
    }

    /**
     * Returns AppDriver.next(home), the activity the click started; callers assert its class.
     */
    static Activity fromMine(HomeFragActivity home, int row) {
        home.findViewById(row).performClick();
        return AppDriver.next(home);
    }

    /**
     * Replaces the field's whole text, so a later call overwrites rather than appends.
     */
    static void fill(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    @Test
    public void aboutShowsVersionAndChecksForUpdate() throws Exception {
        HomeFragActivity home = MineTabTest.mineTab(AppDriver.ZHANG);
        Activity about = fromMine(home, R.id.tablerow_mine_about);
        assertTrue(about instanceof MineAboutActivity);
        // The expected label is built from the installed package's versionName rather than a
        // literal.
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertEquals("版本号" + version, text(about, R.id.tv_sversion));
        about.findViewById(R.id.tv_mine_about_checknew).performClick();
        // The toast is asserted straight after the click, with no wait in between.
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePasswordThenOnlyTheNewOneLogsIn() {
        HomeFragActivity home = MineTabTest.mineTab(AppDriver.ZHANG);
        final Activity mima = fromMine(home, R.id.tablerow_mine_aqzhongxin);
        assertTrue(mima instanceof MineXiugaiMimaActivity);
        // The current password first, then the new one twice.
        fill(mima, R.id.edt_mine_xgmima_1, "123456");
        fill(mima, R.id.edt_mine_xgmima_2, "654321");
        fill(mima, R.id.edt_mine_xgmima_3, "654321");
        mima.findViewById(R.id.bt_mine_xgmima_confirm).performClick();
        // Success shows a dialog whose positive button opens login and finishes both the form and
        // home.
        AppDriver.idleUntil(() -> AppDriver.dialogText().contains("修改密码成功，请重新登陆"));
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        Activity login = AppDriver.next(mima);
        assertTrue(login instanceof LoginActivity);
        assertTrue(mima.isFinishing());
        assertTrue(home.isFinishing());

        fill(login, R.id.edt_login_user, AppDriver.ZHANG);
        fill(login, R.id.edt_login_password, "123456");
        login.findViewById(R.id.bt_login).performClick();
        // The old password now fails with an error dialog, and no next screen starts.
        AppDriver.idleUntil(() -> AppDriver.dialogText().contains("身份证号或密码错误"));
        assertNull(AppDriver.next(login));
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        fill(login, R.id.edt_login_password, "654321");
        login.findViewById(R.id.bt_login).performClick();
        final Activity[] next = new Activity[1];
        // Only the new password gets through to the home screen.
        AppDriver.idleUntil(() -> (next[0] = AppDriver.next(login)) != null);
        assertTrue(next[0] instanceof HomeFragActivity);
    }

    @Test
    public void passwordFormChecks() {
        HomeFragActivity home = MineTabTest.mineTab(AppDriver.ZHANG);
        Activity mima = fromMine(home, R.id.tablerow_mine_aqzhongxin);
        fill(mima, R.id.edt_mine_xgmima_1, "123456");
        fill(mima, R.id.edt_mine_xgmima_2, "654321");
        // With the confirmation left blank, the form stops at the completeness toast.
        mima.findViewById(R.id.bt_mine_xgmima_confirm).performClick();
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        fill(mima, R.id.edt_mine_xgmima_3, "654320");
        // Mismatched new passwords are caught before anything is sent.
        mima.findViewById(R.id.bt_mine_xgmima_confirm).performClick();
        assertEquals("两次新密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        // Matching new passwords with a wrong current one pass both local checks and end in an
        // error dialog. The stored password is still the old one.
        fill(mima, R.id.edt_mine_xgmima_1, "111111");
        fill(mima, R.id.edt_mine_xgmima_3, "654321");
        mima.findViewById(R.id.bt_mine_xgmima_confirm).performClick();
        AppDriver.idleUntil(() -> AppDriver.dialogText().contains("原密码错误"));
        assertEquals("123456", server.store().citizen(AppDriver.ZHANG).get("password").getAsString());
    }

    @Test
    public void editProfilePrefillsAndSaves() {
        HomeFragActivity home = MineTabTest.mineTab(AppDriver.ZHANG);
        final Activity edit = fromMine(home, R.id.tablerow_mine_xgziliao);
        assertTrue(edit instanceof MineXiugaiZiliaoActivity);
        // Fields are prefilled after the profile loads, so the email is polled for and the other
        // fields are then read at once.
        AppDriver.idleUntil(() -> text(edit, R.id.edt_mine_xgziliao_email).equals("zhangming@example.com"));
        assertEquals("张明", text(edit, R.id.edt_mine_xgziliao_name));
        assertEquals("0258", text(edit, R.id.edt_mine_xgziliao_phone1));
        assertEquals("4561234", text(edit, R.id.edt_mine_xgziliao_phone2));
        assertEquals("13800000001", text(edit, R.id.edt_mine_xgziliao_mobile));
        fill(edit, R.id.edt_mine_xgziliao_email, "zm@example.org");
        fill(edit, R.id.edt_mine_xgziliao_phone1, "0251");
        fill(edit, R.id.edt_mine_xgziliao_phone2, "2345678");
        fill(edit, R.id.edt_mine_xgziliao_mobile, "13912345678");
        fill(edit, R.id.edt_mine_xgziliao_remark, "周末在家");
        // The title bar's right-hand text saves, and the screen finishing marks the save as done.
        edit.findViewById(R.id.tv_titleview_right).performClick();
        AppDriver.idleUntil(edit::isFinishing);

        // Home is brought back on top and the editor reopened, so the values shown come from a
        // fresh load.
        AppDriver.onTop(home);
        final Activity again = fromMine(home, R.id.tablerow_mine_xgziliao);
        AppDriver.idleUntil(() -> text(again, R.id.edt_mine_xgziliao_email).equals("zm@example.org"));
        assertEquals("0251", text(again, R.id.edt_mine_xgziliao_phone1));
        assertEquals("2345678", text(again, R.id.edt_mine_xgziliao_phone2));
        assertEquals("13912345678", text(again, R.id.edt_mine_xgziliao_mobile));
        assertEquals("周末在家", text(again, R.id.edt_mine_xgziliao_remark));
    }

    @Test
    public void profileFormChecks() {
        HomeFragActivity home = MineTabTest.mineTab(AppDriver.ZHANG);
        final Activity edit = fromMine(home, R.id.tablerow_mine_xgziliao);
        // Waits for the prefill so it cannot overwrite the values filled in next.
        AppDriver.idleUntil(() -> text(edit, R.id.edt_mine_xgziliao_mobile).length() > 0);
        // Each click trips one check in turn: mobile, then email, then the phone pair.
        fill(edit, R.id.edt_mine_xgziliao_mobile, "12345");
        edit.findViewById(R.id.tv_titleview_right).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        fill(edit, R.id.edt_mine_xgziliao_mobile, "13912345678");
        fill(edit, R.id.edt_mine_xgziliao_email, "zm.example.org");
        edit.findViewById(R.id.tv_titleview_right).performClick();
        assertEquals("请输入正确的邮箱号码", ShadowToast.getTextOfLatestToast());
        fill(edit, R.id.edt_mine_xgziliao_email, "zm@example.org");
        fill(edit, R.id.edt_mine_xgziliao_phone1, "02");
        fill(edit, R.id.edt_mine_xgziliao_phone2, "123");
        edit.findViewById(R.id.tv_titleview_right).performClick();
        assertEquals("请输入正确的电话号码或者区号", ShadowToast.getTextOfLatestToast());
        // Idling a second shows that no delayed finish follows the rejections, and the store still
        // holds the old email.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(!edit.isFinishing());
        assertEquals("zhangming@example.com", server.store().citizen(AppDriver.ZHANG).get("email").getAsString());
    }

    @Test
    public void privacyAgreementShowsTheBundledPage() throws Exception {
        HomeFragActivity home = MineTabTest.mineTab(AppDriver.ZHANG);
        Activity page = fromMine(home, R.id.tablerow_mine_ysxieyi);
        assertTrue(page instanceof MineYinsiXieyiActivity);
        WebView web = (WebView) page.findViewById(R.id.web_mine_ysxieyi);
        // The page is loaded from the app's assets. The asset is also opened directly to check
        // that it is bundled and holds the expected keyword.
        assertEquals("file:///android_asset/xieyi.html", shadowOf(web).getLastLoadedUrl());
        InputStream in = page.getAssets().open("xieyi.html");
        // The \A delimiter makes Scanner return the whole stream as one token.
        assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("隐私"));
    }

    @Test
    public void baseInfoShowsRegisteredDataInWords() {
        // The dictionary is imported by the splash screen, as at every start.
        SplashActivity splash = AppDriver.launch(SplashActivity.class, null);
        // The splash screen's started activity is consumed here, so it does not count as the
        // screen opened later.
        AppDriver.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        shadowOf(splash).getNextStartedActivity();
        HomeFragActivity home = MineTabTest.mineTab(AppDriver.ZHANG);
        Activity info = fromMine(home, R.id.ll_base_info);
        assertTrue(info instanceof UserBaseInfoShowActivity);
        assertEquals("张明", text(info, R.id.tv_name));
        assertEquals("男", text(info, R.id.tv_sex));
        assertEquals("1990-01-01", text(info, R.id.tv_born_date));
        assertEquals("非农业", text(info, R.id.tv_hukouxingzhi));
        assertEquals("已婚", text(info, R.id.tv_hunyin));
        assertEquals("大专", text(info, R.id.tv_edu));
        assertEquals("外伤", text(info, R.id.tv_canjiyuanyin));
        assertEquals("新申请", text(info, R.id.tv_banzhengleixing));
        assertEquals("肢体", text(info, R.id.tv_dis_type));
        assertEquals("二级", text(info, R.id.tv_dis_degree));
        assertEquals("32010219900101123442", text(info, R.id.tv_disid));
    }

    @Test
    public void certificateProcedureAndEducationRows() {
        final HomeFragActivity home = AppDriver.signIn(AppDriver.ZHANG);
        // Idling three seconds lets the home tab settle before its tiles are looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        HomeTabsTest.tile(HomeTabsTest.fragment(home, FirstPageFragment.class).getView(), "补证办证流程").performClick();
        Activity cert = AppDriver.next(home);
        assertTrue(cert instanceof CertificateAboutActivity);
        String procedure = AppDriver.allText(cert.getWindow().getDecorView());
        assertTrue(procedure.contains("新办残疾人证") && procedure.contains("补办残疾人证"));

        AppDriver.onTop(home);
        // The education rows live on the tab reached through rh_1, so it is switched to and polled
        // until its fragment exists.
        home.findViewById(R.id.rh_1).performClick();
        AppDriver.idleUntil(() -> HomeTabsTest.fragment(home, ZcQueryFragment.class) != null);
        HomeTabsTest.tile(HomeTabsTest.fragment(home, ZcQueryFragment.class).getView(), "教育救助及奖励").performClick();
        Activity edu = AppDriver.next(home);
        assertTrue(edu instanceof EduAndWorkActivity);
        RecyclerView rows = (RecyclerView) edu.findViewById(R.id.rv_list_show);
        Class<?>[] screens = {EduRewordActivity.class, DisEduHelpActivity.class, DisChildEduHelpActivity.class};
        String[] labels = {"教育奖励", "残疾学生教育救助", "残疾子女教育救助"};
        // Each row is clicked in turn. The looper is idled so the holder exists, and onTop(edu)
        // brings the list back before the next row.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(i);
            assertTrue(AppDriver.allText(row.itemView).contains(labels[i]));
            row.itemView.performClick();
            assertEquals(screens[i], AppDriver.next(edu).getClass());
            AppDriver.onTop(edu);
        }
    }
}
