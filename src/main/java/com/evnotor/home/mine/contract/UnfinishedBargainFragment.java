/*
 * Shows the unsigned contracts returned by the contract API in a pull-to-refresh ListView. A
 * tapped contract either opens a plain web page or goes through a server price check before the
 * signing web view opens. loadUnsignedContracts is the only fetch path. It runs when the view is
 * created, when the page becomes visible, on pull-to-refresh and from the retry button. A
 * successful non-empty response replaces the bargains list and builds a new adapter over that same
 * list, so row clicks can read bargains by position. The request callbacks alone decide whether
 * the spinner, the empty layout and the error layout are shown.
 */
package com.evnotor.home.mine.contract;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.evnotor.home.adapter.mine.contract.ContractListAdapter;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.entity.contract.BargainData;
import com.evnotor.home.entity.contract.ContractEntity;
import com.evnotor.home.entity.order.ConfirmOrderPriceEntity;
import com.evnotor.home.mine.login.SignInActivity;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.IntentNavigator;
import com.evnotor.home.utils.LoadingHelper;
import com.evnotor.home.web.CommonWebViewActivity;
import com.evnotor.home.widget.refreshView.GoogleCircleProgressView;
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
import online.bellenex.HttpUtils.request.BaseRequest;
import online.bellenex.HttpUtils.model.HttpHeaders;
import online.bellenex.ProgressView.ProgressView;
import online.bellenex.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the refresh and the load-more listener of swipeToLoadLayout. The list is fetched
 * whole, so load-more has nothing to page through.
 */
