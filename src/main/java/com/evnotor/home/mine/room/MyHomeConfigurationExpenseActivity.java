/*
 * A payment summary screen for room facility fees, filled from one of two Intent sources. When
 * type is "order", it shows a PaymentOrderEntity at once on the main thread. Otherwise it takes an
 * AddFacility, collects its facility ids on a worker thread, and passes display back to the main
 * thread through the handler with message 111. Both paths store the total fee in userPrefs and
 * fill facilityIds, which the pay button posts as JSON. A "0" result opens PayActivity with the
 * returned bill number and closes this screen; "1002" clears preferences and opens sign-in.
 */
package com.evnotor.home.mine.room;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.evnotor.home.R;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.adapter.mine.listing.BillFacilityAdapter;
import com.evnotor.home.entity.OrderSuccessEntity;
import com.evnotor.home.entity.bill.BillEntity;
import com.evnotor.home.entity.facility.AddFacility;
import com.evnotor.home.entity.facility.AllFacility;
import com.evnotor.home.entity.facility.CurrentFacility;
import com.evnotor.home.entity.order.PaymentOrderEntity;
import com.evnotor.home.mine.login.SignInActivity;
import com.evnotor.home.pay.PayActivity;
import com.evnotor.home.utils.AppActivityManager;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.LoadingHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import online.bellenex.AlertView.AlertView;
import online.bellenex.AlertView.OnAlertItemClickListener;
import online.bellenex.BandToast.BandToastUtils;
import online.bellenex.DateUtils;
import online.bellenex.HttpUtils.callback.HttpCallback;
import online.bellenex.HttpUtils.request.BaseRequest;
import online.bellenex.OkHttpUtils;
import online.bellenex.ProgressView.ProgressView;
import online.bellenex.view.MyListView;

/**
 * 配置费用支付界面
 */
public class MyHomeConfigurationExpenseActivity extends BaseActivity {


