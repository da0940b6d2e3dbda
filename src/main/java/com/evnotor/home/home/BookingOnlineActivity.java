/*
 * Shows a booking form for one room and submits it as a new order. initData fills the form from
 * the room detail and identity extras in the launch intent. It picks a default rent type, period
 * and price, and onClick lets the user change them through pickers. The choices live in shared
 * fields (rentTypeId, rentType, monthNum, the date lists, startDate), which submitOrder reads to
 * build the "createOrder" request. onDataLoaded then copies the same fields into an OrderEntity
 * and opens DetermineOrderActivity. A date must be picked before submitting, because the
 * start-date text begins as the "请选择" placeholder.
 */
package com.evnotor.home.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnotor.home.R;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.entity.AuthenticationStatusEntity;
import com.evnotor.home.entity.DisperseRoomDetailEntity;
import com.evnotor.home.entity.OrderEntity;
import com.evnotor.home.entity.OrderSuccessEntity;
import com.evnotor.home.entity.RentTypeEntity;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.NumberUtils;
import com.evnotor.home.utils.CommonUtils.PickerUtils;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import online.bellenex.BandToast.BandToastUtils;
import online.bellenex.HttpManager;
import online.bellenex.ProgressView.ProgressView;
import online.bellenex.StringUtils;

public class BookingOnlineActivity extends BaseActivity {
    @BindView(R.id.hotelTextView)
    TextView hotelTextView;
    @BindView(R.id.addressTextView)
    TextView addressTextView;
    @BindView(R.id.cardNumEditText)
    TextView cardNumEditText;
    @BindView(R.id.depositPriceTextView)
    TextView depositPriceTextView;
    @BindView(R.id.serviceChargePriceTextView)
    TextView serviceChargePriceTextView;
    @BindView(R.id.rentPriceTextView)
    TextView rentPriceTextView;
    @BindView(R.id.et_recommend_person_phone)
    EditText etRecommendPersonPhone;

    /**
     * Required launch extra; initData and later handlers dereference it without a null check.
     */
    private DisperseRoomDetailEntity disperseRoomDetail;
    private ProgressView spinner;
    /**
     * Required launch extra, also dereferenced without a check; it supplies the contact name and
     * card data sent with the order.
     */
    private AuthenticationStatusEntity authenticationStatus;
    private String roomId;
    /**
     * The "-1" sentinel in roomTypeId decides housingType: 2 when it equals "-1", 1 otherwise.
     */
    private String roomTypeId = "-1", selectRoomId;
    /**
     * Stays -1 while no rent type has been applied; the ensure button refuses to submit in that
     * case.
     */
    private long rentTypeId = -1;
    private List<RentTypeEntity> rentTypes = new ArrayList<>();
    private ArrayList<String> rentTypeNames = new ArrayList<>();//租债类型
    /**
     * rentType holds the selected rent type's type value, and 2 switches both the date list and
     * the extra order fields. monthNum starts at 12 and is parsed back from the chosen period
     * label.
     */
    private int rentType, monthNum = 12, housingType;
    /**
     * Period labels are built by appending "个月" to each number, and monthNum is recovered by
     * splitting on that suffix, e.g. 6 becomes "6个月" and then 6.
     */
    private ArrayList<String> rentPeriods = new ArrayList<>();//租债周期
    private ArrayList<String> datePeriods = new ArrayList<>();//入住日期
    private ArrayList<String> installmentDatePeriods = new ArrayList<>();//分期入住日期
    private String orderNo = "";//新建订单不用穿
    /**
     * Formatted rent of the selected type; it is only carried into the OrderEntity, not sent in
     * the request.
     */
    private String price;//租金

    @BindView(R.id.rentMoneyTextView)
    TextView rentMoneyTextView;
    @BindView(R.id.roomChooseRelativeLayout)
    RelativeLayout roomChooseRelativeLayout;
    @BindView(R.id.roomChooseTextView)
    TextView roomChooseTextView;
    @BindView(R.id.rentTypeTextView)
    TextView rentTypeTextView;
    @BindView(R.id.rentPeriodTextView)
    TextView rentPeriodTextView;
    @BindView(R.id.startDateRelativeLayout)
    RelativeLayout startDateRelativeLayout;
    @BindView(R.id.startDateTextView)
    TextView startDateTextView;
    @BindView(R.id.nameEditText)
    TextView nameEditText;
    @BindView(R.id.phoneEditText)
    TextView phoneEditText;
    @BindView(R.id.cardTypeTextView)
    TextView cardTypeTextView;

