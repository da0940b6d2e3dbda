/*
 * Signs the user in with a phone number and an SMS verification code. A complete phone number lets
 * a graph code image be loaded from the server, and the phone number plus that graph code request
 * an SMS code, which starts a 60-second countdown on the code button. Login posts the phone number
 * and SMS code as JSON to the customer API. On success it opens the password-reset screen when the
 * account has no password, or stores the session data and registers with IM, analytics and push.
 * When the activity was started with the isZhongYou extra, it instead fetches a web URL before
 * finishing.
 */
package com.evnotor.home.mine.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.WindowManager;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.google.gson.Gson;
import com.evnotor.home.R;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.app.UrlConfig;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.entity.customer.MessageCodeEntity;
import com.evnotor.home.entity.customer.SignupEntity;
import com.evnotor.home.entity.customer.ZhongYouEntity;
import com.evnotor.home.event.ShareInfo;
import com.evnotor.home.mine.user.AuthenNewActivity;
import com.evnotor.home.nim.NimManager;
import com.evnotor.home.utils.AppActivityManager;
import com.evnotor.home.utils.AppPrefs;
import online.bellenex.DebugLog.LogUtils;
import com.evnotor.home.zhongyou.WebJsBridgeActivity;
import com.talrabex.lib.core.StatInterface;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

import online.bellenex.EditText.ClearEditText;
import online.bellenex.HttpUtils.callback.HttpCallback;
import online.bellenex.HttpUtils.request.BaseRequest;
import online.bellenex.OkHttpUtils;
import online.bellenex.ProgressView.ProgressView;
import online.bellenex.executor.AppExecutor;
import online.bellenex.tooltip.ToolTip;
import online.bellenex.tooltip.ToolTipsManager;

import org.greenrobot.eventbus.EventBus;

// 通过验证码登录
public class CodeSignInActivity extends BaseActivity implements ToolTipsManager.TipListener {

    /**
     * Used as the prefix of the tooltip-dismiss debug log.
     */
    public static final String TAG = CodeSignInActivity.class.getSimpleName();

    /**
     * Same as the two-argument launch with no callback, so nothing is notified after login.
     */
    public static void launch(Context context) {
        launch(context, null);
    }

