/*
 * Signs in, switches the main screen to the my-home tab and checks the user's data, then clicks
 * each entry by its label and checks the class of the activity the click started. The
 * LinkedHashMap keeps the clicks in insertion order, and each assertion is labelled with the
 * entry's name. Activities started earlier, while signing in, are drained before the clicks, so
 * each getNextStartedActivity returns that click's activity. Started screens are only recorded,
 * not built, so every click stays on the main window.
 */
package com.evnotor.home.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.evnotor.home.AppRun;
import com.evnotor.home.AppTest;
import com.evnotor.home.base.MainActivity;
import com.evnotor.home.mine.bill.MyHomeBillActivity;
import com.evnotor.home.mine.contract.PersonalBargainActivity;
import com.evnotor.home.mine.coupon.MyCouponActivity;
import com.evnotor.home.mine.message.MessageAndImActivity;
import com.evnotor.home.mine.order.MyHomeOrderActivity;
import com.evnotor.home.mine.room.MyRoomListActivity;
import com.evnotor.home.mine.setting.SettingActivity;
import com.evnotor.home.mine.user.MyAuthenticationActivity;
import com.evnotor.home.mine.user.PersonInfoActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The my-home tab of a signed-in user: the server's data of the user, and each entry opens its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MyHomeTest extends AppTest {

    @Test
    public void myHomeShowsTheUserAndOpensEachEntry() {
        AppRun.signIn("13800138000", "abc12345");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // SignInTest.tapTab switches the main screen to the tab whose data is checked here.
        SignInTest.tapTab(main);
        View root = main.getWindow().getDecorView();
        // 已认证成功 is awaited as the sign that the user's data has loaded.
        AppRun.waitUntil("the user's data", () -> AppRun.texts(root).contains("已认证成功"));
        List<String> texts = AppRun.texts(root);
        assertTrue(texts.toString(), texts.contains("张三"));
        assertTrue(texts.toString(), texts.contains("13800138000"));

        Map<String, Class<?>> entries = new LinkedHashMap<>();
        entries.put("个人资料", PersonInfoActivity.class);
        entries.put("实名认证", MyAuthenticationActivity.class);
        entries.put("我的房间", MyRoomListActivity.class);
        entries.put("同住人管理", PersonalRoomActivity.class);
        entries.put("申请退房", PersonalCheckoutActivity.class);
        entries.put("申请换房", PersonalChangeRoomActivity.class);
        entries.put("我的账单", MyHomeBillActivity.class);
        entries.put("我的订单", MyHomeOrderActivity.class);
        entries.put("我的合同", PersonalBargainActivity.class);
        entries.put("我的优惠券", MyCouponActivity.class);
        entries.put("看房行程", LookHouseRouteActivity.class);
        entries.put("消息中心", MessageAndImActivity.class);
        entries.put("服务中心", ServiceCenterActivity.class);
        entries.put("意见反馈", SuggestionActivity.class);
        entries.put("设置", SettingActivity.class);
        // The empty loop consumes every queued start, so none is mistaken for an entry's screen.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what signing in started
        }
        for (Map.Entry<String, Class<?>> entry : entries.entrySet()) {
            AppRun.click(root, entry.getKey());
            // Each click is expected to start exactly one activity, read straight from the queue.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(entry.getKey(), entry.getValue().getName(), started.getComponent().getClassName());
        }
    }
}
