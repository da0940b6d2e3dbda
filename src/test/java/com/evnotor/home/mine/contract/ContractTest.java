/*
 * Tests the signed-in user's contract screens against the stub server. tab reads the texts of one
 * tab's list and returns an empty list while that fragment has no view, so the waits can call it
 * before the pager has made the tab. The first test checks which contracts fall in each of the
 * three tabs and opens an unsigned contract's page. The second adds a contract to the server's
 * data, signs it on the sign web page, and checks that it moved to the current tab and cannot be
 * signed again.
 */
package com.evnotor.home.mine.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.evnotor.home.AppRun;
import com.evnotor.home.AppTest;
import com.evnotor.home.R;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.mine.order.MyHomeOrderActivity;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.web.CommonWebViewActivity;
import com.evnotor.home.web.WebPage;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The signed-in user's contracts: three tabs, a contract's page, signing one on the sign page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ContractTest extends AppTest {

    private static List<String> tab(PersonalBargainActivity contracts, Class<? extends Fragment> tab) {
        for (Fragment fragment : contracts.getSupportFragmentManager().getFragments()) {
            // A fragment without a view yet yields an empty list rather than an error, so the
            // polling waits keep trying.
            if (tab.isInstance(fragment) && fragment.getView() != null) {
                return AppRun.texts(fragment.getView().findViewById(R.id.swipe_target));
            }
        }
        return java.util.Collections.emptyList();
    }

    @Test
    public void threeTabsAndAContractsPage() {
        AppRun.signIn("13800138000", "abc12345");
        PersonalBargainActivity contracts = Robolectric.buildActivity(PersonalBargainActivity.class).setup().get();
        // Both tabs are waited on together, since each loads from its own request.
        AppRun.waitUntil("unsigned and current contracts", () -> tab(contracts, UnfinishedBargainFragment.class).contains("[家具租赁协议]")
                && tab(contracts, CurrentBargainFragment.class).contains("[房屋租赁合同]"));
        assertFalse(tab(contracts, CurrentBargainFragment.class).contains("[家具租赁协议]"));
        assertTrue(tab(contracts, CurrentBargainFragment.class).containsAll(Arrays.asList("2024-01-10~2025-01-09", "2024-01-05")));
        ViewPager pages = contracts.findViewById(R.id.ViewPager);
        // Page 2 is the third tab; switching to it makes its fragment, so its list loads.
        pages.setCurrentItem(2);
        AppRun.waitUntil("invalid contracts", () -> tab(contracts, FinishBargainFragment.class).contains("房间：滨江人才公寓·二室"));

        pages.setCurrentItem(0);
        // Idling lets the switch back to page 0 settle before its list is read.
        ShadowLooper.idleMainLooper();
        ListView unsigned = null;
        for (Fragment fragment : contracts.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UnfinishedBargainFragment) {
                unsigned = fragment.getView().findViewById(R.id.swipe_target);
            }
        }
        for (int i = 0; i < unsigned.getChildCount(); i++) {
            if (AppRun.texts(unsigned.getChildAt(i)).contains("[家具租赁协议]")) {
                // The child index is passed as the position, which matches the adapter position
                // when the first row is at the top.
                unsigned.performItemClick(unsigned.getChildAt(i), i, 0);
            }
        }
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The contract page is the server's PDF viewer, opened with the order number of the
        // clicked contract.
        assertEquals(AppRun.server().url() + "/pdf_view/examples/mobile-viewer/viewer.html?orderNo=D202404002", page.getStringExtra("urlItem"));
    }

    /** The sign page of a contract of the test's own: its 提交 signs the contract, and signing it again is refused. */
    @Test
    public void signOnTheSignPage() {
        AppRun.signIn("13800138000", "abc12345");
        AppPrefs.setOldOrder(false);
        // Adds a contract dated 2099 for the seeded customer, so it is this test's own and matches
        // no seeded contract.
        AppRun.server().data.getAsJsonArray("contracts").add(JsonParser.parseString("{contractNo: 'C209901001', orderNo: 'D209901001',"
                + " customerId: 10001, contractName: '储藏室租赁合同', roomName: '西溪青年公寓·储藏室3', startDate: '2099-01-01',"
                + " endDate: '2099-12-31', createDate: '2098-12-20', type: 1, status: 1, orderStatus: 1, orderVersion: 1}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewBargainActivity.class)
                .putExtra("urlItem", ApiConstants.contractSignUrl + "?contractNo=C209901001");
        WebViewBargainActivity sign = Robolectric.buildActivity(WebViewBargainActivity.class, intent).setup().get();
        // The page helper is bound before 提交 is tapped, so the page's reply can be delivered after
        // the tap.
        WebPage page = WebPage.open(sign.findViewById(R.id.webview), "sign");
        AppRun.click(sign.getWindow().getDecorView(), "提交");
        // Delivers the page's pending reply, which lets the sign request go through and ends in
        // the success popup.
        page.deliver();
        AppRun.waitUntil("the success popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppRun.click(popup, "确定");
        // Confirming the popup leads to the order screen.
        AppRun.follow(MyHomeOrderActivity.class);

        PersonalBargainActivity contracts = Robolectric.buildActivity(PersonalBargainActivity.class).setup().get();
        // A freshly built contract screen loads its lists again, so the signed contract shows in
        // the current tab.
        AppRun.waitUntil("the signed contract among the current ones", () -> tab(contracts, CurrentBargainFragment.class).contains("[储藏室租赁合同]"));
        assertFalse(tab(contracts, UnfinishedBargainFragment.class).contains("[储藏室租赁合同]"));
        // Running doSign again in the page returns the server's refusal text for a contract that
        // is already signed.
        assertEquals("合同不可签约", page.run("doSign()"));
    }
}
