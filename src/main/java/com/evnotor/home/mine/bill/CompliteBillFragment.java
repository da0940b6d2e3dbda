/*
 * Shows the bills for the current month and lets the user open any of them. loadBills builds a
 * nested JSON request and posts it tagged with this fragment. Its callback fills the shared bills
 * list, which both BillListAdapter and BillItemClickListener read. Loading starts from
 * onCreateView through setupListeners, and again on pull-to-refresh, on the retry button and on
 * every setUserVisibleHint call; load-more only stops its spinner. The response code decides
 * between filling the list, showing the empty view, clearing the session and opening sign-in, or
 * toasting the server message.
 */
package com.evnotor.home.mine.bill;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.evnotor.home.R;
import com.evnotor.home.adapter.mine.bill.BillListAdapter;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.entity.bill.BillEntity;
import com.evnotor.home.mine.login.SignInActivity;
import com.evnotor.home.utils.AppActivityManager;
import com.evnotor.home.utils.AppPrefs;
import online.bellenex.DebugLog.LogUtils;
import com.evnotor.home.web.CommonWebViewActivity;
import com.evnotor.home.widget.refreshView.GoogleCircleProgressView;
import com.evnotor.home.widget.refreshView.OnLoadMoreListener;
import com.evnotor.home.widget.refreshView.OnRefreshListener;
import com.evnotor.home.widget.refreshView.SwipeToLoadLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import online.bellenex.BandToast.BandToastUtils;
import online.bellenex.DateUtils;
import online.bellenex.HttpUtils.callback.HttpCallback;
import online.bellenex.HttpUtils.request.BaseRequest;
import online.bellenex.OkHttpUtils;
import online.bellenex.ProgressView.ProgressView;