    @BindView(R.id.backButton)
    ImageView backButton;
    @BindView(R.id.Midtittle)
    TextView Midtittle;
    @BindView(R.id.rightButton)
    TextView rightButton;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.rent_roomNum)
    TextView rentRoomNum;
    @BindView(R.id.rent_room)
    RelativeLayout rentRoom;
    @BindView(R.id.rent_hoster_name)
    TextView rentHosterName;
    @BindView(R.id.rent_hoster)
    RelativeLayout rentHoster;
    @BindView(R.id.moneyItemTextView)
    TextView moneyItemTextView;
    @BindView(R.id.rent_contract)
    RelativeLayout rentContract;
    @BindView(R.id.payTimeTextView)
    TextView payTimeTextView;
    @BindView(R.id.rent_payTime)
    RelativeLayout rentPayTime;
    @BindView(R.id.tvView)
    View tvView;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.add_list)
    MyListView addList;
    @BindView(R.id.order_person_rent_facility)
    RelativeLayout orderPersonRentFacility;
    @BindView(R.id.rent_payMonthAll_text)
    TextView rentPayMonthAllText;
    @BindView(R.id.rent_pay_monthAll)
    RelativeLayout rentPayMonthAll;
    @BindView(R.id.rent_pay_discoud_text)
    TextView rentPayDiscoudText;
    @BindView(R.id.rent_pay_discoud)
    RelativeLayout rentPayDiscoud;
    @BindView(R.id.rent_pay_totol_text)
    TextView rentPayTotolText;
    @BindView(R.id.rent_pay_totol)
    RelativeLayout rentPayTotol;
    @BindView(R.id.rentButton)
    Button rentButton;
    /**
     * Chooses the display path in onCreate: "order" or anything else, including a missing extra.
     */
    private String type;

    /**
     * Only read by updateRentButton, where zero disables the pay button.
     */
    private int selectedCount = 0;//选择了某费用的个数

    private int expiryDate;//到期时间

    /**
     * Starts from the Intent, is replaced by the order number in the order path and by the
     * server's bill number after a successful submit.
     */
    private String billNo;

    private BillEntity.billList bill;

    private AlertView alertView;
    private AllFacility.Facility facilityInfo;
    private AllFacility.Facility facilityDetail;
    private BillFacilityAdapter adapter;
    /**
     * Rows for the list in the order path; the facility path gives the adapter the entity's own
     * list instead.
     */
    private ArrayList<AddFacility.Facility> facilities = new ArrayList<>();//自定义配置费用
    /**
     * Sent as facilityIdList; filled by whichever path onCreate takes, so its contents depend on
     * that path having run before the pay button is pressed.
     */
    private ArrayList<Long> facilityIds = new ArrayList<>();
    private long roomId;
    private AllFacility.Facility facilityOption;
    private PaymentOrderEntity paymentOrder;
    private AddFacility addFacility;

    private ProgressView spinner;


    /**
     * Created on the main thread, so handleMessage runs there. Message 111 means the worker thread
     * in onCreate has finished collecting ids and the views can be filled from the addFacility
     * field.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 111:
                    showFacilityDetails(addFacility);
                    break;
                default:
                    break;
            }
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuration_expense);
        ButterKnife.bind(this);

        // Dialogs are built before the Intent is read, so spinner already exists for any later
        // request.
        initDialogs();

        Intent intent = getIntent();
        // Defaults to -1 when the launcher supplied no "roomId" extra.
        roomId = intent.getLongExtra("roomId", -1);
        type = intent.getStringExtra("type");
        billNo = intent.getStringExtra("billNo");
        expiryDate = intent.getIntExtra("expiryDate", -1);

        // Putting the constant first means a null type goes to the else branch instead of
        // throwing.
        if("order".equals(type)){
            paymentOrder = (PaymentOrderEntity) intent.getSerializableExtra("facilityOrder");
            if(paymentOrder!=null){
                showOrderDetails();
            }
        }else {
            // The extra key must be exactly "addFatility" as spelled here.
            addFacility = (AddFacility) getIntent().getSerializableExtra("addFatility");
            if (addFacility != null) {
                // Ids are collected off the main thread, and the views are filled only after the
                // handler message, because views may be touched only on the main thread.
                new Thread() {
                    @Override
                    public void run() {
                        // Cleared first, so the list holds exactly one id per facility in
                        // addFacility.
                        facilityIds.clear();
                        for (int i = 0; i < addFacility.data.facilityList.size(); i++) {
                            facilityIds.add(addFacility.data.facilityList.get(i).facilityId);
                        }
                        // Message 111 is sent only after the loop has finished, so
                        // showFacilityDetails sees the complete id list.
                        handler.sendEmptyMessage(111);
                    }
                }.start();
            }
        }

    }

    /**
     * Fills the summary from paymentOrder, then makes its single facility the only row and the
     * only id. Both collections are cleared first, so a repeat call still yields one row and one
     * id, not two.
     */
    private void showOrderDetails() {
        facilities.clear();
        facilityIds.clear();

        //入住房间
        rentRoomNum.setText(paymentOrder.roomName);
        //入住人名称
        rentHosterName.setText(AppPrefs.getNick());
        //费用名称
        moneyItemTextView.setText("\u62bc\u91d1+\u4f7f\u7528\u8d39/\u6708");
        //上缴期限
        payTimeTextView.setText(DateUtils.formatNowDateTime());

        //已优惠
        rentPayDiscoudText.setText(paymentOrder.discountFee);
        //总费用
        rentPayMonthAllText.setText(paymentOrder.totalFee + "\u5143");
        //总计
        rentPayTotolText.setText(paymentOrder.totalFee + "\u5143");
        //确认支付
        rentButton.setText("\u786e\u8ba4\u652f\u4ed8 \uffe5" + paymentOrder.totalFee);
        //保存总计金额
        AppContext.userPrefs.edit().putString("totalFee", paymentOrder.totalFee).commit();

        // From here on the order number stands in billNo.
        billNo = paymentOrder.orderNo;
        AddFacility addFacility = new AddFacility();
        // The order's own facility object is added to facilities, so the adapter shows that same
        // instance.
        AddFacility.Facility facility = paymentOrder.facility;
        facility.facilityName = paymentOrder.facility.facilityName;
        facility.deposit = paymentOrder.facility.deposit;
        facility.price = paymentOrder.facility.price;
        facilities.add(facility);

        facilityIds.add(paymentOrder.facility.facilityId);

        // The quantity is passed as a String by joining it to an empty string; a baseQty of 3
        // becomes "3".
        adapter = new BillFacilityAdapter(getApplicationContext(), "facility", null, facilities, "" + paymentOrder.baseQty);
        addList.setAdapter(adapter);

    }


    /**
     * Runs on the main thread through the handler. The room label joins estate, building and room
     * number with single spaces; estate "A", building "2" and room "301" give "A 2 301". Unlike
     * the order path, original fee and total are read from separate fields. The adapter gets the
     * entity's facilityList itself and monthNum as the quantity string.
     */
    private void showFacilityDetails(AddFacility addFacility) {

        //入住房间
        rentRoomNum.setText(addFacility.data.estateName + " " + addFacility.data.buildingName + " " + addFacility.data.roomNo);
        //入住人名称
        rentHosterName.setText(AppPrefs.getNick());
        //费用名称
        moneyItemTextView.setText("\u62bc\u91d1+\u4f7f\u7528\u8d39/\u6708");
        //上缴期限
        payTimeTextView.setText(DateUtils.formatNowDateTime());


        //已优惠
        rentPayDiscoudText.setText(addFacility.data.discountFee);
        //总费用
        rentPayMonthAllText.setText(addFacility.data.originalFee);
        //总计
        rentPayTotolText.setText(addFacility.data.totalFee);
        //保存总计金额
        AppContext.userPrefs.edit().putString("totalFee", addFacility.data.totalFee).commit();

        adapter = new BillFacilityAdapter(getApplicationContext(), "facility", null, addFacility.data.facilityList, "" + addFacility.data.monthNum);
        addList.setAdapter(adapter);
    }

    /**
     * spinner comes from LoadingHelper using the base class's mContext; the alert view's item
     * click handler does nothing.
     */
    private void initDialogs() {
        spinner = LoadingHelper.createSpinner(mContext);

        alertView = new AlertView("\u6e29\u99a8\u63d0\u793a", "\u8be5\u529f\u80fd\u6b63\u5728\u5f00\u53d1\u4e2d...",
                null, new String[]{"\u786e\u5b9a"}, null, this, AlertView.Style.Alert,
                new OnAlertItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                    }
                });
    }

    @OnClick({R.id.backButton, R.id.rentButton})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.rentButton:
                // The pay button goes straight to the network submit below.
                resetPushAlias();
                break;
        }
    }

    /**
     * Builds the JSON body by hand rather than through the base class. The outer map holds the
     * location parameters plus "v" and "method"; a nested params map holds device, session, room
     * and the id list. LinkedHashMap keeps insertion order in the JSON, so roomId 12 and ids [4,
     * 7] end as
     * …,"v":"1.0","method":…,"params":{"devId":…,"sessionId":…,"roomId":12,"facilityIdList":[4,7]}.
     */
    private void resetPushAlias() {
        Map map = new LinkedHashMap();
        map.putAll(AppContext.getInstance().getLocationParams());
        map.put("v", "1.0");
        map.put("method", ApiConstants.addFacilityPath);


        Map kvParams = new LinkedHashMap();
        kvParams.put("devId", AppContext.deviceId);
        kvParams.put("sessionId", AppPrefs.getSession());
        kvParams.put("roomId", roomId);
        kvParams.put("facilityIdList", facilityIds);//费用编号数组
        map.put("params", kvParams);

        // Gson turns the nested maps and the Long list into one JSON object.
        String jsonbody = new Gson().toJson(map);

        OkHttpUtils.post(ApiConstants.roomApiUrl).tag(this).upJson(jsonbody).execute(new HttpCallback<String>() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The spinner is dismissed before parsing, so it closes whatever the response
                // contains.
                if (spinner != null && spinner.isShowing()) {
                    spinner.dismiss();
                }
                // Any exception while parsing or handling, including a null data field, is caught
                // and only printed; the screen stays open and shows no message.
                try {
                    CurrentFacility result = new Gson().fromJson(s, CurrentFacility.class);
                    if ("0".equals(result.code)) {
                        AppPrefs.setWhere("facility");

                        // The server's bill number replaces whatever billNo held before.
                        billNo = result.data.billNo;

                        OrderSuccessEntity orderSuccessEntity = new OrderSuccessEntity();
                        orderSuccessEntity.orderNo = billNo;//订单编号
                        // The amount passed to the payment screen is the AddFacility total.
                        orderSuccessEntity.totalFee = addFacility.data.totalFee;//订单金额

                        Intent intent = new Intent(MyHomeConfigurationExpenseActivity.this, PayActivity.class);
                        intent.putExtra("orderSuccessEntity", orderSuccessEntity);
                        startActivity(intent);
                        // After PayActivity has been started, the activity manager is asked to
                        // finish the selection list screens, and then this screen finishes.
                        AppActivityManager.getInstance().finishAllOf(MyRoomConfigureSelectListActivity.class);

                        finish();
                    } else {
                        // Code "1002" clears all user preferences with apply and opens sign-in
                        // with the noSession extra; this screen is not finished.
                        if(("1002").equals(result.code)){
                            BandToastUtils.show(getApplicationContext(), "\u5df2\u5728\u5176\u4ed6\u8bbe\u5907\u767b\u5f55,\u8bf7\u91cd\u65b0\u767b\u5f55", Toast.LENGTH_SHORT, 2);
                            AppContext.userPrefs.edit().clear().apply();
                            startActivity(new Intent(MyHomeConfigurationExpenseActivity.this, SignInActivity.class).putExtra("noSession","isSession"));
                        }else {
                            // Any other non-zero code shows the server's own message.
                            BandToastUtils.show(MyHomeConfigurationExpenseActivity.this, result.message, Toast.LENGTH_SHORT, 3);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBefore(BaseRequest baseRequest) {
                super.onBefore(baseRequest);
                // The spinner shows before the request is sent; onSuccess and onError dismiss it
                // only if it is still showing.
                if (spinner != null) {
                    spinner.show();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (spinner != null && spinner.isShowing()) {
                    spinner.dismiss();
                }
                // A transport failure leaves the screen open after the toast, so the user can
                // press pay again.
                BandToastUtils.show(MyHomeConfigurationExpenseActivity.this, "\u7f51\u7edc\u9519\u8bef", Toast.LENGTH_SHORT, 3);
            }
        });
    }

    /**
     * With a non-zero selectedCount, the pay button is enabled with opaque white text
     * (0xFFFFFFFF). With zero, it is disabled and uses the recharge_button_text color.
     */
    private void updateRentButton() {

        if (selectedCount != 0) {
            rentButton.setEnabled(true);
            rentButton.setTextColor(0xFFFFFFFF);
        } else {
            rentButton.setEnabled(false);
            rentButton.setTextColor(getResources().getColor(R.color.recharge_button_text));
        }
    }
}
