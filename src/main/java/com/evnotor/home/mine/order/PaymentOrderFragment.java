/*
 * Shows the user's orders in a pull-to-refresh list and handles the row actions declared by
 * PaymentOrderActionListener. loadOrderList posts a JSON request, and its reply fills the adapter,
 * switches the empty and error layouts, and posts ShareInfo events that show or clear order badge
 * dots. Each action method first stores its order context in fields: orderNo, orderVersion,
 * entryMode, payType and successEntity. It then either opens a screen at once or sends a request.
 * onDataLoaded reads those same fields when the reply arrives, so a second action started before
 * the first reply overwrites what that reply acts on. Every request is tagged with this fragment
 * so that onDestroyView and onDestroy can cancel it.
 */
package com.evnotor.home.mine.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.evnotor.home.R;
import com.evnotor.home.adapter.mine.order.PaymentOrderAdapter;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.base.BaseFragment;
import com.evnotor.home.entity.OrderSuccessEntity;
import com.evnotor.home.entity.order.AllOrderEntity;
import com.evnotor.home.entity.order.CheckContractStatus;
import com.evnotor.home.entity.order.ConfirmOrderPriceEntity;
import com.evnotor.home.entity.order.MonthPayEntity;
import com.evnotor.home.event.ShareInfo;
import com.evnotor.home.mine.login.SignInActivity;
import com.evnotor.home.pay.PayActivity;
import com.evnotor.home.utils.AppActivityManager;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.IntentNavigator;
import com.evnotor.home.utils.LoadingHelper;
import com.evnotor.home.web.CommonWebViewActivity;
import com.evnotor.home.web.LookBookWebViewActivity;
import com.evnotor.home.widget.refreshView.OnRefreshListener;
import com.evnotor.home.widget.refreshView.SwipeToLoadLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import online.bellenex.BandToast.BandToastUtils;
import online.bellenex.OkHttpUtils;
import online.bellenex.ProgressView.ProgressView;
import online.bellenex.StringUtils;
import online.bellenex.HttpUtils.callback.HttpCallback;
import online.bellenex.HttpUtils.request.BaseRequest;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentOrderFragment extends BaseFragment implements PaymentOrderActionListener, OnRefreshListener {

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.empty_layout_text)
    TextView emptyLayoutText;
    @BindView(R.id.empty_layout)
    RelativeLayout emptyLayout;
    private PaymentOrderAdapter orderAdapter;
    private ProgressView spinner;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_payment_order;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        // Created before the first load so onBefore can show it; onDestroy sets it to null, which
        // is why every callback checks it for null.
        spinner = LoadingHelper.createSpinner(getContext());
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeTarget.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderAdapter = new PaymentOrderAdapter(getContext(), this, this);
        swipeTarget.setAdapter(orderAdapter);
        // The first load runs when the views are created; later loads come from pull-to-refresh,
        // the requestData click, a successful cancel, and price-check replies that find the order
        // changed.
        loadOrderList();
    }

    /**
     * 加载所有的订单
     */
    private void loadOrderList() {
        // Location params go at the top level next to v and method, and device, push, session and
        // type go in a nested params map; LinkedHashMap keeps the keys in insertion order in the
        // JSON Gson writes.
        Map<String, Object> bodyPair = new LinkedHashMap<>();
        Map<String, Object> params = new LinkedHashMap<>();
        //整合BODY
        bodyPair.putAll(AppContext.getInstance().getLocationParams());
        bodyPair.put("v", "2.3");
        bodyPair.put("method", ApiConstants.queryOrderListPath);
        params.put("devId", AppContext.deviceId);
        params.put("jpushId", AppContext.registrationId);
        params.put("sessionId", AppPrefs.getSession());
        params.put("type", 1);
        bodyPair.put("params", params);
        String jsonString = new Gson().toJson(bodyPair);
        //进行数据请求
        OkHttpUtils.<String>post(ApiConstants.orderApiUrl).tag(this).upJson(jsonString).execute(new HttpCallback<String>() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                if (spinner != null) {
                    // During a pull-to-refresh the swipe layout already shows progress, so the
                    // spinner is shown only for loads started in other ways.
                    if (!swipeToLoadLayout.isRefreshing()) {
                        spinner.show();
                    }
                }
            }

            @Override
            public void onSuccess(String json, Call call, Response response) {
                parseOrderList(json, call, response);
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // On a network failure every badge dot is cleared, the refresh indicator stops and
                // the error layout is shown; only a later reply that reaches parseOrderList hides
                // it again.
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.title = "所有圆点取消";
                EventBus.getDefault().post(shareInfo);
                if (spinner != null) {
                    if (spinner.isShowing()) {
                        spinner.dismiss();
                    }
                }
                swipeToLoadLayout.setRefreshing(false);
                errorLayout.setVisibility(View.VISIBLE);
            }

            // Branches on the reply's code string: 0 fills the list, 1015 or 1016 clears the user
            // prefs and goes to sign-in, 1011 shows the empty layout and clears the dots, 1002
            // shows nothing, and any other code toasts the server message. A null entity, or any
            // exception including a Gson parse failure, ends in a toast.
            public void parseOrderList(String json, Call call, Response response) {
                if (spinner != null) {
                    if (spinner.isShowing()) {
                        spinner.dismiss();
                    }
                }
                try {
                    // These resets come before parsing, so the refresh indicator stops and the
                    // error layout hides even when the JSON later fails to parse.
                    swipeToLoadLayout.setRefreshing(false);
                    errorLayout.setVisibility(View.GONE);
                    // Gson解析
                    Gson gson = new Gson();
                    AllOrderEntity allOrderEntity = gson.fromJson(json, AllOrderEntity.class);
                    if (allOrderEntity != null) {
                        if ("0".equals(allOrderEntity.code)) {
                            if (allOrderEntity.data != null) {
                                //区分是否显示订单的圆点
                                if (allOrderEntity.data.unHandleOrder != null) {
                                    if (allOrderEntity.data.unHandleOrder.not_pay == true) {
                                        ShareInfo shareInfo = new ShareInfo();
                                        shareInfo.title = "待付订单圆点显示";
                                        EventBus.getDefault().post(shareInfo);
                                    } else {
                                        ShareInfo shareInfo = new ShareInfo();
                                        shareInfo.title = "待付订单圆点取消";
                                        EventBus.getDefault().post(shareInfo);
                                    }
                                    if (allOrderEntity.data.unHandleOrder.history == true) {
                                        ShareInfo shareInfo = new ShareInfo();
                                        shareInfo.title = "完成订单圆点显示";
                                        EventBus.getDefault().post(shareInfo);
                                    } else {
                                        ShareInfo shareInfo = new ShareInfo();
                                        shareInfo.title = "完成订单圆点取消";
                                        EventBus.getDefault().post(shareInfo);
                                    }
                                } else {
                                    ShareInfo shareInfo = new ShareInfo();
                                    shareInfo.title = "所有圆点取消";
                                    EventBus.getDefault().post(shareInfo);
                                }
                                // replaceData is called only for a non-empty list; a null or empty
                                // list shows the empty layout and leaves the adapter as it was.
                                if (allOrderEntity.data.orderList != null && allOrderEntity.data.orderList.size() > 0) {
                                    emptyLayout.setVisibility(View.GONE);
                                    orderAdapter.replaceData(allOrderEntity.data.orderList);
                                    orderAdapter.notifyDataSetChanged();
                                } else {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    emptyLayoutText.setText("当前订单为空哦");
                                }
                            } else {
                                emptyLayout.setVisibility(View.VISIBLE);
                                emptyLayoutText.setText("当前订单为空哦");
                            }
                        } else if ("1015".equals(allOrderEntity.code) || "1016".equals(allOrderEntity.code)) {
                            BandToastUtils.show(getContext(), allOrderEntity.message, 0, 3);
                            // The stored user prefs are cleared and the host activity is finished
                            // before sign-in opens, and the noSession extra is passed to the
                            // sign-in screen.
                            AppContext.userPrefs.edit().clear().apply();
                            AppActivityManager.getInstance().finishActivity(getActivity());
                            startActivity(new Intent(getActivity(), SignInActivity.class).putExtra("noSession", "isSession"));
                        } else if ("1011".equals(allOrderEntity.code)) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            emptyLayoutText.setText("当前订单为空哦");
                            ShareInfo shareInfo = new ShareInfo();
                            shareInfo.title = "所有圆点取消";
                            EventBus.getDefault().post(shareInfo);
                        } else {
                            // Code 1002 is the one unmatched code that produces no toast.
                            if (!"1002".equals(allOrderEntity.code)){
                                BandToastUtils.show(getContext(), allOrderEntity.message, 0, 3);
                            }
                        }
                    } else {
                        BandToastUtils.show(getContext(), "获取合同失败", 0, 3);
                    }
                } catch (Exception e) {
                    BandToastUtils.show(getContext(), "服务器异常", 0, 3);
                }
            }

        });
    }

    /**
     * 取消订单
     */
    public void cancelOrder(String orderNo, int type) {
        Map<String, Object> bodyPair = new LinkedHashMap<>();
        Map<String, Object> params = new LinkedHashMap<>();
        //整合BODY
        bodyPair.putAll(AppContext.getInstance().getLocationParams());
        bodyPair.put("v", "2.3");
        bodyPair.put("method", ApiConstants.cancelOrderPath);
        params.put("devId", AppContext.deviceId);
        params.put("jpushId", AppContext.registrationId);
        params.put("sessionId", AppPrefs.getSession());
        params.put("orderNo", orderNo);
        // The caller's type becomes the request type: 4 is sent as 2, and any other value, for
        // example 3, is sent as 1.
        params.put("type", type == 4 ? 2 : 1);
        bodyPair.put("params", params);
        String jsonString = new Gson().toJson(bodyPair);
        //进行数据请求
        OkHttpUtils.<String>post(ApiConstants.orderApiUrl).tag(this).upJson(jsonString).execute(new HttpCallback<String>() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                if (spinner != null) {
                    // Unlike loadOrderList, the spinner is shown regardless of the refresh state.
                    spinner.show();
                }
            }

            @Override
            public void onSuccess(String json, Call call, Response response) {
                parseCancelResult(json, call, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (spinner != null) {
                    if (spinner.isShowing()) {
                        spinner.dismiss();
                    }
                }
            }

            public void parseCancelResult(String json, Call call, Response response) {
                if (spinner != null) {
                    if (spinner.isShowing()) {
                        spinner.dismiss();
                    }
                }
                try {
                    // getString throws JSONException when code or message is missing; the handler
                    // below turns that into the generic server-error toast.
                    JSONObject object = new JSONObject(json);
                    if ("0".equals(object.getString("code"))) {
                        BandToastUtils.show(getContext(), "取消订单成功", 0, 1);
                        //拉单
                        loadOrderList();
                    } else if ("1015".equals(object.getString("code")) || "1016".equals(object.getString("code"))) {
                        BandToastUtils.show(getContext(), object.getString("message"), 0, 3);
                        AppContext.userPrefs.edit().clear().apply();
                        startActivity(new Intent(getActivity(), SignInActivity.class));
                    } else {
                        if (!"1002".equals(object.getString("code"))){
                            BandToastUtils.show(getContext(), object.getString("message"), 0, 3);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    BandToastUtils.show(getContext(), "服务器异常", 0, 3);
                }
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page timing begins here and is ended in onPause, so each visible span of this
        // page is reported as one page view.
        MobclickAgent.onPageStart("paymentOrderFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("paymentOrderFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        spinner = null;
        // Cancels every request tagged with this fragment, including those sent by sendRequest.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Override
    public void onDestroyView() {
        // Pending requests are cancelled here because their callbacks write to the bound views.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroyView();
    }

    @OnClick(R.id.requestData)
    public void onClick() {
        loadOrderList();
    }

    @Override
    public void onRefresh() {
        loadOrderList();
    }

    @Override
    protected <T> void onDataLoaded(String action, T dataList) {
        super.onDataLoaded(action, dataList);
        if (action.equals("orderContract")) {
            // A null status or canSign false both give the contract-in-progress toast; only
            // canSign true opens the web view with contractNo and 6015.
            CheckContractStatus status = (CheckContractStatus) dataList;
            if (status != null) {
                if (status.canSign == true) {
                    IntentNavigator.openWebView(getActivity(), status.contractNo, 6015);
                } else {
                    Toast.makeText(getActivity(), "合同生成中，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "合同生成中，请稍后重试", Toast.LENGTH_SHORT).show();
            }

        }
        if (action.equals("monthPayment")) {
            // The month-payment reply supplies the amount. billFee becomes totalFee, and orderNo
            // comes from the field payOrder set. PayActivity then opens with the same extras as
            // the dingType 1 path in payOrder.
            MonthPayEntity monthPayEntity = (MonthPayEntity) dataList;
            successEntity.orderNo = orderNo;
            successEntity.totalFee = monthPayEntity.billFee;
            AppPrefs.setWhere("order");
            Intent intent = new Intent(getActivity(), PayActivity.class);
            intent.putExtra("isRentFul", true);
            intent.putExtra("orderSuccessEntity", successEntity);
            intent.putExtra("isFormConfirmOrder", true);
            intent.putExtra("isMonthPay", true);
            startActivity(intent);
        }
        if (action.equals("priceConfirm")) {
            ConfirmOrderPriceEntity entity = (ConfirmOrderPriceEntity) dataList;
            // orderStatus 3 is checked before entryMode, so in every mode it only toasts and
            // reloads the list.
            if (entity == null) return;
            if (entity.orderStatus == 3) {
                Toast.makeText(getActivity(), "订单状态已变更，正在为您刷新", Toast.LENGTH_SHORT).show();
                loadOrderList();
                return;
            }
            // Each mode value is set by one action method: modeConfirm by openContract, modePay by
            // confirmPrice, and modeApply by openApplyPage.
            switch (entryMode) {
                case modeConfirm:
                    // The contract check runs only for orderStatus 1 with contractStatus 1 or 4,
                    // an unchanged price and no edit in progress. For example, status 1, contract
                    // 4, operatedPrice false and operating false calls requestContractStatus,
                    // while contract 2 falls to the else branch and reloads. When operating is
                    // true but operator is null, nothing happens.
                    if (entity.orderStatus == 1 && (entity.contractStatus == 1 || entity.contractStatus == 4)) {
                        if (!entity.operatedPrice) {
                            if (!entity.operating) {
                                requestContractStatus();
                            } else if (entity.operator != null) {
                                loadOrderList();
                                Toast.makeText(getActivity(), "房东正在修改价格，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            loadOrderList();
                            Toast.makeText(getActivity(), "订单价格已变更，正在为您刷新", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // orderStatus 4 gets the cancelled-by-landlord toast and any other status
                        // gets the status-changed toast; both then reload the list.
                        if (entity.orderStatus == 4) {
                            Toast.makeText(getActivity(), "房东已取消订单，该订单已失效", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "订单状态已变更，正在为您刷新", Toast.LENGTH_SHORT).show();
                        }
                        loadOrderList();
                    }
                    break;
                case modePay:
                    /** 直接进入支付页面 */
                    if (payType == 4) {
                        AppPrefs.setWhere("order");
                        Intent intent = new Intent(getActivity(), PayActivity.class);
                        intent.putExtra("isRentFul", true);
                        intent.putExtra("orderSuccessEntity", successEntity);
                        intent.putExtra("isFormConfirmOrder", true);
                        startActivity(intent);
                        return;
                    }
                    // Other pay types need orderStatus 1 and pass the same price and edit checks
                    // as confirm mode, but contractStatus is not checked. On success, PayActivity
                    // opens without isRentFul.
                    if (entity.orderStatus == 1) {
                        if (!entity.operatedPrice) {
                            if (!entity.operating) {
                                AppPrefs.setWhere("order");
                                Intent intent = new Intent(getActivity(), PayActivity.class);
                                intent.putExtra("orderSuccessEntity", successEntity);
                                intent.putExtra("isFormConfirmOrder", true);
                                startActivity(intent);
                            } else if (entity.operator != null) {
                                loadOrderList();
                                Toast.makeText(getActivity(), "房东正在修改价格，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            loadOrderList();
                            Toast.makeText(getActivity(), "订单价格已变更，正在为您刷新", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (entity.orderStatus == 4) {
                            Toast.makeText(getActivity(), "房东已取消订单，该订单已失效", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "订单状态已变更，正在为您刷新", Toast.LENGTH_SHORT).show();
                        }
                        loadOrderList();
                    }
                    break;
                case modeApply:
                    /** 进入申请租约页面 */
                    if (entity.orderStatus == 4) {
                        Toast.makeText(getActivity(), "房东已取消订单，该订单已失效", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!entity.operatedPrice) {
                        if (!entity.operating) {
                            applyUrl = entity.applyUrlAndroid;
                            openContractPage();
                        } else if (entity.operator != null) {
                            loadOrderList();
                            Toast.makeText(getActivity(), "房东正在修改价格，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        loadOrderList();
                        Toast.makeText(getActivity(), "订单价格已变更，正在为您刷新", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    /**
     * Reads the applyUrl and orderNo fields, so callers must set both first; openApplyPage and the
     * apply branch of onDataLoaded do so. The value 202 is passed under ENTRANCE as is.
     */
    private void openContractPage() {
        Intent intent = new Intent();
        intent.setClass(activity, CommonWebViewActivity.class);
        intent.putExtra("urlItem", applyUrl);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("ENTRANCE", 202);
        startActivity(intent);
    }

    /**
     * 用户点击查看合同
     *
     * @param orderNo      订单号
     * @param orderVersion 订单版本号用于确认价格
     */
    @Override
    public void openContract(String orderNo, int orderVersion) {
        this.orderNo = orderNo;
        this.orderVersion = orderVersion;
        entryMode = modeConfirm;
        /** 老订单 */
        if (AppPrefs.getOldOrder()) {
            Intent intent = new Intent(getActivity(), LookBookWebViewActivity.class);
            intent.putExtra("urlItem", ApiConstants.contractViewerUrl + "orderNo=" + orderNo + "&type=1&sessionId=" + StringUtils.encode(AppPrefs.getSession()) + "&t=" + System.currentTimeMillis());
            intent.putExtra("tittle", "合同");
            intent.putExtra("page", 1);
            startActivity(intent);
        } else {
            requestPriceConfirm();
        }
    }

    /**
     * 确认订单信息
     */
    private void requestPriceConfirm() {
        putParam("orderNo", orderNo);
        putParam("orderVersion", orderVersion);
        sendRequest("priceConfirm", "/api/order", "2.3", ConfirmOrderPriceEntity.class);
    }

    /**
     * Takes orderNo as a parameter, but the reply handler reads the orderNo field; payOrder sets
     * that field to the same value before calling.
     */
    private void requestMonthPayment(String orderNo) {
        putParam("orderNo", orderNo);
        sendRequest("monthPayment", "/api/order", "1.0", MonthPayEntity.class);
    }

    /**
     * 查询合同状态
     */
    private void requestContractStatus() {
        setShowLoading(true);
        putParam("orderNo", orderNo);
        sendRequest("orderContract", "/api/contract", "3.2.0", CheckContractStatus.class);
    }

    /**
     * These fields are state shared between the action methods and onDataLoaded. Each action
     * overwrites them, and the reply that arrives reads whatever values were stored last.
     */
    private String orderNo;
    private int orderVersion;
    private String applyUrl;
    /**
     * Holds one of the mode constants below; until the first action it stays 0, which no case in
     * onDataLoaded matches.
     */
    private int entryMode;
    private final int modeConfirm = 1; // 查看合同
    private final int modePay = 2; // 确认价格并支付
    private final int modeApply = 3; // 申请租约
    private final int modeRefund = 4;
    /**
     * Only the value 4 is checked, in the pay branch of onDataLoaded.
     */
    private int payType;
    /**
     * Starts as an empty instance for payOrder and the month-payment reply. confirmPrice replaces
     * it with the caller's object, so later payOrder calls write orderNo and totalFee into that
     * object.
     */
    private OrderSuccessEntity successEntity = new OrderSuccessEntity();

    /**
     * 用户点击确认价格
     *
     * @param payType      付款方式
     * @param entity       支付所需要的参数
     * @param orderNo      订单号
     * @param orderVersion 订单版本号用于确认价格
     */
    @Override
    public void confirmPrice(int payType, OrderSuccessEntity entity, String orderNo, int orderVersion) {
        this.payType = payType;
        this.successEntity = entity;
        this.orderNo = orderNo;
        this.orderVersion = orderVersion;
        entryMode = modePay;
        requestPriceConfirm();
    }

    /**
     * 申请合同按钮
     *
     * @param orderNo      订单号
     * @param applyUrl     租约申请地址
     * @param orderVersion 订单版本号用于确认价格
     */
    @Override
    public void openApplyPage(String orderNo, String applyUrl, boolean signed, int orderVersion) {
        this.orderNo = orderNo;
        this.orderVersion = orderVersion;
        this.applyUrl = applyUrl;
        entryMode = modeApply;
        openContractPage();
    }

    /**
     * 月付账单付款btn事件
     */
    @Override
    public void payOrder(String orderNo, int dingType, String totalFee) {
        this.orderNo = orderNo;
        if (dingType == 1) {
            successEntity.orderNo = orderNo;
            successEntity.totalFee = totalFee;
            AppPrefs.setWhere("order");
            Intent intent = new Intent(getActivity(), PayActivity.class);
            intent.putExtra("isRentFul", true);
            intent.putExtra("orderSuccessEntity", successEntity);
            intent.putExtra("isFormConfirmOrder", true);
            intent.putExtra("isMonthPay", true);
            startActivity(intent);

        } else {
            requestMonthPayment(orderNo);
        }
    }
}
