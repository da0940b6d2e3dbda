/*
 * Base fragment that mirrors the activity base. Subclasses provide a layout id and initViews, and
 * gain a shared params map, JSON POST requests, a lazily created spinner, and keyboard and network
 * helpers. onAttach stores the host activity, which the spinner, logout, keyboard and network
 * helpers use. Requests go through an inner JsonCallback that decodes the server envelope and
 * calls onDataLoaded, showErrorToast or showRequestError. Views bound in onCreateView are unbound
 * in onDestroyView.
 */
package com.evnotor.home.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evnotor.home.R;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.app.AppComponent;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.entity.BaseEntity;
import com.evnotor.home.mine.login.SignInActivity;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.JsonUtils;
import com.evnotor.home.utils.LoadingHelper;
import com.evnotor.home.utils.ToastUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import online.bellenex.HttpUtils.callback.HttpCallback;
import online.bellenex.HttpUtils.request.BaseRequest;
import online.bellenex.HttpUtils.request.PostRequest;
import online.bellenex.OkHttpUtils;
import online.bellenex.ProgressView.ProgressView;
import online.bellenex.StringUtils;

public abstract class BaseFragment extends Fragment {
    protected Activity activity;
    protected AppComponent appState;
    /**
     * Shared across calls. The send methods add devId, jpushId and sessionId, and entries stay
     * until removed.
     */
    protected Map<String, Object> params = new LinkedHashMap<>();
    protected volatile ProgressView progressView;
    private Unbinder unbinder;
    protected boolean showLoading = true;
    protected boolean sessionEnabled = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for the spinner, logout, keyboard and network helpers.
        activity = getActivity();
        appState = ((AppContext) context.getApplicationContext()).getAppComponent();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // A layout id of 0, or any exception during inflation, binding or initViews, falls
            // through to the default Fragment view.
            int layoutId = getLayoutId();
            if (layoutId != 0) {
                View view = inflater.inflate(layoutId, null);
                // Binding runs before initViews so that subclasses can use the injected views. The
                // Unbinder is released in onDestroyView.
                unbinder = ButterKnife.bind(this, view);
                initViews(savedInstanceState);
                return view;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected abstract void initViews(@Nullable Bundle savedInstanceState);

    protected abstract int getLayoutId();

    public void putParam(String key, Object value) {
        params.put(key, value);
    }

    public void removeParam(String key) {
        if (!StringUtils.isEmpty(key))
            params.remove(key);
    }

    public void setShowLoading(boolean show) {
        showLoading = show;
    }

    public void setSessionEnabled(boolean enabled) {
        sessionEnabled = enabled;
    }

    protected <T> void sendRequest(String method, String url, String version, Class<T> clazz) {

        // Same envelope as the activity version: common params, v (1.0 when version is null or
        // empty), method, reqId, then params nested. The map is serialized right away.
        Map<String, Object> reqParams = new LinkedHashMap<>();
        reqParams.putAll(AppContext.getInstance().getCommonParams());
        if (StringUtils.isEmpty(version))
            reqParams.put("v", "1.0");
        else
            reqParams.put("v", version);
        reqParams.put("method", method);
        reqParams.put("reqId", method);

        params.put("devId", AppContext.deviceId);
        params.put("jpushId", "MY+_Android");
        String sessionId = AppPrefs.getSession();
        if (sessionEnabled)
            params.put("sessionId", sessionId);
        reqParams.put("params", params);
        String json = JsonUtils.toJson(reqParams);

        PostRequest request = OkHttpUtils.post(ApiConstants.mlBaseUrl + url)
                .tag(this)
                .upJson(json);
        request.execute(new JsonCallback<T>(method, clazz, showLoading));
    }

    protected <T> void sendRequestToAltHost(String method, String url, String version, Class<T> clazz) {

        // Same envelope, but posted to gmlBaseUrl, and the spinner is never shown whatever
        // showLoading says.
        Map<String, Object> reqParams = new LinkedHashMap<>();
        reqParams.putAll(AppContext.getInstance().getCommonParams());
        if (StringUtils.isEmpty(version))
            reqParams.put("v", "1.0");
        else
            reqParams.put("v", version);
        reqParams.put("method", method);
        reqParams.put("reqId", method);

        params.put("devId", AppContext.deviceId);
        params.put("jpushId", "MY+_Android");
        String sessionId = AppPrefs.getSession();
        if (sessionEnabled)
            params.put("sessionId", sessionId);
        reqParams.put("params", params);
        String json = JsonUtils.toJson(reqParams);

        PostRequest request = OkHttpUtils.post(ApiConstants.gmlBaseUrl + url)
                .tag(this)
                .upJson(json);
        request.execute(new JsonCallback<T>(method, clazz, false));
    }


    /**
     * Receives the reqId echoed in the response body, not the method passed to sendRequest.
     */
    protected <T> void onDataLoaded(String reqId, T data) {
        // 可以在子类中重写该方法
    }


    protected void showErrorToast(String reqId, String message) {
        showToast(message);
    }

    protected void showRequestError(String reqId, String message) {
        // 可以在子类中重写该方法
        showToast(message);
    }

    /**
     * Decodes the envelope like the activity's callback, with the differences noted below.
     */
    protected class JsonCallback<T> extends HttpCallback {
        private Class<T> clazz;
        private String method;
        private boolean showLoading;

        @Override
        public void onSuccess(Object o, Call call, Response response) {
            parseResponse((String) o, call, response);
        }

        private JsonCallback(String method, Class<T> clazz, boolean showLoading) {
            this.clazz = clazz;
            this.method = method;
            this.showLoading = showLoading;
        }

        @Override
        public void onBefore(BaseRequest request) {
            super.onBefore(request);
            if (showLoading) {
                showLoading();
            }
        }

        public void parseResponse(String result, Call call, Response response) {
            if (showLoading) {
                dismissLoading();
            }
            try {
                BaseEntity entity = JsonUtils.fromJson(result, BaseEntity.class);
                if (null != entity && null != entity.code) {
                    switch (entity.code) {
                        // Code 0 parses data even when it is null, then passes entity.reqId to
                        // onDataLoaded.
                        case "0":
                            // The interface is normal, where the app is executed.
                            String data = JsonUtils.toJson(entity.data);
                            T t = JsonUtils.fromJson(data, clazz);
                            onDataLoaded(entity.reqId, t);
                            break;
                        // Codes 1015 and 1016 log out; this callback has no case for 1002.
                        case "1015":
                        case "1016":
                            logout();
                            break;
                        // Other codes go to showErrorToast, while parse failures and transport
                        // errors go to showRequestError.
                        default:
                            showErrorToast(method, entity.message);
                            break;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Reads the string through the application context, so the lookup works even when
                // the fragment is no longer attached.
                showRequestError(method, AppContext.getInstance().getString(R.string.tips_http_error));
            }

        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            if (showLoading)
                dismissLoading();
            showRequestError(method, AppContext.getInstance().getString(R.string.tips_http_error));
        }
    }

    public void showLoading() {
        showLoadingDialog(-1);
    }

    public void showLoadingDialog(long time) {
        if (progressView == null) {
            synchronized (ProgressView.class) {
                if (progressView == null) {
                    // Same lazy double-checked creation as the activity, using the stored host
                    // activity as the context.
                    progressView = LoadingHelper.createSpinner(this.activity);
                }
            }
        }

        if (!progressView.isShowing()) {
            progressView.show();
            if (time > 0)
                progressView.dismissAfter(time);
        }
    }

    public void dismissLoading() {
        if (progressView != null && progressView.isShowing())
            progressView.dismiss();
    }


    public void logout() {
        // Clears user preferences and opens sign-in; unlike the activity version, it finishes no
        // other activities.
        AppContext.userPrefs.edit().clear().apply();
        Intent intent = new Intent();
        intent.setClass(activity, SignInActivity.class);
        intent.putExtra("noSession", "isSession");
        startActivity(intent);
    }

    public void showToast(String msg) {
        // Skipped when the fragment is not added to an activity, or for null or empty text.
        if (!isAdded() || TextUtils.isEmpty(msg)) {
            return;
        }
        ToastUtils.showToast(msg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null when onCreateView fell back to the default view.
        if (unbinder != null)
            unbinder.unbind();
    }

    protected boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // False when the service or the active network is missing; otherwise returns that
        // network's availability.
        return !(manager == null || manager.getActiveNetworkInfo() == null) && manager.getActiveNetworkInfo().isAvailable();
    }

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        int softInputVisible =activity.getWindow().getAttributes().softInputMode;
        // Acts on the host activity's focus and window, and does nothing without a focused view.
        if (softInputVisible != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && activity.getCurrentFocus() != null && imm != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected boolean isFragmentActive() {
        // True only when all of these hold: not being removed, host present, not detached, added,
        // and with a view.
        return !isRemoving() && getActivity() != null && !isDetached() && isAdded() && getView() != null;
    }
}
