/*
 * Drives the online-rent flow under Robolectric against the test server. Each test signs in, fills
 * the BookingOnlineActivity form through its picker popups, and sends it to
 * DetermineOrderActivity. It then checks which next screen that order's button starts: payment,
 * the contract web page, the installment web page or the order list. The room comes either from
 * seeded server data or from entities that open builds. submit picks today's date and turns the
 * started Intent into a running order screen, and submitPicker confirms whatever popup opened
 * last.
 */
package com.evnotor.home.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotor.home.AppRun;
import com.evnotor.home.AppTest;
import com.evnotor.home.R;
import com.evnotor.home.entity.AuthenticationStatusEntity;
import com.evnotor.home.entity.DisperseRoomDetailEntity;
import com.evnotor.home.entity.OrderSuccessEntity;
import com.evnotor.home.entity.RentTypeEntity;
import com.evnotor.home.home.dispersive.DispersionDetailsActivity;
import com.evnotor.home.mine.MyHomeOrderConfirmationActivity;
import com.evnotor.home.mine.order.MyHomeOrderActivity;
import com.evnotor.home.pay.PayActivity;
import com.evnotor.home.web.CommonWebViewActivity;
import com.evnotor.home.web.NewCommonWebViewActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import online.bellenex.PickerView.lib.WheelView;

