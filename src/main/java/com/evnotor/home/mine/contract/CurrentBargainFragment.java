/*
 * Shows the user's current contract list in a pull-to-refresh ListView and opens a contract as a
 * web page when a row is tapped. Every path into loading goes through loadBargains: view creation,
 * onResume, becoming visible, pull-to-refresh and the requestData button. loadBargains posts one
 * JSON request and routes the parsed reply to the list, the empty layout, the error layout or the
 * sign-in screen. bargainList is shared: the reply handler replaces it and the item click listener
 * indexes into it. Requests are tagged with the fragment's context so onDestroy can cancel any
 * still in flight.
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
import online.bellenex.ProgressView.ProgressView;
import online.bellenex.OkHttpUtils;

public class CurrentBargainFragment extends Fragment implements OnRefreshListener,OnLoadMoreListener{

    @BindView(R.id.requestData)
    Button requestData;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.centertext)
    TextView centertext;
    @BindView(R.id.empty_layout_text)
    TextView emptyLayoutText;
    @BindView(R.id.emptycentertext)
    TextView emptycentertext;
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
    private ProgressView progressView;
    /**
     * Starts empty and is replaced, not appended to, on each successful non-empty reply. The
     * adapter is built over this same list, so click positions match the rows shown.
     */
    private List<BargainData> bargainList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_current_bargain, null);
        ButterKnife.bind(this, view);
        // Must run after ButterKnife.bind because it uses the bound swipeToLoadLayout and
        // swipeTarget; it also fires the first load.
        setupListeners();
        return view;
    }

    private void setupListeners() {
        //下拉刷新、加载更多
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        loadBargains();

        swipeTarget.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows whose type is 5 open their contentUrl in CommonWebViewActivity under the
                // "urlItem" extra. Every other row goes through IntentNavigator with its contract
                // number and the fixed value 6018.
                if(bargainList.get(position).type==5){
                    Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
                    intent.putExtra("urlItem",bargainList.get(position).contentUrl);
                    startActivity(intent);
                }else {
                    IntentNavigator.openWebView(getActivity(),bargainList.get(position).contractNo,6018);
                }

            }
        });
    }

    private void loadBargains() {
        // LinkedHashMap keeps insertion order, so the JSON holds the location fields first, then v
        // and method, then the nested params object. Because putAll runs first, the later puts
        // overwrite any location key of the same name.
        Map<String, Object> map = new LinkedHashMap<>();
        map.putAll(AppContext.getInstance().getLocationParams());// 定位信息
        map.put("v", "1.0");
        map.put("method", ApiConstants.currentContractListPath);
        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("devId", AppContext.deviceId);
        paramMap.put("jpushId", AppContext.registrationId);
        paramMap.put("sessionId", AppPrefs.getSession());

        map.put("params", paramMap);
        Gson gson = new Gson();
        String jsonObject = gson.toJson(map);
        // The tag is the fragment's context, the same value onDestroy passes to cancelTag;
        // changing one without the other leaves requests uncancelled.
        OkHttpUtils.post(ApiConstants.contractApiUrl)
                .tag(this.getContext())
                //添加json格式参数
                .upJson(jsonObject)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(Object s, Call call, Response response) {
                        handleResponse((String) s, call, response);
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    public void handleResponse(String s, Call call, Response response) {
                        // Both spinners are stopped and the error layout hidden before parsing, so
                        // any reply that arrives clears the loading state, even one that fails to
                        // parse.
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        errorLayout.setVisibility(View.GONE);
                        try {
                            ContractEntity entity = new Gson().fromJson(s, ContractEntity.class);
                            if (entity != null) {
                                // A code of "0" with null data or an empty list shows the empty
                                // layout. Only a non-empty list replaces bargainList and installs
                                // a fresh ContractListAdapter, built with the constant 2.
                                if ("0".equals(entity.code)) {
                                    if(entity.data!=null){
                                        if (entity.data.contractList != null && entity.data.contractList.size() > 0) {
                                            emptyLayout.setVisibility(View.GONE);
                                            bargainList = entity.data.contractList;
                                            ContractListAdapter contractListAdapter = new ContractListAdapter(getActivity(), bargainList, 2);
                                            swipeTarget.setAdapter(contractListAdapter);
                                        } else {
                                            emptyLayout.setVisibility(View.VISIBLE);
                                            emptyLayoutText.setText("没有未签约的合同");
                                        }
                                    }else {
                                        emptyLayout.setVisibility(View.VISIBLE);
                                        emptyLayoutText.setText("没有未签约的合同");
                                    }

                                } else if ("1015".equals(entity.code) || "1016".equals(entity.code)) {
                                    // Codes 1015 and 1016 toast the server's message, wipe the
                                    // saved user preferences, finish the host activity and open
                                    // SignInActivity with the noSession extra.
                                    BandToastUtils.show(getContext(), entity.message, Toast.LENGTH_SHORT, 3);
                                    AppContext.userPrefs.edit().clear().apply();
                                    AppActivityManager.getInstance().finishActivity(getActivity());
                                    startActivity(new Intent(getActivity(), SignInActivity.class).putExtra("noSession", "isSession"));
                                } else if ("1011".equals(entity.code)) {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    emptyLayoutText.setText("当前没有合同");
                                } else if ("1002".equals(entity.code)) {
                                    // Code 1002 also clears the preferences and opens
                                    // SignInActivity with the same extra, but it shows a fixed
                                    // message and leaves the host activity running.
                                    BandToastUtils.show(getContext(), "已在其他设备登录,请重新登录", Toast.LENGTH_SHORT, 2);
                                    AppContext.userPrefs.edit().clear().apply();
                                    startActivity(new Intent(getActivity(), SignInActivity.class).putExtra("noSession", "isSession"));
                                } else {
                                    // Any other code only toasts the server message; the list and
                                    // the empty layout keep their state.
                                    BandToastUtils.show(getContext(), entity.message, Toast.LENGTH_SHORT, 3);
                                }
                            } else {
                                BandToastUtils.show(getContext(), "获取合同失败", Toast.LENGTH_SHORT, 3);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse failure is reported the same way as a null entity: a fixed
                            // toast, with the current list left on screen.
                            BandToastUtils.show(getContext(), "获取合同失败", Toast.LENGTH_SHORT, 3);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A network failure shows the error layout instead of the empty one, and
                        // the list keeps its previous contents.
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, in addition to the load in setupListeners and any from
        // setUserVisibleHint, so one appearance can issue several requests.
        loadBargains();
        MobclickAgent.onPageStart("CurrentBargainFragment");
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the change to visible reloads; becoming hidden does nothing.
        if(isVisibleToUser) {
            loadBargains();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CurrentBargainFragment");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same context tag as loadBargains, so in-flight requests carrying it are
        // cancelled with the fragment.
        OkHttpUtils.getInstance().cancelTag(getContext());
    }

    @OnClick(R.id.requestData)
    public void onClick() {
        loadBargains();
    }


    @Override
    public void onRefresh() {
        loadBargains();
    }
    @Override
    public void onLoadMore() {
        // No paging is done: a load-more gesture is answered by stopping its spinner straight
        // away.
        swipeToLoadLayout.setLoadingMore(false);
    }
}
