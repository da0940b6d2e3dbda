/*
 * Shows a pull-to-refresh list of orders requested with type 3 and switches between the list, an
 * empty layout and an error layout depending on the reply. requestOrderList builds one JSON body
 * and posts it, and its callback fills a new OrderHistoryAdapter2. onResume, a true visibility
 * hint, pull-to-refresh and the retry view each call requestOrderList. When a row reports an order
 * through onPaymentOrderResult, the item is stored in paymentOrder and an authentication-status
 * request goes out through the base class. onDataLoaded then reads that stored item, so
 * paymentOrder must be set before the reply arrives. Status 2 opens the booking screen with a room
 * detail built from the order; any other status shows a prompt to authenticate.
 */
package com.evnotor.home.mine.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.evnotor.home.R;
import com.evnotor.home.adapter.mine.order.OrderHistoryAdapter2;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.base.BaseFragment;
import com.evnotor.home.entity.AuthenticationStatusEntity;
import com.evnotor.home.entity.DisperseRoomDetailEntity;
import com.evnotor.home.entity.RentTypeEntity;
import com.evnotor.home.entity.order.AllOrderEntity;
import com.evnotor.home.entity.order.PaymentOrderEntity;
import com.evnotor.home.home.BookingOnlineActivity;
import com.evnotor.home.mine.login.SignInActivity;
import com.evnotor.home.mine.user.AuthenNewActivity;
import com.evnotor.home.utils.AppActivityManager;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.widget.refreshView.OnLoadMoreListener;
import com.evnotor.home.widget.refreshView.OnRefreshListener;
import com.evnotor.home.widget.refreshView.SwipeToLoadLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import online.bellenex.BandToast.BandToastUtils;
import online.bellenex.HttpUtils.callback.HttpCallback;
import online.bellenex.OkHttpUtils;

/**
 * 已失效
 */
