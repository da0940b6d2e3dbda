/*
 * Runs the password sign-in screen: it restores the cached phone number and password, checks the
 * input locally, posts a JSON login request and, on a "0" result code, stores the session data,
 * logs into the NIM service, posts EventBus notices and finishes. Creation logs out of NIM and
 * resets the JPush alias, and login sets the alias again as "MY+" plus the stored phone number. A
 * static soft reference carries an optional SignInCallback from startWithCallback to the success
 * handler. When the isZhongYou extra is set, success makes a second request (resetPushAlias) that
 * decides which screen opens before this one finishes.
 */
package com.evnotor.home.mine.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.evnotor.home.R;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.entity.customer.SigninEntity;
import com.evnotor.home.entity.customer.ZhongYouEntity;
import com.evnotor.home.event.ShareInfo;
import com.evnotor.home.mine.user.AuthenNewActivity;
import com.evnotor.home.nim.NimManager;
import com.evnotor.home.utils.AppActivityManager;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.CommonUtils.KeyboardHider;
import online.bellenex.DebugLog.LogUtils;
import com.evnotor.home.zhongyou.WebJsBridgeActivity;
import com.talrabex.lib.core.StatInterface;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import online.bellenex.DeviceUtils;
import online.bellenex.EditText.ClearEditText;
import online.bellenex.HttpUtils.callback.HttpCallback;
import online.bellenex.HttpUtils.request.BaseRequest;
import online.bellenex.HttpUtils.request.PostRequest;
import online.bellenex.OkHttpUtils;
import online.bellenex.executor.AppExecutor;
import online.bellenex.tooltip.ToolTip;
import online.bellenex.tooltip.ToolTipsManager;

import org.greenrobot.eventbus.EventBus;

