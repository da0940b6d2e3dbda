/*
 * Shows the signed-in user's bill list in a pull-to-refresh list and opens a detail screen for a
 * tapped row. onCreateView binds views, registers with EventBus and calls requestBills.
 * requestBills posts a JSON request and, on success, refills the bills field that backs the list
 * adapter. The same request is sent again on pull-down refresh, on the retry button, on every
 * visibility change and on a matching event. Session-related response codes clear stored user
 * preferences and open the sign-in screen, and onDestroy unregisters and cancels requests tagged
 * with this fragment.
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
import com.evnotor.home.adapter.mine.bill.BillTimelineAdapter;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.entity.bill.BillEntity;
import com.evnotor.home.event.Size;
import com.evnotor.home.mine.login.SignInActivity;
import com.evnotor.home.utils.AppActivityManager;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.LoadingHelper;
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
import online.bellenex.HttpUtils.request.PostRequest;
import online.bellenex.OkHttpUtils;
import online.bellenex.ProgressView.ProgressView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BillFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener {


    @BindView(R.id.text)
    TextView text;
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
     * Created on the first non-empty response and only notified after that, because it holds the
     * same bills list instance that later responses refill.
     */
    private BillListAdapter listAdapter;
    private BillTimelineAdapter billAdapter;

    /**
     * Shared by the adapter and the click listener; it is cleared and refilled in place, never
     * reassigned, so adapter positions and this list stay in step.
     */
    private ArrayList<BillEntity.billList> bills = new ArrayList<>();
    /**
     * Holds the last parsed response and is overwritten by each successful request.
     */
    private BillEntity billEntity;
    /**
     * Created in onCreateView and cleared in onDestroy.
     */
    private ProgressView progressView;

    public static BillFragment newInstance() {
        return new BillFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bill, container, false);
        ButterKnife.bind(this, view);
        // The isRegistered check stops a second registration if the view is recreated for the same
        // fragment instance, which EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        MobclickAgent.onEvent(getActivity(), "BrowseBillList");

        // Must run after ButterKnife.bind, because it uses the bound swipeToLoadLayout and
        // swipeTarget.
        bindListeners();

        progressView = LoadingHelper.createSpinner(getContext());

        // Loads the list as soon as the view exists, so every view that handleResponse touches is
        // already bound.
        requestBills();

        return view;
    }

    private void bindListeners() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        swipeTarget.setOnItemClickListener(new BillItemClickListener());

    }

    /**
     * Reads rows from the bills list, which backs the adapter, so position i indexes the rows
     * currently shown.
     */
    public class BillItemClickListener implements AdapterView.OnItemClickListener {

        /**
         * Does nothing for positions at or past bills.size() or for rows whose status is 4. A row
         * with isFinance 1 and type 14 opens its detailUrl in the web view activity. Every other
         * row records "bill" through AppPrefs.setWhere and opens BillDetailActivity with its
         * billNo.
         */
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            if (i < bills.size()) {
                if (bills.get(i).status != 4) {

                    if (bills.get(i).isFinance == 1 && bills.get(i).type == 14) {
                        Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
                        intent.putExtra("urlItem", bills.get(i).detailUrl);
                        intent.putExtra("ENTRANCE", 0xcb);
                        startActivity(intent);
                    } else {
                        AppPrefs.setWhere("bill");
                        Intent intent = new Intent(getActivity(), BillDetailActivity.class);
                        intent.putExtra("billNo", bills.get(i).billNo);
                        startActivity(intent);
                    }

                }
            }
        }
    }

    /**
     * Builds a nested body from the location params plus v and method, with an inner params map
     * holding the device id, the session, status 1 and today's date as endDate. The whole map is
     * serialized with Gson and posted; LinkedHashMap keeps the keys in insertion order in the
     * JSON.
     */
    private void requestBills() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.putAll(AppContext.getInstance().getLocationParams());

        params.put("v", "2.3");
        params.put("method", ApiConstants.billListPath);

        Map<String, Object> data = new LinkedHashMap<>();
        data.put("devId", AppContext.deviceId);
        data.put("sessionId", AppPrefs.getSession());
        data.put("status", 1);
        // endDate is formatted from the current time on every call, so each refresh asks for bills
        // up to the day of the request.
        data.put("endDate", DateUtils.formatDay(System.currentTimeMillis()));


        params.put("params", data);
        String upJson = new Gson().toJson(params);
        // The tag ties the call to this fragment, so cancelTag in onDestroy can drop it.
        PostRequest request = OkHttpUtils.post(ApiConstants.billApiUrl).tag(this);
        request.upJson(upJson)
                .execute(new HttpCallback() {

                    @Override
                    public void onSuccess(Object o, Call call, Response response) {
                        handleResponse((String) o, call, response);
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    // Stops both spinners and hides the error layout first, then parses the body.
                    // Code "0" with at least one bill refills bills and shows the list; code "0"
                    // with no data or an empty list, and code "1011", show the empty layout. Codes
                    // 1015, 1016 and 1002 toast the server message, clear user prefs, finish the
                    // host activity and open sign-in. Any other code toasts a network error,
                    // unless the stored session equals "1002"; that case clears prefs and opens
                    // sign-in without finishing the activity.
                    public void handleResponse(String s, Call call, Response response) {

                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        errorLayout.setVisibility(View.GONE);

                        LogUtils.debug("s", "===================");
                        LogUtils.json(s);

                        try {
                            Gson gson = new Gson();
                            billEntity = gson.fromJson(s, BillEntity.class);

                            if ("0".equals(billEntity.code)) {

                                if (null != billEntity.data) {
                                    if (null != billEntity.data.bills && billEntity.data.bills.size() > 0) {

                                        // Clearing and adding into the same list, instead of
                                        // assigning a new one, keeps the adapter built on the
                                        // first response pointed at current data.
                                        bills.clear();
                                        bills.addAll(billEntity.data.bills);
                                        emptyLayout.setVisibility(View.GONE);
                                        if (null == listAdapter) {
                                            listAdapter = new BillListAdapter(getContext(), bills);
                                            swipeTarget.setAdapter(listAdapter);
                                        } else {
                                            listAdapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        emptyLayout.setVisibility(View.VISIBLE);
                                        emptyLayoutText.setText("当前账单为空哦");

                                    }
                                } else {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    emptyLayoutText.setText("当前账单为空哦");

                                }
                            } else if ("1015".equals(billEntity.code) ||
                                    "1016".equals(billEntity.code) ||
                                    "1002".equals(billEntity.code)) {
                                BandToastUtils.show(getContext(), billEntity.message, Toast.LENGTH_SHORT, 3);
                                AppContext.userPrefs.edit().clear().apply();
                                AppActivityManager.getInstance().finishActivity(getActivity());

                                startActivity(new Intent(getActivity(), SignInActivity.class).putExtra("noSession", "isSession"));
                            } else if ("1011".equals(billEntity.code)) {
                                emptyLayout.setVisibility(View.VISIBLE);
                                emptyLayoutText.setText("当前账单为空哦");

                            } else {
                                if ("1002".equals(AppPrefs.getSession())) {
                                    BandToastUtils.show(getContext(), "已在其他设备登录,请重新登录", Toast.LENGTH_SHORT, 2);
                                    AppContext.userPrefs.edit().clear().apply();

                                    startActivity(new Intent(getActivity(), SignInActivity.class).putExtra("noSession", "isSession"));

                                } else {
                                    BandToastUtils.show(getActivity(), "网络错误", Toast.LENGTH_SHORT, 3);
                                }
                            }
                        } catch (Exception e) {
                            // A parse or view error is only printed. The spinners are already
                            // stopped, but the list and the empty layout keep their previous
                            // state.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);

                        // Stops both spinners and shows the error layout, whose requestData button
                        // retries through onClick.
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        errorLayout.setVisibility(View.VISIBLE);

                    }
                });
    }

    /**
     * Requests again on every visibility change, whether shown or hidden, in addition to the
     * request from onCreateView.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        requestBills();
    }


    @OnClick(R.id.requestData)
    public void onClick() {
        //网络出错，点击重新刷新
        requestBills();
    }

    @Override
    public void onRefresh() {
        // A pull-down refresh runs the full request again and replaces the list contents.
        requestBills();
    }

    @Override
    public void onLoadMore() {
        // No further page is fetched; the load-more indicator is cleared at once so it does not
        // keep spinning.
        swipeToLoadLayout.setLoadingMore(false);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause, so the two calls must stay paired.
        MobclickAgent.onPageStart("billFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("billFragment");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
        // Cancels any pending bill request so its callback does not run against this fragment
        // after destruction.
        OkHttpUtils.getInstance().cancelTag(this);
        if (null != progressView) {
            progressView = null;
        }
        System.gc();
    }

    /**
     * Runs on the main thread. Only a Size event with width 1005 reloads the list; any other event
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void financeBillEvent(Size size) {

        if (size.width == 1005) {

            requestBills();
        }

    }


}