public class HostolOrderFragment extends BaseFragment implements PaymentOrderCallback, OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.empty_layout_text)
    TextView emptyLayoutText;
    @BindView(R.id.empty_layout)
    RelativeLayout emptyLayout;
    @BindView(R.id.swipe_target)
    ListView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    /**
     * Replaced by a new adapter on every successful reply that has a non-empty list, so the rows
     * always mirror the latest response.
     */
    private OrderHistoryAdapter2 orderAdapter;
    /**
     * Handed to each new adapter so row actions reach onPaymentOrderResult; it is null until
     * initViews runs.
     */
    private PaymentOrderCallback orderCallback;
    /**
     * The order picked by the last row action. It is kept only so onDataLoaded can build the
     * booking extras once the status reply arrives.
     */
    private PaymentOrderEntity paymentOrder;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_hostol_order;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        // Set here, before any request can finish, so the adapter built in the callback gets a
        // non-null callback.
        orderCallback = this;
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    /**
     * Location params go in first, then the fixed keys, so a location key named "v", "method" or
     * "params" is overwritten. LinkedHashMap keeps that order in the JSON. Session data sits in a
     * nested "params" object.
     */
    private void requestOrderList() {
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.putAll(AppContext.getInstance().getLocationParams());
        paramsMap.put("v", "2.3");
        paramsMap.put("method", ApiConstants.queryOrderListPath);
        Map<String, Object> sessionMap = new LinkedHashMap<>();
        sessionMap.put("devId", AppContext.deviceId);//设备号
        sessionMap.put("jpushId", AppContext.registrationId);//极光推送id
        sessionMap.put("sessionId", AppPrefs.getSession());
        sessionMap.put("type", 3);
        paramsMap.put("params", sessionMap);
        String json = new Gson().toJson(paramsMap);
        // Tagging with this lets cancelTag in onDestroyView and onDestroy drop a call that is
        // still in flight.
        OkHttpUtils.post(ApiConstants.orderApiUrl)
                .tag(this)
                .upJson(json)
                .execute(new HttpCallback<String>() {

                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        handleOrderResponse(body, call, response);
                    }

                    // Both spinner states and the error layout are reset before parsing, so they
                    // are cleared even if parsing throws. Any exception is printed and swallowed.
                    // Code "0" with a null data, a null list or an empty list shows the same empty
                    // text as code "1011".
                    public void handleOrderResponse(String body, Call call, Response response) {
                        try {
                            swipeToLoadLayout.setRefreshing(false);
                            swipeToLoadLayout.setLoadingMore(false);
                            errorLayout.setVisibility(View.GONE);
                            AllOrderEntity bean = new Gson().fromJson(body, AllOrderEntity.class);
                            if (bean != null) {
                                if ("0".equals(bean.code)) {
                                    if (bean.data != null) {
                                        if (bean.data.orderList != null && bean.data.orderList.size() > 0) {
                                            emptyLayout.setVisibility(View.GONE);
                                            // A fresh adapter replaces the whole list rather than
                                            // appending, which fits the fact that onLoadMore
                                            // fetches nothing.
                                            orderAdapter = new OrderHistoryAdapter2(getContext(), bean.data.orderList, orderCallback);
                                            swipeTarget.setAdapter(orderAdapter);
                                        } else {
                                            emptyLayout.setVisibility(View.VISIBLE);
                                            emptyLayoutText.setText("当前订单为空哦");
                                        }
                                    } else {
                                        emptyLayout.setVisibility(View.VISIBLE);
                                        emptyLayoutText.setText("当前订单为空哦");
                                    }
                                } else if ("1015".equals(bean.code) || "1016".equals(bean.code)) {
                                    BandToastUtils.show(getContext(), bean.message, 0, 3);
                                    AppContext.userPrefs.edit().clear().apply();
                                    AppActivityManager.getInstance().finishActivity(getActivity());
                                    startActivity(new Intent(getActivity(), SignInActivity.class).putExtra("noSession", "isSession"));
                                } else if ("1011".equals(bean.code)) {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    emptyLayoutText.setText("当前订单为空哦");
                                } else if ("1002".equals(bean.code)) {
                                    BandToastUtils.show(getContext(), "已在其他设备登录,请重新登录", 0, 2);
                                    AppContext.userPrefs.edit().clear().apply();
                                    startActivity(new Intent(getActivity(), SignInActivity.class).putExtra("noSession", "isSession"));
                                } else {
                                    BandToastUtils.show(getContext(), bean.message, 0, 3);
                                }
                            } else {
                                BandToastUtils.show(getContext(), "获取合同失败", 0, 3);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // A failed call stops both indicators and shows the error layout. Its retry
                    // view calls onClick, which sends the same request again.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Wired to R.id.requestData by HostolOrderFragment_ViewBinding.
     */
    @OnClick(R.id.requestData)
    public void onClick() {
        requestOrderList();
    }

    /**
     * The list is reloaded on every resume. Page timing starts here under the same name that
     * onPause ends.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestOrderList();
        MobclickAgent.onPageStart("hostolOrderFragment");
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("hostolOrderFragment");
    }

    /**
     * A reload is sent whenever the hint becomes true, as well as on resume.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            requestOrderList();
        }
    }

    @Override
    public void onRefresh() {
        requestOrderList();
    }

    /**
     * Nothing is paged, so the load-more state is ended at once to stop its indicator.
     */
    @Override
    public void onLoadMore() {
        swipeToLoadLayout.setLoadingMore(false);
    }

    /**
     * Cancelling before the views are released keeps a late callback away from views that are
     * about to be unbound.
     */
    @Override
    public void onDestroyView() {
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag(this);
        System.gc();
    }

    /**
     * The item must be stored before the status request, because the reply handler reads
     * paymentOrder rather than getting it passed in.
     */
    @Override
    public void onPaymentOrderResult(PaymentOrderEntity item) {
        paymentOrder = item;
        checkAuthentication();
    }

    /**
     * Asks the base class to call "authenticationStatus" on /api/customer version 1.0, with
     * loading shown and the session flag on. The reply is parsed as AuthenticationStatusEntity and
     * comes back through onDataLoaded under the same method name.
     */
    public void checkAuthentication() {
        setShowLoading(true);
        setSessionEnabled(true);
        sendRequest("authenticationStatus", "/api/customer", "1.0", AuthenticationStatusEntity.class);
    }

    /**
     * Only the "authenticationStatus" reply is handled. A null result does nothing, with no dialog
     * and no navigation.
     */
    @Override
    protected <T> void onDataLoaded(String method, T result) {
        super.onDataLoaded(method, result);
        if (method.equals("authenticationStatus")) {
            AuthenticationStatusEntity authenticationStatus = (AuthenticationStatusEntity) result;
            if (authenticationStatus!=null) {
                // Only status 2 goes on to booking; every other status value shows the
                // authentication dialog.
                if (authenticationStatus.status == 2) {
                    // Address, name and roomId come from the stored order, while roomTypeId and
                    // houseId are fixed at "100".
                    DisperseRoomDetailEntity item = new DisperseRoomDetailEntity();
                    item.address=paymentOrder.roomAddress;
                    item.houseName=paymentOrder.roomName;
                    item.roomTypeId="100";
                    item.roomId = paymentOrder.roomId;
                    item.houseId = "100";
                    List<RentTypeEntity> rentTypeList = new ArrayList<>();
                    // Each rent type of the order is copied field by field into a new
                    // RentTypeEntity, since item.rentTypes holds that type.
                    for (int i = 0; i < paymentOrder.rentTypes.size(); i++) {
                        RentTypeEntity rentType = new RentTypeEntity();
                        rentType.id = paymentOrder.rentTypes.get(i).id;
                        rentType.name = paymentOrder.rentTypes.get(i).name;
                        rentType.type = paymentOrder.rentTypes.get(i).type;
                        rentType.period = paymentOrder.rentTypes.get(i).period;
                        rentType.depositPrice = paymentOrder.rentTypes.get(i).depositPrice;
                        rentType.rentPrice = paymentOrder.rentTypes.get(i).rentPrice;
                        rentType.serviceChargePayType = paymentOrder.rentTypes.get(i).serviceChargePayType;
                        rentType.serviceChargePrice = paymentOrder.rentTypes.get(i).serviceChargePrice;
                        rentType.datePeriod = paymentOrder.rentTypes.get(i).datePeriod;
                        rentTypeList.add(rentType);
                    }
                    item.rentTypes = rentTypeList;
                    // The booking screen gets three extras: the order number, the room detail and
                    // the status entity from the reply.
                    Intent intent = new Intent();
                    intent.putExtra("orderNo", paymentOrder.orderNo);
                    intent.putExtra("disperseRoomDetailEntity", item);
                    intent.putExtra("authenticationStatusEntity", authenticationStatus);
                    intent.setClass(activity, BookingOnlineActivity.class);
                    startActivity(intent);
                } else {
                    showAuthenticationDialog();
                }
            }
        }
    }

    /**
     * The dialog can be cancelled by the user. The positive button opens AuthenNewActivity and the
     * negative one only closes the dialog.
     */
    private void showAuthenticationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("看中了吗？别着急，先去认证下,我们等你，回来拎包入住");
        builder.setCancelable(true);
        builder.setPositiveButton("去认证", (dialog, which) -> goToAuthentication(dialog, which));
        builder.setNegativeButton("暂不", (dialog, which) -> dismissDialog(dialog, which));
        builder.create().show();
    }

    /**
     * The authentication screen is started before the dialog is dismissed; which is not used.
     */
    private void goToAuthentication(DialogInterface dialog, int which) {
        Intent intent = new Intent(getActivity(), AuthenNewActivity.class);
        startActivity(intent);
        dialog.dismiss();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
