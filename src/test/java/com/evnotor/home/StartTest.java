/*
 * Starts the app from a launcher intent through the splash activity and checks three paths. The
 * first reaches MainActivity with server data, the second backs out of the splash before it moves
 * on, and the third shows the guide first. The guide flag in AppPrefs decides whether the start
 * goes to the guide or straight to MainActivity. Requests are read back from
 * AppRun.server().received as JSON objects holding a path and params.
 */
package com.evnotor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Looper;

import com.evnotor.home.app.AppStart;
import com.evnotor.home.app.GuidePageActivity;
import com.evnotor.home.base.MainActivity;
import com.evnotor.home.utils.AppPrefs;
import com.google.gson.JsonObject;

import online.bellenex.OkHttpUtils;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: the launcher's splash asks the server, then the home page shows the server's data. The screen is
 * tall enough that the recommended houses below the home header are laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class StartTest extends AppTest {

    /**
     * The intent a home-screen launcher sends; PhoneWalkTest and StatsTest build their starts with
     * it too.
     */
    static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Test
    public void startReachesHomePageWithServerData() {
        // With the flag true, the start goes straight to MainActivity, as the follow below
        // expects.
        AppPrefs.setShowGuidePage(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        Robolectric.buildActivity(AppStart.class, launcher()).setup();
        MainActivity main = AppRun.follow(MainActivity.class);
        // The notice dialog is dismissed by its button text before the home page content is
        // checked.
        AppRun.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了");
        // the houses, the tags and the news come in separate answers
        AppRun.waitUntil("the home page's houses, tags and news", () -> AppRun.texts(main.getWindow().getDecorView())
                .containsAll(Arrays.asList("西溪青年公寓·一室", "黄龙小区 主卧", "月付", "杭州租房补贴申请指南")));
        // Takes the first request to /api/home; get() throws if the splash never sent one.
        JsonObject splash = AppRun.server().received.stream()
                .filter(r -> r.get("path").getAsString().equals("/api/home")).findFirst().get();
        // The city id arrives as a string param.
        assertEquals("330100", splash.getAsJsonObject("params").get("cityId").getAsString());
    }

    @Test
    public void backOnTheSplashOpensNothingAfterIt() {
        AppPrefs.setShowGuidePage(true);
        // the splash's ring takes no time, so the clock stands before the jump until the back key
        ValueAnimator.setDurationScale(0f);
        // The finally puts the scale back to 1 even when an assertion fails, so later tests in the
        // same JVM run animations at normal length.
        try {
            ActivityController<AppStart> splash = Robolectric.buildActivity(AppStart.class, launcher()).setup();
            // the splash's answers, waited for without moving the main looper's clock
            long end = System.currentTimeMillis() + 60000;
            // Spins on wall time rather than the looper until /api/home was received and OkHttp
            // has no running calls, failing after 60000 ms.
            while (AppRun.server().received.stream().noneMatch(r -> r.get("path").getAsString().equals("/api/home"))
                    || OkHttpUtils.getInstance().buildClient().dispatcher().runningCallsCount() > 0) {
                assertTrue("the splash's answers", System.currentTimeMillis() < end);
                Thread.yield();
            }
            shadowOf(Looper.getMainLooper()).idle();
            // Back is pressed once the answers are in; the activity then goes through pause, stop
            // and destroy, as a closing activity does.
            splash.get().onBackPressed();
            splash.pause().stop().destroy();
        } finally {
            ValueAnimator.setDurationScale(1f);
        }
        // Five seconds of looper time let any delayed jump run, and after that no activity may
        // have been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void firstStartShowsTheGuideOnceThenMain() {
        // No guide flag is set here, so after the reset the start shows the guide first.
        Robolectric.buildActivity(AppStart.class, launcher()).setup();
        GuidePageActivity guide = AppRun.follow(GuidePageActivity.class);
        guide.findViewById(R.id.btn_guide_page_go).performClick();
        AppRun.follow(MainActivity.class);
        // After the guide has been passed, the stored flag reads true.
        assertTrue(AppPrefs.getShowGuidePage());
    }
}
