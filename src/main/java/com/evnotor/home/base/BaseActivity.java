/*
 * Base activity that the app's screens extend to share window setup, a JSON request pipeline and
 * UI helpers. onCreate installs an icon-aware inflater and fetches the app component.
 * setContentView then binds views, locks orientation and styles the status bar. Subclasses fill
 * the shared params map with putParam and call sendRequest or uploadFile; the inner callbacks
 * decode the server's code field and call overridable hooks such as deliverResult/onDataLoaded,
 * onDataLoadedWithCode or showRequestError. The loading spinner is created lazily, toggled around
 * requests, and released together with pending requests in onDestroy.
 */
package com.evnotor.home.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.LayoutInflaterCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.evnotor.home.R;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.app.AppComponent;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.entity.BaseEntity;
import com.evnotor.home.mine.login.SignInActivity;
import com.evnotor.home.utils.AppActivityManager;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.CommonUtils.statusbar.StatusBarUtils;
import com.evnotor.home.utils.JsonUtils;
import com.evnotor.home.utils.LoadingHelper;
import com.evnotor.home.utils.ToastUtils;
import com.mikepenz.iconics.context.IconicsContextWrapper;
import com.mikepenz.iconics.context.IconicsLayoutInflater;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import online.bellenex.HttpUtils.callback.HttpCallback;
import online.bellenex.HttpUtils.model.HttpHeaders;
import online.bellenex.HttpUtils.request.BaseRequest;
import online.bellenex.HttpUtils.request.PostRequest;
import online.bellenex.OkHttpUtils;
import online.bellenex.ProgressView.ProgressView;
import online.bellenex.StringUtils;