public class SignInActivity extends BaseActivity implements ToolTipsManager.TipListener {
    public static final String TAG = "SignInActivity";
    @BindView(R.id.signupButton)
    TextView signupButton;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.telEditText)
    ClearEditText telEditText;
    @BindView(R.id.loginButton)
    Button loginButton;
    @BindView(R.id.codeSignin)
    TextView codeSignin;
    @BindView(R.id.forgotPassword)
    TextView forgotPassword;
    @BindView(R.id.weiboSignin)
    ImageView weiboSignin;
    @BindView(R.id.wechatSignin)
    ImageView wechatSignin;
    @BindView(R.id.qqSignin)
    ImageView qqSignin;
    @BindView(R.id.rootView)
    RelativeLayout rootView;
    @BindView(R.id.pwdEditText)
    ClearEditText pwdEditText;
    @BindView(R.id.backButton)
    ImageView backButton;
    @BindView(R.id.img_pwd)
    ImageView imgPwd;

    private ToolTipsManager tipHelper;

    /**
     * Static, so it outlives the activity instance that startWithCallback launches; it is read,
     * invoked and cleared in the login success handler, and being soft it may already be empty by
     * then.
     */
    private static SoftReference<SignInCallback> signInCallbackRef;
    private boolean isFromWebView;

    @ToolTip.Align
    int tipGravity = 0;
    private boolean pwdVisible = false;
    /**
     * From the isZhongYou extra; it is passed on to the sign-up and code sign-in screens, and
     * after a successful login it sends control to resetPushAlias instead of finishing at once.
     */
    private boolean isZhongYou;

    /**
     * Same as startWithCallback with no callback, so a logged-in user gets nothing and a
     * logged-out user just sees the screen.
     */
    public static void start(Context context) {
        startWithCallback(context, null);
    }

    /**
     * When the user is already logged in, no screen opens and the callback, if any, runs at once
     * on the caller's thread. Otherwise the callback is stored in the static soft reference before
     * the activity starts.
     */
    public static void startWithCallback(Context context, SignInCallback callback) {
        if (!AppContext.getInstance().isLoggedIn()) {
            Intent starter = new Intent(context, SignInActivity.class);
            // A null callback leaves any reference stored by an earlier call in place, so that
            // earlier callback can still fire on the next successful login.
            if (callback != null) {
                signInCallbackRef = new SoftReference<>(callback);
            }
            context.startActivity(starter);
        } else if (callback != null) {
            callback.onSignInSuccess();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        // The noSession extra must equal the literal "isSession" to trigger the logout notice
        // below; any other value or no extra skips it.
        String isSession = getIntent().getStringExtra("noSession");
        isFromWebView =  getIntent().getBooleanExtra("isWebView",false);
        isZhongYou =  getIntent().getBooleanExtra("isZhongYou",false);
        if ("isSession".equals(isSession)){
            // Runs on the app executor, off the UI thread. The EventBus post and the alias call
            // use the phone number already stored in AppPrefs, not the fields on this screen.
            AppExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    com.evnotor.home.event.ShareInfo shareInfo = new ShareInfo();
                    shareInfo.title=("退出");
                    //清理掉之前的account
                    EventBus.getDefault().post(shareInfo);
                    setJPushAlias();
                }
            });
        }

        // Any earlier NIM session is ended every time the screen is created, before the user has
        // entered anything.
        NimManager.getInstance().logout();
        // Must run before initViews and the permission callback, because every @BindView field
        // stays null until binding.
        ButterKnife.bind(this);

        // The device id is only refreshed when READ_PHONE_STATE is granted; if it is denied,
        // AppContext.deviceId keeps whatever value it had, and login sends that as devId.
        new RxPermissions(this)
                .request("android.permission.READ_PHONE_STATE")
                .subscribe(granted -> {
                    if (granted) {
                        AppContext.deviceId = DeviceUtils.getDeviceUniqueId(this);
                    }
                });
        // Called on every creation, so the device's JPush alias is reset until a successful login
        // calls setJPushAlias again.
        clearJPushAlias();
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A reused instance skips onCreate, so the NIM logout is repeated here to keep the same
        // "logged out while this screen shows" state.
        super.onNewIntent(intent);
        NimManager.getInstance().logout();
    }

    /**
     * Needs tipHelper set up before any text or focus change, because the bound listeners call
     * tipHelper.dismissAll and fire as soon as setText below changes the fields.
     */
    private void initViews() {
        tipHelper = new ToolTipsManager(this);

        telEditText.setMaxLength(11);
        telEditText.setDisableEmoji(true);
        // Only the digits 0 to 9 can be typed; together with the 11-character limit this matches
        // the exactly-11-digit check in onClick.
        telEditText.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
        pwdEditText.setMaxLength(20);
        pwdEditText.setDisableEmoji(true);

        //读取缓存的账号以及密码到输入框
        telEditText.setText(AppPrefs.getTel());
        // Restores the values saved by the last successful login; the password is stored and shown
        // again in plain form from AppPrefs.
        pwdEditText.setText(AppPrefs.getPwd());

        Editable telPendingEditable = telEditText.getText();
        // Moves the cursor to the end of the restored phone number so typing continues after it
        // instead of at the start.
        Selection.setSelection(telPendingEditable, telPendingEditable.length());
    }

    @SuppressWarnings("ConstantConditions")
    @OnClick({R.id.signupButton, R.id.loginButton, R.id.codeSignin, R.id.forgotPassword, R.id.rootView, R.id.backButton, R.id.img_pwd})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.backButton:

                //返回上级目录
                LogUtils.log("to Activity：" + TAG);
                // Hides the soft keyboard for both fields before the screen closes.
                new KeyboardHider(getApplicationContext(),telEditText,pwdEditText);
                this.finish();
                break;
            case R.id.signupButton:
                LogUtils.log("to Activity：" + SignUpActivity.TAG);
                Intent intent = new Intent();
                intent.setClass(this,SignUpActivity.class);
                // Passes the isZhongYou mode on so the next screen can keep the same flow; this
                // screen then finishes instead of staying in the back stack.
                if (isZhongYou){
                    intent.putExtra("isZhongYou",true);
                }
                startActivity(intent
                );
                finish();
                break;
            case R.id.loginButton:
                if (TextUtils.isEmpty(telEditText.getNonSeparatorText().toString().trim())) {
                    telEditText.requestFocus();
                    tipHelper.findAndDismiss(telEditText);
                    ToolTip.Builder tipData = new ToolTip.Builder(this, telEditText,
                            rootView, getResources().getString(R.string.tips_tel_edit_text_empty),
                            1);
                    tipData.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    tipData.setAlign(tipGravity);
                    tipHelper.show(tipData.build());
                    return;
                }
                // Example: "1380013800" is 10 digits after separators are removed, so the "error"
                // tip shows and no request is sent. Exactly 11 digits passes.
                if (TextUtils.getTrimmedLength(
                        telEditText.getNonSeparatorText().toString().trim()) != 11) {
                    telEditText.requestFocus();
                    tipHelper.findAndDismiss(telEditText);
                    ToolTip.Builder tipData = new ToolTip.Builder(this, telEditText,
                            rootView, getResources().getString(R.string.tips_tel_edit_text_error),
                            1);
                    tipData.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    tipData.setAlign(tipGravity);
                    tipHelper.show(tipData.build());
                    return;
                }

                if (TextUtils.isEmpty(pwdEditText.getText().toString().trim())) {
                    pwdEditText.requestFocus();
                    tipHelper.findAndDismiss(pwdEditText);
                    ToolTip.Builder tipData = new ToolTip.Builder(this, pwdEditText,
                            rootView, getResources().getString(R.string.tips_pwd_edit_text_empty),
                            1);
                    tipData.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    tipData.setAlign(tipGravity);
                    tipHelper.show(tipData.build());
                    return;
                }

                // Example: a five-character password such as "abc12" shows the error tip. Six to
                // twenty characters pass, twenty being the limit set in initViews.
                if (TextUtils.getTrimmedLength(
                        pwdEditText.getText().toString().trim()) < 6) {
                    pwdEditText.requestFocus();
                    tipHelper.findAndDismiss(pwdEditText);
                    ToolTip.Builder tipData = new ToolTip.Builder(this, pwdEditText,
                            rootView, getResources().getString(R.string.tips_pwd_edit_text_error),
                            1);
                    tipData.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    tipData.setAlign(tipGravity);
                    tipHelper.show(tipData.build());
                    return;
                }

                login();
                break;
            case R.id.codeSignin:
                LogUtils.log("to Activity：" + CodeSignInActivity.TAG);
                Intent intent1 = new Intent();
                intent1.setClass(this,CodeSignInActivity.class);
                if (isZhongYou){
                    intent1.putExtra("isZhongYou",true);
                }
                startActivity(intent1);
                finish();
                break;
            case R.id.forgotPassword:
                LogUtils.log("to Activity：" + ForgotPasswordActivity.TAG);
                startActivity(new Intent(this, ForgotPasswordActivity.class));
                finish();
                break;
            case R.id.img_pwd:
                // Flips the current state; pwdVisible is only updated inside
                // togglePasswordVisible, after the input type and icon have changed.
                togglePasswordVisible(!pwdVisible);
                break;
        }
    }

    private void togglePasswordVisible(boolean visible) {
        if (visible) {
            // Changing the input type switches between plain and masked text and swaps the eye
            // icon to match the new state.
            pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            imgPwd.setBackgroundDrawable(getResources().getDrawable(R.mipmap.visible));
        } else {
            pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            imgPwd.setBackgroundDrawable(getResources().getDrawable(R.mipmap.invisible));
        }

        pwdVisible = visible;
    }

    @OnFocusChange(R.id.pwdEditText)
    public void pwdOnFocusChanged(boolean hasFocus) {
        // Any focus change on the password field, gained or lost, clears every tip shown by the
        // validation in onClick.
        tipHelper.dismissAll();
    }

    @OnTextChanged(R.id.telEditText)
    void telOnTextChanged(CharSequence text) {
        // Editing either field removes all tips, so a validation message disappears as soon as the
        // user starts correcting the input.
        tipHelper.dismissAll();
    }

    @OnTextChanged(R.id.pwdEditText)
    public void pwdOnTextChanged(CharSequence text) {
        tipHelper.dismissAll();
    }

    @Override
    public void onTipDismissed(View anchorView, int position, boolean byUser) {
        LogUtils.debug(TAG + "：%s", new Object[]{anchorView + "tip near anchor view " + position + " dismissed"});
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The keyboard is hidden after the superclass back handling, which normally finishes the
        // activity.
        hideKeyboard();
    }

    /**
     * Builds and sends the password login request. The body is the location parameters plus "v",
     * "method" and a nested "params" map, for example {...location..., "v":"1.0", "method":<login
     * path>,
     * "params":{"username":"13800138000","password":"...","devId":...,"jpushId":"MY+13800138000"}}.
     */
    private void login() {

        // LinkedHashMap keeps insertion order, so Gson writes the keys in the order they are put
        // here.
        Map<String, Object> result = new LinkedHashMap<>();//jsonObject
        result.putAll(AppContext.getInstance().getLocationParams());
        result.put("v", "1.0");
        result.put("method", ApiConstants.loginByPasswordPath);//接口地址

        Map<String, String> params = new LinkedHashMap<String, String>();//参数

        params.put("username", telEditText.getNonSeparatorText().toString().trim());
        params.put("password", pwdEditText.getText().toString().trim());
        params.put("devId", AppContext.deviceId);
        LogUtils.debug("aa", AppContext.deviceId);
        // Uses the same "MY+" prefix as the alias that setJPushAlias registers, built here from
        // the phone field's text.
        params.put("jpushId", "MY+"+telEditText.getText().toString().trim());
        result.put("params", params);

        Gson gson = new Gson();
        String json = gson.toJson(result);


        // Tagging the request with this activity lets onDestroy cancel it through cancelTag.
        PostRequest postRequest = OkHttpUtils.post(ApiConstants.customerApiUrl)
                .tag(this)
                .upJson(json);

        postRequest.execute(new HttpCallback<String>() {

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // Shows a loading indicator before sending; both onSuccess and onError dismiss it.
                showLoading2();

            }

            @Override
            public void onSuccess(String result, okhttp3.Call call, Response response) {
                dismissLoading();
                try {
                    SigninEntity bean = new Gson().fromJson(result, SigninEntity.class);
                    // Only the result code "0" counts as success; any other code shows the
                    // server's message as a toast and the user stays on this screen.
                    if ("0".equals(bean.code)) {
                        // Registers the JPush alias on the executor thread; the method reads the
                        // phone number from AppPrefs itself.
                        AppExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                setJPushAlias();
                            }
                        });

                    // These values are read back from AppPrefs by initViews on the next visit and
                    // by setJPushAlias.
                    AppPrefs.setTel(telEditText.getNonSeparatorText().trim());
                    AppPrefs.setPwd(pwdEditText.getNonSeparatorText().trim());
                    AppPrefs.setSession(bean.data.sessionId);
                    AppPrefs.setNick(bean.data.customerNick);
                    AppPrefs.setCustomerId(bean.data.customerId);
                    AppPrefs.setAuthStatus(bean.data.verificationStatus);
                    String imId = bean.data.imId;
                    String imToken = bean.data.imToken;
                    // NIM login only happens when the response has both an IM id and a token;
                    // otherwise the stored NIM account and token are left unchanged.
                    if (!TextUtils.isEmpty(imId) && !TextUtils.isEmpty(imToken)) {
                        AppPrefs.setNimUserAccount(imId);
                        AppPrefs.setNimUserToken(imToken);
                        NimManager.getInstance().login(imId, imToken);
                    }
                        // Posts one EventBus notice either way: with the count of unhandled orders
                        // when the count is above zero, or with the other title when unHandleOrder
                        // is null or the count is zero or less.
                        if (bean.data.unHandleOrder != null && bean.data.unHandleOrder.count > 0) {
                            com.evnotor.home.event.ShareInfo shareInfo = new ShareInfo();
                            shareInfo.title=("我家圆点显示");
                            shareInfo.pageSize=bean.data.unHandleOrder.count;
                            EventBus.getDefault().post(shareInfo);
                        } else {
                            com.evnotor.home.event.ShareInfo shareInfo = new ShareInfo();
                            shareInfo.title=("我家圆点取消");
                            EventBus.getDefault().post(shareInfo);

                        }

                        // The callback runs at most once: the reference is cleared and nulled
                        // after use, even when the soft reference was already empty.
                        if (signInCallbackRef != null) {
                            SignInCallback signInCallback = signInCallbackRef.get();
                            if (signInCallback != null) {
                                signInCallback.onSignInSuccess();
                            }
                            signInCallbackRef.clear();
                            signInCallbackRef = null;
                        }
                        // Closes any open code sign-in screens so the back stack holds no second
                        // login screen after success.
                        AppActivityManager.getInstance().finishAllOf(CodeSignInActivity.class);

                        // Reports the sign-in and a "__login" event to the analytics library,
                        // keyed by the phone number, and passes the customer id to StatInterface.
                        MobclickAgent.onProfileSignIn(telEditText.getNonSeparatorText());
                        Map<String, String> map = new HashMap<>(16);
                        map.put("userid", telEditText.getNonSeparatorText());
                        MobclickAgent.onEvent(mContext, "__login", map);
                        StatInterface.setCustomerId(AppPrefs.getCustomerId());
                        // In isZhongYou mode this screen stays open until resetPushAlias gets its
                        // response, which finishes it in every outcome.
                        if (isZhongYou) {
                                resetPushAlias();
                        } else{
                            finish();
                        }
                    }else {
                        showToast(bean.message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(okhttp3.Call call, Response response, Exception e) {
                super.onError(call, response, e);
                dismissLoading();
            }
        });

    }

    /**
     * Asks the server for the getZhongyouUrl result for the stored customer id. Code "0" opens
     * WebJsBridgeActivity with the returned url. Code "2015" opens AuthenNewActivity in isZhongYou
     * mode. Any other code opens nothing. Success and error both finish this screen afterwards.
     */
    private void resetPushAlias() {
        Map<String, Object> result = new LinkedHashMap<>();//jsonObject
        result.put("v", "1.0");
        result.put("method", "getZhongyouUrl");//接口地址
        Map<String, Object> params = new LinkedHashMap<String, Object>();//参数
        params.put("customerId", AppPrefs.getCustomerId());
        result.put("params", params);
        Gson gson = new Gson();
        String json = gson.toJson(result);
        // Tagged with this activity, so leaving the screen before the reply arrives cancels it in
        // onDestroy.
        PostRequest postRequest = OkHttpUtils.post(ApiConstants.customerApiUrl)
                .tag(SignInActivity.this)
                .upJson(json);

        postRequest.execute(new HttpCallback<String>() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                ZhongYouEntity bean = new Gson().fromJson(s, ZhongYouEntity.class);
                if (TextUtils.equals("0", bean.code)) {
                    Intent intent = new Intent();
                    intent.putExtra("url", bean.data.url);
                    intent.setClass(SignInActivity.this, WebJsBridgeActivity.class);
                    startActivity(intent);
                } else if (TextUtils.equals("2015",bean.code)){
                    Intent intent = new Intent();
                    intent.putExtra("isZhongYou",true);
                    intent.setClass(SignInActivity.this, AuthenNewActivity.class);
                    startActivity(intent);
                }
                finish();
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels the tagged login and getZhongyouUrl requests, and drops any pending 60-second
        // alias retries queued on the handler, so none of them runs against a destroyed activity.
        OkHttpUtils.getInstance().cancelTag(this);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void setJPushAlias() {
        // Built from the phone number stored in AppPrefs, so before any login in this session it
        // uses the previous account's number.
        String alias = "MY+"+AppPrefs.getTel();

        JPushInterface.setAliasAndTags(getApplicationContext(), alias, null, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String resultAlias, Set<String> tags) {
                //返回 6002 时 60 秒后重试
                if (code != 0 && code == 6002) {
                    // Posts to the activity's handler instead of retrying at once. Each 6002
                    // result schedules another attempt, and other result codes end the retries.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setJPushAlias();
                        }
                    }, 60000L);
                }
            }
        });

    }

    /**
     * Receives the result of clearJPushAlias and ignores it, so a failed reset is not retried.
     */
    private static void onAliasResult(int code, String alias, Set tags) {
    }

    /**
     * Created while the activity is constructed on the main thread, so delayed alias retries
     * posted from the JPush callback run on the main looper.
     */
    private final Handler handler = new WeakActivityHandler(this);
    private int pendingCount = 0;

    private void clearJPushAlias() {
        // Registers an alias that is the empty string, with null tags.
        JPushInterface.setAliasAndTags(getApplicationContext(), "", null, (code, alias, tags) -> onAliasResult(code, alias, tags));
    }


    /**
     * Holds the activity only weakly, so a delayed retry still queued here does not keep a
     * finished activity in memory. Messages sent to it are ignored; only posted Runnables do
     * anything.
     */
    static class WeakActivityHandler extends Handler {
        WeakReference<Activity> activityRef;

        WeakActivityHandler(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
        }
    }

}
