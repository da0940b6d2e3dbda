/*
 * Builds MainActivity under Robolectric, shows its hidden wheat-circle fragment and checks what it
 * lists from a local server that is started once for the class. showWheatCircle is the shared
 * entry point: it shows the fragment and waits until the activity list holds one row. The first
 * test checks the interview list, then checks that tapping the activity row and an interview row
 * each start NewCommonWebViewActivity with the expected URL and resource extra. The second test
 * empties the server's interview data and checks that the activity list still shows.
 */
package com.evnotor.home.wheat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.evnotor.home.AppRun;
import com.evnotor.home.R;
import com.evnotor.home.base.MainActivity;
import com.evnotor.home.web.NewCommonWebViewActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The wheat circle, whose tab the code keeps closed: shown inside MainActivity it loads its activities and interviews. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class WheatCircleTest {

    @BeforeClass
    public static void startServer() {
        AppRun.server();
    }

    @After
    public void reset() {
        // Pending main-looper tasks run here, before AppRun.reset, so they act on this test's
        // state and are not left to fire after the reset.
        shadowOf(Looper.getMainLooper()).idle();
        AppRun.reset();
    }

    /** Shows the wheat circle's tab, as the code would, and waits for its activity. */
    private static Fragment showWheatCircle() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment wheat = main.getSupportFragmentManager().findFragmentByTag(WheatCircleFragment.class.getName());
        // The fragment is looked up by its class-name tag and starts hidden; commitNow shows it
        // synchronously, so the wait below can begin at once.
        main.getSupportFragmentManager().beginTransaction().show(wheat).commitNow();
        AppRun.waitUntil("the activity", () -> {
            RecyclerView activities = wheat.getView().findViewById(R.id.activeList);
            // The fragment counts as ready only when the list exists, is on screen and holds
            // exactly one row.
            return activities != null && activities.isShown() && activities.getChildCount() == 1;
        });
        return wheat;
    }

    @Test
    public void shownWheatCircleListsActivitiesAndInterviewsThatOpenTheirPages() {
        Fragment wheat = showWheatCircle();
        AppRun.waitUntil("the interviews", () -> AppRun.texts(wheat.getView()).contains("设计师小林的一天"));
        List<String> texts = AppRun.texts(wheat.getView());
        assertFalse(texts.toString(), texts.contains("首页人物")); // 只要本页位置的人物
        // The title must appear exactly once, so a duplicated row fails as surely as a missing
        // one.
        assertEquals(1, Collections.frequency(texts, "设计师小林的一天"));

        ((RecyclerView) wheat.getView().findViewById(R.id.activeList)).getChildAt(0).performClick();
        Intent activity = AppRun.started(NewCommonWebViewActivity.class);
        // The URL and the resource extra are joined into one string, so a mismatch in either shows
        // both values in the failure.
        assertEquals(AppRun.server().url() + "/h5/activity/1 6003", activity.getStringExtra("urlItem") + " "
                + activity.getIntExtra(NewCommonWebViewActivity.resourceExtraKey, 0));

        RecyclerView friends = wheat.getView().findViewById(R.id.wheat_friend_list);
        // Scans every interview row and clicks each one whose texts include the expected name.
        for (int i = 0; i < friends.getChildCount(); i++) {
            if (AppRun.texts(friends.getChildAt(i)).contains("程序员阿杰")) {
                friends.getChildAt(i).performClick();
            }
        }
        Intent interview = AppRun.started(NewCommonWebViewActivity.class);
        assertEquals(AppRun.server().url() + "/h5/interview/2 6004", interview.getStringExtra("urlItem") + " "
                + interview.getIntExtra(NewCommonWebViewActivity.resourceExtraKey, 0));
    }

    @Test
    public void theActivityShowsWithoutInterviews() {
        JsonObject memorShow = AppRun.server().data.getAsJsonObject("memorShow");
        // The interview data is swapped for an empty array and restored in finally, so later tests
        // see the original data even if this test fails.
        JsonElement interviews = memorShow.remove("interviews");
        memorShow.add("interviews", new JsonArray());
        try {
            Fragment wheat = showWheatCircle();
            AppRun.answered("interview");
            // Idles the main looper so that work posted after the interview request runs before
            // the visibility check.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(wheat.getView().findViewById(R.id.activeList).isShown());
        } finally {
            memorShow.add("interviews", interviews);
        }
    }
}
