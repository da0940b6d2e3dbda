/*
 * Order form for booking a room in an estate online, filled from a JSON payload passed in the
 * launching intent. onCreate binds the views, parses the intent and precomputes the start-date
 * choices; if the JSON is absent, an error layout is shown instead. The pickers and
 * onActivityResult write the chosen ids and values into fields. submitOrder reads those fields to
 * build and post the order, then opens the confirmation screen on success. The request is tagged
 * with this activity so that onDestroy can cancel it and dismiss the spinner.
 */
package com.evnotor.home.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.evnotor.home.base.MainActivity;
import com.evnotor.home.entity.SearchAndBook.CreateOrderEntity;
import com.evnotor.home.entity.SearchAndBook.WebSendEntity;
import com.evnotor.home.entity.facility.AllFacility;
import com.evnotor.home.mine.MyHomeOrderConfirmationActivity;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.CommonUtils.PickerUtils;
import com.evnotor.home.utils.LoadingHelper;
import online.bellenex.DebugLog.LogUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import online.bellenex.BandToast.BandToastUtils;
import online.bellenex.DateUtils;
import online.bellenex.HttpUtils.callback.StringCallback;
import online.bellenex.HttpUtils.request.BaseRequest;
import online.bellenex.OkHttpUtils;
import online.bellenex.ProgressView.ProgressView;
import online.bellenex.StringUtils;

/**
 * 线上入住填写订单页面
 */
public class ReserveOnlineActivity extends BaseActivity {

    public ReserveOnlineActivity() {
    }