public class CompliteBillFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.month_text)
    TextView monthText;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.googleProgress)
    GoogleCircleProgressView googleProgress;
    @BindView(R.id.swipe_target)
    ListView swipeTarget;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.ivSuccess)
    ImageView ivSuccess;
    @BindView(R.id.tvLoadMore)
    TextView tvLoadMore;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.requestData)
    Button requestData;
    @BindView(R.id.centertext)
    TextView centertext;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.empty_layout_text)
    TextView emptyLayoutText;
    @BindView(R.id.emptycentertext)
    TextView emptycentertext;
    @BindView(R.id.empty_layout)
    RelativeLayout emptyLayout;
    /**
     * One list instance is shared with BillListAdapter. It is cleared and refilled in place rather
     * than replaced, so the adapter, built once on this same list, shows new rows after
     * notifyDataSetChanged.
     */
    private ArrayList<BillEntity.billList> bills = new ArrayList<>();
    private ProgressView progressView;
    private BillListAdapter billAdapter;
    /**
     * Last parsed response. Item clicks index into the backing bills list by position, which
     * holds the rows the adapter shows.
     */
    private BillEntity billEntity;

    public CompliteBillFragment() {
    }

    public static CompliteBillFragment newInstance() {
        return new CompliteBillFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_bill_complite, container, false);
        // Must run before setupListeners, which uses the bound swipeToLoadLayout and swipeTarget.
        ButterKnife.bind(this, view);


        setupListeners();

        monthText.setText(DateUtils.getCurrentMonth() + "月份");
        return view;
    }

    private void setupListeners() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeTarget.setOnItemClickListener(new BillItemClickListener());
        // The first request is sent only after both swipe listeners and the item listener are in
        // place.
        loadBills();
    }


    /**
     * 加载账单
     */
    private void loadBills() {
        // LinkedHashMap keeps insertion order, so the JSON lists the location params first, then
        // v, method and params. Example shape: {…location…, "v":"2.3", "method":…,
        // "params":{"devId":…, "sessionId":…, "status":2, "startDate":…, "endDate":…}}.
        Map<String, Object> paramsOut = new LinkedHashMap<>();
        paramsOut.putAll(AppContext.getInstance().getLocationParams());
        paramsOut.put("v", "2.3");
        paramsOut.put("method", ApiConstants.billListPath);
        Map<String, Object> paramsIn = new LinkedHashMap<>();
        paramsIn.put("devId", AppContext.deviceId);
        paramsIn.put("sessionId", AppPrefs.getSession());
        paramsIn.put("status", 2);
        // The range runs from the start of the current month up to today, matching the month label
        // set in onCreateView.
        paramsIn.put("startDate", DateUtils.formatMonthStart());
        paramsIn.put("endDate", DateUtils.formatNowDate());
        paramsOut.put("params", paramsIn);

        String json = new Gson().toJson(paramsOut);
        // tag(this) pairs with cancelTag(this) in onDestroy, so requests still pending when the
        // fragment is destroyed are cancelled.
        OkHttpUtils.post(ApiConstants.billApiUrl).tag(this).upJson(json).execute(new HttpCallback() {

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(Object result, Call call, Response response) {

                // The callback treats the result as the raw response text and parses it itself
                // below.
                String getStr = (String) result;
                // Both indicators and the error view are reset on every response, before the code
                // is examined, so pull-to-refresh stops even for empty or failing codes.
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                errorLayout.setVisibility(View.GONE);
                LogUtils.debug("s", "===================");
                LogUtils.log(getStr);
                try {
                    Gson gson = new Gson();
                    // If Gson returns null, for example for an empty body, reading code throws.
                    // The catch below then absorbs it.
                    billEntity = gson.fromJson(getStr, BillEntity.class);

                    if ("0".equals(billEntity.code)) {
                        LogUtils.log((Object) ("CompliteBillFragment：" + MyHomeBillActivity.TAG));
                        LogUtils.log((Object) (AppPrefs.getSession() + MyHomeBillActivity.TAG));
                        if (billEntity.data != null) {
                            // Only a non-empty list replaces the rows. The first such response
                            // creates the adapter and later ones just notify it.
                            if (billEntity.data.bills != null && billEntity.data.bills.size() > 0) {
                                bills.clear();
                                bills.addAll(billEntity.data.bills);
                                emptyLayout.setVisibility(View.GONE);
                                if (billAdapter == null) {
                                    billAdapter = new BillListAdapter(getContext(), bills, true);
                                    swipeTarget.setAdapter(billAdapter);
                                } else {
                                    billAdapter.notifyDataSetChanged();
                                }
                            } else {
                                emptyLayout.setVisibility(View.VISIBLE);
                                emptyLayoutText.setText("当前账单为空哦");
                            }
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            emptyLayoutText.setText("当前账单为空哦");
                        }


                    } else if ("1015".equals(billEntity.code) || "1016".equals(billEntity.code)) {
                        // For codes 1015 and 1016 the server message is toasted, all user prefs
                        // are wiped, the host activity is finished, and sign-in opens with the
                        // noSession extra.
                        BandToastUtils.show(getContext(), billEntity.message, Toast.LENGTH_SHORT, 3);
                        AppContext.userPrefs.edit().clear().apply();
                        AppActivityManager.getInstance().finishActivity(getActivity());
                        startActivity(new Intent(getActivity(), SignInActivity.class).putExtra("noSession", "isSession"));

                    } else if ("1011".equals(billEntity.code)) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyLayoutText.setText("当前账单为空哦");

                    } else if ("1001".equals(billEntity.code)) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyLayoutText.setText("当前账单为空哦");
                    } else if ("1002".equals(billEntity.code)) {
                        // Code 1002 also wipes prefs and opens sign-in, but uses a fixed message
                        // and leaves the host activity open.
                        BandToastUtils.show(getContext(), "已在其他设备登录,请重新登录", Toast.LENGTH_SHORT, 2);
                        AppContext.userPrefs.edit().clear().apply();
                        startActivity(new Intent(getActivity(), SignInActivity.class).putExtra("noSession", "isSession"));
                    } else {
                        // Any other code only toasts the server message and leaves the list as it
                        // was.
                        BandToastUtils.show(getActivity(), billEntity.message, Toast.LENGTH_SHORT, 3);
                    }
                } catch (Exception e) {
                    // A parse or handling failure is only printed. The spinners were already
                    // stopped above, so the UI stays idle.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                // The error layout holds the requestData button, whose onClick sends the request
                // again.
                errorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads on every call, whether isVisibleToUser is true or false.
        loadBills();
    }

    @OnClick(R.id.requestData)
    public void onClick() {
        loadBills();
    }


    @Override
    public void onRefresh() {
        loadBills();
    }

    @Override
    public void onLoadMore() {
        // There is no paging, so load-more just clears its indicator at once.
        swipeToLoadLayout.setLoadingMore(false);
    }

    /**
     * ListView点击事件
     */
    public class BillItemClickListener implements AdapterView.OnItemClickListener {


        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // A row with isFinance 1 and type 14 opens its detailUrl in the web view with ENTRANCE
            // 203. Every other row records "bill" through setWhere and opens BillDetailActivity by
            // billNo.
            if (bills.get(position).isFinance == 1 && bills.get(position).type == 14) {
                startActivity(new Intent(getActivity(), CommonWebViewActivity.class).putExtra("urlItem", bills.get(position).detailUrl)
                        .putExtra("ENTRANCE", 203));
            } else {
                AppPrefs.setWhere("bill");
                startActivity(new Intent(getActivity(), BillDetailActivity.class).putExtra("billNo", bills.get(position).billNo));
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name is used in onPause, so start and end events pair up for analytics.
        MobclickAgent.onPageStart("compliteBillFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("compliteBillFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged in loadBills, so no callback can run against this destroyed
        // fragment.
        OkHttpUtils.getInstance().cancelTag(this);
        if (progressView != null) {
            progressView = null;
        }
        System.gc();
    }
}
