/*
 * Drives SearchActivity under Robolectric against the test server's searchByPage data in two ways.
 * Opened as the home search box opens it, for city 330100, it is checked for hot keywords,
 * suggestions, keyword and zone results, the empty state and history. Opened with selectType 99,
 * it is checked for paging, drop-down filters and sort, both on screen and in the last
 * searchByPage request. pick taps an option in whichever drop-down panel opened last.
 */
package com.evnotor.home.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.evnotor.home.AppRun;
import com.evnotor.home.AppTest;
import com.evnotor.home.R;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Keyword search (hot keywords, suggestions, history, empty state) and the result list's filters, sort and paging. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class SearchTest extends AppTest {

    /** As the home page's search box starts it. */
    private static SearchActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("cityId", 330100L);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    @Test
    public void keywordSearchWithHotKeywordsSuggestionsHistoryAndEmptyState() {
        SearchActivity screen = open();
        // Hot keywords show before anything is typed.
        AppRun.waitUntil("hot keywords", () -> Screens.texts(screen).contains("大关"));

        TextView box = screen.findViewById(R.id.search_editText);
        box.setText("黄龙");
        // Typing alone brings suggestions; 商圈-西湖区 matches 黄龙 and is shown with 2套.
        AppRun.waitUntil("suggestions", () -> Screens.texts(screen).contains("商圈-西湖区"));
        assertTrue(Screens.texts(screen).toString(), Screens.texts(screen).contains("2套"));
        // Choosing the suggestion searches by zone: both 黄龙 rooms appear, the 西溪 flat does not,
        // and zoneId 33010602 is sent.
        AppRun.tapRow(screen.findViewById(R.id.rl_type_search_result), "商圈-西湖区");
        AppRun.waitUntil("the zone's houses", () -> Screens.texts(screen).contains("黄龙小区 次卧"));
        assertTrue(Screens.texts(screen).contains("黄龙小区 主卧"));
        assertFalse(Screens.texts(screen).contains("西溪青年公寓·一室"));
        assertEquals(33010602, AppRun.lastRequest("searchByPage").get("zoneId").getAsLong());

        box.setText("西溪");
        // A typed keyword takes effect only when the search button is pressed.
        screen.findViewById(R.id.search_button).performClick();
        AppRun.waitUntil("the keyword's houses", () -> Screens.texts(screen).contains("西溪青年公寓·两室"));
        assertTrue(Screens.texts(screen).contains("25 | 1室0厅1卫"));
        assertFalse(Screens.texts(screen).contains("黄龙小区 主卧"));

        box.setText("滨江");
        screen.findViewById(R.id.search_button).performClick();
        // 滨江 matches nothing, so the empty-state text shows.
        AppRun.waitUntil("the empty state", () -> Screens.texts(screen).contains("暂无搜索结果"));

        // 搜索历史: 再次打开时显示, 点一条即按它再搜
        SearchActivity again = open();
        // A fresh screen lists the earlier searches as history: the keywords 黄龙 and 西溪 and the 商圈
        // suggestion.
        AppRun.waitUntil("history", () -> Screens.texts(again).contains("黄龙"));
        assertTrue(Screens.texts(again).contains("商圈"));
        assertTrue(Screens.texts(again).contains("西溪"));
    }

    /** Taps an option of the open drop-down panel. */
    private static void pick(String option) {
        // Reads the latest popup window, so it must follow the tap that opens the panel.
        AppRun.tapRow(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), option);
    }

    @Test
    public void allRoomsPageOnThenFiltersAndSortNarrowAndOrderThem() {
        // 首页列表底部 "查看更多房源"
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("selectType", 99);
        // selectType 99 lists all rooms without a keyword.
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        AppRun.waitUntil("the first page", () -> Screens.texts(screen).contains("西溪青年公寓·一室"));
        android.support.v7.widget.RecyclerView list = screen.findViewById(R.id.rcv_search);
        // Scrolling to the last item asks for the next page; the list must then hold more than 12
        // items, and page 2 must have been requested.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppRun.waitUntil("the second page", () -> list.getAdapter().getItemCount() > 12);
        // Back at the top, so the texts read below come from the first rows the list lays out.
        list.scrollToPosition(0);
        assertEquals(2, AppRun.lastRequest("searchByPage").get("pageNo").getAsInt());

        // each choice searches again; the user makes the next once its answer is in
        AppRun.tapRow(screen.getWindow().getDecorView(), "类型");
        pick("合租");
        AppRun.answered("searchByPage");
        AppRun.tapRow(screen.getWindow().getDecorView(), "排序");
        pick("租金从低到高");
        AppRun.answered("searchByPage");
        AppRun.tapRow(screen.getWindow().getDecorView(), "更多");
        pick("月付");
        // 更多 takes several tags, so 月付 only marks a choice and 确定 sends the search.
        pick("确定");
        AppRun.waitUntil("shared monthly rooms by rent", () -> !Screens.texts(screen).contains("黄龙小区 主卧"));
        List<String> texts = Screens.texts(screen);
        // Rent ascending puts 大关苑 次卧 above 大关苑 主卧, and both must be present.
        assertTrue(texts.toString(), texts.indexOf("大关苑 次卧") >= 0 && texts.indexOf("大关苑 次卧") < texts.indexOf("大关苑 主卧"));
        assertFalse(texts.contains("西溪青年公寓·一室"));
        JsonObject sent = AppRun.lastRequest("searchByPage");
        // 合租 is sent as houseRentType 2, and the low-to-high sort as sortType asc.
        assertEquals(2, sent.get("houseRentType").getAsInt());
        assertEquals("asc", sent.get("sortType").getAsString());
        assertEquals("月付", sent.getAsJsonArray("roomAttributeTags").get(0).getAsString());

        // 租金 "4000以上" has a floor and no cap
        AppRun.tapRow(screen.getWindow().getDecorView(), "租金");
        pick("4000以上");
        AppRun.answered("searchByPage");
        sent = AppRun.lastRequest("searchByPage");
        assertEquals(4000, sent.get("minPrice").getAsDouble(), 0);
        assertFalse(sent.has("maxPrice"));
    }
}