/** Renting online (jobs 28–30): the order form, the rooms still free, the order's confirmation and its next step. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class RentOnlineTest extends AppTest {
    /**
     * The start date every test expects. rentType offers it as the only date, labelled '今天 ' plus
     * this value, and submit asserts that the form shows it. It is formatted once, when the class
     * loads, in the default time zone.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @Test
    public void rentARoomFromItsDetailThenConfirmThePriceAndPay() {
        AppRun.signIn("13800138000", "abc12345");
        // 测试自己的房间: 北京的一间次卧, 按两种租赁类型出租
        JsonObject data = AppRun.server().data;
        // Room 2901 in house 3901 is seeded at 2000 a month. Rent types 91 and 92 both list it in
        // houseIds, so the form offers both, with 91 first.
        data.getAsJsonArray("houses").add(JsonParser.parseString("{cityId: 110100, id: '2901', mainId: '3901', type: 2,"
                + " name: '国贸小区 次卧', address: '朝阳区建国路1号', price: '2000', houseRentType: 2, roomAttributeTags: [], isVr: false, floorName: '3/6'}"));
        data.getAsJsonArray("rentTypes").add(JsonParser.parseString("{id: 91, houseIds: ['2901'], name: '押一付一', type: 1,"
                + " period: [12], payMonths: 1, depositMonths: 1, serviceChargePrice: '50.00', contractSignType: 2}"));
        data.getAsJsonArray("rentTypes").add(JsonParser.parseString("{id: 92, houseIds: ['2901'], name: '押二付三', type: 1,"
                + " period: [6, 12], payMonths: 3, depositMonths: 2, serviceChargePrice: '0.00', contractSignType: 2}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DispersionDetailsActivity.class)
                .putExtra("extra_house_id", "3901").putExtra("extra_room_id", "2901");
        // The detail screen gets the same house and room ids as the seeded data, and the tap on
        // ll_sign waits until the room's name shows.
        DispersionDetailsActivity room = Robolectric.buildActivity(DispersionDetailsActivity.class, intent).setup().get();
        AppRun.waitUntil("the room", () -> Screens.texts(room).contains("国贸小区 次卧"));
        AppRun.tap(room.findViewById(R.id.ll_sign));
        BookingOnlineActivity form = AppRun.follow(BookingOnlineActivity.class);
        // The form starts on the first rent type offered, 91.
        assertEquals("押一付一", text(form, R.id.rentTypeTextView));

        // 选了日期再换租赁类型, 日期要重选; 不选就不下单
        form.findViewById(R.id.startDateRelativeLayout).performClick();
        // A date is chosen first so the test can show that changing the rent type afterwards
        // clears it.
        submitPicker();
        form.findViewById(R.id.rentTypeRelativeLayout).performClick();
        // Idling the main looper lets the rent-type popup appear before its wheel is read; index 1
        // is the second option, type 92.
        shadowOf(Looper.getMainLooper()).idle();
        ((WheelView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.option)).setCurrentItem(1);
        submitPicker();
        // Type 92 asks two months' deposit: 2 × 2000 = 4000.
        assertEquals("4000元", text(form, R.id.depositPriceTextView));
        AppRun.tap(form.findViewById(R.id.ensureButton));
        // Without a date the form refuses to send: the toast asks for one, and the server has
        // received no createOrder call.
        assertEquals("请选择入住日期", ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppRun.count("createOrder"));

        // submit chooses the date again, so this time the order goes through.
        DetermineOrderActivity order = submit(form);
        // The button's label shows which next step the order screen settled on; here it is
        // payment.
        AppRun.waitUntil("the order's amounts", () -> "立即支付".contentEquals(text(order, R.id.ensureButton)));
        // 3 × 2000 + 2 × 2000 = 10000.00; type 92's service charge of 0.00 adds nothing.
        assertEquals("10000.00元", text(order, R.id.order_person_rent_allPay_text)); // 3 个月租金 + 2 个月押金
        order.findViewById(R.id.ensureButton).performClick();
        // Confirming the dialog starts PayActivity, and the total travels in the
        // OrderSuccessEntity extra.
        AppRun.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Intent pay = AppRun.started(PayActivity.class);
        assertEquals("10000.00", ((OrderSuccessEntity) pay.getSerializableExtra("orderSuccessEntity")).totalFee);
    }

    @Test
    public void signTheContractThenBackToMyOrders() {
        AppRun.signIn("13800138000", "abc12345");
        // Rent type 21 is of type 1 and is built by open rather than seeded; on this order the
        // button offers signing instead of paying.
        DetermineOrderActivity order = submit(open("-1", "3001", "2001", rentType(21, 1, "押一付三")));
        AppRun.waitUntil("the sign button", () -> "去签约".contentEquals(text(order, R.id.ensureButton)));
        order.findViewById(R.id.ensureButton).performClick();
        AppRun.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Intent sign = AppRun.started(NewCommonWebViewActivity.class);
        assertTrue(sign.getStringExtra(NewCommonWebViewActivity.contractNumberExtraKey).startsWith("HTD"));

        // Leaving the order screen by its back button opens the order list on page 0.
        order.findViewById(R.id.backButton).performClick();
        assertEquals(0, AppRun.started(MyHomeOrderActivity.class).getIntExtra("page", -1));
    }

    @Test
    public void chooseAFreeRoomThenApplyForInstallments() {
        AppRun.signIn("13800138000", "abc12345");
        // Rent type 23 is of type 2, and the order screen then offers its name, 磐谷分期, as the next
        // step.
        BookingOnlineActivity form = open("5001", "102", "50021", rentType(23, 2, "磐谷分期"));
        AppRun.tap(form.findViewById(R.id.roomChooseRelativeLayout));
        Intent choose = AppRun.started(ChooseRoomActivity.class);
        // Robolectric only records the started Intent, so the test builds the chooser from it.
        ChooseRoomActivity rooms = Robolectric.buildActivity(ChooseRoomActivity.class, choose).setup().get();
        ListView buildings = rooms.findViewById(R.id.listView);
        // Rooms sit in a grid inside each building's row, so both the list and the first grid must
        // have children before a room can be picked.
        AppRun.waitUntil("the free rooms", () -> buildings.getChildCount() > 0
                && ((GridView) buildings.getChildAt(0).findViewById(R.id.gridView)).getChildCount() > 0);
        GridView grid = buildings.getChildAt(0).findViewById(R.id.gridView);
        grid.getChildAt(0).findViewById(R.id.linearLayout).performClick();
        AppRun.tap(rooms.findViewById(R.id.ensureButton));
        // The two screens were built separately, so the chooser's result is handed back to the
        // form by hand; the form then shows a room label beginning with 1幢10.
        shadowOf(form).receiveResult(choose, shadowOf(rooms).getResultCode(), shadowOf(rooms).getResultIntent());
        assertTrue(text(form, R.id.roomChooseTextView).startsWith("1幢10"));

        DetermineOrderActivity order = submit(form);
        AppRun.waitUntil("the installment button", () -> "磐谷分期".contentEquals(text(order, R.id.ensureButton)));
        order.findViewById(R.id.ensureButton).performClick();
        AppRun.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // ENTRANCE 201 is what the installment web page receives.
        assertEquals(201, AppRun.started(CommonWebViewActivity.class).getIntExtra("ENTRANCE", 0));
    }

    @Test
    public void reserveFromTheFormThenSeeTheOrderToPay() {
        AppRun.signIn("13800138000", "abc12345");
        // ReserveOnlineActivity reads this JSON from webtoString: one estate with a single rent
        // type (22) and a room type at 1800 a month.
        String form = "{\"estate\":{\"estateId\":102,\"estateName\":\"运河智慧公寓\",\"address\":\"拱墅区湖墅南路66号\","
                + "\"rentTypes\":[{\"id\":22,\"name\":\"押一付一\"}],\"roomTypes\":[]},"
                + "\"type\":{\"id\":5001,\"typeName\":\"开间\",\"styleName\":\"简约\",\"price\":\"1800\",\"houseType\":\"1室\",\"roomArea\":\"22\"}}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReserveOnlineActivity.class)
                .putExtra("webtoString", form).putExtra("realName", "张三").putExtra("cardNo", "330106199001011234");
        ReserveOnlineActivity reserve = Robolectric.buildActivity(ReserveOnlineActivity.class, intent).setup().get();
        // Each picker is confirmed on its current option: the only rent type, then a period.
        reserve.findViewById(R.id.rentTypeRelativeLayout).performClick();
        submitPicker();
        reserve.findViewById(R.id.rentPeriodRelativeLayout).performClick();
        submitPicker();
        AppRun.tap(reserve.findViewById(R.id.ensureButton));
        // The confirmation screen is built from the Intent the reserve screen started, and its
        // summary shows the estate's name and the 3700.00 total.
        MyHomeOrderConfirmationActivity confirm = Robolectric.buildActivity(MyHomeOrderConfirmationActivity.class,
                AppRun.started(MyHomeOrderConfirmationActivity.class)).setup().get();
        AppRun.waitUntil("the order's summary", () -> "运河智慧公寓".contentEquals(text(confirm, R.id.order_outlet_text)));
        assertEquals("3700.00", text(confirm, R.id.order_person_rent_allPay_text));
    }

    /** The Intent the detail pages build once the user's identity is verified. */
    private static BookingOnlineActivity open(String roomTypeId, String houseId, String roomId, RentTypeEntity rentType) {
        // The form reads this room from disperseRoomDetailEntity, and its single rent type decides
        // which next step the order screen offers.
        DisperseRoomDetailEntity room = new DisperseRoomDetailEntity();
        room.roomTypeId = roomTypeId;
        room.houseId = houseId;
        room.roomId = roomId;
        room.houseName = "租房";
        room.address = "杭州";
        room.rentTypes = new ArrayList<>(Arrays.asList(rentType));
        AuthenticationStatusEntity status = new AuthenticationStatusEntity();
        // Status 2 with a name and card number stands for the verified identity the detail pages
        // pass along with the room.
        status.status = 2;
        status.realName = "张三";
        status.cardType = 1;
        status.cardNo = "330106199001011234";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookingOnlineActivity.class)
                .putExtra("disperseRoomDetailEntity", room).putExtra("authenticationStatusEntity", status);
        return Robolectric.buildActivity(BookingOnlineActivity.class, intent).setup().get();
    }

    private static RentTypeEntity rentType(long id, int type, String name) {
        RentTypeEntity rentType = new RentTypeEntity();
        rentType.id = id;
        rentType.type = type;
        rentType.name = name;
        // Periods of 6 and 12 months; the only start date offered is today, which is what submit
        // ends up picking.
        rentType.period = new ArrayList<>(Arrays.asList(6L, 12L));
        rentType.datePeriod = new ArrayList<>(Arrays.asList("今天 " + TODAY));
        return rentType;
    }

    /** Picks today as the start date and sends the order. */
    private static DetermineOrderActivity submit(BookingOnlineActivity form) {
        // Confirming the date picker's current option selects today, the only date rentType
        // offers.
        form.findViewById(R.id.startDateRelativeLayout).performClick();
        submitPicker();
        assertEquals(TODAY, text(form, R.id.startDateTextView));
        AppRun.tap(form.findViewById(R.id.ensureButton));
        // The form's started Intent is turned into a running order screen, since Robolectric does
        // not launch it.
        return Robolectric.buildActivity(DetermineOrderActivity.class, AppRun.started(DetermineOrderActivity.class)).setup().get();
    }

    /** Confirms the option the latest picker offers. */
    private static void submitPicker() {
        // Popups are shown through the main looper, so it is idled first; otherwise the latest
        // popup window could be an earlier one or none at all.
        shadowOf(Looper.getMainLooper()).idle();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppRun.tap(picker.findViewById(R.id.btnSubmit));
    }

    private static String text(Activity screen, int id) {
        // Casts to TextView, so an id of any other kind of view throws ClassCastException.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
