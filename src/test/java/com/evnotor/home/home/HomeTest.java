/*
 * Starts the app from its launcher activity, with the location given through the evnotor.location
 * system property. It checks where the privacy notice's two links lead, accepts it, and then tests
 * the home page against the test server. One test checks the located city, the city picker's
 * result and the subway lines cached for each city. The other waits for the feed, taps each icon
 * to see which activity it starts, checks that a refresh without the VR entrance hides it, and
 * checks that pausing stops the gyroscope listener. After each test the property is cleared and
 * AppRun is reset.
 */
package com.evnotor.home.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.evnotor.home.AppRun;
import com.evnotor.home.R;
import com.evnotor.home.app.AppStart;
import com.evnotor.home.base.MainActivity;
import com.evnotor.home.home.concentrated.IntellectApartmentActivity;
import com.evnotor.home.home.map.CommuteFindHouseActivity;
import com.evnotor.home.home.map.MapSearchHouseActivity;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.CityDataManager;
import com.evnotor.home.widget.refreshView.SwipeToLoadLayout;
import com.google.gson.JsonElement;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The home page from the start: privacy notice, located city and city choice, the feed, its icons and refresh. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class HomeTest {

    @BeforeClass
    public static void startServer() {
        // Starts the shared test server once for the class.
        AppRun.server();
    }

    @After
    public void reset() {
        System.clearProperty("evnotor.location");
        AppRun.reset();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the app as the launcher does, past the guide, and accepts the privacy notice (its links checked first). */
    private static MainActivity start(String location) {
        // Latitude, longitude and city name separated by commas, as the tests pass it.
        System.setProperty("evnotor.location", location);
        AppPrefs.setShowGuidePage(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        // The launcher activity hands over to MainActivity, which AppRun.follow builds from the
        // started intent.
        Robolectric.buildActivity(AppStart.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        MainActivity main = AppRun.follow(MainActivity.class);
        View notice = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TextView text = notice.findViewById(R.id.tv_agreement);
        // The notice text holds two clickable spans: the first opens the regulations screen, the
        // second a web page whose address comes in the urlItem extra.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(text);
        assertEquals("com.evnotor.home.mine.login.RegulationsActivity", nextStarted().getComponent().getClassName());
        links[1].onClick(text);
        assertEquals("https://static.homeapp.example/legal/privacy.html", nextStarted().getStringExtra("urlItem"));
        // Tapping the button by its label dismisses the notice, leaving the home page for the
        // test.
        AppRun.click(notice, "我知道了");
        return main;
    }

    @Test
    public void firstStartLocatedInShanghaiShowsShanghaiThenThePickedCity() {
        MainActivity main = start("31.23,121.47,上海市");
        AppRun.waitUntil("Shanghai's houses", () -> Screens.texts(main).contains("徐汇人才公寓·一室"));
        TextView label = main.findViewById(R.id.locationNameTextView);
        assertEquals("上海市", label.getText().toString());
        assertFalse(Screens.texts(main).contains("西溪青年公寓·一室"));
        // 所在城市的地铁线路存入缓存, 换城市时换成那个城市的
        AppRun.waitUntil("Shanghai's subway lines", () -> CityDataManager.getInstance().getSubWayList().size() == 1);

        main.findViewById(R.id.fl_action_more).performClick();
        // Android starts a copy of the intent; the label's handler re-targets its own object after the start,
        // which Robolectric would record, so the copy's class is put back here.
        Intent asked = nextStarted().setClass(main, CityListAndHotCityActivity.class);
        // The picker is built from the corrected intent so its result can be fed back to main.
        CityListAndHotCityActivity picker = Robolectric.buildActivity(CityListAndHotCityActivity.class, asked).setup().get();
        AppRun.waitUntil("the city list", () -> Screens.texts(picker).contains("北京市"));
        AppRun.waitUntil("the located city", () -> "上海市".contentEquals(((TextView) picker.findViewById(R.id.tv_located_city)).getText()));
        AppRun.tapRow(picker.findViewById(R.id.cp_city_recyclerview), "杭州市");
        // Picking a row finishes the picker with a result.
        assertTrue(picker.isFinishing());
        // Robolectric doesn't deliver the result by itself, so receiveResult hands main the
        // picker's result code and intent.
        shadowOf(main).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppRun.waitUntil("Hangzhou's houses", () -> Screens.texts(main).contains("西溪青年公寓·一室"));
        assertEquals("杭州市", label.getText().toString());
        // The next feed request must carry the picked city's id.
        assertEquals(330100, AppRun.lastRequest("recommendList").get("cityId").getAsLong());
        // Shanghai cached one subway line and Hangzhou has two, so the cache is replaced when the
        // city changes.
        AppRun.waitUntil("Hangzhou's subway lines", () -> CityDataManager.getInstance().getSubWayList().size() == 2);
    }

    @Test
    public void homeFeedIconsOpenTheirScreensAndRefreshAsksAgain() {
        MainActivity main = start("30.27,120.15,杭州市");
        // the feed's parts come in separate answers
        AppRun.waitUntil("the feed", () -> Screens.texts(main).containsAll(Arrays.asList("黄龙小区 主卧", "杭州租房补贴申请指南",
                "运河智慧公寓", "25 | 1室0厅1卫", "18 | 3室1厅1卫", "月付", "地图找房", "智能公寓", "1500以下",
                "足不出户 看遍好房")));

        // A LinkedHashMap keeps the taps in a fixed order, and each started activity is checked
        // with its label as the failure message.
        Map<String, Class<?>> targets = new LinkedHashMap<>();
        targets.put("月付", SearchActivity.class);
        targets.put("地图找房", MapSearchHouseActivity.class);
        targets.put("通勤找房", CommuteFindHouseActivity.class);
        targets.put("智能公寓", IntellectApartmentActivity.class);
        targets.put("独栋公寓", SearchActivity.class);
        targets.put("整租", SearchActivity.class);
        for (Map.Entry<String, Class<?>> target : targets.entrySet()) {
            AppRun.tapRow(main.getWindow().getDecorView(), target.getKey());
            assertEquals(target.getKey(), target.getValue().getName(), nextStarted().getComponent().getClassName());
        }
        // 租金预设: 1500以下
        AppRun.tapRow(main.getWindow().getDecorView(), "1500以下");
        // The rent preset opens the search screen, which lists houses up to that rent and not the
        // apartment above it.
        SearchActivity search = AppRun.follow(SearchActivity.class);
        AppRun.waitUntil("houses up to 1500", () -> Screens.texts(search).contains("大关苑 次卧"));
        assertTrue(Screens.texts(search).contains("黄龙小区 主卧"));
        assertFalse(Screens.texts(search).contains("运河智慧公寓·开间"));

        // the VR entrance's gyroscope listens; a refresh whose answer has no VR entrance hides it, and leaving
        // the screen stops the gyroscope all the same
        SensorManager sensors = (SensorManager) main.getSystemService(Context.SENSOR_SERVICE);
        // Exactly one sensor listener is registered while the VR entrance is shown.
        assertEquals(1, shadowOf(sensors).getListeners().size());
        // The vr part is taken out of the server's data for the refresh and put back in finally,
        // since that data is shared by every test.
        JsonElement vr = AppRun.server().data.remove("vr");
        try {
            long asked = AppRun.count("recommendList");
            ((SwipeToLoadLayout) main.findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
            // The wait needs both a new recommendList request and the VR entrance gone.
            AppRun.waitUntil("the refresh", () -> AppRun.count("recommendList") > asked
                    && main.findViewById(R.id.ll_Vr).getVisibility() == View.GONE);
        } finally {
            AppRun.server().data.add("vr", vr);
        }
        // Pausing main must unregister the gyroscope even though the VR entrance is already
        // hidden.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }
}