    private String startDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_online);
        ButterKnife.bind(this);
        // initData must run first, because resetPushAlias reads the rentTypes list it fills.
        initData();
        resetPushAlias();
        // Setting the placeholder here is what the ensure check compares against, so no date
        // counts as chosen until the user picks one.
        startDateTextView.setText("请选择");
    }

    private void initData() {
        orderNo = getIntent().getStringExtra("orderNo");
        disperseRoomDetail = (DisperseRoomDetailEntity) getIntent().getSerializableExtra("disperseRoomDetailEntity");
        roomTypeId = disperseRoomDetail.roomTypeId;
        // Same rule submitOrder applies again when it sends housingType.
        if (!TextUtils.equals(roomTypeId, "-1")) {
            housingType = 1;
        } else {
            housingType = 2;
        }
        roomId = disperseRoomDetail.roomId;
        // Clearing empties the field's initial list, then the room's list replaces it when
        // present; with a null list, rentTypes stays empty and rentTypeId stays -1.
        rentTypes.clear();
        if (disperseRoomDetail.rentTypes != null) {
            rentTypes = disperseRoomDetail.rentTypes;
        }
        // Fills the form from the first rent type, then lets the loop below override it with the
        // first entry whose type is 2; when none has type 2, the first entry stays selected.
        if (rentTypes != null && rentTypes.size() > 0) {
            rentTypeTextView.setText(rentTypes.get(0).name);
            rentPriceTextView.setText(StringUtils.formatPrice(rentTypes.get(0).rentPrice) + "元/月");
            depositPriceTextView.setText(StringUtils.formatPrice(rentTypes.get(0).depositPrice) + "元");
            price = StringUtils.formatPrice(rentTypes.get(0).rentPrice);
            if (rentTypes.get(0).serviceChargePayType == 2) {
                serviceChargePriceTextView.setText(StringUtils.formatPrice(rentTypes.get(0).serviceChargePrice) + "元/月");
            } else {
                serviceChargePriceTextView.setText(StringUtils.formatPrice(rentTypes.get(0).serviceChargePrice) + "元");
            }
            rentTypeId = rentTypes.get(0).id;
            rentType = rentTypes.get(0).type;
            rentPeriods.clear();
            if (rentTypes.get(0).period != null) {
                for (int i = 0; i < rentTypes.get(0).period.size(); i++) {
                    rentPeriods.add(rentTypes.get(0).period.get(i) + "个月");
                }
            }

            //存在分期租债，默认选择分期租债
            for (int i = 0; i < rentTypes.size(); i++) {
                if (rentTypes.get(i).type == 2) {
                    rentTypeTextView.setText(rentTypes.get(i).name);
                    rentPriceTextView.setText(StringUtils.formatPrice(rentTypes.get(i).rentPrice) + "元/月");
                    depositPriceTextView.setText(StringUtils.formatPrice(rentTypes.get(i).depositPrice) + "元");
                    price = StringUtils.formatPrice(rentTypes.get(i).rentPrice);
                    if (rentTypes.get(i).serviceChargePayType == 2) {
                        serviceChargePriceTextView.setText(StringUtils.formatPrice(rentTypes.get(i).serviceChargePrice) + "元/月");
                    } else {
                        serviceChargePriceTextView.setText(StringUtils.formatPrice(rentTypes.get(i).serviceChargePrice) + "元");
                    }
                    rentTypeId = rentTypes.get(i).id;
                    rentType = rentTypes.get(i).type;
                    rentPeriods.clear();
                    if (rentTypes.get(i).period != null) {
                        for (int j = 0; j < rentTypes.get(i).period.size(); j++) {
                            rentPeriods.add(rentTypes.get(i).period.get(j) + "个月");
                        }
                    }
                    installmentDatePeriods = rentTypes.get(i).datePeriod;
                    break;
                }
            }
        }
        authenticationStatus = (AuthenticationStatusEntity) getIntent().getSerializableExtra("authenticationStatusEntity");

        // Default period is the 12th label when there are more than 12, otherwise the last one.
        // Example: periods [3, 6, 12] give "12个月" and monthNum 12. With 15 periods, index 11 is
        // chosen. With no periods, the text shows 12 months and monthNum keeps its initial 12.
        if (rentPeriods.size() > 0) {
            if (rentPeriods.size() > 12) {
                rentPeriodTextView.setText(rentPeriods.get(11));
                monthNum = NumberUtils.toInt(rentPeriods.get(11).split("个月")[0]);
            } else {
                rentPeriodTextView.setText(rentPeriods.get(rentPeriods.size() - 1));
                monthNum = NumberUtils.toInt(rentPeriods.get(rentPeriods.size() - 1).split("个月")[0]);
            }
        } else {
            rentPeriodTextView.setText("12个月");//默认12个月
        }

        hotelTextView.setText(disperseRoomDetail.houseName);
        addressTextView.setText("地址：" + disperseRoomDetail.address);

        nameEditText.setText(authenticationStatus.realName);
        // The phone is shown masked, but submitOrder and onDataLoaded send the unmasked number
        // from AppPrefs.
        phoneEditText.setText(StringUtils.maskPhone(AppPrefs.getTel()));
        cardTypeTextView.setText(getCardTypeName(authenticationStatus.cardType));
        cardNumEditText.setText(StringUtils.formatCardNo(authenticationStatus.cardNo));
    }

    private void resetPushAlias() {
        // Seeds the non-type-2 date list from the first rent type, even when initData selected a
        // type-2 entry; the type-2 list comes from installmentDatePeriods instead.
        if (rentTypes != null && rentTypes.size() > 0) {
            datePeriods = rentTypes.get(0).datePeriod;
        }
    }

    //房间选择
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 9527 is handled, whatever the request code. A null room name shows
        // "默认随机". selectRoomId is the long room id returned, -1 when none was chosen.
        if (resultCode == 9527) {
            String selectroom = data.getStringExtra("selectRoom");
            selectRoomId = String.valueOf(data.getLongExtra("roomid", -1));
            if (selectroom == null) {
                roomChooseTextView.setText("默认随机");
            } else {
                roomChooseTextView.setText(selectroom);
            }
        }
    }


    /**
     * One handler serves all six clickable views bound by the generated binding class, dispatching
     * on the view id.
     */
    @OnClick({R.id.rentTypeRelativeLayout, R.id.backButton, R.id.ensureButton, R.id.roomChooseRelativeLayout, R.id.startDateRelativeLayout, R.id.rentPeriodRelativeLayout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rentTypeRelativeLayout:
                // The name list is rebuilt on every click, so picker positions line up one-to-one
                // with rentTypes indexes.
                rentTypeNames.clear();
                if (rentTypes != null && rentTypes.size() > 0) {
                    for (int i = 0; i < rentTypes.size(); i++) {
                        rentTypeNames.add(rentTypes.get(i).name);
                    }
                    PickerUtils.showPopupOptions(this, rentTypeNames, (selectView, position) -> {
                        rentPriceTextView.setText(StringUtils.formatPrice(rentTypes.get(position).rentPrice) + "元/月");
                        depositPriceTextView.setText(StringUtils.formatPrice(rentTypes.get(position).depositPrice) + "元");
                        price = StringUtils.formatPrice(rentTypes.get(position).rentPrice);
                        if (rentTypes.get(position).serviceChargePayType == 2) {
                            serviceChargePriceTextView.setText(StringUtils.formatPrice(rentTypes.get(position).serviceChargePrice) + "元/月");
                        } else {
                            serviceChargePriceTextView.setText(StringUtils.formatPrice(rentTypes.get(position).serviceChargePrice) + "元");
                        }
                        // Switching type clears the chosen date text because each type has its own
                        // date list. The new list goes to installmentDatePeriods or datePeriods
                        // according to the type.
                        if (rentTypes.get(position).type == 2) {
                            startDateTextView.setText("请选择");
                            installmentDatePeriods = rentTypes.get(position).datePeriod;
                        } else {
                            startDateTextView.setText("请选择");
                            datePeriods = rentTypes.get(position).datePeriod;
                        }
                        rentTypeTextView.setText(rentTypeNames.get(position));
                        rentTypeId = rentTypes.get(position).id;
                        rentType = rentTypes.get(position).type;
                        rentPeriods.clear();
                        // monthNum and the text are reset to 12 first, so a type with a null
                        // period list keeps the 12-month default while rentPeriods stays empty.
                        monthNum = 12;
                        rentPeriodTextView.setText("12个月");//默认12个月
                        if (rentTypes.get(position).period != null) {
                            for (int i = 0; i < rentTypes.get(position).period.size(); i++) {
                                rentPeriods.add(rentTypes.get(position).period.get(i) + "个月");
                            }
                            if (rentPeriods.size() > 0) {
                                if (rentPeriods.size() > 12) {
                                    rentPeriodTextView.setText(rentPeriods.get(11));
                                    monthNum = Integer.parseInt(rentPeriods.get(11).split("个月")[0]);
                                } else {
                                    rentPeriodTextView.setText(rentPeriods.get(rentPeriods.size() - 1));
                                    monthNum = NumberUtils.toInt(rentPeriods.get(rentPeriods.size() - 1).split("个月")[0]);
                                }
                            } else {
                                rentPeriodTextView.setText("12个月");//默认12个月
                            }
                        }
                    });
                }
                break;
            case R.id.backButton:
                finish();
                break;
            case R.id.ensureButton:
                // Checks run in order: rent type, then start date, then the optional referrer
                // phone; the first failure shows a toast and stops the submit.
                if (rentTypeId == -1) {
                    BandToastUtils.show(getApplicationContext(), "请选择租债类型", 0, 4);
                    return;
                }
                if (TextUtils.equals(startDateTextView.getText().toString().trim(), "请选择")) {
                    BandToastUtils.show(getApplicationContext(), "请选择入住日期", 0, 4);
                    return;
                }
                //推荐人
                if (!TextUtils.isEmpty(etRecommendPersonPhone.getText().toString().trim())) {
                    // Accepts exactly 11 digits starting with 1 and a second digit of 2 to 9, e.g.
                    // "13800000000" matches and "11800000000" does not. An empty field skips this
                    // check.
                    Pattern pattern = Pattern.compile("^(1[2-9][0-9])\\d{8}$");
                    Matcher matcher = pattern.matcher(etRecommendPersonPhone.getText().toString().trim());
                    if (!matcher.matches()) {
                        BandToastUtils.show(this, "手机号格式错误", 0, 3);
                        return;
                    }
                }
                //可以提交
                submitOrder();
                break;
            case R.id.rentPeriodRelativeLayout:
                // Gives the picker a single "12个月" option when the type offered no periods,
                // matching the default monthNum of 12.
                if (rentPeriods.size() == 0) {
                    rentPeriods.clear();
                    rentPeriods.add("12个月");
                }
                PickerUtils.showPopupOptions(this, rentPeriods, (selectView, position) -> {
                    rentPeriodTextView.setText(rentPeriods.get(position));
                    if (rentPeriods.size() > 0) {
                        // Recovers the number from the picked label, e.g. "24个月" gives 24.
                        monthNum = Integer.parseInt(rentPeriods.get(position).split("个月")[0]);
                    } else {
                        monthNum = 12;
                    }
                });
                break;
            case R.id.roomChooseRelativeLayout:
                Intent intent = new Intent(this, ChooseRoomActivity.class);
                // The house id and room type id are sent as longs. startDate is null until a date
                // has been picked. The result comes back through onActivityResult.
                intent.putExtra("estateid", NumberUtils.toLong(disperseRoomDetail.houseId));
                intent.putExtra("roomtypeid", NumberUtils.toLong(roomTypeId));
                intent.putExtra("startDay", startDate);
                startActivityForResult(intent, 0);
                break;
            case R.id.startDateRelativeLayout:
                // Which date list is offered depends on the selected rent type's type value. An
                // empty or null list shows no picker and leaves the date unset.
                if (rentType == 2) {
                    if (installmentDatePeriods != null && installmentDatePeriods.size() > 0)
                        PickerUtils.showPopupOptions(this, installmentDatePeriods, (selectView, position) -> {
                            // Entries containing "今天" are trimmed to their date part by
                            // setStartDateText; other entries are used as they are, both for
                            // display and for startDate.
                            if (installmentDatePeriods.get(position).contains("今天")) {
                                setStartDateText(installmentDatePeriods.get(position));
                            } else {
                                startDateTextView.setText(installmentDatePeriods.get(position));
                                startDate = installmentDatePeriods.get(position);
                            }
                        });
                } else {
                    if (datePeriods != null && datePeriods.size() > 0)
                        PickerUtils.showPopupOptions(this, datePeriods, (selectView, position) -> {
                            if (datePeriods.get(position).contains("今天")) {
                                setStartDateText(datePeriods.get(position));
                            } else {
                                startDateTextView.setText(datePeriods.get(position));
                                startDate = datePeriods.get(position);
                            }
                        });
                }
                break;
            default:
                break;
        }
    }

    // Keeps the date part of an entry such as "今天 2019-..." starting at the first '2'
    private void setStartDateText(@NonNull String position){
        // When the entry has no '2', nothing is set, and the date text keeps its previous value.
        int twoIndex = position.indexOf("2");
        if (twoIndex >= 0) {
            String startDateStr = position.substring(twoIndex, position.length());
            startDateTextView.setText(startDateStr);
            startDate = startDateStr;
        }
    }

    //提交订单
    public void submitOrder() {
        // Parameters are collected with putParam and sent by sendRequest under the "createOrder"
        // tag, which onDataLoaded matches to handle the reply.
        setShowLoading(true);
        putParam("orderType", 1);
        putParam("rentTypeId", rentTypeId);
        putParam("type", rentType);
        putParam("monthNum", monthNum);
        // The date is sent from the visible text, not from the startDate field; setStartDateText
        // and the pickers keep both equal.
        putParam("startDate", startDateTextView.getText().toString());
        putParam("channelType", 1);
        putParam("contactName", authenticationStatus.realName);
        putParam("contactMobile", AppPrefs.getTel());
        putParam("contactCardType", authenticationStatus.cardType);
        putParam("contactCardNo", authenticationStatus.cardNo);
        putParam("referrerMobile", etRecommendPersonPhone.getText().toString().trim());
        putParam("contactGender", "1");
        // orderNo is only sent when the launch intent supplied a non-empty one.
        if (!StringUtils.isEmpty(orderNo)) {
            putParam("orderNo", orderNo);
        }
        // Type 2 orders also send emergency contact and bank card fields, left empty here.
        if (rentType == 2) {
            putParam("contactEcpName", "");
            putParam("contactEcpMobile", "");
            putParam("bankCardNo", "");
        }
        if (!TextUtils.equals(roomTypeId, "-1")) {
            putParam("housingType", 1);
        } else {
            putParam("housingType", 2);
        }
        putParam("roomId", roomId);
        sendRequest("createOrder", "/api/order", "3.7.4", OrderSuccessEntity.class);
    }

    @Override
    protected <T> void onDataLoaded(String method, T result) {
        super.onDataLoaded(method, result);
        if (method.equals("createOrder")) {
            // Builds the order summary from the current form state rather than from the reply, and
            // passes both to the next screen. This activity is not finished, so back returns to
            // the form.
            OrderSuccessEntity orderSuccess = (OrderSuccessEntity) result;
            OrderEntity orderEntity = new OrderEntity();
            orderEntity.houseName = disperseRoomDetail.houseName;
            orderEntity.address = disperseRoomDetail.address;
            orderEntity.price = price;
            orderEntity.estateRoomTypeId = roomTypeId;
            orderEntity.selectRoomId = selectRoomId;
            orderEntity.roomId = roomId;
            orderEntity.orderType = 1;
            orderEntity.rentType = rentTypeTextView.getText().toString().trim();
            orderEntity.rentTypeId = rentTypeId;
            orderEntity.monthNum = monthNum;
            orderEntity.startDate = startDateTextView.getText().toString();
            orderEntity.channelType = 1;
            orderEntity.type = rentType;
            orderEntity.houseId = disperseRoomDetail.houseId;
            orderEntity.contactName = authenticationStatus.realName;
            orderEntity.contactMobile = AppPrefs.getTel();
            orderEntity.contactCardType = authenticationStatus.cardType;
            orderEntity.contactCardNo = authenticationStatus.cardNo;
            orderEntity.housingType = housingType;
            orderEntity.referrerMobile = etRecommendPersonPhone.getText().toString().trim();
            Intent intent = new Intent();
            intent.putExtra("orderEntity", orderEntity);
            intent.putExtra("OrderSuccessEntity", orderSuccess);
            intent.setClass(this, DetermineOrderActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels HTTP requests tagged with this activity, so replies are not delivered to a
        // destroyed screen.
        HttpManager.getInstance().cancelTag(this);
        if (spinner != null) {
            spinner = null;
        }
    }

    /**
     * Maps card type codes 1 to 4 to display names, with an empty string for any other value.
     */
    public String getCardTypeName(int cardType) {
        switch (cardType) {
            case 1:
                return "身份证";
            case 2:
                return "护照";
            case 3:
                return "港澳通行证";
            case 4:
                return "台湾通行证";
            default:
                return "";
        }
    }

}
