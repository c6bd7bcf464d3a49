/*
 * Robolectric tests of the path from launch to home and of the HTTP helper, each run against a
 * server started in setUp. They launch activities through AppDriver and follow the screens that
 * start next. They check what the app leaves behind: the dictionary database, the userInfo
 * preferences, toasts, dialogs and DownloadManager requests. Some tests seed or replace the server
 * first, so the app meets an update, a restarted server or a refused login.
 */
package com.alleto.plateformwoker;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.alleto.plateformwoker.Activity.GuideActivity;
import com.alleto.plateformwoker.Activity.HomeFragActivity;
import com.alleto.plateformwoker.Activity.LoginActivity;
import com.alleto.plateformwoker.Activity.SplashActivity;
import com.alleto.plateformwoker.Activity.WorkingBodyActivity;
import com.alleto.plateformwoker.Utils.DataBaseUtils.DictionaryDatabaseManager;
import com.alleto.plateformwoker.Utils.DataDictionary;
import com.alleto.plateformwoker.Utils.HttpUtils.HttpUtil;
import com.alleto.plateformwoker.Utils.SPUtils;
import com.alleto.plateformwoker.config.NewHYConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import newhy.server.NewHyServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start path: splash (update check, dictionary import), guide, login, home with the citizen's data. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    /**
     * Kept so tests can seed its store or read the citizen records back; one test replaces it with
     * a newly started server.
     */
    private NewHyServer server;

    @Before
    public void setUp() {
        server = AppDriver.startServer();
    }

    @Test
    public void splashImportsTheDictionaryAndLeadsThroughTheGuideToLogin() {
        Activity splash = AppDriver.launch(SplashActivity.class, null);
        // Following the splash waits for the dictionary import and the next screen.
        Activity guide = AppDriver.follow(splash);
        assertTrue(guide instanceof GuideActivity);
        assertTrue(splash.isFinishing());
        DictionaryDatabaseManager dictionary = new DictionaryDatabaseManager(guide);
        // Keys are looked up with their part, such as O18, or with the key alone, as for O15_4.
        assertEquals("男", dictionary.keyTOvalue("O18_1", "O18"));
        assertEquals("肢体", dictionary.keyTOvalue("O15_4"));
        guide.findViewById(R.id.bt_guide_enter).performClick();
        assertTrue(AppDriver.follow(guide) instanceof LoginActivity);

        // the second start imports nothing again and skips the guide's page
        Activity again = AppDriver.follow(AppDriver.launch(SplashActivity.class, null));
        assertTrue(AppDriver.follow(again) instanceof LoginActivity);
    }

    @Test
    public void anUpgradeWhoseDictionaryFailsToImportKeepsTheOldOne() {
        Activity guide = AppDriver.follow(AppDriver.launch(SplashActivity.class, null));
        new SPUtils(guide, "userInfo").putString("version", "0.9"); // installed over an older version
        // The bundled dictionary is swapped for one whose second entry lacks a part; finally
        // restores it, so a throwing launch cannot leave later tests with the broken data.
        String bundled = DataDictionary.Data;
        DataDictionary.Data = "[{\"key\":\"O18_1\",\"value\":\"男\",\"part\":\"O18\"},{\"key\":\"O18_2\",\"value\":\"女\"}]";
        try {
            AppDriver.follow(AppDriver.launch(SplashActivity.class, null));
        } finally {
            DataDictionary.Data = bundled;
        }
        // The dictionary imported on the first start still answers after the failed import.
        assertEquals("肢体", new DictionaryDatabaseManager(guide).keyTOvalue("O15_4"));
    }

    @Test
    public void forcedUpdateAsksAndHandsTheApkToTheDownloadManager() {
        // Seeds a newer version 2 marked forced, with the APK's path on the server.
        server.store().setLatestVersion(2, true, "upload/app/newhy-latest.apk");
        PackageInfo downloads = new PackageInfo(); // a phone has the download service
        downloads.packageName = "com.android.providers.downloads";
        downloads.applicationInfo = new ApplicationInfo();
        downloads.applicationInfo.packageName = downloads.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(downloads);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        final Activity splash = AppDriver.launch(SplashActivity.class, null);
        // Waits for the update dialog before pressing its positive button.
        AppDriver.idleUntil(new AppDriver.Check() {
            public boolean ok() { return AppDriver.dialogText().contains("服务器有新版本"); }
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DownloadManager dm = (DownloadManager) splash.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one download is queued, for the server base plus the seeded APK path.
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals(NewHYConfig.HTTP + "upload/app/newhy-latest.apk",
                shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
        // After a forced update is accepted, the splash closes.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loginIsRefusedWithEmptyFieldsOrAWrongPassword() {
        LoginActivity login = AppDriver.launch(LoginActivity.class, null);
        // Pressing login with both fields empty is refused with a toast before any request.
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.edt_login_user)).setText(AppDriver.ZHANG);
        ((EditText) login.findViewById(R.id.edt_login_password)).setText("wrong");
        login.findViewById(R.id.bt_login).performClick();
        // A wrong password is answered with a dialog about the password.
        AppDriver.idleUntil(new AppDriver.Check() {
            public boolean ok() { return AppDriver.dialogText().contains("密码"); }
        });
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        // No token is stored after the refusal; the token reads back as an empty string.
        assertEquals("", new SPUtils(login, "userInfo").getString("token"));
    }

    @Test
    public void loginReachesHomeWithTheCitizensDataFromTheServer() {
        final HomeFragActivity home = AppDriver.signIn(AppDriver.ZHANG);
        AppDriver.idleUntil(new AppDriver.Check() {
            // The citizen's data arrives after home opens, so the test waits for the name before
            // checking the other fields.
            public boolean ok() { return "张明".equals(text(home, R.id.tv_user_name)); }
        });
        assertEquals("男", text(home, R.id.tv_sex));
        assertTrue(text(home, R.id.tv_age).endsWith("岁"));
        // Card number and address must equal the server's record for ZHANG.
        assertEquals(server.store().citizen(AppDriver.ZHANG).get("cardNum").getAsString(), text(home, R.id.tv_discard));
        assertEquals(server.store().citizen(AppDriver.ZHANG).get("nowAdd").getAsString(), text(home, R.id.tv_address));
    }

    @Test
    public void anUnknownTokenSendsTheUserBackToLogin() {
        HomeFragActivity home = AppDriver.signIn(AppDriver.LI);
        server = AppDriver.startServer(); // a restarted server knows no token
        // Opening a screen directly sends the old token to the new server, which knows it no more.
        final Activity offices = AppDriver.launch(WorkingBodyActivity.class, null);
        AppDriver.idleUntil(new AppDriver.Check() {
            public boolean ok() { return AppDriver.dialogText().contains("您的登录状态已失效"); }
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After the dialog's OK the token is cleared, a next screen starts, and both this screen
        // and home close.
        assertEquals("", new SPUtils(offices, "userInfo").getString("token"));
        assertNotNull(AppDriver.next(offices));
        assertTrue(offices.isFinishing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void httpUtilDeliversRepliesOnTheMainThreadAndReportsFailures() {
        // Slot 0 holds the success reply, slot 1 a failure marker; an array lets the anonymous
        // listeners write results back.
        final String[] got = new String[2];
        HttpUtil http = new HttpUtil();
        // A real login request with no failure listener; the check inside asserts delivery on the
        // main thread.
        http.okhttpRequestJsonHttps(RuntimeEnvironment.getApplication(), "{\"citizenId\":\"" + AppDriver.LI + "\",\"password\":\"123456\"}",
                NewHYConfig.URL_LOGIN, new HttpUtil.ResSuccListenner() {
                    public void resSuccess(String response) {
                        assertTrue(android.os.Looper.myLooper() == android.os.Looper.getMainLooper());
                        got[0] = response;
                    }
                }, null);
        // Port 1 on the local host refuses the connection, so only the failure listener, passed
        // without a success one, is called.
        http.okhttpRequestJsonHttps(RuntimeEnvironment.getApplication(), "{}", "http://127.0.0.1:1/m/none",
                null, new HttpUtil.ResFailListenner() {
                    public void resFailure(String response) { got[1] = "failed"; }
                });
        // Both requests run at once; the test waits until each has answered.
        AppDriver.idleUntil(new AppDriver.Check() {
            public boolean ok() { return got[0] != null && got[1] != null; }
        });
        assertTrue(got[0].contains("\"result\":true"));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
