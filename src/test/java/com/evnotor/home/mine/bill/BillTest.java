/*
 * Exercises the signed-in user's bill screens against the stub server's seeded bills. bills builds
 * the bill activity and waits until a known pending bill shows. list finds a tab's fragment and
 * lays its list out at a fixed large size, so every row exists as a child view. tapRow clicks the
 * row that holds a text, and clickable walks every text view of a window to find a text after an
 * anchor and climbs to a clickable parent. Each test signs in first, because the screens load that
 * user's data.
 */
package com.evnotor.home.mine.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotor.home.AppRun;
import com.evnotor.home.AppTest;
import com.evnotor.home.R;
import com.evnotor.home.pay.PayActivity;
import com.evnotor.home.pay.PaymentTest;
import com.evnotor.home.web.CommonWebViewActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The signed-in user's bills: pending and paid lists, details, paying one, a finance bill, the history by month. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class BillTest extends AppTest {

    private static MyHomeBillActivity bills() {
        // Because this waits for a known pending bill, every caller gets the activity with its
        // first tab already loaded.
        MyHomeBillActivity bills = Robolectric.buildActivity(MyHomeBillActivity.class).setup().get();
        AppRun.waitUntil("the pending bills", () -> AppRun.texts(list(bills, BillFragment.class)).contains("2024年3月维修费"));
        return bills;
    }

    /** The list of the bill screen's tab, laid out tall enough for all its rows. */
    private static ListView list(MyHomeBillActivity bills, Class<? extends Fragment> tab) {
        for (Fragment fragment : bills.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                // The matching tab's fragment must already have its view, because getView is
                // dereferenced here.
                return laidOut(fragment.getView().findViewById(R.id.swipe_target));
            }
        }
        // Fails the test when no fragment of the given class is attached.
        throw new AssertionError("no " + tab.getSimpleName());
    }

    private static ListView laidOut(ListView list) {
        // Measures and lays out the list at 1080 by 20000 pixels. A ListView makes child views
        // only for rows that fit, so this size gives every row a child for text searches and
        // clicks.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    private static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.texts(list.getChildAt(i)).contains(text)) {
                // The position passed is the first visible position plus the child index, since
                // child views start at the first visible row.
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
                return;
            }
        }
        // The failure message lists every text in the list to show what was there instead.
        throw new AssertionError("no row " + text + " in " + AppRun.texts(list));
    }

    @Test
    public void pendingBillToItsDetailAndPay() {
        AppRun.signIn("13800138000", "abc12345");
        MyHomeBillActivity bills = bills();
        List<String> pending = AppRun.texts(list(bills, BillFragment.class));
        // The pending tab holds unpaid bills with a pay button and the finance bill, and does not
        // hold the paid rent bill.
        assertTrue(pending.toString(), pending.contains("立即支付") && pending.contains("消费分期账单") && !pending.contains("2023年12月房租"));

        tapRow(list(bills, BillFragment.class), "2024年3月维修费");
        BillDetailActivity detail = AppRun.follow(BillDetailActivity.class);
        // The detail loads its sections from the server, so a section label is waited for before
        // the amount is checked.
        AppRun.waitUntil("the bill's sections", () -> AppRun.texts(detail.getWindow().getDecorView()).contains("维修费"));
        assertTrue(AppRun.texts(detail.getWindow().getDecorView()).contains("¥200.00"));
        AppRun.click(detail.getWindow().getDecorView(), "立即支付");
        // Pay is started for a result, so the intent is taken from the for-result queue.
        Intent pay = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getBooleanExtra("isFromBill", false));
    }

    @Test
    public void financeBillOpensItsPage() {
        AppRun.signIn("13800138000", "abc12345");
        MyHomeBillActivity bills = bills();
        tapRow(list(bills, BillFragment.class), "消费分期账单");
        Intent web = shadowOf(bills).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The finance row opens a web page whose URL is the server base, the finance path and the
        // bill's order number.
        assertEquals(AppRun.server().url() + "/h5/finance?orderNo=B202403002", web.getStringExtra("urlItem"));
    }

    /** Once the pay notify marks a bill paid, it leaves the pending list for this month's paid list. */
    @Test
    public void paidBillMovesToThePaidTab() throws Exception {
        AppRun.signIn("13800138000", "abc12345");
        assertTrue(AppRun.texts(list(bills(), BillFragment.class)).contains("2024年5月电费"));
        // Posts a pay notify for this bill and amount straight to the server, expecting 0000 back
        // before the screens are rebuilt.
        assertEquals("0000", PaymentTest.notify(PaymentTest.notifyBody("B202405001", "64.00")).get("ret_code").getAsString());

        // A new activity is built so that both lists load again after the notify.
        MyHomeBillActivity bills = bills();
        // Switches to the paid tab, whose fragment then loads this month's paid bills.
        bills.findViewById(R.id.group_frag_finished).performClick();
        AppRun.waitUntil("the paid bill", () -> AppRun.texts(list(bills, CompliteBillFragment.class)).contains("2024年5月电费"));
        assertFalse(AppRun.texts(list(bills, BillFragment.class)).contains("2024年5月电费"));
    }

    @Test
    public void historyByMonth() {
        AppRun.signIn("13800138000", "abc12345");
        MyHomeBillActivity bills = bills();
        bills.findViewById(R.id.rightButton).performClick();
        MyHomeHistoryBillActivity history = AppRun.follow(MyHomeHistoryBillActivity.class);
        AppRun.waitUntil("the months", () -> AppRun.texts(history.getWindow().getDecorView()).contains("12月账单"));
        assertTrue(AppRun.texts(history.getWindow().getDecorView()).contains("2023年"));
        // The month label can appear under more than one year, so it is found after the year
        // anchor to pick the one under 2023.
        clickable(history, "2023年", "12月账单").performClick();
        MyHomeHostolDetailBillActivity month = AppRun.follow(MyHomeHostolDetailBillActivity.class);
        // The month's list is laid out on each check so that all its rows exist as children.
        AppRun.waitUntil("the month's bills", () -> AppRun.texts(laidOut(month.findViewById(R.id.swipe_target))).contains("2023年12月房租"));
    }

    /** A message's bill opens the new detail: its fee items and, paid, its receipt. */
    @Test
    public void paidBillDetailWithReceipt() {
        AppRun.signIn("13800138000", "abc12345");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillDetailNewActivity.class).putExtra("billNo", "B202312001");
        BillDetailNewActivity detail = Robolectric.buildActivity(BillDetailNewActivity.class, intent).setup().get();
        // The fee is matched as a substring, since the amount is shown with other characters
        // around it.
        AppRun.waitUntil("the bill's fees", () -> AppRun.texts(detail.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("2100")));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_check_receipt).getVisibility());
    }

    /** The view showing the text after the one showing the anchor, or its nearest parent that takes clicks. */
    private static View clickable(Activity screen, String anchor, String text) {
        // Collects every text view in the window in tree order.
        List<TextView> views = new java.util.ArrayList<>();
        collect(screen.getWindow().getDecorView(), views);
        View view = null;
        // seen keeps the index of the latest anchor, and the loop stops at the first match after
        // an anchor. For example, texts 2024年, 12月账单, 2023年, 12月账单 with anchor 2023年 give seen 2
        // at index 2 and the view at index 3; the first 12月账单 is skipped because seen is still -1
        // there.
        for (int i = 0, seen = -1; i < views.size() && view == null; i++) {
            seen = anchor.contentEquals(views.get(i).getText()) ? i : seen;
            view = seen >= 0 && text.contentEquals(views.get(i).getText()) ? views.get(i) : null;
        }
        // Climbs to the first ancestor with a click listener, stopping at the root; the result is
        // null when no text follows an anchor.
        while (view != null && !view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void collect(View view, List<TextView> views) {
        // Depth-first with parents before children, so the list follows the order of the view
        // tree.
        if (view instanceof TextView) {
            views.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }
}
