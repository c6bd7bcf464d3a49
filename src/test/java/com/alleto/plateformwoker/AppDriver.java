package com.alleto.plateformwoker;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alleto.plateformwoker.Activity.GuideActivity;
import com.alleto.plateformwoker.Activity.HomeFragActivity;
import com.alleto.plateformwoker.Activity.LoginActivity;
import com.alleto.plateformwoker.Activity.SplashActivity;
import com.alleto.plateformwoker.Utils.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import newhy.server.NewHyServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: runs the app's screens in Robolectric the way the platform would, against the replacement server. */
public class AppDriver {

    public interface Check { boolean ok(); }

    private static NewHyServer server;

    /**
     * A fresh replacement server for each test. NewHYConfig reads its settings once per JVM, so the first
     * start picks a free loopback port and points the settings at it; later starts reuse that port.
     */
    public static NewHyServer startServer() {
        forgetLostImageLoads();
        if (server == null) {
            server = NewHyServer.startAndConfigure();
        } else {
            int port = Integer.parseInt(server.baseUrl().replaceAll(".*:(\\d+)/$", "$1"));
            server.stop();
            server = NewHyServer.start(port);
        }
        return server;
    }

    /**
     * Robolectric drops the main looper's queue after each test, and with it the result of an image
     * load still running then; Glide keeps such a job, and a later load of the same image would join it
     * and never finish. A device never drops that queue.
     */
    private static void forgetLostImageLoads() {
        try {
            java.lang.reflect.Field engine = com.bumptech.glide.Glide.class.getDeclaredField("engine");
            engine.setAccessible(true);
            java.lang.reflect.Field jobs = com.bumptech.glide.load.engine.Engine.class.getDeclaredField("jobs");
            jobs.setAccessible(true);
            ((java.util.Map<?, ?>) jobs.get(engine.get(com.bumptech.glide.Glide.get(RuntimeEnvironment.getApplication())))).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Creates, starts and resumes an activity, and tells ActivityManager it is the top one (BaseActivity's dialogs ask). */
    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        if (intent == null) intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        onTop(cls); // before setup: replies may arrive while the activity is being created
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        return c.setup().get();
    }

    public static void onTop(Activity a) {
        onTop(a.getClass());
    }

    public static void onTop(Class<? extends Activity> cls) {
        ActivityManager.RunningTaskInfo info = new ActivityManager.RunningTaskInfo();
        info.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), cls);
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(info));
    }

    /** The activity that {@code from} started last, launched as the platform would; null when none. */
    public static Activity next(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null) i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (i == null || i.getComponent() == null) return null;
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
            return launch(cls, i);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Signs in through the real login screen with a demo account of the seed (password 123456) and
     * returns the home screen once its first tab has stored the citizen's data.
     */
    public static HomeFragActivity signIn(String citizenId) {
        LoginActivity login = startToLogin();
        ((EditText) login.findViewById(R.id.edt_login_user)).setText(citizenId);
        ((EditText) login.findViewById(R.id.edt_login_password)).setText("123456");
        login.findViewById(R.id.bt_login).performClick();
        final Activity[] home = new Activity[1];
        idleUntil(new Check() {
            public boolean ok() {
                if (home[0] == null) home[0] = next(login);
                return home[0] != null && new SPUtils(home[0], "userInfo").getString("user_info").length() > 0;
            }
        });
        return (HomeFragActivity) home[0];
    }

    /** Starts the app from its launcher activity (update check, dictionary import) through the guide to the login screen. */
    public static LoginActivity startToLogin() {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Activity guide = follow(launch(SplashActivity.class, null));
        if (guide instanceof GuideActivity) {
            if (!guide.isFinishing()) guide.findViewById(R.id.bt_guide_enter).performClick(); // first run only
            return (LoginActivity) follow(guide);
        }
        return (LoginActivity) guide;
    }

    /** Idles until {@code from} starts another activity, and launches that one. */
    public static Activity follow(final Activity from) {
        final Activity[] next = new Activity[1];
        idleUntil(new Check() {
            public boolean ok() {
                next[0] = next(from);
                return next[0] != null;
            }
        });
        return next[0];
    }

    public static final String ZHANG = "320102199001011234";
    public static final String LI = "320102198505052345";

    /** Runs the main looper (and its clock, for animations and delays) until the check holds, for at most ten seconds. */
    public static void idleUntil(Check check) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (check.ok()) return;
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        fail("condition not reached in time");
    }

    /** Turns the phone's network off (no active network, as BaseActivity.testConnectivityManager asks) or back on. */
    public static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Text of the dialog shown last, or "" when none is showing. */
    public static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing() || d.getWindow() == null) return "";
        return allText(d.getWindow().getDecorView());
    }

    /** All the text of a view tree, joined by newlines. */
    public static String allText(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    public static View findByText(View root, String text) {
        ArrayList<View> out = new ArrayList<>();
        root.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        return out.isEmpty() ? null : out.get(0);
    }

    /** Opens the home screen's services tab, taps the tile with this label and returns the screen it started (null when none). */
    public static Activity openService(Activity home, String label) {
        return openTile(home, R.id.rh_1, com.alleto.plateformwoker.Fragment.ZcQueryFragment.class, label);
    }

    /** Selects a home tab (its radio button id), taps the tile with this label in that tab's grid and returns the screen it started. */
    public static Activity openTile(Activity home, int tabButton, Class<?> fragmentClass, String label) {
        home.findViewById(tabButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View tab = null;
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (fragmentClass.isInstance(f)) tab = f.getView();
        }
        android.support.v7.widget.RecyclerView rv = (android.support.v7.widget.RecyclerView) tab.findViewById(R.id.rc_content_show);
        row(rv, 0);
        View tile = findByText(rv, label);
        while (tile != null && tile.getId() != R.id.ll_root) tile = (View) tile.getParent();
        if (tile == null) fail("no tile " + label);
        // the tiles ignore a tap within 2 s of the previous one, the first counted from boot
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2100));
        tile.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return next(home);
    }

    /** Clicks a button (DialogInterface.BUTTON_POSITIVE / NEGATIVE) of the dialog shown last. */
    public static void dialogButton(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        View b = d instanceof android.support.v7.app.AlertDialog ? ((android.support.v7.app.AlertDialog) d).getButton(which)
                : ((android.app.AlertDialog) d).getButton(which);
        b.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the items with these labels in the list of the dialog shown last (a choice list closes; a multi-choice list toggles). */
    public static void dialogPick(String... labels) {
        Dialog d = ShadowDialog.getLatestDialog();
        android.widget.ListView lv = d instanceof android.support.v7.app.AlertDialog ? ((android.support.v7.app.AlertDialog) d).getListView()
                : ((android.app.AlertDialog) d).getListView();
        for (String label : labels) {
            int i = 0;
            while (i < lv.getAdapter().getCount() && !label.equals(String.valueOf(lv.getAdapter().getItem(i)))) i++;
            if (i == lv.getAdapter().getCount()) fail("no item " + label + " in " + dialogText());
            lv.performItemClick(null, i, i);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the progress dialog of a BaseActivity request has closed (the reply was handled). */
    public static void awaitReply(final BaseActivity a) {
        idleUntil(new Check() {
            public boolean ok() { return a.dialog == null || !a.dialog.isShowing(); }
        });
    }

    /** Hands the result of a screen that finished back to the screen that started it for a result, as the platform does (the caller is on top again). */
    public static void returnResult(Activity caller, Activity finished) {
        onTop(caller);
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays a RecyclerView out (720 x 20000, tall enough for every row) and returns the item view at this adapter position. */
    public static View row(android.support.v7.widget.RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 20000);
        android.support.v7.widget.RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        if (h == null) fail("no row " + position + " of " + rv.getAdapter().getItemCount());
        return h.itemView;
    }

    /** The text of every row of a RecyclerView, in order. */
    public static List<String> rowTexts(android.support.v7.widget.RecyclerView rv) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(allText(row(rv, i)));
        }
        return out;
    }

    /** Sets the date picker of the dialog shown last (month 1-12) and presses its 确定. */
    public static void pickDate(int year, int month, int day) {
        Dialog d = ShadowDialog.getLatestDialog();
        android.widget.DatePicker p = findDatePicker(d.getWindow().getDecorView());
        p.updateDate(year, month - 1, day);
        dialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
    }

    private static android.widget.DatePicker findDatePicker(View v) {
        if (v instanceof android.widget.DatePicker) return (android.widget.DatePicker) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.widget.DatePicker p = findDatePicker(((ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }
}
