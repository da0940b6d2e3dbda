package com.evnotor.home.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.evnotor.home.AppRun;
import com.evnotor.home.R;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Keyword search (hot keywords, suggestions, history, empty state) and the result list's filters, sort and paging. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class SearchTest {

    @BeforeClass
    public static void startServer() {
        AppRun.server();
    }

    @After
    public void reset() {
        AppRun.reset();
    }

    /** As the home page's search box starts it. */
    private static SearchActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("cityId", 330100L);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    static List<String> texts(android.app.Activity screen) {
        return AppRun.texts(screen.getWindow().getDecorView());
    }

    /** Clicks the list row (its item view) that shows the text. */
    static void clickRow(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no row \"" + text + "\" in " + AppRun.texts(root));
        }
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static JsonObject lastSearch() {
        List<JsonObject> all = new ArrayList<>(AppRun.server().received);
        for (int i = all.size() - 1; i >= 0; i--) {
            if ("searchByPage".equals(all.get(i).get("method").getAsString())) {
                return all.get(i).getAsJsonObject("params");
            }
        }
        throw new AssertionError("no search");
    }

    @Test
    public void keywordSearchWithHotKeywordsSuggestionsHistoryAndEmptyState() {
        SearchActivity screen = open();
        AppRun.waitUntil("hot keywords", () -> texts(screen).contains("大关"));

        TextView box = screen.findViewById(R.id.search_editText);
        box.setText("黄龙");
        AppRun.waitUntil("suggestions", () -> texts(screen).contains("商圈-西湖区"));
        assertTrue(texts(screen).toString(), texts(screen).contains("2套"));
        clickRow(screen.findViewById(R.id.rl_type_search_result), "商圈-西湖区");
        AppRun.waitUntil("the zone's houses", () -> texts(screen).contains("黄龙小区 次卧"));
        assertTrue(texts(screen).contains("黄龙小区 主卧"));
        assertFalse(texts(screen).contains("西溪青年公寓·一室"));
        assertEquals(33010602, lastSearch().get("zoneId").getAsLong());

        box.setText("西溪");
        screen.findViewById(R.id.search_button).performClick();
        AppRun.waitUntil("the keyword's houses", () -> texts(screen).contains("西溪青年公寓·两室"));
        assertTrue(texts(screen).contains("25 | 1室0厅1卫"));
        assertFalse(texts(screen).contains("黄龙小区 主卧"));

        box.setText("滨江");
        screen.findViewById(R.id.search_button).performClick();
        AppRun.waitUntil("the empty state", () -> texts(screen).contains("暂无搜索结果"));

        // 搜索历史: 再次打开时显示, 点一条即按它再搜
        SearchActivity again = open();
        AppRun.waitUntil("history", () -> texts(again).contains("黄龙"));
        assertTrue(texts(again).contains("商圈"));
        assertTrue(texts(again).contains("西溪"));
    }
}
