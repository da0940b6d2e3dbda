/*
 * Shows a rental order for confirmation and starts its payment. The order number comes from the
 * launching Intent, and loadOrder posts it to the order API. The JSON reply is parsed into a
 * PaymentOrderEntity, which fillOrderInfo copies into the bound views and into AppPrefs. Tapping
 * one of three payment rows sets payType and enables the pay button, which then passes orderNo to
 * the Alipay or WeChat launcher. orderNo, payType and the loading spinner are the state these
 * steps share, and onDestroy cancels the request tagged with this activity.
 */
package com.evnotor.home.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.evnotor.home.R;
import com.evnotor.home.adapter.mine.FacilityAdapter;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.entity.order.PaymentOrderEntity;
import com.evnotor.home.mine.login.SignInActivity;
import com.evnotor.home.pay.alipay.AlipayOrderRequest;
import com.evnotor.home.pay.wechat.WechatPayLauncher;
import com.evnotor.home.popup.RentPayPopup;
import com.evnotor.home.utils.AppPrefs;
import online.bellenex.DebugLog.LogUtils;
import com.evnotor.home.utils.LoadingHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import online.bellenex.BandToast.BandToastUtils;
import online.bellenex.HttpUtils.callback.HttpCallback;
import online.bellenex.HttpUtils.request.BaseRequest;
import online.bellenex.OkHttpUtils;
import online.bellenex.ProgressView.ProgressView;
import online.bellenex.StatusBarUtils;

import org.json.JSONObject;

/**
 * 订单确认
 */
