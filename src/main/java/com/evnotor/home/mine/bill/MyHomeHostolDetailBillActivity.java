/*
 * Shows the bills of a single month: the year and month come from the launching intent and bound
 * the request's date range. loadBills builds a nested JSON body, posts it, and in the success
 * callback parses a BillEntity whose code decides between filling the list, showing the empty
 * state, sending the user to sign-in, or toasting the server message. Pull-to-refresh and the
 * requestData button both rerun loadBills; load-more only stops its indicator. The spinner field
 * is shared by the callbacks: onBefore creates and shows it, onSuccess and onError dismiss it.
 * Tapping a row opens either a web page or the bill detail screen.
 */
package com.evnotor.home.mine.bill;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.evnotor.home.R;
import com.evnotor.home.adapter.mine.bill.BillListAdapter;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.entity.bill.BillEntity;
import com.evnotor.home.mine.login.SignInActivity;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.LoadingHelper;
import online.bellenex.DebugLog.LogUtils;
import com.evnotor.home.web.CommonWebViewActivity;
import com.evnotor.home.widget.refreshView.GoogleCircleProgressView;
import com.evnotor.home.widget.refreshView.OnLoadMoreListener;
import com.evnotor.home.widget.refreshView.OnRefreshListener;
import com.evnotor.home.widget.refreshView.SwipeToLoadLayout;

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

/**
 * 我的-账单-账单明细
 */

public class MyHomeHostolDetailBillActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.backButton)
    ImageView backButton;
    @BindView(R.id.Midtittle)
    TextView Midtittle;
    @BindView(R.id.rightButton)
    TextView rightButton;
    @BindView(R.id.toolBar)
    Toolbar toolBar;

    @BindView(R.id.image_error)
    ImageView imageError;
    @BindView(R.id.error_text)
    TextView errorText;
    @BindView(R.id.requestData)
    Button requestData;
    @BindView(R.id.centertext)
    TextView centertext;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.empty_layout_text)
    TextView emptyLayoutText;
    @BindView(R.id.goChooseRoom)
    TextView goChooseRoom;
    @BindView(R.id.emptycentertext)
    TextView emptycentertext;
    @BindView(R.id.empty_layout)
    RelativeLayout emptyLayout;

    @BindView(R.id.swipe_target)
    ListView swipeTarget;
    @BindView(R.id.tvLoadMore)
    TextView tvLoadMore;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.ivSuccess)
    ImageView ivSuccess;
    @BindView(R.id.googleProgress)
    GoogleCircleProgressView googleProgress;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    /**
     * Set by readIntentExtras, which onCreate runs before loadBills, because the request reads
     * year and month.
     */
    private String title;
    private int year;
    private int month;

    private BillEntity billEntity;
    private BillListAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place
     * rather than replaced; the click listener also indexes into it.
     */
    private ArrayList<BillEntity.billList> bills = new ArrayList<>();
    /**
     * Replaced on every request in onBefore.
     */
    private ProgressView spinner;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hostol_bill_detail);
        ButterKnife.bind(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeTarget.setOnItemClickListener(new BillItemClickListener());
        readIntentExtras();
        loadBills();

    }

    private void readIntentExtras() {
        title = getIntent().getStringExtra("tittle");
        // Only an empty string keeps the layout's own title; any other value, null included, is
        // set on the title view.
        if (!"".equals(title)) {
            Midtittle.setText(title);
        }
        // Without extras the screen requests January 2016.
        year = getIntent().getIntExtra("year", 2016);
        month = getIntent().getIntExtra("month", 1);
    }

    private void loadBills() {
        Map<String, Object> rootParameters = new LinkedHashMap<>();
        //顶层参数全部加进去
        rootParameters.putAll(AppContext.getInstance().getLocationParams());
        rootParameters.put("v", "2.3");
        rootParameters.put("method", ApiConstants.billListPath);
        Map<String, Object> shiftParameters = new LinkedHashMap<>();
        shiftParameters.put("devId", AppContext.deviceId);
        shiftParameters.put("sessionId", AppPrefs.getSession());
        shiftParameters.put("status", 2);
        // With year 2017 and month 2, both dates come from DateUtils for February 2017, so the
        // range covers that one month.
        shiftParameters.put("startDate", DateUtils.formatMonthFirstDay(year, month));
        shiftParameters.put("endDate", DateUtils.formatMonthLastDay(year, month));

        // The inner map becomes a nested params object, giving a body shaped like {..., "v":"2.3",
        // "method":..., "params":{"devId":..., "sessionId":..., "status":2, "startDate":...,
        // "endDate":...}}.
        rootParameters.put("params", shiftParameters);
        Gson shitLogGon = new Gson();
        String shiftpostJson = shitLogGon.toJson(rootParameters);

        OkHttpUtils.post(ApiConstants.billApiUrl)
                .tag(this)
                .upJson(shiftpostJson)
                .execute(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        // createSpinner may yield null, and a spinner that is no longer valid is
                        // left alone rather than dismissed.
                        if (spinner != null) {
                            if (spinner.isValid()) {
                                spinner.dismiss();
                            }
                        }

                        // Both indicators are reset because this one request serves the first
                        // load, refresh and retry alike; the error layout from an earlier failure
                        // is hidden.
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        errorLayout.setVisibility(View.GONE);

                        LogUtils.debug("s", "===================");
                        LogUtils.json(body);
                        try {
                            Gson gson = new Gson();
                            billEntity = gson.fromJson(body, BillEntity.class);
                            // Code "0" is the only path that fills the list; every other code is
                            // handled by the branches below.
                            if ("0".equals(billEntity.code)) {

                                LogUtils.log("CompliteBillFragment：" + MyHomeBillActivity.TAG);

                                emptyLayout.setVisibility(View.GONE);
                                if (billEntity.data != null) {
                                    if (billEntity.data.bills != null && billEntity.data.bills.size() > 0) {
                                        bills.clear();
                                        bills.addAll(billEntity.data.bills);
                                        // The adapter is built on the first non-empty result and
                                        // attached once; later results only notify it, since it
                                        // already holds the bills list.
                                        if (adapter == null) {
                                            adapter = new BillListAdapter(getApplicationContext(), bills, true);
                                            swipeTarget.setAdapter(adapter);
                                        } else {
                                            adapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        // An empty list and a missing data block both show the
                                        // same empty-state text.
                                        emptyLayout.setVisibility(View.VISIBLE);
                                        emptyLayoutText.setText("当前账单为空哦");
                                    }

                                } else {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    emptyLayoutText.setText("当前账单为空哦");
                                }
                            } else if ("1015".equals(billEntity.code)
                                    || "1016".equals(billEntity.code)) {
                                // 会话失效：清除登录信息并重新登录
                                BandToastUtils.show(getApplicationContext(), billEntity.message, 0, 3);
                                // Every key in the user preferences is cleared before sign-in
                                // opens with the noSession extra; this activity is not finished.
                                AppContext.userPrefs.edit().clear().apply();
                                startActivity(new Intent(getApplicationContext(), SignInActivity.class).putExtra("noSession", "isSession"));
                            } else if ("1011".equals(billEntity.code)) {
                                // Codes 1011 and 1001 are shown as an empty bill list, not as an
                                // error.
                                emptyLayout.setVisibility(View.VISIBLE);
                                emptyLayoutText.setText("当前账单为空哦");
                            } else if ("1001".equals(billEntity.code)) {
                                emptyLayout.setVisibility(View.VISIBLE);
                                emptyLayoutText.setText("当前账单为空哦");
                            } else {
                                // Any other code only shows the server's message; the layouts keep
                                // the state set at the top of this callback.
                                BandToastUtils.show(getApplicationContext(), billEntity.message, 0, 3);
                            }
                        } catch (Exception e) {
                            // A body Gson cannot parse, or one that parses to null, ends here by
                            // way of the exception, with the spinner already dismissed and the
                            // error layout hidden.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // A new spinner is made for each request and stored in the shared field
                        // that onSuccess and onError dismiss.
                        spinner = LoadingHelper.createSpinner(mContext);
                        if (spinner != null) {
                            if (spinner.isValid()) {
                                spinner.show();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (spinner != null) {
                            if (spinner.isValid()) {
                                spinner.dismiss();
                            }
                        }
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        // Only a transport failure shows the error layout, whose requestData
                        // button reruns loadBills.
                        errorLayout.setVisibility(View.VISIBLE);
                    }


                });
    }


    @Override
    public void onRefresh() {
        // Refresh repeats the same month's request; results replace the list rather than adding to
        // it.
        loadBills();
    }

    @Override
    public void onLoadMore() {
        // There is no paging, so load-more is ended at once.
        swipeToLoadLayout.setLoadingMore(false);
    }

    @OnClick({R.id.backButton, R.id.requestData})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.requestData:
                loadBills();
                break;
        }
    }


    /**
     * Reads rows from the bills list, which backs the adapter, so position indexes the rows
     * currently shown.
     */
    public class BillItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Rows with isFinance 1 and type 14 open their detailUrl in the web view with ENTRANCE
            // 203; all others open BillDetailActivity with their billNo.
            if (bills.get(position).isFinance == 1 && bills.get(position).type == 14) {
                Intent intent = new Intent(MyHomeHostolDetailBillActivity.this, CommonWebViewActivity.class);
                intent.putExtra("urlItem", bills.get(position).detailUrl);
                intent.putExtra("ENTRANCE", 203);
                // CLEAR_TOP brings an existing instance of the target activity forward, closing
                // any activities above it in the task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(MyHomeHostolDetailBillActivity.this, BillDetailActivity.class);
                intent.putExtra("billNo", bills.get(position).billNo);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (spinner != null) {
            spinner = null;
        }
    }
}