    /**
     * The screen opens only when the user is not logged in; when already logged in, the callback
     * runs at once and no screen starts. The callback crosses the Intent boundary in a static soft
     * reference. A later launch with a non-null callback replaces it, while a launch with null
     * leaves an earlier one in place. Being soft, it may be collected before login finishes, and
     * then nothing is notified.
     */
    public static void launch(Context context, SignInCallback signInCallback) {
        if (!AppContext.getInstance().isLoggedIn()) {
            Intent intent = new Intent(context, CodeSignInActivity.class);
            if (signInCallback != null) {
                signInCallbackRef = new SoftReference<>(signInCallback);
            }
            context.startActivity(intent);
        } else {
            if (signInCallback != null) {
                signInCallback.onSignInSuccess();
            }
        }
    }

    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;

    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.backButton)
    ImageView backButton;
    @BindView(R.id.codeSigninbg)
    ImageView codeSigninbg;
    @BindView(R.id.rootView)
    RelativeLayout rootView;

    /**
     * Phone input, capped at 11 digits; its separator-free text is what every request sends.
     */
    @BindView(R.id.telEditText)
    ClearEditText telEditText;
    @BindView(R.id.codeEditText)
    ClearEditText codeEditText;
    /**
     * Graph code typed by the user; it must be non-empty before an SMS code can be requested.
     */
    @BindView(R.id.et_graph_code)
    ClearEditText etGraphCode;
    /**
     * Shows the loaded graph code image; its visibility is always swapped against tvGraphCode, the
     * placeholder shown until an image is loaded.
     */
    @BindView(R.id.iv_graph_code)
    ImageView ivGraphCode;
    @BindView(R.id.tv_graph_code)
    TextView tvGraphCode;

    @BindView(R.id.codeButton)
    TextView codeButton;

    @BindView(R.id.loginButton)
    Button loginButton;

    @BindView(R.id.img_access)
    ImageView imgAccess;

    @BindView(R.id.signupButton)
    TextView signupButton;

    @BindView(R.id.pwdSignin)
    TextView pwdSignin;

    /**
     * Parsed login response; saveLoginData reads it, so it must be assigned before that call.
     */
    private SignupEntity signupEntity;
    private ProgressView spinner;
    /**
     * Created anew on each successful SMS request and cancelled in onDestroy.
     */
    private CountDownTimer codeCountDownTimer;

    /**
     * Static, so the callback survives between the static launch call and the new activity
     * instance.
     */
    private static SoftReference<SignInCallback> signInCallbackRef;

    /**
     * Chooses where a successful login leads and is passed on to the password-reset screen.
     */
    private boolean fromZhongYou;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_signin);
        ButterKnife.bind(this);
        // Defaults to false when the extra is absent.
        fromZhongYou = getIntent().getBooleanExtra("isZhongYou", false);
        initInputs();
    }

    private void initInputs() {
        // Shows the soft keyboard as soon as the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Must exist before any click, focus or text handler runs, since they all use it.
        tipHelper = new ToolTipsManager(this);

        telEditText.setMaxLength(11);
        telEditText.setDisableEmoji(true);
        // Restricts typed characters to the digits 0 to 9.
        telEditText.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
        // Prefills the number that saveLoginData stored at the last login.
        telEditText.setText(AppPrefs.getTel());

        // Six digits, matching the length the login branch of onClick requires.
        codeEditText.setMaxLength(6);
        codeEditText.setDisableEmoji(true);
        codeEditText.setRightMarkerDrawable(null);
        codeEditText.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
        telEditText.setOnXTextChangeListener(new ClearEditText.OnXTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    // The image was loaded for the earlier number, so shortening it below 11
                    // characters clears the typed graph code and shows the placeholder again. For
                    // example, deleting one digit from 13800000000 leaves 10 characters and hides
                    // the image; with the image already hidden, nothing changes.
                    if (s.toString().trim().length() < 11 && ivGraphCode.getVisibility() == View.VISIBLE) {
                        etGraphCode.setText("");
                        ivGraphCode.setVisibility(View.GONE);
                        tvGraphCode.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

    }

    /**
     * One handler for all buttons, dispatching on the view id.
     */
    @OnClick({R.id.backButton, R.id.signupButton, R.id.loginButton, R.id.codeButton, R.id.pwdSignin, R.id.tv_code_signIn_regulation, R.id.tv_graph_code, R.id.iv_graph_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backButton:
                hideKeyboard();
                finish();
                break;
            // Opens password sign-in without finishing this screen; a successful login here later
            // closes SignInActivity instances too.
            case R.id.pwdSignin:
                hideKeyboard();
                SignInActivity.start(mContext);
                break;
            // Unlike pwdSignin, this branch finishes the current screen after opening signup.
            case R.id.signupButton:    //注册按钮
                LogUtils.log("to Activity：" + SignUpActivity.TAG);
                startActivity(new Intent(CodeSignInActivity.this, SignUpActivity.class));
                finish();
                break;
            // Tapping the placeholder or the image itself loads a fresh graph code image.
            case R.id.tv_graph_code:
            case R.id.iv_graph_code:
                resetPushAlias();
                break;
            // Checks run in order: empty phone, phone length other than 11, empty graph code. The
            // first that fails focuses its field, dismisses any earlier tip on it and shows a
            // tooltip anchored there; only when all pass is the request sent. For example,
            // 1380000000 (10 digits) stops at the second check.
            case R.id.codeButton:
                //发送验证码
                if (TextUtils.isEmpty(telEditText.getNonSeparatorText().toString().trim())) {
                    telEditText.requestFocus();
                    tipHelper.findAndDismiss(telEditText);
                    tipPopup = new ToolTip.Builder(this, telEditText, rootView, getResources().getString(R.string.tips_tel_edit_text_empty), 1);
                    tipPopup.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    tipPopup.setAlign(tipPosition);
                    tipHelper.show(tipPopup.build());
                } else if (TextUtils.getTrimmedLength(telEditText.getNonSeparatorText().toString().trim()) != 11) {
                    telEditText.requestFocus();
                    tipHelper.findAndDismiss(telEditText);
                    tipPopup = new ToolTip.Builder(this, telEditText, rootView, getResources().getString(R.string.tips_tel_edit_text_error), 1);
                    tipPopup.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    tipPopup.setAlign(tipPosition);
                    tipHelper.show(tipPopup.build());
                } else if (TextUtils.isEmpty(etGraphCode.getNonSeparatorText().toString().trim())) {
                    etGraphCode.requestFocus();
                    tipHelper.findAndDismiss(etGraphCode);
                    tipPopup = new ToolTip.Builder(this, etGraphCode, rootView, getResources().getString(R.string.tips_graph_code_empty), 1);
                    tipPopup.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    tipPopup.setAlign(tipPosition);
                    tipHelper.show(tipPopup.build());
                } else {
                    requestSmsCode();
                }
                break;
            // Same tooltip pattern, with the phone checks followed by an empty-code check and a
            // check that the code is exactly 6 characters.
            case R.id.loginButton:
                //登录
                if (TextUtils.isEmpty(telEditText.getNonSeparatorText().toString().trim())) {
                    telEditText.requestFocus();
                    tipHelper.findAndDismiss(telEditText);
                    tipPopup = new ToolTip.Builder(this, telEditText, rootView, getResources()
                            .getString(R.string.tips_tel_edit_text_empty), 1);
                    tipPopup.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    tipPopup.setAlign(tipPosition);
                    tipHelper.show(tipPopup.build());
                } else if (TextUtils.getTrimmedLength(telEditText.getNonSeparatorText().toString().trim()) != 11) {
                    telEditText.requestFocus();
                    tipHelper.findAndDismiss(telEditText);
                    tipPopup = new ToolTip.Builder(this, telEditText, rootView, getResources()
                            .getString(R.string.tips_tel_edit_text_error), 1);
                    tipPopup.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    tipPopup.setAlign(tipPosition);
                    tipHelper.show(tipPopup.build());
                } else if (TextUtils.isEmpty(codeEditText.getText().toString().trim())) {
                    codeEditText.requestFocus();
                    tipHelper.findAndDismiss(codeEditText);
                    tipPopup = new ToolTip.Builder(this, codeEditText, rootView, getResources()
                            .getString(R.string.tips_code_edit_text_empty), 1);
                    tipPopup.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    tipPopup.setAlign(tipPosition);
                    tipHelper.show(tipPopup.build());
                } else if (TextUtils.getTrimmedLength(codeEditText.getText().toString().trim()) != 6) {
                    codeEditText.requestFocus();
                    tipHelper.findAndDismiss(codeEditText);
                    tipPopup = new ToolTip.Builder(this, codeEditText, rootView, getResources()
                            .getString(R.string.tips_code_edit_text_error), 1);
                    tipPopup.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    tipPopup.setAlign(tipPosition);
                    tipHelper.show(tipPopup.build());
                } else {
                    // Reached only with an 11-digit phone number and a 6-character code, for
                    // example 13800000000 and 123456.
                    requestLogin();
                }
                break;
            case R.id.tv_code_signIn_regulation:
                RegulationsActivity.start(mContext);
                break;

            default:
                break;
        }
    }

    /**
     * Loads the graph code image for the typed number into ivGraphCode with Glide and swaps it in
     * for the placeholder. Errors are shown as toasts, not tooltips. Only lengths below 11 are
     * rejected, since the field's max length already caps it at 11.
     */
    private void resetPushAlias() {
        String tel = telEditText.getNonSeparatorText().trim();
        if (TextUtils.isEmpty(tel)) {
            showToast("请输入手机号");
            return;
        }
        if (tel.length() < 11) {
            showToast("手机号格式错误");
            return;
        }
        // The phone number is appended to the query string as is.
        String url = UrlConfig.getGmlBaseUrl() + "/pms-uac/sms/getGraphCode?phone=" + tel;
        Glide.with(this)
                .load(url)
                .signature(new ObjectKey(UUID.randomUUID().toString()))
                .into(ivGraphCode);
        ivGraphCode.setVisibility(View.VISIBLE);
        tvGraphCode.setVisibility(View.GONE);
    }

    /**
     * Builds the request envelope: location params first, then version, method name and a nested
     * params map.
     */
    private void requestSmsCode() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.putAll(AppContext.getInstance().getLocationParams());
        params.put("v", "1.1");
        params.put("method", ApiConstants.sendCheckcodePath);
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("mobile", telEditText.getNonSeparatorText().toString().trim());
        paramsMap.put("graphCode", etGraphCode.getNonSeparatorText().toString().trim());
        // Device id and push registration id are read from static fields on AppContext.
        paramsMap.put("devId", AppContext.deviceId);
        paramsMap.put("jpushId", AppContext.registrationId);
        params.put("params", paramsMap);
        // The body has the shape {...location fields, "v":"1.1", "method":...,
        // "params":{"mobile":"13800000000", "graphCode":"ab12", "devId":..., "jpushId":...}}.
        String jsonParams = new Gson().toJson(params);
        // Tagging with the activity lets onDestroy cancel the request.
        OkHttpUtils.post(ApiConstants.customerApiUrl)
                .tag(this)
                .upJson(jsonParams)   // 添加到body中的post参数
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(Object response, Call call, Response httpResponse) {
                        handleResponse((String) response, call, httpResponse);
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // Loading is shown before sending and dismissed in handleResponse or
                        // onError.
                        showLoading2();
                    }

                    public void handleResponse(String results, Call call, Response response) {
                        LogUtils.json(results);
                        try {
                            // The loading view is dismissed before parsing, so it goes away even
                            // when parsing throws. An exception shows the network-error toast.
                            dismissLoading();
                            MessageCodeEntity entity = new Gson().fromJson(results, MessageCodeEntity.class);
                            // A code of "0" means the SMS was sent; the server message is shown in
                            // both branches.
                            if ("0".equals(entity.code)) {
                                showToast(entity.message);
                                // Runs 60000 ms with a tick every 1000 ms. Each tick shows the
                                // whole seconds left, for example 59500 / 1000 = 59 giving
                                // "59s后…", greys out the button and disables it. onFinish restores
                                // the text and colour and enables the button.
                                codeCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        codeButton.setText(millisUntilFinished / 1000 + "s后" + getString(R.string.text_code_button_time_out));
                                        codeButton.setTextColor(getResources().getColor(R.color.font_BDBDBD));
                                        codeButton.setEnabled(false);
                                    }

                                    @Override
                                    public void onFinish() {
                                        codeButton.setText(getString(R.string.text_code_button_time_out));
                                        codeButton.setTextColor(getResources().getColor(R.color.font_666666));
                                        codeButton.setEnabled(true);
                                    }
                                };
                                // While the countdown runs the button is disabled, so the
                                // codeButton branch cannot send another request.
                                codeCountDownTimer.start();
                            } else {
                                // No countdown starts on a non-zero code, so the user can retry at
                                // once.
                                showToast(entity.message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(getString(R.string.tips_http_error));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        dismissLoading();
                        showToast("网络错误");
                    }
                });
    }

    /**
     * Uses the same envelope as requestSmsCode, with version 1.0 and the SMS code sent as vcode.
     */
    private void requestLogin() {
        //这里写登录的请求
        Map<String, Object> params = new LinkedHashMap<>();
        params.putAll(AppContext.getInstance().getLocationParams());
        params.put("v", "1.0");
        params.put("method", ApiConstants.loginByVcodePath);
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("mobile", telEditText.getNonSeparatorText().trim());
        paramsMap.put("devId", AppContext.deviceId);
        // Sends the separator-free text, while validation in onClick measured getText.
        paramsMap.put("vcode", codeEditText.getNonSeparatorText().trim());
        paramsMap.put("jpushId", AppContext.registrationId);
        params.put("params", paramsMap);
        String jsonParams = new Gson().toJson(params);
        OkHttpUtils.post(ApiConstants.customerApiUrl)
                .tag(this)
                .upJson(jsonParams)   // 添加到body中的post参数
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(Object response, Call call, Response httpResponse) {
                        handleResponse((String) response, call, httpResponse);
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        showLoading2();
                    }

                    public void handleResponse(String results, Call call, Response response) {
                        // Dismissed before parsing. Exceptions in the try block are only printed,
                        // with no toast.
                        dismissLoading();
                        try {
                            Gson gson = new Gson();
                            signupEntity = gson.fromJson(results, SignupEntity.class);
                            // Outcomes: a non-zero code shows the server message and null data
                            // shows a generic error, leaving the screen open. With no password,
                            // the reset screen opens and the flow falls through to the callback
                            // and finish. With a password, the data is saved; on the fromZhongYou
                            // path the method returns early, leaving the callback untouched and
                            // finishing to requestZhongYouUrl.
                            if ("0".equals(signupEntity.code)) {
                                if (signupEntity.data != null) {
                                    //保存数据
                                    if (!signupEntity.data.hasPassword) {
                                        //重置密码
                                        Intent intent = new Intent(CodeSignInActivity.this, ReSetPwdActivity.class);
                                        // The reset screen receives the phone number and session
                                        // id; the session is not saved to preferences on this
                                        // path.
                                        intent.putExtra("tel", telEditText.getNonSeparatorText().trim());
                                        intent.putExtra("sessionId", signupEntity.data.sessionId);
                                        if (fromZhongYou) {
                                            intent.putExtra("isZhongYou", true);
                                        }
                                        startActivity(intent);
                                    } else {
                                        saveLoginData();
                                        if (fromZhongYou) {
                                            requestZhongYouUrl();
                                            return;
                                        }
                                    }

                                    // The callback runs at most once and is then cleared, so a
                                    // later login does not run it again; a null from get() means
                                    // it was already collected.
                                    if (signInCallbackRef != null) {
                                        SignInCallback signInCallback = signInCallbackRef.get();
                                        if (signInCallback != null) {
                                            signInCallback.onSignInSuccess();
                                        }
                                        signInCallbackRef.clear();
                                        signInCallbackRef = null;
                                    }
                                    // Also closes any open password sign-in screens, so the user
                                    // leaves both login screens.
                                    AppActivityManager.getInstance().finishAllOf(SignInActivity.class);
                                    finish();
                                } else {
                                    showToast("系统异常");
                                }
                            } else {
                                showToast(signupEntity.message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        dismissLoading();
                        showToast(getString(R.string.tips_http_error));
                    }
                });
    }

    /**
     * Persists session id, customer id, phone number and nickname and clears the stored password.
     */
    private void saveLoginData() {
        AppPrefs.setSession(signupEntity.data.sessionId);
        AppPrefs.setCustomerId(signupEntity.data.customerId);
        AppPrefs.setTel(telEditText.getNonSeparatorText().trim());
        AppPrefs.setNick(signupEntity.data.customerNick);
        AppPrefs.setPwd("");
        String imId = signupEntity.data.imId;
        String imToken = signupEntity.data.imToken;
        // IM credentials are stored and IM login starts only when both id and token are non-empty.
        if (!TextUtils.isEmpty(imId) && !TextUtils.isEmpty(imToken)) {
            AppPrefs.setNimUserAccount(imId);
            AppPrefs.setNimUserToken(imToken);
            NimManager.getInstance().login(imId, imToken);
        }
        // Umeng analytics records the sign-in and a login event keyed by the phone number.
        MobclickAgent.onProfileSignIn(telEditText.getNonSeparatorText());
        Map<String, String> map = new HashMap<>();
        map.put("userid", telEditText.getNonSeparatorText());
        MobclickAgent.onEvent(mContext, "__login", map);

        // The push alias is set on a background executor.
        AppExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                setPushAlias();
            }
        });

        // With pending orders, posts a ShareInfo carrying their count, for example 3; otherwise
        // posts one with the clearing title. Subscribers receive it through the default EventBus.
        if (signupEntity.data.unHandleOrder != null && signupEntity.data.unHandleOrder.count > 0) {
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.title = "我家圆点显示";
            shareInfo.pageSize = signupEntity.data.unHandleOrder.count;
            EventBus.getDefault().post(shareInfo);
        } else {
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.title = "我家圆点取消";
            EventBus.getDefault().post(shareInfo);
        }
        // Reads the customer id back from AppPrefs after setCustomerId stored it above.
        StatInterface.setCustomerId(AppPrefs.getCustomerId());
    }

    /**
     * Registers the push alias "MY+" plus the phone number, for example MY+13800000000, with no
     * tags.
     */
    private void setPushAlias() {
        //设置别名
        JPushInterface.setAliasAndTags(getApplicationContext(), "MY+" + telEditText.getNonSeparatorText().trim(), null, new TagAliasCallback() {

            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                switch (code) {
                    case 0:
                        break;
                    // A 6002 result issues the same call again 60 seconds later. Every other code,
                    // including 0, is ignored.
                    case 6002:    // 返回 6002 时 60 秒后重试
                        // The retry is posted on the main looper and reads the phone field again
                        // when it runs.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setPushAlias();
                            }
                        }, 60000L);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * A focus change on the code field dismisses every visible validation tooltip.
     */
    @OnFocusChange(R.id.codeEditText)
    public void codeOnFocusChanged(boolean focused) {
        tipHelper.dismissAll();
    }

    /**
     * Editing the phone field dismisses every visible tooltip, so a validation tip disappears once
     * the user types.
     */
    @OnTextChanged(R.id.telEditText)
    void telOnTextChanged(CharSequence text) {
        tipHelper.dismissAll();
    }

    @OnTextChanged(R.id.codeEditText)
    public void codeOnTextChanged(CharSequence text) {
        tipHelper.dismissAll();
    }

    /**
     * Alignment 0 is used for every tooltip this screen builds.
     */
    @ToolTip.Align
    int tipPosition = 0;
    private ToolTip.Builder tipPopup;

    private ToolTipsManager tipHelper;

    /**
     * Only logs the anchor view and reason; nothing else reacts to a dismissal.
     */
    @Override
    public void onTipDismissed(View anchorView, int reason, boolean fromUser) {
        LogUtils.debug(TAG + "：%s", anchorView + "tip near anchor view " + reason + " dismissed");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (spinner != null && spinner.isShowing()) {
            spinner.dismiss();
            spinner = null;
        }
        finish();
    }

    /**
     * Must run after saveLoginData, because it sends the customer id stored there; no location
     * params and no loading view are used. Code "0" opens WebJsBridgeActivity with the returned
     * url, and "2015" opens AuthenNewActivity with the isZhongYou flag. Any other code opens
     * nothing, and every response finishes this screen.
     */
    private void requestZhongYouUrl() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("v", "1.0");
        params.put("method", "getZhongyouUrl");
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("customerId", AppPrefs.getCustomerId());
        params.put("params", paramsMap);
        String jsonParams = new Gson().toJson(params);
        OkHttpUtils.post(ApiConstants.customerApiUrl)
                .tag(this)
                .upJson(jsonParams)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(Object response, Call call, Response httpResponse) {
                        handleResponse((String) response, call, httpResponse);
                    }

                    public void handleResponse(String result, Call call, Response response) {
                        ZhongYouEntity entity = new Gson().fromJson(result, ZhongYouEntity.class);
                        if (TextUtils.equals("0", entity.code)) {
                            Intent intent = new Intent();
                            intent.putExtra("url", entity.data.url);
                            intent.setClass(CodeSignInActivity.this, WebJsBridgeActivity.class);
                            startActivity(intent);
                        } else if (TextUtils.equals("2015", entity.code)) {
                            //未认证
                            Intent intent = new Intent();
                            intent.putExtra("isZhongYou", true);
                            intent.setClass(CodeSignInActivity.this, AuthenNewActivity.class);
                            startActivity(intent);
                        }
                        finish();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A failed request also finishes the screen, without a toast.
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity, so no callback runs after destruction.
        OkHttpUtils.getInstance().cancelTag(this);
        if (codeCountDownTimer != null) {
            // Stops the countdown so onTick no longer touches views after destruction.
            codeCountDownTimer.cancel();
            codeCountDownTimer = null;
        }

        if (spinner != null) {
            spinner = null;
        }
        // Clears the background image from its view.
        codeSigninbg.setImageResource(0);
        System.gc();
    }

}
