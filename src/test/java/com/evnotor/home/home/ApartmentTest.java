/*
 * Drives the brand apartment screens against the test server. The list activity is built directly
 * and filtered through its drop-down tabs, and each tap then follows to the next activity. Checks
 * look at the texts shown, through Screens.texts, and at the requests AppRun recorded. On the room
 * type screen the banner and the booking pop-up are checked through the intents they start. A
 * second test builds the smart apartment screen and checks that only its own room types show.
 */
package com.evnotor.home.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evnotor.home.AppRun;
import com.evnotor.home.AppTest;
import com.evnotor.home.R;
import com.evnotor.home.home.concentrated.ApartmentDetailActivity;
import com.evnotor.home.home.concentrated.ApartmentListActivity;
import com.evnotor.home.home.concentrated.ApartmentRoomDetailsActivity;
import com.evnotor.home.home.concentrated.IntellectApartmentActivity;
import com.evnotor.home.mine.login.SignInActivity;
import com.evnotor.home.widget.customView.BannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Brand apartments: the list and its filters, an apartment's profile and room types, a room type's detail and gallery; smart apartments. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ApartmentTest extends AppTest {

    /** The first shown view in the tree that takes taps. */
    private static View tappable(View view) {
        // Depth first with the parent before its children, so a clickable container wins over
        // clickable children inside it.
        if (view.hasOnClickListeners() && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tappable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing in the subtree is both clickable and shown.
        return null;
    }

    /** Picks an option of one of the list's drop-down tabs. */
    private static void choose(ApartmentListActivity screen, String tab, int option) {
        AppRun.tapRow(screen.getWindow().getDecorView(), tab);
        // The tab opens a pop-up whose content is a ListView; performItemClick with the option
        // index as both position and id acts as a tap on that row, with no row view.
        ListView options = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        options.performItemClick(null, option, option);
    }

    @Test
    public void apartmentListFilterProfileRoomTypeAndGallery() {
        // 首页 "更多品牌公寓"
        ApartmentListActivity list = Robolectric.buildActivity(ApartmentListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApartmentListActivity.class)).setup().get();
        // Waits because the list loads asynchronously; the third apartment is never in this list.
        AppRun.waitUntil("the apartments", () -> Screens.texts(list).contains("运河智慧公寓"));
        assertTrue(Screens.texts(list).contains("西溪青年公寓"));
        assertFalse(Screens.texts(list).contains("徐汇人才公寓"));

        // Option 2 of the room type tab sends houseType 2 in the next estatesByPage request and
        // drops the apartment without that room type.
        choose(list, "房型", 2);
        AppRun.waitUntil("two-room apartments", () -> !Screens.texts(list).contains("运河智慧公寓"));
        assertTrue(Screens.texts(list).contains("西溪青年公寓"));
        assertEquals(2, AppRun.lastRequest("estatesByPage").get("houseType").getAsInt());
        // Option 7 of the rent tab leaves no apartment, so the wait is for the last one to go.
        choose(list, "租金", 7);
        AppRun.waitUntil("none above 5000", () -> !Screens.texts(list).contains("西溪青年公寓"));

        // Opens the profile of apartment 101 from the list; AppRun.follow builds the activity that
        // start asked for.
        ApartmentDetailActivity.start(list, "101");
        ApartmentDetailActivity profile = AppRun.follow(ApartmentDetailActivity.class);
        AppRun.waitUntil("the room types", () -> Screens.texts(profile).contains("两室一厅"));
        assertTrue(Screens.texts(profile).contains("一室精装"));

        AppRun.tapRow(profile.getWindow().getDecorView(), "两室一厅");
        ApartmentRoomDetailsActivity roomType = AppRun.follow(ApartmentRoomDetailsActivity.class);
        AppRun.waitUntil("the room type", () -> Screens.texts(roomType).toString().contains("北欧风"));
        String shown = Screens.texts(roomType).toString();
        assertTrue(shown, shown.contains("西溪青年公寓"));
        assertTrue(shown, shown.contains("保洁"));

        BannerView banner = roomType.findViewById(R.id.banner_view);
        // The banner's first tappable view opens the gallery with the room type's two images.
        AppRun.tap(tappable(banner));
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrowserViewPagerActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(2, gallery.getStringArrayListExtra("pathList").size());

        // 签约 lists the room type's rooms; the room count opens them in a pop-up whose button books the first
        AppRun.tap(roomType.findViewById(R.id.ll_sign));
        AppRun.waitUntil("the rooms to sign", () -> Screens.texts(roomType).contains("601"));
        // The room count opens the pop-up that holds the booking button.
        AppRun.tap(roomType.findViewById(R.id.tv_house_number));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_booking).performClick();
        // Booking while signed out leads to the sign-in screen.
        assertEquals(SignInActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void smartApartmentsListTheirRoomTypes() {
        IntellectApartmentActivity smart = Robolectric.buildActivity(IntellectApartmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IntellectApartmentActivity.class)).setup().get();
        // The smart apartment screen shows its own room types with their monthly price, and not
        // the brand apartment's room type.
        AppRun.waitUntil("the smart room types", () -> Screens.texts(smart).contains("智能开间"));
        assertTrue(Screens.texts(smart).contains("智能一室"));
        assertTrue(Screens.texts(smart).contains("¥1800/月"));
        assertFalse(Screens.texts(smart).contains("一室精装"));
    }
}
