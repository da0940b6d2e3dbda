/*
 * Shows the signed-in user's invalid contracts in a pull-to-refresh list. loadContracts posts a
 * JSON request. Its callback stops the swipe indicators, then does one of three things: fills the
 * list with a new ContractListAdapter, shows the empty or error layout, or, for certain response
 * codes, clears user preferences and opens SignInActivity. The bargains field is shared by the
 * callback, which replaces it with the received list, and the item click handler, which reads it
 * by position. The first view creation, refresh and the retry button all call loadContracts;
 * load-more only stops its indicator.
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
import com.evnotor.home.mine.login.SignInActivity;
import com.evnotor.home.utils.AppActivityManager;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.IntentNavigator;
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
import online.bellenex.HttpUtils.request.PostRequest;
import online.bellenex.ProgressView.ProgressView;
import online.bellenex.OkHttpUtils;

/**
 * 已失效的合同
 */

public class FinishBargainFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.centertext)
    TextView centertext;

    @BindView(R.id.requestData)
    Button requestData;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.empty_layout_text)
    TextView emptyLayoutText;
    @BindView(R.id.empty_layout)
    RelativeLayout emptyLayout;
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
    /**
     * Backs both the adapter and the click handler. It starts empty and is replaced wholesale on
     * each successful non-empty response, so a clicked position indexes the same list the adapter
     * was built from.
     */
    private List<BargainData> bargains = new ArrayList<>();
    private ProgressView progressView;

    @BindView(R.id.emptycentertext)
    TextView emptycentertext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_current_bargain, null);
        // ButterKnife.bind has to run before setupListeners, which dereferences the bound
        // swipeToLoadLayout and swipeTarget; in the other order those fields would still be null.
        ButterKnife.bind(this, view);
        setupListeners();
        return view;
    }

    private void setupListeners() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // The first load starts here, so each newly created view triggers one request.
        loadContracts();
        swipeTarget.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items of type 5 open their own contentUrl in CommonWebViewActivity; every other
                // type is opened through IntentNavigator by contract number with the fixed 6018
                // argument.
                if (bargains.get(position).type == 5) {
                    Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
                    intent.putExtra("urlItem", bargains.get(position).contentUrl);
                    startActivity(intent);
                } else {
                    IntentNavigator.openWebView(getActivity(), bargains.get(position).contractNo, 6018);
                }
            }
        });
    }

    private void loadContracts() {
        // The body is built in insertion order: location parameters first, then v and method, so a
        // location entry with either of those keys would be overwritten. Serialised, it looks like
        // {...location..., "v":"1.0", "method":..., "params":{"devId":..., "jpushId":...,
        // "sessionId":...}}.
        Map<String, Object> common = new LinkedHashMap<>();
        common.putAll(AppContext.getInstance().getLocationParams());
        common.put("v", "1.0");
        common.put("method", ApiConstants.invalidContractListPath);

        Map<String, String> params = new LinkedHashMap<>();
        params.put("devId", AppContext.deviceId);
        params.put("jpushId", AppContext.registrationId);
        params.put("sessionId", AppPrefs.getSession());
        common.put("params", params);
        String json = new Gson().toJson(common);
        // Tagged with the fragment's context so onDestroy can cancel this call through the same
        // tag.
        PostRequest request = OkHttpUtils.post(ApiConstants.contractApiUrl)
                .tag(getContext())
                .upJson(json);
        request
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(Object o, Call call, Response response) {
                        // The body is cast to String, so the callback is relied on to deliver the
                        // raw response text.
                        handleContractResponse((String) o, call, response);
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);

                    }

                    // Both swipe indicators and the error layout are reset before parsing, so
                    // every branch starts from a cleared state; only the catch block turns the
                    // error layout back on.
                    public void handleContractResponse(String s, Call call, Response response) {
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        errorLayout.setVisibility(View.GONE);
                        try {
                            ContractEntity contractEntity = new Gson().fromJson(s, ContractEntity.class);
                            if (contractEntity != null) {
                                // Code "0" is success. A null data object, a null list or a list
                                // of size zero each show the empty layout; any other list becomes
                                // the new bargains and gets a fresh adapter built with the
                                // argument 3.
                                if ("0".equals(contractEntity.code)) {
                                    if (contractEntity.data != null) {
                                        if (contractEntity.data.contractList == null || contractEntity.data.contractList.size() <= 0) {
                                            emptyLayout.setVisibility(View.VISIBLE);
                                            emptyLayoutText.setText("没有未签约的合同");
                                        } else {
                                            emptyLayout.setVisibility(View.GONE);
                                            // The old adapter is replaced rather than updated, and
                                            // the previous list is dropped.
                                            bargains = contractEntity.data.contractList;
                                            ContractListAdapter adapter = new ContractListAdapter(getActivity(), bargains, 3);
                                            swipeTarget.setAdapter(adapter);
                                        }
                                    } else {
                                        emptyLayout.setVisibility(View.VISIBLE);
                                        emptyLayoutText.setText("没有未签约的合同");
                                    }
                                } else if ("1015".equals(contractEntity.code) || "1016".equals(contractEntity.code)) {
                                    BandToastUtils.show(getContext(), contractEntity.message, Toast.LENGTH_SHORT, 3);
                                    AppContext.userPrefs.edit().clear().apply();
                                    AppActivityManager.getInstance().finishActivity(getActivity());
                                    startActivity(new Intent(getActivity(), SignInActivity.class).putExtra("noSession", "isSession"));
                                } else if ("1011".equals(contractEntity.code)) {
                                    // 1011 is treated as an empty result with its own message, not
                                    // as an error.
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    emptyLayoutText.setText("没有签约过的合同");
                                } else {
                                    // 1002 shows a fixed message, clears preferences and opens
                                    // SignInActivity, but unlike 1015/1016 it leaves the host
                                    // activity running; any other code only shows the server
                                    // message.
                                    if ("1002".equals(contractEntity.code)) {
                                        BandToastUtils.show(getContext(), "已在其他设备登录,请重新登录", Toast.LENGTH_SHORT, 2);
                                        AppContext.userPrefs.edit().clear().apply();
                                        startActivity(new Intent(getActivity(), SignInActivity.class).putExtra("noSession", "isSession"));

                                    } else {
                                        BandToastUtils.show(getContext(), contractEntity.message, Toast.LENGTH_SHORT, 3);
                                    }
                                }
                            } else {
                                // A null entity only produces a toast; the list and the empty
                                // layout keep their previous state, and the error layout stays
                                // hidden.
                                BandToastUtils.show(getContext(), "获取合同失败", Toast.LENGTH_SHORT, 3);

                            }

                        } catch (Exception e) {
                            // Parse errors are logged; the indicators stay stopped and the
                            // error layout is shown so the user can retry.
                            e.printStackTrace();
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        errorLayout.setVisibility(View.VISIBLE);

                    }


                });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests that loadContracts tagged with this same context.
        OkHttpUtils.getInstance().cancelTag(getContext());
    }

    @OnClick(R.id.requestData)
    public void onClick() {
        loadContracts();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking pairs onPageStart here with onPageEnd in onPause, so both must use
        // the same page name.
        MobclickAgent.onPageStart("FinishBargainFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FinishBargainFragment");
    }

    @Override
    public void onRefresh() {
        loadContracts();
    }

    @Override
    public void onLoadMore() {
        // There is no paging; load-more only stops its indicator so the spinner does not stay
        // visible.
        swipeToLoadLayout.setLoadingMore(false);
    }
}
