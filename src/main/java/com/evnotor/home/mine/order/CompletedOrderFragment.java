/*
 * Loads the user's order list with one POST to the order API, rebuilding it on every
 * pull-to-refresh, and sends a booking tap from a list row either to the online booking screen or
 * to an identity-verification prompt. loadOrders builds the JSON body. Its anonymous HttpCallback
 * switches the spinner, the refresh indicators and the error view, then fills the adapter or the
 * empty view from the reply and posts ShareInfo events about badge dots on the EventBus. The
 * fragment hands itself to each adapter as the PaymentOrderListener. onPaymentOrderLoaded keeps
 * the tapped order in paymentOrder and starts an authentication request, and onDataLoaded later
 * reads that kept order, so the two must run in that order.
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
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.evnotor.home.R;
import com.evnotor.home.adapter.mine.order.OrderHistoryAdapter;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.base.BaseFragment;
import com.evnotor.home.entity.AuthenticationStatusEntity;
import com.evnotor.home.entity.DisperseRoomDetailEntity;
import com.evnotor.home.entity.RentTypeEntity;
import com.evnotor.home.entity.order.AllOrderEntity;
import com.evnotor.home.entity.order.PaymentOrderEntity;
import com.evnotor.home.event.ShareInfo;
import com.evnotor.home.home.BookingOnlineActivity;
import com.evnotor.home.mine.login.SignInActivity;
import com.evnotor.home.mine.user.AuthenNewActivity;
import com.evnotor.home.utils.AppActivityManager;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.LoadingHelper;
import com.evnotor.home.widget.refreshView.OnLoadMoreListener;
import com.evnotor.home.widget.refreshView.OnRefreshListener;
import com.evnotor.home.widget.refreshView.SwipeToLoadLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import online.bellenex.BandToast.BandToastUtils;
import online.bellenex.HttpUtils.callback.HttpCallback;
import online.bellenex.HttpUtils.request.BaseRequest;
import online.bellenex.ProgressView.ProgressView;
import online.bellenex.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;

public class CompletedOrderFragment  extends BaseFragment implements PaymentOrderListener,OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.swipe_target)
    ListView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.empty_layout)
    RelativeLayout emptyLayout;
    @BindView(R.id.empty_layout_text)
    TextView emptyLayoutText;

    /**
     * Blocking progress dialog, shown only for loads that did not start from a pull gesture, so it
     * and the swipe indicator are never on screen together.
     */
    private ProgressView spinner;
    private OrderHistoryAdapter adapter;
    /**
     * Set to this in initViews and given to every new adapter, so row actions come back to
     * onPaymentOrderLoaded here; it is null until initViews runs.
     */
    private PaymentOrderListener callback;

    /**
     * Order picked from a row, held between the authentication request and its reply; onDataLoaded
     * reads it directly, so it must be set before that reply arrives.
     */
    private PaymentOrderEntity paymentOrder;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_completed_order;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        // Created before the first load because onBefore checks this field to decide whether to
        // show it.
        spinner = LoadingHelper.createSpinner(getContext());
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        callback = this;
        loadOrders();
    }

    private void loadOrders() {
        // Outer envelope holds the shared location parameters first, then version, method name and
        // a nested params map; LinkedHashMap keeps that insertion order in the JSON Gson writes.
        Map<String, Object> map = new LinkedHashMap<>();
        map.putAll(AppContext.getInstance().getLocationParams());
        map.put("v", "2.3");
        map.put("method", ApiConstants.queryOrderListPath);
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("devId", AppContext.deviceId);
        params.put("jpushId", AppContext.registrationId);
        params.put("sessionId", AppPrefs.getSession());
        // Boxed to an Integer, so Gson writes it as an unquoted number rather than a string.
        params.put("type", 2);
        map.put("params", params);
        String data = new Gson().toJson(map);

        // Tagged with the fragment so onDestroyView can cancel it by the same tag before the views
        // go away.
        OkHttpUtils.post(ApiConstants.orderApiUrl)
                .tag(this)
                .upJson(data)
                .execute(new HttpCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // isRefreshing is true when the user pulled, and the layout's own
                        // indicator is already visible then.
                        if (spinner != null && !swipeToLoadLayout.isRefreshing()){
                            spinner.show();
                        }
                    }

                    @Override
                    public void onSuccess(Object o, Call call, Response response) {
                        // The body arrives untyped and is cast to String before parsing.
                        handleResponse((String) o, call, response);
                    }

                    public void handleResponse(String string, Call call, Response response) {
                        if (spinner != null && spinner.isShowing()){
                            spinner.dismiss();
                        }
                        // Both indicators and the error view are reset on every reply, whatever
                        // its code, so a later successful response clears the error view left by
                        // an earlier network failure.
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        errorLayout.setVisibility(View.GONE);

                        try {
                            // Any exception from parsing or from the view updates in this block
                            // ends in the generic server-error toast.
                            AllOrderEntity entity = new Gson().fromJson(string, AllOrderEntity.class);
                            if (entity != null) {
                                if ("0".equals(entity.code)) {
                                    if (entity.data != null) {
                                        // When unHandleOrder is present, each of its two flags
                                        // posts its own show or cancel event, so such a reply
                                        // always produces two events; when it is missing, only the
                                        // single clear-all event is posted.
                                        if (entity.data.unHandleOrder != null){
                                            if (entity.data.unHandleOrder.not_pay){
                                                ShareInfo ss = new ShareInfo();
                                                ss.title = "待付订单圆点显示";
                                                EventBus.getDefault().post(ss);
                                            }else {
                                                ShareInfo ss = new ShareInfo();
                                                ss.title = "待付订单圆点取消";
                                                EventBus.getDefault().post(ss);
                                            }
                                            if (entity.data.unHandleOrder.history){
                                                ShareInfo ss = new ShareInfo();
                                                ss.title = "完成订单圆点显示";
                                                EventBus.getDefault().post(ss);
                                            }else {
                                                ShareInfo ss = new ShareInfo();
                                                ss.title = "完成订单圆点取消";
                                                EventBus.getDefault().post(ss);
                                            }
                                        }else{
                                            ShareInfo ss = new ShareInfo();
                                            ss.title = "所有圆点取消";
                                            EventBus.getDefault().post(ss);
                                        }

                                        if (entity.data.orderList != null && entity.data.orderList.size() > 0) {
                                            emptyLayout.setVisibility(View.GONE);
                                            // A new adapter replaces the old one on each load, so
                                            // a refresh shows the whole list again instead of
                                            // appending to it.
                                            adapter = new OrderHistoryAdapter(getContext(), entity.data.orderList,callback);
                                            swipeTarget.setAdapter(adapter);
                                        }else{
                                            emptyLayout.setVisibility(View.VISIBLE);
                                            emptyLayoutText.setText("当前订单为空哦");
                                        }

                                    }else{
                                        emptyLayout.setVisibility(View.VISIBLE);
                                        emptyLayoutText.setText("当前订单为空哦");
                                    }
                                } else if ("1015".equals(entity.code) || "1016".equals(entity.code)) {
                                    BandToastUtils.show(getContext(), entity.message, Toast.LENGTH_SHORT, 3);
                                    AppContext.userPrefs.edit().clear().apply();
                                    AppActivityManager.getInstance().finishActivity(getActivity());
                                    startActivity(new Intent(getActivity(), SignInActivity.class).putExtra("noSession", "isSession"));
                                } else if ("1011".equals(entity.code)) {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    emptyLayoutText.setText("当前订单为空哦");
                                }else if ("1002".equals(entity.code)) {
                                } else {
                                    BandToastUtils.show(getContext(), entity.message, Toast.LENGTH_SHORT, 3);
                                }
                            } else {
                                // Gson returns null for an empty body, which ends up in this
                                // branch.
                                BandToastUtils.show(getContext(), "获取合同失败", Toast.LENGTH_SHORT, 3);
                            }
                        } catch (Exception e) {
                            BandToastUtils.show(getContext(), "服务器异常", Toast.LENGTH_SHORT, 3);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (spinner != null && spinner.isShowing()){
                            spinner.dismiss();
                        }
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        // On a network failure the error view is shown, while the empty view and
                        // the adapter keep whatever the last success left.
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                });
    }


    @Override
    public void onRefresh() {
        loadOrders();
    }

    @Override
    public void onLoadMore() {
        // No paging happens: the load-more gesture is ended at once and never sends a request, so
        // only pull-to-refresh reloads data.
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void onDestroyView() {
        // Cancelling before super.onDestroyView keeps pending callbacks from reaching views that
        // are being torn down.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroyView();
    }

    @Override
    public void onPaymentOrderLoaded(PaymentOrderEntity entity) {
        // 预定
        setShowLoading(true);
        setSessionEnabled(true);

        // Kept because the authentication reply later arrives in onDataLoaded without the order; a
        // second tap before that reply replaces it.
        paymentOrder = entity;

        // This key is how onDataLoaded recognises the reply, so it must match the string checked
        // there.
        sendRequest("authenticationStatus", "/api/customer", "1.0", AuthenticationStatusEntity.class);
    }

    @Override
    protected <T> void onDataLoaded(String key, T data) {
        super.onDataLoaded(key, data);
        // Only the authenticationStatus reply is handled here; any other key gets the base class
        // behaviour alone.
        if (key.equals("authenticationStatus")) {
            AuthenticationStatusEntity entity = (AuthenticationStatusEntity) data;
            if (entity != null) {
                // Status 2 goes straight to booking, any other status opens the verification
                // dialog, and a null entity does nothing.
                if (entity.status == 2) {
                    // Builds the room detail from the kept order; roomTypeId and houseId are set
                    // to the constant 100 and are not taken from the order.
                    DisperseRoomDetailEntity dRoomDetail = new DisperseRoomDetailEntity();
                    dRoomDetail.address = paymentOrder.roomAddress;
                    dRoomDetail.houseName = paymentOrder.roomName;
                    dRoomDetail.roomTypeId = "100";
                    dRoomDetail.roomId = paymentOrder.roomId;
                    dRoomDetail.houseId = "100";

                    List<RentTypeEntity> rentTypes = new ArrayList<>();
                    // Copies each element into a new RentTypeEntity, one per element and in the
                    // same order; an empty list gives an empty rentTypes.
                    for (int i=0;i<paymentOrder.rentTypes.size();i++){
                        RentTypeEntity rent = new RentTypeEntity();
                        rent.id = paymentOrder.rentTypes.get(i).id;
                        rent.name = paymentOrder.rentTypes.get(i).name;
                        rent.type = paymentOrder.rentTypes.get(i).type;
                        rent.period = paymentOrder.rentTypes.get(i).period;
                        rent.depositPrice = paymentOrder.rentTypes.get(i).depositPrice;
                        rent.rentPrice = paymentOrder.rentTypes.get(i).rentPrice;
                        rent.serviceChargePayType = paymentOrder.rentTypes.get(i).serviceChargePayType;
                        rent.serviceChargePrice = paymentOrder.rentTypes.get(i).serviceChargePrice;
                        rent.datePeriod = paymentOrder.rentTypes.get(i).datePeriod;
                        rentTypes.add(rent);
                    }
                    dRoomDetail.rentTypes = rentTypes;

                    // The order number, the room detail and the authentication result travel as
                    // extras under these keys.
                    Intent in = new Intent();
                    in.putExtra("orderNo", paymentOrder.orderNo);
                    in.putExtra("disperseRoomDetailEntity", dRoomDetail);
                    in.putExtra("authenticationStatusEntity", entity);
                    in.setClass(getActivity(), BookingOnlineActivity.class);
                    startActivity(in);
                } else {
                    showAuthDialog();
                }
            }
        }
    }

    private void showAuthDialog() {
        // Built on the host activity; setCancelable(true) lets the back key close it the same way
        // the negative button does.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("看中了吗？别着急，先去认证下,我们等你，回来拎包入住");
        builder.setCancelable(true);
        builder.setPositiveButton("去认证", (dialog, which) -> goAuthenticate(dialog, which));
        builder.setNegativeButton("暂不", (dialog, which) -> dismissDialog(dialog, which));
        builder.create().show();
    }

    private void goAuthenticate(DialogInterface dialog, int which) {
        startActivity(new Intent(getActivity(), AuthenNewActivity.class));
        // The dialog is closed after the activity starts and does not come back on return, so the
        // user must tap a row again to retry.
        dialog.dismiss();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