public class UnfinishedBargainFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.centertext)
    TextView centertext;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.googleProgress)
    GoogleCircleProgressView googleProgress;
    @BindView(R.id.empty_layout_text)
    TextView emptyLayoutText;
    @BindView(R.id.emptycentertext)
    TextView emptycentertext;
    @BindView(R.id.empty_layout)
    RelativeLayout emptyLayout;
    @BindView(R.id.swipe_target)
    ListView swipeTarget;
    @BindView(R.id.requestData)
    Button requestData;
    /**
     * Backs the click handler. It is replaced, not appended to, on each non-empty list response,
     * and the same reference is given to the new adapter so click positions match rows. It starts
     * empty, so a click before the first load never reads a null list.
     */
    private List<BargainData> bargains = new ArrayList<>();
    /**
     * Spinner shown for loads that are not pull-to-refresh. onDestroy sets it to null, which is
     * why every use checks for null first.
     */
    private ProgressView loadingView;
    @BindView(R.id.ivSuccess)
    ImageView ivSuccess;
    @BindView(R.id.tvLoadMore)
    TextView tvLoadMore;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_current_bargain, null);
        // Binding must come before initListeners, which uses swipeToLoadLayout and swipeTarget at
        // once.
        ButterKnife.bind(this, view);
        this.loadingView = LoadingHelper.createSpinner(getContext());
        initListeners();
        return view;
    }

    private void initListeners() {
        swipeToLoadLayout.setOnRefreshListener(UnfinishedBargainFragment.this);
        swipeToLoadLayout.setOnLoadMoreListener(UnfinishedBargainFragment.this);
        // Starts the first load as soon as the views exist. setUserVisibleHint can start another
        // one when the page becomes visible.
        loadUnsignedContracts();
        swipeTarget.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows of type 5 just open their contentUrl in CommonWebViewActivity, with no
                // server call. Every other row goes through confirmPrice, whose response decides
                // whether signing opens.
                if(bargains.get(position).type==5) {
                    Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
                    intent.putExtra("urlItem", bargains.get(position).contentUrl);
                    startActivity(intent);
                }else confirmPrice(bargains.get(position).orderNo,bargains.get(position).orderVersion,bargains.get(position).contractNo,position);
            }
        });
    }


    /**
     * The clicked contract is captured when the request is made, so a refresh that completes
     * first does not change which contract the response acts on. This request is tagged with the
     * fragment, and onDestroy cancels that tag as well as the context tag.
     */
    private void confirmPrice(String orderNo, int orderVersion, String contractNo,  final int position) {
        final BargainData bargain = bargains.get(position);
        // Envelope shared with the list request: location params first, then the API version and
        // method name. A nested params object follows, holding device, registration and session
        // ids plus the order number and version.
        Map<String, Object> params = new LinkedHashMap<>();
        params.putAll(AppContext.getInstance().getLocationParams());
        params.put("v", "3.2.0");
        params.put("method", "priceConfirm");
        Map<String, Object> paramsParams = new LinkedHashMap<>();
        paramsParams.put("devId", AppContext.deviceId);
        paramsParams.put("jpushId", AppContext.registrationId);
        paramsParams.put("sessionId", AppPrefs.getSession());
        paramsParams.put("orderNo", orderNo);
        paramsParams.put("orderVersion", orderVersion);
        params.put("params", paramsParams);

        String json = new Gson().toJson(params);
        OkHttpUtils.post(ApiConstants.mlBaseUrl + "/api/order")
                .tag(this)
                .headers(new HttpHeaders())
                .upJson(json)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(Object o, Call call, Response response) {
                        // The cast assumes the callback delivers the body as a String.
                        handlePriceConfirm((String) o, call, response);
                    }

                    public void handlePriceConfirm(String s, Call call, Response response) {
                        try {
                            // getString throws JSONException when code or data is missing. The
                            // catch only prints it, so the user sees no message in that case.
                            JSONObject jsonObject = new JSONObject(s);
                            String code = jsonObject.getString("code");
                            if ("0".equals(code)) {
                                String data = jsonObject.getString("data");
                                ConfirmOrderPriceEntity confirmOrderPriceEntity = new Gson().fromJson(data, ConfirmOrderPriceEntity.class);
                                if (confirmOrderPriceEntity != null) {
                                    // operating false lets signing start. The old-order flag is
                                    // set from the captured bargain's orderStatus (true only when
                                    // it is 2), and WebViewBargainActivity reads that same
                                    // AppPrefs flag after a successful sign.
                                    if (!confirmOrderPriceEntity.operating) {
                                        if(bargain.orderStatus==2)
                                            AppPrefs.setOldOrder(true);
                                        else
                                            AppPrefs.setOldOrder(false);
                                        IntentNavigator.openWebView(getActivity(), bargain.contractNo, 6017);
                                    } else {
                                        // When operating is true, the busy toast appears only if
                                        // an operator is given, otherwise the tap ends silently. A
                                        // null entity also does nothing.
                                        if (confirmOrderPriceEntity.operator != null) {
                                            Toast.makeText(getActivity(), "房东正在修改价格，请稍后重试", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            } else {
                                // Any code other than "0" gets this same generic toast, whatever
                                // the server's message.
                                Toast.makeText(getActivity(), "合同异常，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    
    
    /**
     * Posts the list request tagged with getContext(), so the first cancelTag in onDestroy stops
     * it. Calls are not de-duplicated: overlapping triggers each send a request, and whichever
     * response arrives last sets the list.
     */
    public void  loadUnsignedContracts() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.putAll(AppContext.getInstance().getLocationParams());
        params.put("v", "1.0");
        params.put("method", ApiConstants.unsignedContractListPath);
        Map<String, Object> paramsParams = new LinkedHashMap<>();
        paramsParams.put("devId", AppContext.deviceId);
        paramsParams.put("jpushId", AppContext.registrationId);
        paramsParams.put("sessionId", AppPrefs.getSession());
        params.put("params", paramsParams);
        String json = new Gson().toJson(params);
        OkHttpUtils.post(ApiConstants.contractApiUrl)
                .tag(getContext())
                .upJson(json)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(Object o, Call call, Response response) {
                        handleContractList((String) o, call, response);
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // The blocking spinner is skipped during pull-to-refresh, because the
                        // layout already shows its own indicator.
                        if (loadingView != null && !swipeToLoadLayout.isRefreshing()) {
                            loadingView.show();
                        }

                    }

                    public void handleContractList(String body, Call call, Response response) {
                        // The spinner and both swipe indicators are reset before parsing, so they
                        // stop even when parsing throws. The error layout is hidden because a body
                        // did arrive, and only the catch below shows it again.
                        if (loadingView != null && loadingView.isShowing()) {
                            loadingView.dismiss();
                        }
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        errorLayout.setVisibility(View.GONE);
                        try {
                            ContractEntity contractEntity = new Gson().fromJson(body, ContractEntity.class);
                            if (contractEntity != null) {
                                if("0".equals(contractEntity.code)){
                                    if (contractEntity.data != null) {
                                        // A null data and a null or empty contractList both show
                                        // the same empty text. In those cases bargains and the
                                        // current adapter are left as they were.
                                        if (contractEntity.data.contractList != null && contractEntity.data.contractList.size() > 0) {
                                            emptyLayout.setVisibility(View.GONE);
                                            // A fresh adapter is built over the new list each
                                            // time, so rows and click positions stay in step.
                                            bargains = contractEntity.data.contractList;
                                            ContractListAdapter contractListAdapter = new ContractListAdapter(getActivity(), bargains , 1);
                                            swipeTarget.setAdapter(contractListAdapter);
                                        } else {
                                            emptyLayout.setVisibility(View.VISIBLE);
                                            emptyLayoutText.setText("没有未签约的合同");
                                        }
                                    } else {
                                        emptyLayout.setVisibility(View.VISIBLE);
                                        emptyLayoutText.setText("没有未签约的合同");
                                    }
                                }else if("1015".equals(contractEntity.code)||"1016".equals(contractEntity.code)){
                                    BandToastUtils.show(getContext(), contractEntity.message,Toast.LENGTH_SHORT, 3);
                                    AppContext.userPrefs.edit().clear().apply();
                                    startActivity(new Intent(getActivity(), SignInActivity.class)
                                            .putExtra("noSession", "isSession"));
                                    getActivity().finish();
                                }else if("1011".equals(contractEntity.code)){//无此数据
                                        emptyLayout.setVisibility(View.VISIBLE);
                                        emptyLayoutText.setText("没有未签约的合同");
                                    } else {
                                        // 1002 also clears the prefs and opens sign-in, but it
                                        // shows a fixed message and leaves the host activity
                                        // running. Any other code only toasts the server message.
                                        if("1002".equals(contractEntity.code)){
                                            BandToastUtils.show(getContext(), "已在其他设备登录,请重新登录", Toast.LENGTH_SHORT, 2);
                                            AppContext.userPrefs.edit().clear().apply();
                                            startActivity(new Intent(getActivity(), SignInActivity.class).putExtra("noSession", "isSession"));
                                        }else
                                            BandToastUtils.show(getContext(), contractEntity.message,Toast.LENGTH_SHORT, 3);
                                    }
                                } else {
                                // Gson returns null for an empty body, which lands here with a
                                // generic failure toast.
                                BandToastUtils.show(getContext(), "获取合同失败", Toast.LENGTH_SHORT, 3);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception while parsing or updating views shows the error
                            // layout, whose requestData button retries the load.
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (loadingView != null && loadingView.isShowing()) {
                            loadingView.dismiss();
                        }
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        errorLayout.setVisibility(View.VISIBLE);
                    }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Reloads each time the page becomes visible in a pager, on top of the load started
            // from initListeners.
            loadUnsignedContracts();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //统计点
        MobclickAgent.onPageStart("unFinishBargainFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        //统计点
        MobclickAgent.onPageEnd("unFinishBargainFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With loadingView null, late callbacks skip the spinner, since every use checks for null.
        loadingView=null;
        // Cancels the list requests, which were tagged with this context, and the price check,
        // which was tagged with this fragment.
        OkHttpUtils.getInstance().cancelTag(getContext());
        OkHttpUtils.getInstance().cancelTag(this);
    }


    /**
     * Reached through the binding's debounced listener. It retries the full list load from the
     * error layout.
     */
    @OnClick(R.id.requestData)
    public void onClick() {
        loadUnsignedContracts();
    }


    @Override
    public void onLoadMore() {
        // Turns the indicator off straight away, so a load-more gesture never sends a request.
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void onRefresh() {
        // Reloads the whole list. The blocking spinner stays hidden because isRefreshing is true
        // when onBefore runs.
        loadUnsignedContracts();
    }
}