    /**
     * Views injected by ButterKnife.bind in onCreate; every id must exist in
     * activity_reserve_online or binding throws.
     */
    @BindView(R.id.backButton)
    ImageView backButton;
    @BindView(R.id.textView5)
    TextView textView5;
    @BindView(R.id.centertext)
    TextView centertext;
    @BindView(R.id.rightButton)
    TextView rightButton;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.hotelTextView)
    TextView hotelTextView;
    @BindView(R.id.roomInfoTextView)
    TextView roomInfoTextView;
    @BindView(R.id.rentMoneyTextView)
    TextView rentMoneyTextView;
    @BindView(R.id.imageView2)
    ImageView imageView2;
    @BindView(R.id.addressTextView)
    TextView addressTextView;
    @BindView(R.id.roomTypeTextView)
    TextView roomTypeTextView;
    @BindView(R.id.roomTypeRelativeLayout)
    RelativeLayout roomTypeRelativeLayout;
    @BindView(R.id.rentTypeTextView)
    TextView rentTypeTextView;
    @BindView(R.id.rentTypeRelativeLayout)
    RelativeLayout rentTypeRelativeLayout;
    @BindView(R.id.rentPeriodTextView)
    TextView rentPeriodTextView;
    @BindView(R.id.rentPeriodRelativeLayout)
    RelativeLayout rentPeriodRelativeLayout;
    @BindView(R.id.startDateTextView)
    TextView startDateTextView;
    @BindView(R.id.startDateRelativeLayout)
    RelativeLayout startDateRelativeLayout;
    @BindView(R.id.roomChooseTextView)
    TextView roomChooseTextView;
    @BindView(R.id.roomChooseRelativeLayout)
    RelativeLayout roomChooseRelativeLayout;
    @BindView(R.id.nameEditText)
    TextView nameEditText;
    @BindView(R.id.nameRelativeLayout)
    RelativeLayout nameRelativeLayout;
    @BindView(R.id.phoneEditText)
    TextView phoneEditText;
    @BindView(R.id.phoneRelativeLayout)
    RelativeLayout phoneRelativeLayout;
    @BindView(R.id.cardTypeTextView)
    TextView cardTypeTextView;
    @BindView(R.id.cardTypeRelativeLayout)
    RelativeLayout cardTypeRelativeLayout;
    @BindView(R.id.cardNumEditText)
    TextView cardNumEditText;
    @BindView(R.id.cardNumRelativeLayout)
    RelativeLayout cardNumRelativeLayout;
    @BindView(R.id.ensureButton)
    Button ensureButton;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.requestData)
    Button requestData;
    @BindView(R.id.error_text)
    TextView errorText;
    @BindView(R.id.image_error)
    ImageView imageError;
    @BindView(R.id.activity_reserve_online)
    RelativeLayout activityReserveOnline;
    @BindView(R.id.imageView_rentType)
    ImageView imageViewRentType;
    @BindView(R.id.imageView4)
    ImageView imageView4;
    @BindView(R.id.imageView5)
    ImageView imageView5;
    @BindView(R.id.imageView_year)
    ImageView imageViewYear;
    @BindView(R.id.Midtittle)
    TextView Midtittle;

    /**
     * Nothing in this class changes this value, so every order is posted with orderType 1.
     */
    private int orderType = 1;
    /**
     * Stays 0 until a rent type is picked; the ensure button refuses to submit while it is 0.
     */
    private long rentTypeId;
    /**
     * Starts as the payload's own room type and is replaced when another type is picked.
     */
    private long roomTypeId;
    /**
     * A value of 0 means no rent period is chosen yet; the period picker is the only place that
     * sets it, always to 12.
     */
    private int rentMonths;
    /**
     * A value of 0 stands for a random room, and the ensure button only warns about it. It is
     * reset to 0 whenever the room type changes.
     */
    private long roomId;
    private String startDate;
    /**
     * Three days after today; it is both the last start-date option and the end date handed to the
     * room chooser.
     */
    private String endDate;
    private String realName;
    private String cardNo;
    /**
     * Set to the 1-based position in the card type picker.
     */
    private int cardType = 1;
    private String todayDate, dateOption1, dateOption2;

    private CreateOrderEntity orderResult;
    private ProgressView loadingView;

    /**
     * Stays null when no JSON arrived; the room type and rent type pickers build their options
     * from its estate lists.
     */
    private WebSendEntity webEntity;


    private String webJson;
    /**
     * The option lists are rebuilt each time their picker opens and kept as fields so each
     * callback can map the chosen position back to a label.
     */
    private ArrayList<String> roomTypeNames = new ArrayList<>();
    private ArrayList<String> rentTypeNames = new ArrayList<>();
    private ArrayList<String> rentPeriodNames = new ArrayList<>();
    private ArrayList<String> startDateNames = new ArrayList<>();
    private ArrayList<String> cardTypeNames = new ArrayList<>();

    AllFacility.Facility pendingFacility,selectedFacility,currentFacility;
    /**
     * Posted as the order's facilityIds. This class never adds to it, so the request carries an
     * empty list.
     */
    private ArrayList<Long> facilityIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_online);
        // Binding has to come before fillFromIntent, which writes into the bound views.
        ButterKnife.bind(this);
        fillFromIntent();
        initDates();

    }

    /**
     * Reads the payload JSON, name and card number from the intent extras. When the JSON is
     * present, the estate and room type details are shown; for example, a price of 2500 displays
     * as "￥2500/月", and the room info joins type, style, layout and area with "·".
     */
    private void fillFromIntent() {
        webJson = getIntent().getStringExtra("webtoString");
        realName = getIntent().getStringExtra("realName");
        cardNo = getIntent().getStringExtra("cardNo");


        // Without a payload the rest of the form keeps its defaults, and only the error layout's
        // retry button leads anywhere.
        if (webJson == null) {
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            errorLayout.setVisibility(View.GONE);
            webEntity = new Gson().fromJson(webJson, WebSendEntity.class);
            hotelTextView.setText(webEntity.estate.estateName);
            roomInfoTextView.setText(webEntity.type.typeName + "·" + webEntity.type.styleName + "·" + webEntity.type.houseType + "·" + webEntity.type.roomArea + "㎡");
            rentMoneyTextView.setText("￥" + webEntity.type.price + "/月");
            addressTextView.setText(webEntity.estate.address);
            roomTypeTextView.setText(webEntity.type.typeName + " " + webEntity.type.styleName);
            // Name, phone and card number are displayed through StringUtils formatters, while the
            // raw realName, cardNo and stored phone are what submitOrder sends.
            nameEditText.setText(StringUtils.formatName(realName));
            phoneEditText.setText(StringUtils.maskPhone(AppPrefs.getTel()));
            cardNumEditText.setText(StringUtils.formatCardNo(cardNo));

            roomTypeId = webEntity.type.id;
        }
    }


    //对开始时间进行选择
    private void initDates() {
        // Builds the four start-date choices: today plus offsets of 1, 2 and 3 days. The start
        // date defaults to today.
        todayDate = DateUtils.formatNowDate();
        dateOption1 = DateUtils.formatDateOffsetFromToday(1);
        dateOption2 = DateUtils.formatDateOffsetFromToday(2);
        endDate = DateUtils.formatDateOffsetFromToday(3);
        startDate = todayDate;
    }


    /**
     * A single handler serves every clickable view and dispatches on the view id.
     */
    @OnClick({R.id.backButton, R.id.ensureButton, R.id.roomTypeRelativeLayout,
            R.id.rentTypeRelativeLayout, R.id.rentPeriodRelativeLayout,
            R.id.startDateRelativeLayout, R.id.roomChooseRelativeLayout,
            R.id.cardTypeRelativeLayout, R.id.requestData})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.ensureButton:
                // Checks run in this order: a rent type is required, a missing room only produces
                // a warning, and then a rent period is required. For example, with a rent type
                // chosen, roomId 0 and rentMonths 12, the warning toast shows and the order is
                // still submitted.
                if (rentTypeId == 0) {
                    BandToastUtils.show(getApplicationContext(), "请选择租债类型", 0, 4);
                } else {
                    if (roomId == 0) {
                        BandToastUtils.show(getApplicationContext(), "您选择的是默认随机房间", 0, 4);
                    }
                    if (rentMonths == 0) {
                        BandToastUtils.show(getApplicationContext(), "请选择租期", 0, 4);
                    } else if (rentMonths == 0) {
                        BandToastUtils.show(getApplicationContext(), "请选择租期", 0, 4);
                    } else {
                        submitOrder();
                    }
                }

                break;
            case R.id.roomTypeRelativeLayout:
                // The list is cleared first so that reopening the picker does not append
                // duplicates. Because it is built in the same order as estate.roomTypes, a picked
                // position indexes both lists.
                roomTypeNames.clear();
                if(webEntity.estate.roomTypes != null){
                    for (int i = 0; i < webEntity.estate.roomTypes.size(); i++) {
                        roomTypeNames.add(webEntity.estate.roomTypes.get(i).typeName + " " + webEntity.estate.roomTypes.get(i).styleName);
                    }
                }
                PickerUtils.showPopupOptions(this, roomTypeNames, new PickerUtils.OnOptionClickListener() {
                    @Override
                    public void onClick(View textView, int position) {
                        roomTypeTextView.setText(roomTypeNames.get(position));
                        roomInfoTextView.setText(webEntity.estate.roomTypes.get(position).typeName + "·" + webEntity.estate.roomTypes.get(position).styleName + "·" + webEntity.estate.roomTypes.get(position).houseType + "·" + webEntity.estate.roomTypes.get(position).roomArea + "㎡");
                        rentMoneyTextView.setText("￥" + webEntity.estate.roomTypes.get(position).price + "/月");
                        roomTypeId = webEntity.estate.roomTypes.get(position).id;
                        // A room chosen earlier belonged to the old type, so the label resets and
                        // roomId goes back to 0 (random room).
                        roomChooseTextView.setText("请选择|默认随机");
                        roomId = 0;
                    }
                });
                break;
            case R.id.rentTypeRelativeLayout:
                rentTypeNames.clear();
                // Labels are taken from each rent type's name; the picked position selects the id
                // from the same rentTypes list.
                if(webEntity.estate.rentTypes != null){
                    for (int i = 0; i < webEntity.estate.rentTypes.size(); i++) {
                        rentTypeNames.add(webEntity.estate.rentTypes.get(i).name);
                    }
                }
                PickerUtils.showPopupOptions(this, rentTypeNames, new PickerUtils.OnOptionClickListener() {
                    @Override
                    public void onClick(View textView, int position) {
                        rentTypeTextView.setText(rentTypeNames.get(position));
                        rentTypeId = webEntity.estate.rentTypes.get(position).id;
                    }
                });
                break;
            case R.id.rentPeriodRelativeLayout:
                rentPeriodNames.clear();
                // The only period offered is one year, and picking it stores 12 months no matter
                // what the position is.
                rentPeriodNames.add("1年");
                PickerUtils.showPopupOptions(this, rentPeriodNames, new PickerUtils.OnOptionClickListener() {
                    @Override
                    public void onClick(View textView, int position) {
                        rentPeriodTextView.setText(rentPeriodNames.get(position));
                        rentMonths = 12;
                    }
                });
                break;
            case R.id.startDateRelativeLayout:
                // Offers the four precomputed dates. The chosen string is stored exactly as
                // displayed and sent as the order's startDate; endDate is not changed.
                startDateNames.clear();
                startDateNames.add(todayDate);
                startDateNames.add(dateOption1);
                startDateNames.add(dateOption2);
                startDateNames.add(endDate);
                PickerUtils.showPopupOptions(this, startDateNames, new PickerUtils.OnOptionClickListener() {
                    @Override
                    public void onClick(View textView, int position) {

                        startDateTextView.setText(startDateNames.get(position));
                        startDate = startDateNames.get(position);
                    }
                });
                break;
            case R.id.roomChooseRelativeLayout:
                // Opens the room chooser for the current estate, room type and date range with
                // request code 0; the chosen room comes back through onActivityResult.
                Intent intent = new Intent(this, ChooseRoomActivity.class);
                intent.putExtra("estateid", webEntity.estate.estateId);
                intent.putExtra("roomtypeid", roomTypeId);
                intent.putExtra("startDay", startDate);
                intent.putExtra("endDate", endDate);
                startActivityForResult(intent, 0);
                break;
            case R.id.requestData:
                // The retry button on the error layout shows a toast and, 1000 ms later, opens the
                // main activity through mContext.
                BandToastUtils.show(getApplicationContext(), "没有网络需要重新选择╮(╯▽╰)╭", 0, 3);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.start(mContext);
                    }
                }, 1000);
                break;
            case R.id.cardTypeRelativeLayout:
                cardTypeNames.clear();
                // Only one card type is listed, so the position is always 0 and cardType becomes
                // 1.
                cardTypeNames.add("身份证");
                PickerUtils.showPopupOptions(this, cardTypeNames, new PickerUtils.OnOptionClickListener() {
                    @Override
                    public void onClick(View textView, int position) {
                        cardTypeTextView.setText(cardTypeNames.get(position));
                        cardType = 1 + position;
                    }
                });

                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 9527 is accepted; the request code is not checked. Any other result
        // leaves the current room choice and label unchanged. The returned "roomid" defaults to 0
        // when it is absent.
        if (resultCode == 9527) {
            String startday = data.getStringExtra("selectRoom");
            roomId = data.getLongExtra("roomid", 0);
            roomChooseTextView.setText(startday);
        }
    }


    /**
     * Builds a two-level body: the outer map holds the location parameters, version and method
     * name, and the inner "params" map holds the order fields. LinkedHashMap keeps insertion
     * order, so Gson writes the JSON keys in the order they are put.
     */
    private void submitOrder() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.putAll(AppContext.getInstance().getLocationParams());
        map.put("v", "1.0");
        map.put("method", ApiConstants.createOrderPath);

        //填充params
        Map<String, Object> ms = new LinkedHashMap<>();
        ms.put("devId", AppContext.deviceId);
        // The session and device id identify the caller. The contact phone is read unmasked from
        // preferences, not from the masked text on screen.
        ms.put("sessionId", AppPrefs.getSession());
        ms.put("estateRoomTypeId", roomTypeId);//房间类型的id
        ms.put("rentTypeId", rentTypeId);//租赁类型
        ms.put("roomId", roomId);//房间id
        ms.put("orderType", orderType);//不变的orderType===1
        ms.put("monthNum", rentMonths);//租了多少月
        ms.put("startDate", startDate);//开始时间
        ms.put("channelType", 1);
        ms.put("facilityIds", facilityIds);
        ms.put("contactName", realName);//联系人名
        ms.put("contactMobile", AppPrefs.getTel());
        ms.put("contactCardType", cardType);//证件类型
        ms.put("contactCardNo", cardNo);//身份证号
        map.put("params", ms);
        final String path = new Gson().toJson(map);
        // Posts the JSON as the request body to the order API. tag(this) lets onDestroy cancel the
        // call if the activity goes away first.
        OkHttpUtils.post(ApiConstants.orderApiUrl)
                .tag(this)
                .upJson(path)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // The spinner appears before the request is sent and can be cancelled by
                        // the user. The success and error callbacks each dismiss it when it is
                        // still showing.
                        loadingView = LoadingHelper.createSpinner(mContext);
                        loadingView.setCancelable(true);
                        loadingView.show();
                    }

                    @Override
                    public void onSuccess(String o, Call call, Response response) {
                        handleSuccess(o, call, response);
                    }

                    public void handleSuccess(String data, Call call, Response response) {
                        if (loadingView != null && loadingView.isShowing()) {
                            loadingView.dismiss();
                        }

                        LogUtils.debug("s", new Object[]{"==================="});
                        LogUtils.log(data);
                        // Parse or field errors are caught, printed and shown as a general error
                        // message. The user stays on this screen.
                        try {
                            Gson mGson = new Gson();
                            orderResult = mGson.fromJson(data, CreateOrderEntity.class);
                            // Only a code of exactly "0" counts as success. Comparing from the
                            // literal sends a null code to the else branch, which shows the
                            // server's message.
                            if ("0".equals(orderResult.code)) {

                                // "online" is stored in preferences and also passed as "where"
                                // along with the order number. This activity then finishes, so
                                // going back does not return to the submitted form.
                                AppPrefs.setWhere("online");

                                Intent intent = new Intent(ReserveOnlineActivity.this, MyHomeOrderConfirmationActivity.class);
                                intent.putExtra("orderNo", orderResult.data.orderNo);
                                intent.putExtra("where", "online");
                                startActivity(intent);

                                ReserveOnlineActivity.this.finish();
                            } else {
                                BandToastUtils.show(ReserveOnlineActivity.this, orderResult.message, Toast.LENGTH_SHORT, 3);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            BandToastUtils.show(ReserveOnlineActivity.this, getString(R.string.tips_http_error), Toast.LENGTH_SHORT, 3);
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Network or HTTP failures dismiss the spinner and show the generic error
                        // text, leaving the form as it was for another try.
                        super.onError(call, response, e);
                        if (loadingView != null && loadingView.isShowing()) {
                            loadingView.dismiss();
                        }
                        BandToastUtils.show(ReserveOnlineActivity.this, getString(R.string.tips_http_error), Toast.LENGTH_SHORT, 3);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by tag stops an in-flight order request from reaching its callbacks after the
        // activity is destroyed, and the spinner is dismissed and dropped so it does not outlive
        // the activity.
        OkHttpUtils.getInstance().cancelTag(this);
        if (loadingView != null) {
            if (loadingView.isShowing()) {
                loadingView.dismiss();
            }
            loadingView = null;
        }
    }
}
