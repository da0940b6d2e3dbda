/*
 * Exercises the my-home orders screen against the stub server after signing in. Each test opens
 * the screen with open, finds one order's row with row, taps that row's buttons, and checks the
 * toast, dialog, tab or started activity that follows. row waits until the order number is shown,
 * first scrolling any BaseQuickAdapter list to that order. It then climbs to the view that is a
 * direct child of a RecyclerView or ListView, so every button found inside belongs to that order.
 * Tabs are switched through order_viewpager: the tests use index 1 for completed orders and 2 for
 * void ones.
 */
package com.evnotor.home.mine.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evnotor.home.AppRun;
import com.evnotor.home.AppTest;
import com.evnotor.home.R;
import com.evnotor.home.entity.OrderSuccessEntity;
import com.evnotor.home.entity.order.PaymentOrderEntity;
import com.evnotor.home.home.BookingOnlineActivity;
import com.evnotor.home.home.DetermineOrderActivity;
import com.evnotor.home.pay.PayActivity;
import com.evnotor.home.web.CommonWebViewActivity;
import com.evnotor.home.web.NewCommonWebViewActivity;
import com.evnotor.stubserver.OrderApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My orders (J17): the pending, completed and void tabs, and what a pending order's buttons do. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MyOrdersTest extends AppTest {

    @Test
    public void cancelAnOrderThenFindItAmongTheVoidOnes() {
        MyHomeOrderActivity orders = open();
        View row = row(orders, "D202401004");
        // The cancel button is shown only for this pending order; the dialog's "是" (yes) confirms
        // the cancel.
        assertTrue(row.findViewById(R.id.cancel_order).isShown());
        row.findViewById(R.id.cancel_order).performClick();
        AppRun.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
        // The whole window is searched, so the order must have left every tab that is currently
        // laid out, not just one list.
        AppRun.waitUntil("the order gone from the pending tab", () -> !AppRun.texts(orders.getWindow().getDecorView()).contains("D202401004"));

        ((ViewPager) orders.findViewById(R.id.order_viewpager)).setCurrentItem(2);
        // The void tab loads its own list, so the same number appears there again only after its
        // answer.
        AppRun.waitUntil("the order among the void ones", () -> AppRun.texts(orders.getWindow().getDecorView()).contains("D202401004"));
    }

    @Test
    public void confirmAChangedPriceThenPayAllOrByTheMonth() {
        MyHomeOrderActivity orders = open();
        // a completed order not seen yet marks its tab; a price the landlord is changing can't be confirmed
        AppRun.waitUntil("the completed orders' dot", () -> orders.findViewById(R.id.payOrderPoint).getVisibility() == View.VISIBLE);
        // D202401001 is one whose price is being changed, so confirming it is refused with a toast
        // and starts nothing.
        row(orders, "D202401001").findViewById(R.id.confirmButton).performClick();
        AppRun.waitUntil("the landlord's change told", () -> "房东正在修改价格，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        AppRun.answered("queryOrderList");

        // The row is found before the server's price changes, so the list on screen still holds
        // the old price when confirm is tapped.
        row(orders, "D202401003");
        OrderApi.reprice(AppRun.server(), "D202401003", "1500");
        row(orders, "D202401003").findViewById(R.id.confirmButton).performClick();
        // A confirm against a stale price is answered with a toast, and the list reloads.
        AppRun.waitUntil("the changed price told", () -> "订单价格已变更，正在为您刷新".equals(ShadowToast.getTextOfLatestToast()));

        // After the reload, the row shows the new total, and the second confirm hands that same
        // total to PayActivity in its OrderSuccessEntity.
        AppRun.waitUntil("the new total", () -> AppRun.texts(row(orders, "D202401003")).contains("￥3100.00"));
        row(orders, "D202401003").findViewById(R.id.confirmButton).performClick();
        OrderSuccessEntity trade = (OrderSuccessEntity) AppRun.started(PayActivity.class).getSerializableExtra("orderSuccessEntity");
        assertEquals("D202401003 3100.00", trade.orderNo + " " + trade.totalFee);

        // The month-pay button asks first; after "确定" (OK), PayActivity gets the repriced 1500.00
        // as the fee and isMonthPay set to true.
        row(orders, "D202401003").findViewById(R.id.tv_month_pay).performClick();
        AppRun.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Intent monthly = AppRun.started(PayActivity.class);
        assertEquals("1500.00", ((OrderSuccessEntity) monthly.getSerializableExtra("orderSuccessEntity")).totalFee);
        assertTrue(monthly.getBooleanExtra("isMonthPay", false));
    }

    @Test
    public void signTheContractOrApplyForTheLease() {
        MyHomeOrderActivity orders = open();
        TextView sign = row(orders, "D202401002").findViewById(R.id.confirmButton);
        // An order waiting for its contract labels the confirm button with its sign text; the
        // contract number passed on is "HT" followed by the order number.
        assertEquals("立即签约", sign.getText().toString());
        sign.performClick();
        assertEquals("HTD202401002", AppRun.started(NewCommonWebViewActivity.class).getStringExtra(NewCommonWebViewActivity.contractNumberExtraKey));

        TextView apply = row(orders, "D202401005").findViewById(R.id.confirmButton);
        // Here the same button carries the lease text, and it opens the plain web page with
        // entrance 202 and a URL ending in this order number.
        assertEquals("磐谷分期", apply.getText().toString());
        apply.performClick();
        Intent lease = AppRun.started(CommonWebViewActivity.class);
        assertEquals(202, lease.getIntExtra("ENTRANCE", 0));
        assertTrue(lease.getStringExtra("urlItem").endsWith("orderNo=D202401005"));
    }

    @Test
    public void bookACompletedDepositOrderAgain() {
        MyHomeOrderActivity orders = open();
        ((ViewPager) orders.findViewById(R.id.order_viewpager)).setCurrentItem(1);
        // On the completed tab, a deposit order's confirm button books again, through a form that
        // opens filled in.
        AppRun.tap(row(orders, "D202312002").findViewById(R.id.confirmButton));
        BookingOnlineActivity form = AppRun.follow(BookingOnlineActivity.class);
        assertEquals("张三", ((TextView) form.findViewById(R.id.nameEditText)).getText().toString());
        AppRun.tap(form.findViewById(R.id.startDateRelativeLayout));
        // The start date is picked in a popup window, so its submit button is taken from the
        // application's latest popup.
        AppRun.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnSubmit));
        AppRun.tap(form.findViewById(R.id.ensureButton));
        // The confirm screen receives the same order number, so booking again reuses the completed
        // order rather than creating a new one.
        OrderSuccessEntity booked = (OrderSuccessEntity) AppRun.started(DetermineOrderActivity.class).getSerializableExtra("OrderSuccessEntity");
        assertEquals("D202312002", booked.orderNo); // 同一订单再次预订
    }

    /** The signed-in user's orders, as the my-home tab opens them. */
    private static MyHomeOrderActivity open() {
        // Signing in comes before the activity is built, so the activity's first order query
        // already runs for the signed-in user.
        AppRun.signIn("13800138000", "abc12345");
        return Robolectric.buildActivity(MyHomeOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyHomeOrderActivity.class)).setup().get();
    }

    /** The shown list row of this order, once it is there. */
    private static View row(Activity screen, String orderNo) {
        // A one-slot array lets the lambda pass out the view it found, since a captured local must
        // be effectively final.
        View[] found = new View[1];
        AppRun.waitUntil("the order " + orderNo, () -> {
            // Scrolling comes before each search, so that a row past the visible end gets bound to
            // a view and becomes findable.
            scrollTo(screen.getWindow().getDecorView(), orderNo);
            found[0] = AppRun.find(screen.getWindow().getDecorView(), orderNo);
            return found[0] != null;
        });
        View row = found[0];
        // Climbs from the matched text view until its parent is a list; the view left is the row,
        // which holds that order's buttons.
        while (!(row.getParent() instanceof RecyclerView || row.getParent() instanceof android.widget.ListView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Scrolls the pending list that holds this order to it. */
    private static void scrollTo(View view, String orderNo) {
        // Only lists backed by a BaseQuickAdapter are scrolled, and their items are read as
        // PaymentOrderEntity; each matching position is scrolled to, so the last match wins. Any
        // other view group is searched child by child, depth first.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof BaseQuickAdapter) {
            java.util.List<?> orders = ((BaseQuickAdapter<?, ?>) ((RecyclerView) view).getAdapter()).getData();
            for (int i = 0; i < orders.size(); i++) {
                if (orderNo.equals(((PaymentOrderEntity) orders.get(i)).orderNo)) {
                    ((RecyclerView) view).scrollToPosition(i);
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollTo(((ViewGroup) view).getChildAt(i), orderNo);
            }
        }
    }
}
