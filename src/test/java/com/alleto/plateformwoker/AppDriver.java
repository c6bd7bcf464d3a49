package com.alleto.plateformwoker;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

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
        if (server == null) {
            server = NewHyServer.startAndConfigure();
        } else {
            int port = Integer.parseInt(server.baseUrl().replaceAll(".*:(\\d+)/$", "$1"));
            server.stop();
            server = NewHyServer.start(port);
        }
        return server;
    }

    /** Creates, starts and resumes an activity, and tells ActivityManager it is the top one (BaseActivity's dialogs ask). */
    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        if (intent == null) intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        T a = c.setup().get();
        onTop(a);
        return a;
    }

    public static void onTop(Activity a) {
        ActivityManager.RunningTaskInfo info = new ActivityManager.RunningTaskInfo();
        info.topActivity = new ComponentName(a, a.getClass());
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
        List<View> out = new ArrayList<>();
        root.findViewsWithText((ArrayList<View>) out, text, View.FIND_VIEWS_WITH_TEXT);
        return out.isEmpty() ? null : out.get(0);
    }
}
