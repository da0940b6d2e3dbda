/*
 * Checks that the app's statistics reach the replacement server's createLog uploads. It starts the
 * app, builds MainActivity by hand from the intent the splash started, taps search, then moves the
 * looper clock past one poll. records flattens one named array from every uploaded log block, and
 * hasEvent searches its eventList. The asserts read the app-start event, the first page record,
 * the search click and a block-level field.
 */
package com.evnotor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evnotor.home.app.AppStart;
import com.evnotor.home.base.MainActivity;
import com.evnotor.home.utils.AppPrefs;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Statistics: the app's start, a page and a click reach the server's createLog as records on the poll upload. */
@RunWith(RobolectricTestRunner.class)
public class StatsTest {

    /**
     * Resets before starting the server as well as after each test, so the first test also begins
     * from a fresh app.
     */
    @BeforeClass
    public static void startServer() {
        AppRun.reset();
        AppRun.server();
    }

    @After
    public void nextAppStartsAfresh() {
        AppRun.reset();
    }

    /**
     * Joins the arrays under this key from every uploaded block, in upload order; blocks without
     * the key are skipped, so an empty list means no such record has arrived yet.
     */
    private static List<JsonObject> records(String list) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement log : AppRun.server().logs) {
            if (log.getAsJsonObject().has(list)) {
                for (JsonElement record : log.getAsJsonObject().getAsJsonArray(list)) {
                    records.add(record.getAsJsonObject());
                }
            }
        }
        return records;
    }

    /**
     * True for any event record whose eventName equals name; a record without eventName would
     * throw.
     */
    private static boolean hasEvent(String name) {
        return records("eventList").stream().anyMatch(e -> name.equals(e.get("eventName").getAsString()));
    }

    @Test
    public void startPageAndClickReachCreateLog() {
        // The server's log list outlives a single test, so it is emptied before the start.
        AppRun.server().logs.clear();
        AppPrefs.setShowGuidePage(true);
        Robolectric.buildActivity(AppStart.class, StartTest.launcher()).setup();
        Intent[] next = new Intent[1];
        // The splash may start other activities first, so started intents are drained until
        // MainActivity's appears. It is kept in next[0] because the lambda can only write through
        // an array.
        AppRun.waitUntil("MainActivity to start", () -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (intent != null && !MainActivity.class.getName().equals(intent.getComponent().getClassName())) {
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            next[0] = intent;
            return intent != null;
        });
        // Robolectric does not launch started intents itself, so MainActivity is built from the
        // captured one.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        AppRun.waitUntil("the home page's search", () -> main.get().findViewById(R.id.searchButton) != null);
        main.get().findViewById(R.id.searchButton).performClick();
        // the search page now covers the home page
        main.pause();

        // the poll uploads once a minute
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // Uploads reach the server off the main thread, so all three kinds of record are waited
        // for.
        AppRun.waitUntil("the records at createLog", () -> hasEvent("SearchClick") && hasEvent("app_action")
                && !records("pageList").isEmpty());

        JsonObject start = records("eventList").stream()
                .filter(e -> "app_action".equals(e.get("eventName").getAsString())).findFirst().get();
        assertEquals("1", start.getAsJsonObject("data").get("action").getAsString());
        JsonObject page = records("pageList").get(0);
        // The page record and the click carry the same page name.
        assertEquals("1003", page.get("pageName").getAsString());
        // The page's duration must not be negative; page.toString() puts the whole record in the
        // failure message.
        assertTrue(page.toString(), page.get("endTime").getAsLong() >= page.get("startTime").getAsLong());
        JsonObject click = records("eventList").stream()
                .filter(e -> "SearchClick".equals(e.get("eventName").getAsString())).findFirst().get();
        assertEquals("1003", click.get("pageName").getAsString());
        assertEquals("330100", click.get("cityId").getAsString());
        // Block-level fields such as osName sit on each upload and are read from the first one.
        JsonObject block = AppRun.server().logs.get(0).getAsJsonObject();
        assertEquals("Android", block.get("osName").getAsString());
    }
}
