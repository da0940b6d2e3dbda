/*
 * Drives the my-coupons screen against the app's services after signing in. It reads the rows of
 * the coupon tab's list, tries an unknown redemption code and then a valid one, and opens one
 * coupon's detail. It then turns the pager to the merchant tab and reads that list. Every lookup
 * goes through list, which finds the tab's fragment again each time, so rows read after a refresh
 * come from the view shown then rather than from a reference held earlier.
 */
package com.evnotor.home.mine.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.evnotor.home.AppRun;
import com.evnotor.home.AppTest;
import com.evnotor.home.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The signed-in user's coupons (through the MVP/Dagger wiring and the Retrofit service): both lists, redeeming a code, a coupon's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class CouponTest extends AppTest {

    /**
     * Walks the fragments the activity's manager holds and returns the swipe_target list of the
     * first one of the given class that already has a view, so a tab not yet created is skipped;
     * when none matches, the test fails with the tab's simple name.
     */
    private static RecyclerView list(MyCouponActivity coupons, Class<? extends Fragment> tab) {
        for (Fragment fragment : coupons.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.swipe_target);
            }
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    @Test
    public void listsRedeemAndDetail() {
        AppRun.signIn("13800138000", "abc12345");
        MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        // The list fills only after the service answers, so the test waits for one known coupon
        // before reading the others.
        AppRun.waitUntil("the coupons", () -> AppRun.texts(list(coupons, CouponFragment.class)).contains("维修费抵扣券"));
        List<String> mine = AppRun.texts(list(coupons, CouponFragment.class));
        // The moving coupon must not be here: it belongs to the merchant tab, checked at the end.
        assertTrue(mine.toString(), mine.contains("房租立减券") && mine.contains("水电费抵扣券") && !mine.contains("搬家立减券"));

        EditText code = list(coupons, CouponFragment.class).findViewById(R.id.search_editText);
        code.setText("NOSUCHCODE");
        AppRun.click(list(coupons, CouponFragment.class), "兑换");
        // A code the server doesn't know comes back only as a toast, and the list stays as it was.
        AppRun.waitUntil("the refusal", () -> "兑换码不存在".equals(ShadowToast.getTextOfLatestToast()));
        code.setText("WELCOME2024");
        AppRun.click(list(coupons, CouponFragment.class), "兑换");
        AppRun.waitUntil("the redeemed coupon", () -> AppRun.texts(list(coupons, CouponFragment.class)).contains("新人服务费券"));
        // A valid code adds its coupon to the list and also leaves a dialog showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Starts from the first row so row is never null; the loop keeps the last child whose
        // texts contain the repair coupon's title.
        View row = list(coupons, CouponFragment.class).getChildAt(0);
        for (int i = 0; i < list(coupons, CouponFragment.class).getChildCount(); i++) {
            if (AppRun.texts(list(coupons, CouponFragment.class).getChildAt(i)).contains("维修费抵扣券")) {
                row = list(coupons, CouponFragment.class).getChildAt(i);
            }
        }
        row.performClick();
        CouponDetailActivity detail = AppRun.follow(CouponDetailActivity.class);
        assertTrue(AppRun.texts(detail.getWindow().getDecorView()).toString(),
                AppRun.texts(detail.getWindow().getDecorView()).contains("维修费抵扣券"));

        ((ViewPager) coupons.findViewById(R.id.order_viewpager)).setCurrentItem(1);
        // The merchant tab loads its list only once the pager turns to it, so the wait is needed
        // before the coupon code is checked.
        AppRun.waitUntil("the merchant coupons", () -> AppRun.texts(list(coupons, MerchantCouponFragment.class)).contains("搬家立减券"));
        assertTrue(AppRun.texts(list(coupons, MerchantCouponFragment.class)).contains("MOVE30A8842"));
    }
}