public class MyHomeOrderConfirmationActivity extends BaseActivity {
    @BindView(R.id.backButton)
    ImageView backButton;//返回按钮
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.Midtittle)
    TextView Midtittle;//标题
    @BindView(R.id.rightButton)
    TextView rightButton;
    @BindView(R.id.order_outlet)
    RelativeLayout orderOutlet;//机构
    @BindView(R.id.order_outlet_text)
    TextView orderOutletText;//机构名称
    @BindView(R.id.oder_roomNum)
    RelativeLayout oderRoomNum;//房号
    @BindView(R.id.order_roomNum_text)
    TextView orderRoomNumText;//房号名称
    @BindView(R.id.order_roomType)
    RelativeLayout orderRoomType;//房间类型
    @BindView(R.id.order_roomType_text)
    TextView orderRoomTypeText;//房间类型名称
    @BindView(R.id.order_address)
    RelativeLayout orderAddress;//地址
    @BindView(R.id.order_address_text)
    TextView orderAddressText;//地址
    @BindView(R.id.view_line4)
    View viewLine4;//分割线
    @BindView(R.id.order_person_info_id)
    RelativeLayout orderPersonInfoId;//入住人基本信息
    @BindView(R.id.order_person_info_name)
    RelativeLayout orderPersonInfoName;//入住人姓名
    @BindView(R.id.order_person_info_name_text)
    TextView orderPersonInfoNameText;//名字
    @BindView(R.id.order_person_info_text)
    TextView orderPersonInfoText;//证件号码
    @BindView(R.id.order_person_info_mobile_text)
    TextView orderPersonInfoMobileText;//手机号码
    @BindView(R.id.view_line5)
    View viewLine5;//分割线
    @BindView(R.id.order_person_info_mobile)
    RelativeLayout orderPersonInfoMobile;//入住人手机号码
    @BindView(R.id.order_person_rent_checkin_time)
    RelativeLayout orderPersonRentCheckinTime;//收费模式
    @BindView(R.id.order_person_rent_checkin_time_text)
    TextView orderPersonRentCheckinTimeText;
    @BindView(R.id.order_person_rent_combo)
    RelativeLayout orderPersonRentCombo;
    @BindView(R.id.order_person_rent_combo_text)
    TextView orderPersonRentComboText;
    @BindView(R.id.order_person_rent_monthly)
    RelativeLayout orderPersonRentMonthly;
    @BindView(R.id.order_person_rent_monthly_text)
    TextView orderPersonRentMonthlyText;//月租金
    @BindView(R.id.order_person_rent_deposit)
    RelativeLayout orderPersonRentDeposit;
    @BindView(R.id.order_person_rent_deposit_text)
    TextView orderPersonRentDepositText;//押金
    @BindView(R.id.order_person_rent_tenancy_term)
    RelativeLayout orderPersonRentTenancyTerm;
    @BindView(R.id.order_person_rent_tenancy_term_text)
    TextView orderPersonRentTenancyTermText;
    @BindView(R.id.order_person_rent_total)
    RelativeLayout orderPersonRentTotal;
    @BindView(R.id.order_person_rent_total_text)
    TextView orderPersonRentTotalText;//租金总计
    @BindView(R.id.order_person_rent_discount)
    RelativeLayout orderPersonRentDiscount;
    @BindView(R.id.order_person_rent_discount_text)
    TextView orderPersonRentDiscountText;//优惠金额
    @BindView(R.id.view_line6)
    View viewLine6;//分割线
    @BindView(R.id.order_person_rent_allPay)
    RelativeLayout orderPersonRentAllPay;
    @BindView(R.id.order_person_rent_allPay_text)
    TextView orderPersonRentAllPayText;//应支付金额
    @BindView(R.id.myin_popwindow_bg)
    FrameLayout myinPopwindowBg;
    @BindView(R.id.textView4)
    TextView textView4;//房间配置
    @BindView(R.id.imageView7)
    ImageView imageView7;
    @BindView(R.id.person_pay_choose_card)
    LinearLayout personPayChooseCard;//银行卡
    @BindView(R.id.chooseCardImageView)
    ImageView chooseCardImageView;// 选择图片
    @BindView(R.id.person_pay_choose_aply)
    LinearLayout personPayChooseAply;//支付宝支付
    @BindView(R.id.chooseAplyImageView)
    ImageView chooseAplyImageView;//选择图片
    @BindView(R.id.view_line8)
    View viewLine8;//分割线
    @BindView(R.id.person_pay_choose_weChat)
    LinearLayout personPayChooseWeChat;//微信支付
    @BindView(R.id.chooseWeiXinImageView)
    ImageView chooseWeiXinImageView;//选择图片
    @BindView(R.id.rentButton)
    Button rentButton;
    /**
     * Read once in initData and used both for the detail request and for whichever payment
     * launcher the pay button starts.
     */
    private String orderNo;
    private ProgressView spinner;
    private RentPayPopup popupDialog;
    private String unusedText;
    /**
     * Chosen payment method: 0 until a row is tapped, 1 Alipay, 2 WeChat, 3 bank card; onClick and
     * updatePayButton branch on these values.
     */
    private int payType;
    private PaymentOrderEntity paymentOrder;
    FacilityAdapter adapter;
   private List<PaymentOrderEntity.Facility>facilities=new ArrayList<PaymentOrderEntity.Facility>();;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirmation);
        // Binding has to come before initData, because the request callback writes into the bound
        // views.
        ButterKnife.bind(this);
        initData();
    }

    private void initData(){
        // A launch without the "orderNo" extra yields null here, and that null is sent as the
        // orderNo request field.
        orderNo= getIntent().getStringExtra("orderNo");
        //根据订单号获取订单视图
        loadOrder(orderNo);
        spinner = LoadingHelper.createSpinner(mContext);

    }

    /**
     * 填充数据
     * @param paymentOrder
     */
    private void fillOrderInfo(PaymentOrderEntity paymentOrder){
        // If parsing produced no entity, the views keep their layout defaults and AppPrefs is left
        // unchanged.
        if (paymentOrder == null){
            return;
        }

        orderOutletText.setText(paymentOrder.estateName);//机构

        String roomNumber = "";
        // A floor of 0 or a missing room number blanks the field instead of showing a partial
        // value.
        if(paymentOrder.floorNum == 0 || paymentOrder.roomNo == null){
            orderRoomNumText.setText("");
        }else {
            // Floor and room are joined with no separator, so floorNum 3 and roomNo "05" display
            // as "305".
            roomNumber = paymentOrder.floorNum + "" + paymentOrder.roomNo + "";
            orderRoomNumText.setText(roomNumber);//楼层+房间号
        }

        orderRoomTypeText.setText(paymentOrder.roomTypeName);
        orderAddressText.setText(paymentOrder.estateAddress);//地址

        //设置入住人基本信息
        orderPersonInfoNameText.setText(paymentOrder.contactName);//姓名
        orderPersonInfoText.setText(paymentOrder.contactCardNo);//证件号码
        orderPersonInfoMobileText.setText(paymentOrder.contactMobile);//手机号码

        orderPersonRentCheckinTimeText.setText(paymentOrder.rentPaymentType);
        orderPersonRentComboText.setText(paymentOrder.startDate);//开始日期
        orderPersonRentMonthlyText.setText(paymentOrder.price);//月租金
        orderPersonRentDepositText.setText(paymentOrder.depositFee);//押金
        orderPersonRentTenancyTermText.setText(paymentOrder.rentTime);// 租期
        // originalFee and totalFee are appended to "" so setText gets their string form; the other
        // fee fields are passed to setText directly.
        orderPersonRentTotalText.setText(paymentOrder.originalFee +"");// 租金总计
        orderPersonRentDiscountText.setText(paymentOrder.discountFee);//优惠总额
        orderPersonRentAllPayText.setText(paymentOrder.totalFee +"");//应付金额
        // Unlike the displayed room number, these values skip the zero/null check, so a null
        // roomNo is concatenated as the text "null" and a floor of 0 as "0".
        AppPrefs.setEstateInfo(paymentOrder.estateName, paymentOrder.floorNum + "", paymentOrder.roomNo+"", paymentOrder.totalFee);
    }

    /**
     * 从后台加载订单详情
     */
    private void loadOrder(String orderNO){

        // Outer envelope: location parameters from AppContext, a version entry and the API method
        // name. LinkedHashMap keeps this insertion order in the serialized JSON.
        Map<String, Object> params = new LinkedHashMap<>();
        params.putAll(AppContext.getInstance().getLocationParams());
        params.put("", "1.0");
        params.put("method", ApiConstants.orderDetailPath);


        // Inner business parameters, nested under the "params" key of the envelope.
        Map<String, String> data = new LinkedHashMap<>();
        data.put("devId", AppContext.deviceId);
        data.put("jpushId", AppContext.registrationId);
        data.put("orderNo", orderNO);

        params.put("params", data);

        // Gson serializes the nested map as a JSON object, which is posted as the raw request
        // body.
        String str = new Gson().toJson(params);

        // Tagging with the activity lets onDestroy cancel this request through cancelTag(this).
        OkHttpUtils.post(ApiConstants.orderApiUrl)//
                .tag(this)

                .upJson(str)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(Object o, Call call, Response response) {
                        // The success body is cast to String, which assumes the callback delivers
                        // the raw response text.
                        this.handleResponse((String) o,call,response);
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        // The spinner is only shown when it already exists at the moment the
                        // request starts.
                        super.onBefore(request);
                        if (spinner != null) {
                            spinner.show();
                        }
                    }

                    // Hides the spinner first, then branches on the reply's "code" string: "0"
                    // renders the order, 1015 or 1016 clears user prefs and opens sign-in, and any
                    // other code just shows the server's "message".
                    public void handleResponse(String s, Call call, Response response) {
                        if (spinner != null) {
                            if (spinner.isShowing()) {
                                spinner.dismiss();
                            }
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // code is compared as a string, so a server reply must carry it as the
                            // text "0", not only as a number.
                            if ("0".equals(jsonObject.getString("code"))) {
                                LogUtils.debug(s);
                                // The "data" field is read as a string and parsed again by Gson
                                // into the entity shown on screen.
                                PaymentOrderEntity paymentOrder = new Gson().fromJson(jsonObject.getString("data".toString()), PaymentOrderEntity.class);
                                //加载订单视图
                                fillOrderInfo(paymentOrder);
                            } else if ("1015".equals(jsonObject.getString("code"))||"1016".equals(jsonObject.getString("code"))){
                                // For 1015 and 1016 the activity is not finished here, so it stays
                                // below SignInActivity in the back stack.
                                BandToastUtils.show(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT, 3);
                                // All saved user preferences are cleared before sign-in opens.
                                AppContext.userPrefs.edit().clear().apply();
                                startActivity(new Intent(getApplicationContext(), SignInActivity.class));
                            } else {
                                BandToastUtils.show(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT, 3);
                            }
                        } catch (Exception e) {
                            // A missing "code", "message" or "data" field, or a body that isn't
                            // JSON, ends here with only a stack trace and no message to the user.
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // The spinner is dismissed on failure as well, so a failed request never
                        // leaves it on screen.
                        if (spinner != null) {
                            if (spinner.isShowing()) {
                                spinner.dismiss();
                            }
                        }
                        BandToastUtils.show(getApplicationContext(), "", Toast.LENGTH_SHORT, 3);
                    }
                });
    }

    /**
     * One handler serves the back button, the three payment rows and the pay button.
     */
    @OnClick({R.id.backButton,R.id.person_pay_choose_card, R.id.person_pay_choose_aply, R.id.person_pay_choose_weChat,
            R.id.rentButton})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backButton:
                finish();
                break;
            /*支付宝支付*/
            case R.id.person_pay_choose_aply:
                // Each payment row marks its own icon as selected and resets the other two, so
                // only one method ever looks chosen.
                chooseAplyImageView.setImageResource(R.mipmap.logo_xuanzhong);
                chooseWeiXinImageView.setImageResource(R.mipmap.logo_weixuanzhong);
                chooseCardImageView.setImageResource(R.mipmap.logo_weixuanzhong);
                payType=1;
                updatePayButton();

                break;
            /*银行卡支付*/
            case R.id.person_pay_choose_card:
                chooseCardImageView.setImageResource(R.mipmap.logo_xuanzhong);
                chooseWeiXinImageView.setImageResource(R.mipmap.logo_weixuanzhong);
                chooseAplyImageView.setImageResource(R.mipmap.logo_weixuanzhong);
                payType=3;
                updatePayButton();
                break;
            /*微信支付*/
            case R.id.person_pay_choose_weChat:
                chooseWeiXinImageView.setImageResource(R.mipmap.logo_xuanzhong);
                chooseAplyImageView.setImageResource(R.mipmap.logo_weixuanzhong);
                chooseCardImageView.setImageResource(R.mipmap.logo_weixuanzhong);
                payType=2;
                updatePayButton();
                break;
            case R.id.rentButton://进入支付界面
                // With payType still 0, no row has been picked and the tap does nothing.
                if (payType == 1) {
                    // The launcher receives only the activity, orderNo, 0L and an empty string;
                    // nothing is read back from the loaded order.
                    new AlipayOrderRequest(MyHomeOrderConfirmationActivity.this, orderNo, 0L,"");
                } else if (payType == 2) {
                    new WechatPayLauncher(MyHomeOrderConfirmationActivity.this, orderNo, 0L,"");
                } else if (payType == 3) {
                    // The bank-card choice starts no payment and only shows a toast.
                    BandToastUtils.show(MyHomeOrderConfirmationActivity.this, "", Toast.LENGTH_SHORT, 1);
                }
                break;

        }
    }



    /**
     * Enables the pay button with white text once a method is picked, and disables it with the
     * recharge text color otherwise. onClick calls it only after setting a nonzero payType.
     */
    private void updatePayButton() {
        if (payType != 0) {
            rentButton.setEnabled(true);
            rentButton.setTextColor(Color.WHITE);
        } else {
            rentButton.setEnabled(false);
            rentButton.setTextColor(getResources().getColor(R.color.recharge_button_text));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the detail request tagged in loadOrder.
        OkHttpUtils.getInstance().cancelTag(this);
        // The spinner is dismissed before the activity's window goes away, which avoids Android's
        // leaked-window error, and the reference is then dropped.
        if (spinner != null) {
            if (spinner.isShowing()) {
                spinner.dismiss();
            }
            spinner = null;
        }
        System.gc();
    }

    /**
     * Overrides the BaseActivity hook to color the status bar with colorPrimary and pass 0 as the
     * last argument.
     */
    @Override
    protected void setupStatusBar() {
        StatusBarUtils.setColor(this, getResources().getColor(R.color.colorPrimary), 0);
    }


}
