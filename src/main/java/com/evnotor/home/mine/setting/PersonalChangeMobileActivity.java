/*
 * Binds a new mobile number to the account in three user steps. loadGraphCode shows an image
 * captcha fetched with Glide for the typed number; requestSmsCode sends the number and the captcha
 * answer to request an SMS code, then locks the send button for 60 seconds; resetPushAlias submits
 * the number and SMS code. A text watcher withdraws the captcha whenever the number drops below 11
 * characters. When binding succeeds, the new number is saved, userPrefs is cleared and, after two
 * seconds, the settings screens are closed and SignInActivity is opened. The spinner and timer
 * fields are shared with onBackPressed and onDestroy.
 */
package com.evnotor.home.mine.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beecool.mvp.integration.AppManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.google.gson.Gson;
import com.evnotor.home.R;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.app.UrlConfig;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.entity.customer.MessageCodeEntity;
import com.evnotor.home.mine.login.SignInActivity;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.LoadingHelper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

import online.bellenex.HttpUtils.callback.HttpCallback;
import online.bellenex.HttpUtils.request.BaseRequest;
import online.bellenex.OkHttpUtils;
import online.bellenex.PhoneUtils;
import online.bellenex.BandToast.BandToastUtils;
import online.bellenex.DebugLog.PrettyLogger;
import online.bellenex.ProgressView.ProgressView;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalChangeMobileActivity extends BaseActivity {


    @BindView(R.id.personTittle)
    TextView personTittle;
    @BindView(R.id.rightButton)
    TextView rightButton;
    @BindView(R.id.loginTop)
    Toolbar loginTop;
    @BindView(R.id.person_mobile_code)
    EditText personMobileCode;
    @BindView(R.id.person_second_mobile_code)
    EditText personSecondMobileCode;
    @BindView(R.id.second_code_mobile)
    Button secondCodeMobile;
    @BindView(R.id.confirmButton)
    Button confirmButton;
    @BindView(R.id.backButton)
    ImageView backButton;
    /**
     * Used only by the binding request; the SMS request uses the base activity's loading calls
     * instead.
     */
    private ProgressView spinner;
    /**
     * Created on each successful SMS request; onDestroy cancels the latest one.
     */
    private CountDownTimer timer;
    @BindView(R.id.et_graph_code)
    EditText etGraphCode;
    @BindView(R.id.iv_graph_code)
    ImageView ivGraphCode;
    @BindView(R.id.btn_graph_code)
    TextView btnGraphCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mobilephone);
        ButterKnife.bind(this);

        // Registered after ButterKnife.bind, because the field is null until binding runs.
        personMobileCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    String mobile = s.toString().trim();
                    // When the number gets shorter than 11 while a captcha image is visible, the
                    // typed answer is cleared and the image is swapped back for the load button,
                    // so a new captcha must be fetched for the edited number.
                    if (mobile.length() < 11 && ivGraphCode.getVisibility() == View.VISIBLE) {
                        etGraphCode.setText("");
                        ivGraphCode.setVisibility(View.GONE);
                        btnGraphCode.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }


    @OnClick({R.id.backButton, R.id.confirmButton, R.id.second_code_mobile, R.id.iv_graph_code, R.id.btn_graph_code})
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the image and tapping the button both fall through to one reload.
            case R.id.iv_graph_code:
            case R.id.btn_graph_code:  //重新获取图形验证码
                loadGraphCode();
                break;
            case R.id.backButton:
                hideCodeKeyboard();
                finish();
                break;
            case R.id.confirmButton:
                // Submitting requires a valid number that differs from AppPrefs.getTel(); the SMS
                // code field is sent as typed.
                if (!PhoneUtils.isMobileNumber(personMobileCode.getText().toString().trim())) {
                    BandToastUtils.show(getApplicationContext(), "请填写正确的手机号", 0, 2);
                    return;
                }
                if (personMobileCode.getText().toString().trim().equals(AppPrefs.getTel())) {
                    BandToastUtils.show(getApplicationContext(), "请输入要绑定的新手机号", 1, 2);
                    return;
                }
                // Despite its name, this sends the mobile-change request.
                resetPushAlias();
                break;
            case R.id.second_code_mobile:
                // The SMS branch checks sameness first, then format, then that a captcha answer is
                // present, and returns at the first failure.
                if (personMobileCode.getText().toString().trim().equals(AppPrefs.getTel())) {
                    BandToastUtils.show(getApplicationContext(), "新手机号与原手机号相同，请更换新手机号", 1, 2);
                    return;
                }
                if (!PhoneUtils.isMobileNumber(personMobileCode.getText().toString().trim())) {
                    BandToastUtils.show(getApplicationContext(), "请输入正确的手机号", 0, 2);
                    return;
                }
                if (TextUtils.isEmpty(etGraphCode.getText().toString().trim())) {
                    BandToastUtils.show(getApplicationContext(), "请输入图形验证码", 0, 2);
                    return;
                }
                requestSmsCode();
                break;
        }
    }

    /**
     * Needs a non-empty number of at least 11 characters; longer input is passed through for the
     * server to judge.
     */
    private void loadGraphCode() {
        String mobile = personMobileCode.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            showToast("请输入手机号");
            return;
        }
        if (mobile.length() < 11) {
            showToast("手机号格式错误");
            return;
        }

        // The captcha is generated per phone number, which is passed as a query parameter.
        String url = UrlConfig.getGmlBaseUrl() + "/pms-uac/sms/getGraphCode?phone=" + mobile;
        // A fresh random UUID as the signature gives each load a new cache key, so Glide fetches a
        // new image instead of reusing a cached one, even for the same number.
        Glide.with(this).load(url).signature(new ObjectKey(UUID.randomUUID().toString())).into(ivGraphCode);
        // Showing the image and hiding the button arms the text watcher's reset check.
        ivGraphCode.setVisibility(View.VISIBLE);
        btnGraphCode.setVisibility(View.GONE);
    }

    /**
     * Only the number and SMS code fields are handled; the captcha field is left as it is.
     */
    private void hideCodeKeyboard() {
        personMobileCode.clearFocus();
        personSecondMobileCode.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(personMobileCode.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(personSecondMobileCode.getWindowToken(), 0);

    }

    // 绑定新手机号
    private void resetPushAlias() {
        SharedPreferences userPrefs = AppContext.userPrefs;
        // Reads the session straight from userPrefs under the key "session", defaulting to null.
        String sessionId = userPrefs.getString("session", null);

        // The envelope has the same shape as the SMS request but uses version "1.0" and the
        // mobile-change method.
        Map<String, Object> map = new LinkedHashMap<>();
        //添加Location参数
        Map<String, Object> locationMap = AppContext.getInstance().getLocationParams();
        map.putAll(locationMap);
        map.put("v", "1.0");
        map.put("method", ApiConstants.modifyMobilePath);
        Map<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("mobile", personMobileCode.getText().toString().trim());
        paramsMap.put("devId", AppContext.deviceId);
        paramsMap.put("jpushId", AppContext.registrationId);
        paramsMap.put("sessionId", sessionId);
        paramsMap.put("vcode", personSecondMobileCode.getText().toString().trim());
        map.put("params", paramsMap);
        Gson gson = new Gson();
        String json = gson.toJson(map);
        // Tagged with the activity so onDestroy can cancel it.
        OkHttpUtils.post(ApiConstants.customerApiUrl).tag(this).upJson(json).execute(new HttpCallback() {

            @Override
            public void onSuccess(Object data, Call call, Response response) {
                String res = (String) data;
                handleBindResponse(res, call, response);
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                spinner = LoadingHelper.createSpinner(mContext);
                spinner.show();
            }

            public void handleBindResponse(String res, Call call, Response response) {
                PrettyLogger.debugNoTag(res);
                // The spinner is dismissed before parsing, so it closes even if the body is
                // malformed.
                spinner.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    if ("0".equals(jsonObject.getString("code"))) {
                        // The new number is saved before userPrefs is cleared two seconds later.
                        AppPrefs.setTel(personMobileCode.getText().toString().trim());
                        BandToastUtils.show(PersonalChangeMobileActivity.this, "绑定成功", 0, 1);
                        // The two-second delay lets the success toast show before the screens
                        // close.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppContext.userPrefs.edit().clear().apply();
                                startActivity(new Intent(PersonalChangeMobileActivity.this, SignInActivity.class));
                                // AppManager closes the settings and safety screens, so after
                                // sign-in the user does not return to pages showing the old
                                // number.
                                AppManager.getAppManager().finishActivity(SettingActivity.class);
                                AppManager.getAppManager().finishActivity(PersonalSafeActivity.class);
                                finish();
                            }
                        }, 2000);

                    } else if ("1015".equals(jsonObject.getString("code")) || "1016".equals(jsonObject.getString("code"))) {
                        // Codes 1015 and 1016 show the server message; 1002 shows a fixed one;
                        // both clear userPrefs and open sign-in with the "noSession" extra.
                        BandToastUtils.show(getApplicationContext(), jsonObject.getString("message"), 0, 3);
                        AppContext.userPrefs.edit().clear().apply();
                        startActivity(new Intent(getApplicationContext(), SignInActivity.class).putExtra("noSession", "isSession"));

                    } else {

                        if ("1002".equals(jsonObject.getString("code"))) {
                            BandToastUtils.show(getApplicationContext(), "已在其他设备登录,请重新登录", 0, 2);
                            AppContext.userPrefs.edit().clear().apply();
                            startActivity(new Intent(getApplicationContext(), SignInActivity.class).putExtra("noSession", "isSession"));
                        } else {
                            // Any other code only shows the server message.
                            BandToastUtils.show(PersonalChangeMobileActivity.this, jsonObject.getString("message"), 0, 3);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (spinner != null) {
                    spinner.dismiss();
                }
                BandToastUtils.show(PersonalChangeMobileActivity.this, "网络错误", 0, 3);
            }
        });
    }

    //获取短信验证码
    private void requestSmsCode() {
        Map<String, Object> map = new LinkedHashMap<>();
        //添加Location参数
        Map<String, Object> locationMap = AppContext.getInstance().getLocationParams();
        map.putAll(locationMap);
        // The SMS request uses version "1.1" and carries the captcha answer but no session.
        map.put("v", "1.1");
        map.put("method", ApiConstants.sendCheckcodePath);
        Map<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("mobile", personMobileCode.getText().toString().trim());
        paramsMap.put("graphCode", etGraphCode.getText().toString().trim());
        paramsMap.put("devId", AppContext.deviceId);
        paramsMap.put("jpushId", AppContext.registrationId);
        map.put("params", paramsMap);
        Gson gson = new Gson();
        String json = gson.toJson(map);
        OkHttpUtils.post(ApiConstants.customerApiUrl).tag(this).upJson(json).execute(new HttpCallback() {

            @Override
            public void onSuccess(Object data, Call call, Response response) {
                String res = (String) data;
                handleSmsResponse(res, call, response);
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // Uses the base activity's loader, not the spinner field, so onBackPressed's
                // spinner check does not cover this request.
                showLoading2();
            }

            public void handleSmsResponse(String res, Call call, Response response) {
                PrettyLogger.debugNoTag(res);
                try {
                    // Runs first inside try, so the loader closes on every parsed or failed body.
                    dismissLoading();
                    Gson gson = new Gson();
                    // An empty body makes Gson return null, and the next line then throws; that
                    // exception, like a parse error, lands in the catch below.
                    MessageCodeEntity messageCodeEntity = gson.fromJson(res, MessageCodeEntity.class);
                    if ("0".equals(messageCodeEntity.code)) {
                        BandToastUtils.show(PersonalChangeMobileActivity.this, messageCodeEntity.message, 0, 1);
                        // Counts down 60,000 ms in 1,000 ms steps and restores the button in
                        // onFinish.
                        timer = new CountDownTimer(60 * 1000, 1000) {
                            public void onTick(long millisUntilFinished) {
                                // Integer division truncates the seconds, so 59,400 ms left shows
                                // "59s".
                                secondCodeMobile.setText(getString(R.string.text_code_button_time_out) + "(" + millisUntilFinished / 1000 + "s)");
                                // Disabled on each tick, so the button stays off for the whole
                                // countdown.
                                secondCodeMobile.setEnabled(false);
                            }
                            public void onFinish() {
                                secondCodeMobile.setText(getString(R.string.text_code_button));
                                secondCodeMobile.setEnabled(true);
                            }
                        };
                        timer.start();

                    } else {
                        BandToastUtils.show(PersonalChangeMobileActivity.this, messageCodeEntity.message, 0, 3);
                    }
                } catch (Exception e) {
                    // Any failure here, including a bad or empty body, is shown as a network
                    // error.
                    e.printStackTrace();
                    showToast("网络错误");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Closes the loader opened in onBefore before telling the user about the failure.
                dismissLoading();
                showToast("网络错误");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While the spinner is visible, the first back press only dismisses it; a second press
        // leaves the screen.
        if (spinner != null && spinner.isShowing()) {
            spinner.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels tagged requests first, so no callback touches views after destruction.
        OkHttpUtils.getInstance().cancelTag(this);
        if (timer != null) {
            // Cancelling stops onTick from updating the button after the activity is gone.
            timer.cancel();
            timer = null;
        }
        if (spinner != null) {
            if (spinner.isShowing()) {
                spinner.dismiss();
            }
            spinner = null;
        }
        // Only asks the VM to collect garbage; the VM may ignore it.
        System.gc();
    }
}
