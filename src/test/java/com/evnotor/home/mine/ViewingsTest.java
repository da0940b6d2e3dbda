/*
 * Checks the viewing-appointment screens against the stub server. Each test signs in the seeded
 * user, builds the route activity, waits for its data, then acts on it. The first test goes from
 * an appointment row to the call dialog and on to the call intent. The second goes from the rate
 * prompt to the history screen, rates one viewing through the dialog, and checks that sending the
 * same rating again is refused.
 */
package com.evnotor.home.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;
import android.view.View;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evnotor.home.AppRun;
import com.evnotor.home.AppTest;
import com.evnotor.home.R;
import com.evnotor.home.entity.searchHouse.SearchHouseEntity;
import com.evnotor.home.widget.dialog.HouseRateDialog;
import com.evnotor.home.widget.customView.StarRatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Viewing appointments (J21): the ones to come, calling the housekeeper, the past ones and their rating. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ViewingsTest extends AppTest {

    @Test
    public void appointmentsToComeThenCallTheHousekeeper() {
        AppRun.signIn("13800138000", "abc12345");
        // The call permission is granted up front so that confirming the dialog can lead to the
        // call intent this test waits for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        LookHouseRouteActivity route = Robolectric.buildActivity(LookHouseRouteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LookHouseRouteActivity.class)).setup().get();
        RecyclerView list = route.findViewById(R.id.swipe_target);
        // Rows appear only after the server answers, so the list is waited on before the first
        // child is read.
        AppRun.waitUntil("the appointment to come", () -> list.getChildCount() > 0);
        // The adapter's first item is the data behind the first row, so the price and phone
        // checked below come from the server's data rather than fixed strings.
        SearchHouseEntity.ResultListBean first = (SearchHouseEntity.ResultListBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0);
        assertEquals("¥" + first.minRentPrice + "/月", ((TextView) list.getChildAt(0).findViewById(R.id.price)).getText().toString());

        list.getChildAt(0).findViewById(R.id.tv_immediately_contact).performClick();
        AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog message joins a fixed prefix and the phone of the first appointment.
        assertEquals("拨打电话 " + first.landlordMobile, shadowOf(call).getMessage().toString());
        call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Starts are taken off the queue one by one until a call intent appears, so any other
        // start queued before it is skipped.
        AppRun.waitUntil("the call", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && Intent.ACTION_CALL.equals(next.getAction());
        });
    }

    @Test
    public void rateAPastViewing() {
        AppRun.signIn("13800138000", "abc12345");
        LookHouseRouteActivity route = Robolectric.buildActivity(LookHouseRouteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LookHouseRouteActivity.class)).setup().get();
        View prompt = route.findViewById(R.id.tv_immediately_evaluate);
        // The rate prompt becomes visible only after the route data loads, so its visibility is
        // waited for before the tap.
        AppRun.waitUntil("the prompt to rate", () -> prompt.getVisibility() == View.VISIBLE);
        AppRun.tap(prompt);

        LookHouseHistoryActivity history = AppRun.follow(LookHouseHistoryActivity.class);
        View list = history.getWindow().getDecorView();
        AppRun.waitUntil("the past viewings", () -> AppRun.texts(list).contains("去评价"));
        // Clicks the first rate label in the history list to open the rating dialog.
        AppRun.click(list, "去评价");
        HouseRateDialog dialog = (HouseRateDialog) ShadowDialog.getLatestDialog();
        View form = dialog.getWindow().getDecorView();
        ((StarRatingBar) form.findViewById(R.id.rate_bar_house)).setStarProgress(4);
        ((StarRatingBar) form.findViewById(R.id.rate_bar_look)).setStarProgress(5);
        AppRun.tap(form.findViewById(R.id.btn_house_rate_enter));

        // The rate label leaving the list shows that the list reloaded after the rating was
        // accepted.
        AppRun.waitUntil("the viewing rated", () -> !AppRun.texts(list).contains("去评价"));
        assertTrue(AppRun.texts(list).contains("已评价"));
        // the same rating sent again is refused, and the list stays
        AppRun.tap(form.findViewById(R.id.btn_house_rate_enter));
        AppRun.waitToast("该行程不能评价");
        assertTrue(AppRun.texts(list).contains("已评价"));
    }
}