public class BaseActivity extends RxAppCompatActivity {
    protected AppComponent appState;
    /**
     * Request parameters shared by every call from this activity. sendRequest also writes devId,
     * jpushId and, when sessionEnabled, sessionId into this map. Nothing removes entries between
     * calls, so earlier keys go out with later requests until removeParam or clearParams.
     */
    protected Map<String, Object> params = new LinkedHashMap<>();
    /**
     * Created lazily by showLoadingDialog under double-checked locking, which needs the volatile
     * read. onDestroy dismisses it and sets it back to null.
     */
    protected volatile ProgressView progressView;
    /**
     * Copied into each callback when the request is built, so changing it later does not affect
     * requests already sent.
     */
    protected boolean showLoading = true;
    /**
     * When false, sendRequest skips writing sessionId, but a sessionId written by an earlier call
     * stays in params.
     */
    protected boolean sessionEnabled = true;
    protected Context mContext;
    /**
     * Read in onCreate, so a subclass must set it before calling super.onCreate for it to take
     * effect.
     */
    protected boolean lightStatusBar = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 支持矢量图
        LayoutInflaterCompat.setFactory(getLayoutInflater(), new IconicsLayoutInflater(getDelegate()));
        // The inflater factory above is installed before this call because a LayoutInflater
        // accepts only one factory and AppCompat installs its own during super.onCreate. Passing
        // getDelegate() keeps AppCompat's widget substitution.
        super.onCreate(savedInstanceState);
        mContext = this;
        // The cast requires the application class to be AppContext. appState is only ready for
        // subclasses after super.onCreate returns.
        appState = ((AppContext) getApplicationContext()).getAppComponent();
        // The dark-icon status bar flag needs API 23, so older versions skip it.
        if (lightStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    protected void setLightStatusBar(boolean lightStatusBar) {
        this.lightStatusBar = lightStatusBar;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Only this layout-id overload binds views and applies the window setup. Views must be
        // inflated before ButterKnife.bind can find them.
        ButterKnife.bind(this);
        // Every layout except the image browser is locked to portrait, which leaves that screen
        // free to rotate.
        if (layoutResID != R.layout.activity_image_browser)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The keyboard starts hidden, and the window pans instead of resizing when the keyboard
        // opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Runs after inflation so the styling applies to the finished window.
        setupStatusBar();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets icon markup resolve in resources and inflated views.
        super.attachBaseContext(IconicsContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When a view holds focus, a touch that reaches the activity hides the keyboard and
        // returns the hide result without calling super. So super only handles touches when
        // nothing is focused.
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);

    }

    /**
     * 隐藏键盘
     */
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        int softInputVisible = getWindow().getAttributes().softInputMode;
        // Does nothing without a focused view or an input service. HIDE_NOT_ALWAYS leaves a
        // keyboard that was forced open.
        if (softInputVisible != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && getCurrentFocus() != null && imm != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /***
     * 显示键盘
     * @param view  编辑框
     */
    protected void showKeyboard(EditText view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT marks the request as not explicitly made by the user, so a later
            // HIDE_NOT_ALWAYS hide can close it.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    protected void setupStatusBar() {
        // Sets the status bar color to white, then applies the status bar type read back for this
        // activity.
        online.bellenex.StatusBarUtils.setColor(this, mContext.getResources().getColor(R.color.white), 0);
        StatusBarUtils.setStatusBarType(this, StatusBarUtils.getStatusBarType(this));
    }

    /**
     * 状态栏沉浸
     */
    protected void applyStatusBarStyle() {
        // API 23 and up passes 0 and older versions pass 20 as the second argument; light mode is
        // applied in both cases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            com.statusbar.helper.StatusBarHelper.setTranslucentForImageView(this, 0, null);
        } else {
            com.statusbar.helper.StatusBarHelper.setTranslucentForImageView(this, 20, null);
        }

        com.statusbar.util.StatusBarMode.setLightMode(this);
    }

    public void setShowLoading(boolean show) {
        showLoading = show;
    }

    public void setSessionEnabled(boolean enabled) {
        sessionEnabled = enabled;
    }

    /**
     * Keys keep insertion order, and a duplicate key replaces the earlier value.
     */
    public void putParam(String key, Object value) {
        params.put(key, value);
    }

    public void clearParams() {
        params.clear();
    }

    public void removeParam(String key) {
        // Null or empty keys are ignored.
        if (!StringUtils.isEmpty(key))
            params.remove(key);
    }

    public Map<String, Object> getRequestParams() {
        // Returns the live map, not a copy, so callers' edits reach the next request.
        return params;
    }

    /**
     * send post http request
     * @param method     method
     * @param url        url
     * @param verion     版本
     * @param clazz      clazz
     * @param <T>        类型
     */
    protected <T> void sendRequest(String method, String url, String verion, Class<T> clazz) {
        // Builds the envelope in this order: common params first, then v, method and reqId, then
        // this activity's params nested under params. Example: sendRequest("user.get", url, "",
        // User.class) sends v "1.0", with method and reqId both "user.get".
        Map<String, Object> reqParams = new LinkedHashMap<>();
        reqParams.putAll(AppContext.getInstance().getCommonParams());
        // A null or empty version falls back to 1.0.
        if (StringUtils.isEmpty(verion)) {
            reqParams.put("v", "1.0");
        } else
            reqParams.put("v", verion);
        reqParams.put("method", method);
        // reqId repeats the method name, so callbacks tell requests apart by method.
        reqParams.put("reqId", method);

        params.put("devId", AppContext.deviceId);
        params.put("jpushId", "MY+_Android");

        String sessionId = AppPrefs.getSession();
        if (sessionEnabled)
            params.put("sessionId", sessionId);
        // The map is serialized on the next line, so later edits to params do not change this
        // request's body.
        reqParams.put("params", params);
        String json = JsonUtils.toJson(reqParams);

        // Tagged with this activity so that onDestroy can cancel the request through cancelTag.
        PostRequest request = OkHttpUtils.post(ApiConstants.mlBaseUrl + url)
                .tag(this)
                .headers(new HttpHeaders())
                .upJson(json);

        // The callback captures showLoading now. Results arrive through deliverResult or
        // showRequestError.
        request.execute(new JsonCallback<T>(method, clazz, showLoading));
    }


    //    upload file
    protected <T> void uploadFile(File file, int request_code, String method,
                                  String url, Class<T> clazz) {
        String sessionId = AppPrefs.getSession();
        // Sent as form fields with a file part, unlike sendRequest's JSON body. It always sends
        // sessionId, and it takes jpushId from AppContext.registrationId.
        OkHttpUtils.post(ApiConstants.mlBaseUrl + url)
                .tag(this)
                .params("devId", AppContext.deviceId)
                .params("sessionId", sessionId)
                .params("jpushId", AppContext.registrationId)
                .params("devId", AppContext.deviceId)
                .params("file", file)
                .execute(new UploadCallback<>(request_code, method, clazz, showLoading));
    }

    protected <T> void deliverResult(String reqId, T data, String message) {
        // The default drops the server message and forwards to onDataLoaded; override this to use
        // the message as well.
        onDataLoaded(reqId, data);
        // 可以在子类中重写该方法
    }

    protected <T> void onDataLoaded(String reqId, T data) {
        // 可以在子类中重写该方法
    }

    /**
     * Receives upload results, with request_code telling which upload finished.
     */
    protected <T> void onDataLoadedWithCode(String reqId, T data, int request_code) {
        // 可以在子类中重写该方法
    }


    protected void showRequestError(String reqId, String message) {
        // 可以在子类中重写该方法
        showToast(message);
    }

    protected void showErrorToast(String reqId, String message) {
        showToast(message);
    }

    /**
     * Decodes the server envelope and routes it to the activity's hooks. Its own showLoading copy
     * decides whether it toggles the shared spinner.
     */
    protected class JsonCallback<T> extends HttpCallback {
        protected Class<T> clazz;
        protected String method;
        protected boolean showLoading;

        @Override
        public void onSuccess(Object o, Call call, Response response) {
            // The cast expects the delivered result object to be the response text.
            parseResponse((String) o, call, response);
        }

        private JsonCallback(String reqId, Class<T> clazz, boolean showLoading) {
            this.clazz = clazz;
            this.method = reqId;
            this.showLoading = showLoading;
        }

        @Override
        public void onBefore(BaseRequest request) {
            // Runs before the request is sent, so the spinner covers the whole request.
            super.onBefore(request);
            if (showLoading) {
                showLoading2();
            }
        }

        public void parseResponse(String result, Call call, Response response) {
            if (showLoading) {
                // The spinner is dismissed before parsing so that it closes even when decoding
                // fails.
                dismissLoading();
            }
            try {
                ToastUtils.log(Toast.LENGTH_SHORT, "网络请求相关", "onSuccess:" + result);
                BaseEntity entity = JsonUtils.fromJson(result, BaseEntity.class);
                // A null envelope or a missing code ends here, with no hook called and no message
                // shown.
                if (null != entity && null != entity.code) {
                    switch (entity.code) {
                        // For code 0 with data, the data part is turned back into JSON and parsed
                        // as clazz. Example: {"code":"0","data":{...},"message":"ok"} calls
                        // deliverResult(method, parsed, "ok"). When data is null, the message is
                        // reported as an error instead.
                        case "0":
                            // The interface is normal, where the app is executed.
                            if (entity.data == null)
                                showRequestError(method, entity.message);
                            else {
                                String data = JsonUtils.toJson(entity.data);
                                T t = JsonUtils.fromJson(data, clazz);
                                deliverResult(method, t, entity.message);
                            }
                            break;
                        // Codes 1015 and 1016 end the session through logout.
                        case "1015":
                        case "1016":
                            logout();
                            break;
                        // Code 1002 resets the push alias and calls no hook.
                        case "1002":
                            resetPushAlias();
                            break;
                        // Any other code shows the server message through showRequestError.
                        default:
                            showRequestError(method, entity.message);
                            break;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Parse failures, and exceptions thrown from subclass hooks, show the generic
                // network error.
                showRequestError(method, getString(R.string.tips_http_error));
            }

        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            // Transport failures show the generic error text, never a server message.
            super.onError(call, response, e);
            if (showLoading)
                dismissLoading();
            showErrorToast(method, getString(R.string.tips_http_error));
        }
    }


    /**
     * Decodes like JsonCallback, but code 0 results go to onDataLoadedWithCode with request_code.
     * Every other code, including 1015 and 1016, only shows a toast.
     */
    protected class UploadCallback<T> extends JsonCallback<T> {

        private int request_code;

        @Override
        public void onSuccess(Object o, Call call, Response response) {
            parseResponse((String) o, call, response);
        }

        private UploadCallback(int request_code, String reqId, Class<T> clazz, boolean showLoading) {
            super(reqId, clazz, showLoading);
            this.request_code = request_code;
        }

        @Override
        public void parseResponse(String result, Call call, Response response) {
            if (showLoading) {
                dismissLoading();
            }
            try {
                BaseEntity entity = JsonUtils.fromJson(result, BaseEntity.class);
                if (null != entity && null != entity.code) {
                    switch (entity.code) {
                        case "0":
                            if (entity.data == null)
                                showErrorToast(method, entity.message);
                            else {
                                String data = JsonUtils.toJson(entity.data);
                                T t = JsonUtils.fromJson(data, clazz);
                                onDataLoadedWithCode(method, t, request_code);
                            }
                            break;
                        default:
                            showErrorToast(method, entity.message);
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                showErrorToast(method, getString(R.string.tips_http_error));
            }
        }
    }

    public void showLoading2() {
        // -1 means no automatic dismissal.
        showLoadingDialog(-1);
    }

    public void showLoadingDialog(long time) {
        // Double-checked creation that locks on the ProgressView class, a lock shared by every
        // instance of this class and of the fragment base.
        if (progressView == null) {
            synchronized (ProgressView.class) {
                if (progressView == null) {
                    progressView = LoadingHelper.createSpinner(this.mContext);
                }
            }
        }

        // If the spinner is already showing, the call does nothing, timer included. A positive
        // time schedules dismissal after that delay.
        if (!progressView.isShowing()) {
            progressView.show();
            if (time > 0)
                progressView.dismissAfter(time);
        }
    }


    public void dismissLoading() {
        // Does nothing when the spinner was never created or is already hidden.
        if (progressView != null && progressView.isShowing())
            progressView.dismiss();
    }


    /**
     * Finishes every tracked activity except MainActivity, clears user preferences, then opens
     * sign-in with the noSession extra.
     */
    public void logout() {
        //关闭所有的activity后
        AppActivityManager.getInstance().finishAllExcept(MainActivity.class);

        //清除所有配置信息
        AppContext.userPrefs.edit().clear().apply();
        Intent intent = new Intent();
        intent.setClass(mContext, SignInActivity.class);
        intent.putExtra("noSession", "isSession");
        startActivity(intent);
    }

    public void showToast(String msg) {
        // Skipped while the activity is finishing, or for null or empty text.
        if (isFinishing() || TextUtils.isEmpty(msg)) {
            return;
        }
        ToastUtils.showToast(msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so the analytics agent sees each visible period.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests posted with this activity's tag by sendRequest and uploadFile.
        OkHttpUtils.getInstance().cancelTag(this);
        System.gc();
        UMShareAPI.get(this).release();
        // Dismisses and drops the spinner, so a later showLoadingDialog call would build a new
        // one.
        if (progressView != null) {
            progressView.dismiss();
            progressView = null;
        }
    }

    private void resetPushAlias() {
        // Called for server code 1002; the result callback ignores the outcome.
        JPushInterface.setAliasAndTags(getApplicationContext(), "",
                null, new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {

                    }
                });
    }


    public void setStatusBarStyle(boolean softbar) {
        // With softbar true, content is drawn under the status bar; with false, the bar is white
        // and content sits below it. API 19–20 use the translucent flag and manual padding, API 21
        // and up set the color directly, and below 19 nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (softbar){
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }else {
                window.getDecorView().setSystemUiVisibility(0);
            }


            // On API 19–20 the first child of the content frame gets its top padding set by hand:
            // 0 for softbar, otherwise the status bar height.
            ViewGroup contentView = (ViewGroup) window.findViewById(android.R.id.content);
            View childView = contentView.getChildAt(0);
            if (childView != null) {

                if (softbar){
                    //注意不是都加padding,而是FitsSystemWindows属性
                    childView.setPadding(childView.getPaddingLeft(), 0, childView.getPaddingRight(),
                            childView.getPaddingBottom());
                }else {

                    //注意不是都加padding,而是FitsSystemWindows属性
                    int statusBarHeight = getStatusBarHeight(this);
                    // The height comes from the visible frame, so the first content view starts
                    // just below the bar.
                    childView.setPadding(childView.getPaddingLeft(), statusBarHeight, childView.getPaddingRight(),
                            childView.getPaddingBottom());

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }

                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (softbar){
                //注意要清除 FLAG_TRANSLUCENT_STATUS flag
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                //颜色透明
                window.setStatusBarColor(Color.TRANSPARENT);
                // FLAG_TRANSLUCENT_STATUS is cleared first, and the bar is made transparent, so
                // the layout flags can draw content underneath it.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }else {
                if (isXiaomi() || isMeizu()){
                    window.setStatusBarColor(getResources().getColor(R.color.white));
                }else {
                    window.setStatusBarColor(getResources().getColor(R.color.white));
                }
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // Clears earlier flags such as LAYOUT_FULLSCREEN. On API 23 and up, the next call
                // then sets only the light-status-bar flag.
                window.getDecorView().setSystemUiVisibility(0);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }

        }
    }

    public boolean isXiaomi() {
        // Exact, case-sensitive match on Build.MANUFACTURER.
        return Build.MANUFACTURER.equals("Xiaomi");
    }

    public boolean isMeizu() {
        return Build.MANUFACTURER.equals("Meizu");
    }

    /**
     * 获得状态栏的高度
     *
     * @param activity
     * @return
     */
    public static int getStatusBarHeight(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The top of the window's visible display frame is taken as the status bar height.
        return rect.top;
    }
}
