/*
 * Runs one launch end to end inside a single test. It starts the server, then AppStart, waits for
 * MainActivity, closes its first dialog and waits for the home page's content before capturing.
 * The waits go through AppRun's looper helpers, so background requests to the replacement server
 * complete while the main looper's clock advances.
 */
package com.evnotor.home;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.evnotor.home.app.AppStart;
import com.evnotor.home.base.MainActivity;
import com.evnotor.home.utils.AppPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the replacement server, then the app as Android does
 * (Application AppContext, launcher AppStart), runs the main looper until MainActivity shows the
 * home page, prints the screen's texts and saves a screenshot to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // Started before the app so that its first requests already have a server to reach.
        AppRun.server();
        AppPrefs.setShowGuidePage(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        Robolectric.buildActivity(AppStart.class, StartTest.launcher()).setup();
        MainActivity main = AppRun.follow(MainActivity.class);
        // Taps "我知道了" in the most recent dialog; the test fails if that text is absent.
        AppRun.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了");
        View screen = main.getWindow().getDecorView();
        // More than 10 visible texts is taken as the sign that the home page has loaded. The wait
        // fails after 60 s.
        AppRun.waitUntil("the home page's houses", () -> AppRun.texts(screen).size() > 10);
        // Another 2 s of looper time lets delayed posts run before the texts and the picture are
        // taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("== screen texts ==");
        for (String text : AppRun.texts(screen)) {
            System.out.println(text);
        }
        // The configured 360x740 dp screen at xxhdpi (3x) is 1080x2220 px.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Relative to the working directory. The target folder must already exist, or
        // FileOutputStream throws.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
