package com.alleto.plateformwoker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.alleto.plateformwoker.Activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import newhy.server.NewHyServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in Robolectric from its launcher activity against the replacement server,
 * through the splash and the guide to the first screen that waits for the user, writing a PNG of each
 * screen under target/screens. Run with: mvn test -Dtest=StartApp (the test run skips it: not named *Test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        NewHyServer server = AppDriver.startServer();
        System.out.println("Replacement server at " + server.baseUrl());
        Activity current = AppDriver.launch(SplashActivity.class, null);
        int n = 0;
        for (int step = 0; step < 100; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
            Activity next = AppDriver.next(current);
            if (next == null && current.getClass().getSimpleName().equals("GuideActivity")) {
                View enter = AppDriver.findByText(current.getWindow().getDecorView(), "立即进入");
                if (enter != null && step > 10) {
                    enter.performClick(); // the guide is shown (and saved) when it leads on
                    continue;
                }
            }
            if (next != null) {
                snapshot(current, ++n);
                System.out.println("Screen " + n + ": " + current.getClass().getSimpleName());
                current = next;
                step = 0;
            }
        }
        snapshot(current, ++n);
        System.out.println("Reached: " + current.getClass().getSimpleName() + " (waits for the user)");
        server.stop();
    }

    private static void snapshot(Activity a, int n) throws Exception {
        View root = a.getWindow().getDecorView();
        if (root.getWidth() == 0) return;
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        File dir = new File("target/screens");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, n + "-" + a.getClass().getSimpleName() + ".png"));
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
