/*
 * Lets a signed-in user change the account password from three text fields: onClick checks them
 * locally, then requestChangePassword posts a JSON request to ApiConstants.customerApiUrl and acts
 * on the "code" in the reply. A reply of "0" stores the new password, then after one second clears
 * AppContext.userPrefs and opens SignInActivity. The codes 1015, 1016 and 1002 also clear
 * userPrefs and open sign-in, with a "noSession" extra. The spinner field is shared by the request
 * callbacks and onDestroy, and onDestroy cancels any request still tagged with this activity.
 */
package com.evnotor.home.mine.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.evnotor.home.R;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.mine.login.SignInActivity;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.LoadingHelper;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import online.bellenex.BandToast.BandToastUtils;
import online.bellenex.DebugLog.PrettyLogger;
import online.bellenex.HttpUtils.callback.HttpCallback;
import online.bellenex.HttpUtils.request.BaseRequest;
import online.bellenex.OkHttpUtils;
import online.bellenex.ProgressView.ProgressView;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonChangPwdActivity extends BaseActivity {

    @BindView(R.id.personTittle)
    TextView personTittle;
    @BindView(R.id.rightButton)
    TextView rightButton;
    @BindView(R.id.loginTop)
    Toolbar loginTop;
    @BindView(R.id.old_pwd)
    EditText oldPwd;
    @BindView(R.id.new_Pwd)
    EditText newPwd;
    @BindView(R.id.twice_new_pwd)
    EditText twiceNewPwd;
    @BindView(R.id.backButton)
    ImageView backButton;
    /**
     * Set only by the submit branch of onClick, from the trimmed field text of the latest attempt.
     */
    private String oldPassword, newPassword, confirmPassword;
    /**
     * Null until the first request starts; each onBefore replaces it with a new spinner, which the
     * reply handler, onError or onDestroy dismisses.
     */
    private ProgressView spinner;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        // Must follow setContentView, because the binding looks the annotated views up in the
        // layout that was just set.
        ButterKnife.bind(this);
    }


    @OnClick({R.id.backButton, R.id.rightButton})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backButton:
                // Clears focus and hides the soft keyboard before finish so the input method is
                // not left open over the previous screen.
                hidePasswordKeyboard();
                finish();
                break;
            case R.id.rightButton:
                // The checks below run in a fixed order and the first one that fails shows its
                // toast and returns, so later checks never run.
                oldPassword = oldPwd.getText().toString().trim();
                newPassword = newPwd.getText().toString().trim();
                confirmPassword = twiceNewPwd.getText().toString().trim();
                // The old-password field is not checked for emptiness here; it is only compared
                // with the stored value further down.
                if ("".equals(newPassword) || "".equals(confirmPassword)) {
                    BandToastUtils.show(getApplicationContext(), "您输入的密码为空", 1, 2);
                    return;
                }
                if (!newPassword.equals(confirmPassword)) {
                    BandToastUtils.show(getApplicationContext(), "两次填写的密码不一致", 1, 2);
                    return;
                }
                // The old password must equal the trimmed text matching AppPrefs.getPwd(), so a
                // wrong old password is rejected before any network call.
                if (!oldPwd.getText().toString().trim().equals(AppPrefs.getPwd())) {
                    BandToastUtils.show(getApplicationContext(), "原密码输入错误", 1, 2);
                    return;
                }

                if (oldPwd.getText().toString().trim().equals(newPassword)) {
                    BandToastUtils.show(getApplicationContext(), "新密码与原密码一样，请重新设置", 1, 2);
                    return;
                }
                // Only a minimum is enforced here. Example: new and confirm both "abc12" with a
                // correct old password pass the earlier checks, then fail because 5 < 6.
                if (newPassword.length() < 6 || confirmPassword.length() < 6) {
                    BandToastUtils.show(getApplicationContext(), "请输入6~20位密码", 1, 2);
                    return;
                }

                requestChangePassword(oldPassword, newPassword);
                break;
        }
    }

    //修改账号密码接口
    private void requestChangePassword(String oldPassword, String newPassword) {
        String sessionId = AppPrefs.getSession();

        // LinkedHashMap keeps insertion order, so the JSON lists the location keys first, then
        // "v", "method" and "params"; a location key named "v" or "method" would be replaced by
        // these puts.
        Map<String, Object> map = new LinkedHashMap<>();
        //添加Location参数
        Map<String, Object> locationMap = AppContext.getInstance().getLocationParams();
        map.putAll(locationMap);
        map.put("v", "1.0");
        map.put("method", ApiConstants.modifyPasswordPath);
        Map<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("oldPassword", oldPassword);
        paramsMap.put("devId", AppContext.deviceId);
        paramsMap.put("jpushId", AppContext.registrationId);
        paramsMap.put("sessionId", sessionId);
        paramsMap.put("newPassword", newPassword);
        // The per-call fields go into a nested "params" object, which sits beside the version and
        // method name.
        map.put("params", paramsMap);
        Gson gson = new Gson();
        String json = gson.toJson(map);
        // Tagging with the activity lets onDestroy cancel this request through cancelTag.
        OkHttpUtils.post(ApiConstants.customerApiUrl).tag(PersonChangPwdActivity.this).upJson(json).execute(new HttpCallback() {
            @Override
            public void onSuccess(Object data, Call call, Response response) {
                // The callback is assumed to hand over the raw body as a String; any other type
                // would throw ClassCastException here.
                String res = (String) data;
                handleChangeResponse(res, call, response);
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // Runs before the request is sent, so the spinner exists by the time a reply or
                // error arrives.
                spinner = LoadingHelper.createSpinner(mContext);
                spinner.show();
            }

            public void handleChangeResponse(String res, Call call, Response response) {

                // Dismissed before parsing, so the spinner closes even when the body is not valid
                // JSON.
                spinner.dismiss();

                PrettyLogger.debugNoTag(res);
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    // The code is compared as a string; if the "code" key is missing, getString
                    // throws and control jumps to the catch block.
                    if ("0".equals(jsonObject.getString("code"))) {
                        BandToastUtils.show(PersonChangPwdActivity.this, "修改成功,请重新登录", 0, 1);
                        // Uses the newPassword parameter captured by this callback, not the
                        // activity field with the same name.
                        AppPrefs.setPwd(newPassword);
                        // The Handler binds to the looper of the thread running this callback; the
                        // one-second delay lets the success toast show before the screen changes.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppContext.userPrefs.edit().clear().apply();
                                startActivity(new Intent(PersonChangPwdActivity.this, SignInActivity.class));
                                finish();
                            }
                        }, 1000);

                    } else if ("1015".equals(jsonObject.getString("code")) || "1016".equals(jsonObject.getString("code"))) {
                        // Codes 1015 and 1016 show the server's own message; 1002 below shows a
                        // fixed message instead; both paths clear userPrefs and open sign-in with
                        // the "noSession" extra.
                        BandToastUtils.show(getApplicationContext(), jsonObject.getString("message"), 0, 3);
                        AppContext.userPrefs.edit().clear().apply();
                        startActivity(new Intent(getApplicationContext(), SignInActivity.class).putExtra("noSession", "isSession"));

                    } else {

                        if ("1002".equals(jsonObject.getString("code"))) {
                            BandToastUtils.show(getApplicationContext(), "已在其他设备登录,请重新登录", 0, 2);
                            AppContext.userPrefs.edit().clear().apply();
                            startActivity(new Intent(getApplicationContext(), SignInActivity.class).putExtra("noSession", "isSession"));
                        } else {
                            // Any other non-zero code only shows the server message, and the user
                            // stays on this screen.
                            BandToastUtils.show(PersonChangPwdActivity.this, jsonObject.getString("message"), 0, 3);
                        }

                    }
                } catch (JSONException e) {
                    // A malformed body is only printed, so the user sees no toast for it.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // onBefore may not have run before the error, so the spinner can still be null
                // here.
                if (spinner != null) {
                    spinner.dismiss();
                }
                BandToastUtils.show(PersonChangPwdActivity.this, "网络错误", 0, 3);
            }
        });
    }


    private void hidePasswordKeyboard() {
        oldPwd.clearFocus();
        newPwd.clearFocus();
        twiceNewPwd.clearFocus();
        // Each field's window token is passed separately, so the keyboard is hidden whichever
        // field had focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(oldPwd.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(newPwd.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(twiceNewPwd.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any request still in flight, so its callbacks do not run against a destroyed
        // activity.
        OkHttpUtils.getInstance().cancelTag(this);
        if (spinner != null) {
            spinner.dismiss();
            spinner = null;
        }
    }
}
