/*
 * Tests the room-control fragment inside a real MainActivity against the replacement server.
 * showRoomControl builds MainActivity, swaps the home fragment for the control fragment and waits
 * for the living-room list request; chooseRoom and device then drive the room chooser popup and
 * the device grid. mark, set in showRoomControl, slices the server's JVM-wide request log, so
 * requests and received see only the current test's calls. That means showRoomControl must run
 * before either of them in each test. state posts a queryDeviceStatus to the server directly to
 * read back what a command changed.
 */
package com.evnotor.home.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnotor.home.AppRun;
import com.evnotor.home.R;
import com.evnotor.home.base.MainActivity;
import com.evnotor.home.home.HomePageFragment;
import com.evnotor.home.mine.login.SignInActivity;
import com.evnotor.home.utils.AppPrefs;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Room control: the find-room tab's fragment, which MainActivity keeps closed (a toast), shown inside the running
 * MainActivity by the tab transaction MainActivity's own code runs; the signed-in tenant's living rooms, the room
 * chooser, and the smart home of a room of type "1".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ControlTest {

    /**
     * The server is started once for the class, and AppRun.reset runs after each test.
     */
    @BeforeClass
    public static void startServer() {
        AppRun.server();
    }

    @After
    public void nextAppStartsAfresh() {
        AppRun.reset();
    }

    /** Where this test's requests start in the server's log (the server serves every test of the JVM). */
    private static int mark;

    /** Starts MainActivity and shows the room-control fragment with the transaction of MainActivity.selectTab. */
    static GuestControlFragment showRoomControl() {
        // Recorded before MainActivity is built, so its first requests fall inside this test's
        // slice.
        mark = AppRun.server().received.size();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentManager fragments = main.getSupportFragmentManager();
        // The cast and the show below depend on MainActivity having added this fragment under its
        // class name as tag.
        GuestControlFragment control = (GuestControlFragment) fragments.findFragmentByTag(GuestControlFragment.class.getName());
        // commitAllowingStateLoss does not throw if state was already saved, and addToBackStack
        // lets back undo the swap.
        fragments.beginTransaction()
                .hide(fragments.findFragmentByTag(HomePageFragment.class.getName()))
                .show(control)
                .addToBackStack(null)
                .commitAllowingStateLoss();
        // The fragment's first list request shows it is live before it is handed back.
        received("queryLivingRoomList", 1);
        return control;
    }

    /** Opens the room chooser and taps the room with this name. */
    static void chooseRoom(GuestControlFragment control, String name) {
        // Waits for the current room's name, so that the chooser has rooms to list.
        AppRun.waitUntil("the current room", () -> ((TextView) control.getView().findViewById(R.id.choose_roomType_name))
                .getText().length() > 0);
        control.getView().findViewById(R.id.choose_room).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup list = popup.getContentView().findViewById(R.id.chooseRoom_list);
        AppRun.waitUntil("the rooms to choose", () -> AppRun.texts(list).contains(name));
        // Every row whose name matches is tapped; if two rows had the same name, each would be
        // tapped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.tv_roomName)).getText())) {
                row.findViewById(R.id.rl_choose_room).performClick();
            }
        }
        // A tap on a row must close the popup.
        assertFalse(popup.isShowing());
    }

    /** The view of the device with this name in a grid of the smart-home page. */
    private static View device(View page, String name) {
        // The name is waited for first because the grid fills asynchronously.
        ViewGroup grid = page.findViewById(R.id.grid_equipment_control);
        AppRun.waitUntil(name, () -> AppRun.texts(grid).contains(name));
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (name.contentEquals(((TextView) grid.getChildAt(i).findViewById(R.id.tv_equipment_name)).getText())) {
                return grid.getChildAt(i).findViewById(R.id.ll_equipment_item);
            }
        }
        // Reached when the name was among the grid's texts but not in any item's name view.
        throw new AssertionError(name);
    }

    /** This test's requests to the server so far. */
    static List<JsonObject> requests() {
        // The copy is sliced rather than the live list, so requests arriving meanwhile do not
        // disturb it; for example, 40 requests with mark 35 give the last 5.
        List<JsonObject> all = new ArrayList<>(AppRun.server().received);
        return all.subList(mark, all.size());
    }

    /** Waits until the server received this test's n-th request of this method; its params. */
    static JsonObject received(String method, int n) {
        // n counts from 1: received("power", 2) waits for two power requests and returns the
        // second one's params. A request without a method field would throw.
        AppRun.waitUntil(method, () -> requests().stream()
                .filter(r -> r.get("method").getAsString().equals(method)).count() >= n);
        return requests().stream().filter(r -> r.get("method").getAsString().equals(method))
                .skip(n - 1).findFirst().get().getAsJsonObject("params");
    }

    /** The device's state as the server's queryDeviceStatus reads it back to the signed-in tenant. */
    private static JsonObject state(long roomId, String deviceId) throws Exception {
        // Built like the app's control requests: a method name plus params carrying the session,
        // the room id and a one-element device id list.
        JsonObject params = new JsonObject();
        params.addProperty("sessionId", AppPrefs.getSession());
        params.addProperty("roomId", roomId);
        JsonArray ids = new JsonArray();
        ids.add(deviceId);
        params.add("deviceIdList", ids);
        JsonObject envelope = new JsonObject();
        envelope.addProperty("method", "queryDeviceStatus");
        envelope.add("params", params);
        // A plain HTTP POST from outside the app, so the server's stored state is read without
        // going through the app's views.
        HttpURLConnection connection = (HttpURLConnection) new URL(AppRun.server().url() + "/control/api/control").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(envelope.toString().getBytes(StandardCharsets.UTF_8));
        }
        JsonObject answer = JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        // Only one device was asked for, so the first entry of resultList is its state.
        return answer.getAsJsonObject("data").getAsJsonArray("resultList").get(0).getAsJsonObject();
    }

    @Test
    public void livingRoomsLoadAndTheChosenRoomShowsItsDoors() {
        AppRun.signIn("13800138000", "abc12345");
        GuestControlFragment control = showRoomControl();

        // the first living room is the current one; its doors show once it is chosen
        AppRun.waitUntil("the first room", () -> AppRun.texts(control.getView()).contains("西溪青年公寓·一室"));
        chooseRoom(control, "黄龙小区 主卧");
        List<String> texts = AppRun.texts(control.getView());
        assertTrue(texts.toString(), texts.contains("黄龙小区 主卧"));
        AppRun.waitUntil("the room's door", () -> AppRun.texts(control.getView()).contains("入户门"));
        // After the choice, the room id and house type stored in AppPrefs follow the chosen room.
        assertEquals(3102, AppPrefs.getRoomId());
        assertEquals(2, AppPrefs.getHouseType());
    }

    @Test
    public void smartHomeCommandsChangeTheRoomsDevices() throws Exception {
        AppRun.signIn("13800138000", "abc12345");
        GuestControlFragment control = showRoomControl();
        chooseRoom(control, "天中悦海·1808");
        // The smart-home page is the child fragment tagged UniqueHouseFragment.
        View page = control.getChildFragmentManager().findFragmentByTag("UniqueHouseFragment").getView();
        AppRun.waitUntil("the room's devices", () -> AppRun.texts(page).contains("空调")
                && AppRun.texts(page.findViewById(R.id.grid_other_equipment)).contains("烟雾传感器"));
        // The page's first status query shows the grid was loaded from the server.
        received("queryDeviceStatus", 1);

        // the light: the "on" value of power stays hidden (blank), as the app sends it
        device(page, "客厅灯").performClick();
        // Each received call waits for its request before state reads back, so every read already
        // sees that command's effect.
        assertEquals("43002", received("power", 1).get("deviceId").getAsString());
        assertEquals("", state(3103, "43002").get("power").getAsString());

        // the curtain: close, then stop
        device(page, "窗帘").performClick();
        View curtain = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        curtain.findViewById(R.id.radio_curtain_pull_down_button).performClick();
        received("power", 2);
        assertEquals("off", state(3103, "43004").get("power").getAsString());
        curtain.findViewById(R.id.radio_curtain_pause_button).performClick();
        received("power", 3);
        assertEquals("stop", state(3103, "43004").get("power").getAsString());

        // the air conditioner: switched on, then a mode (the hidden method goes by its params)
        device(page, "空调").performClick();
        View air = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        air.findViewById(R.id.iv_air_switch).performClick();
        // A blank method name matches requests whose method string is empty; the first of them is
        // the switch-on.
        JsonObject on = received("", 1);
        assertEquals("", on.getAsJsonObject("cmdParams").get("power").getAsString());
        assertEquals("cold", state(3103, "43005").get("mode").getAsString());
        air.findViewById(R.id.iv_air_warm).performClick();
        received("", 2);
        JsonObject ac = state(3103, "43005");
        assertEquals("", ac.get("power").getAsString());
        assertEquals("", ac.get("mode").getAsString());
        assertEquals(26, ac.get("temp").getAsInt());
        assertEquals("auto", ac.get("speed").getAsString());

        // the water heater: its power button
        device(page, "热水器").performClick();
        View heater = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        heater.findViewById(R.id.iv_tv_control_back).performClick();
        received("waterHeater", 1);
        assertEquals("", state(3103, "43006").get("power").getAsString());

        // a scene button runs the scene whose name it compares (blank), never the named one
        page.findViewById(R.id.rl_go_out).performClick();
        assertEquals("S4301", received("execRoomDeviceScene", 1).get("sceneId").getAsString());
        assertEquals("", state(3103, "43003").get("power").getAsString());
        // No request anywhere in this test carries the other scene's id.
        assertTrue(requests().stream().noneMatch(r -> r.getAsJsonObject("params").has("sceneId")
                && r.getAsJsonObject("params").get("sceneId").getAsString().equals("S4302")));
    }

    @Test
    public void aSceneTapInARoomWithoutScenesRunsNone() {
        // Room index 2 of the server's controlRooms loses its scene list; the finally restores it,
        // since the server data is shared with later tests.
        JsonObject room = AppRun.server().data.getAsJsonArray("controlRooms").get(2).getAsJsonObject();
        JsonElement scenes = room.remove("sceneList");
        try {
            AppRun.signIn("13800138000", "abc12345");
            GuestControlFragment control = showRoomControl();
            chooseRoom(control, "天中悦海·1808");
            View page = control.getChildFragmentManager().findFragmentByTag("UniqueHouseFragment").getView();
            AppRun.waitUntil("the room's devices", () -> AppRun.texts(page).contains("空调"));
            page.findViewById(R.id.rl_come_home).performClick();
            // With no scenes, the come-home tap must send no scene request at all.
            assertTrue(requests().stream().noneMatch(r -> r.get("method").getAsString().equals("execRoomDeviceScene")));
        } finally {
            room.add("sceneList", scenes);
        }
    }

    @Test
    public void withoutASessionTheRoomListSendsTheUserToSignIn() {
        // There is no sign-in here, so the list request goes out without a session.
        showRoomControl();
        // Started intents are drained until one opens SignInActivity with noSession set to
        // isSession.
        AppRun.waitUntil("the sign-in screen", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(SignInActivity.class.getName())
                    && "isSession".equals(next.getStringExtra("noSession"));
        });
    }
}
