/*
 * Shows the user's real-name verification state, fetched again on every onResume. loadAuthStatus
 * posts a JSON request built from the app's location params and the stored session, and saves the
 * returned status with AppPrefs.setAuthStatus. It then switches between the unverified panel and
 * the verified panel by comparing AppPrefs.getAuthStatusText() with fixed strings. A session error
 * clears user preferences and opens sign-in. The next button opens AuthenNewActivity, and coming
 * back from it resumes this screen, which triggers a new fetch.
 */
package com.evnotor.home.mine.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import online.bellenex.BandToast.BandToastUtils;
import online.bellenex.HttpUtils.callback.HttpCallback;
import online.bellenex.HttpUtils.request.PostRequest;
import online.bellenex.OkHttpUtils;
import online.bellenex.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:实名认证页
 */
public class MyAuthenticationActivity extends BaseActivity {
    @BindView(R.id.backButton)
    ImageView backButton;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.Midtittle)
    TextView Midtittle;
    @BindView(R.id.rightButton)
    TextView rightButton;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    @BindView(R.id.nextButton)
    Button nextButton;
    @BindView(R.id.noAuthenticationRelativeLayout)
    RelativeLayout noAuthenticationRelativeLayout;
    @BindView(R.id.imageView2)
    ImageView imageView2;
    @BindView(R.id.relativeLayout2)
    RelativeLayout relativeLayout2;
    @BindView(R.id.nameTextView)
    TextView nameTextView;
    @BindView(R.id.cardNumTextView)
    TextView cardNumTextView;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.successAuthenticationRelativeLayout)
    RelativeLayout successAuthenticationRelativeLayout;
    @BindView(R.id.activity_my_authentication)
    RelativeLayout activityMyAuthentication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_authentication);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate means the panels are checked again each time the
        // user returns, for example after submitting on AuthenNewActivity.
        loadAuthStatus();
    }

    /**
     * 加载认证状态和信息
     */
    private void loadAuthStatus() {
        // The envelope holds the location params first, then version and method name, with the
        // per-user fields nested under params; LinkedHashMap keeps that insertion order in the
        // Gson output.
        Map<String, Object> dataMap = new LinkedHashMap<>();
        dataMap.putAll(AppContext.getInstance().getLocationParams());
        dataMap.put("v", "1.0");
        dataMap.put("method", ApiConstants.authenticationStatusPath);

        Map<String, Object> mMap = new LinkedHashMap<>();
        mMap.put("devId", AppContext.deviceId);
        mMap.put("jpushId", AppContext.registrationId);

        mMap.put("sessionId", AppPrefs.getSession());

        dataMap.put("params", mMap);

        String searchStr = new Gson().toJson(dataMap);

        PostRequest request = OkHttpUtils.post(ApiConstants.customerApiUrl).tag(this).upJson(searchStr);

        request.execute(new HttpCallback() {
            @Override
            public void onSuccess(Object s, Call call, Response response) {
                handleResponse((String) s, call, response);
            }

            public void handleResponse(String body, Call call, Response response) {
                try {
                    JSONObject responseObj = new JSONObject(body);
                    // code is read with getString, which also accepts a numeric JSON code, so "0"
                    // matches whether the server sends it as a string or a number.
                    String mCode = responseObj.getString("code");
                    if ("0".equals(mCode)) {
                        JSONObject jo = responseObj.getJSONObject("data");
                        int authStatus = jo.getInt("status");
                        // The panel is chosen from the text read back from AppPrefs after the
                        // status is stored. 'Not yet verified' and 'verification failed' show the
                        // unverified panel. 'Verified successfully' shows the verified panel with
                        // realName and cardNo passed through StringUtils. Any other text leaves
                        // both panels as they were.
                        AppPrefs.setAuthStatus(authStatus);

                        if ("尚未实名认证".equals(AppPrefs.getAuthStatusText()) || "实名认证失败".equals(AppPrefs.getAuthStatusText())) {
                            noAuthenticationRelativeLayout.setVisibility(View.VISIBLE);
                            successAuthenticationRelativeLayout.setVisibility(View.GONE);
                        } else if ("已认证成功".equals(AppPrefs.getAuthStatusText())) {
                            noAuthenticationRelativeLayout.setVisibility(View.GONE);
                            successAuthenticationRelativeLayout.setVisibility(View.VISIBLE);
                            nameTextView.setText(StringUtils.formatName(jo.getString("realName")));
                            cardNumTextView.setText(StringUtils.formatCardNo(jo.getString("cardNo")));
                        }
                    } else if ("1015".equals(mCode) || "1016".equals(mCode)) {
                        BandToastUtils.show(getApplicationContext(), responseObj.getString("message"), Toast.LENGTH_SHORT, 3);
                        AppContext.userPrefs.edit().clear().apply();
                        startActivity(new Intent(getApplicationContext(),
                                SignInActivity.class).putExtra("noSession", "isSession"));
                    } else {
                        // Any other code only toasts the currently stored status text and leaves
                        // the panels unchanged.
                        BandToastUtils.show(getApplicationContext(), AppPrefs.getAuthStatusText(), Toast.LENGTH_SHORT, 3);
                    }
                } catch (JSONException e) {
                    // A malformed body or a missing key is only logged, so the screen keeps
                    // whatever it showed before.
                    e.printStackTrace();
                }
            }

            // Transport failures behave like an unknown code: a toast of the stored status text,
            // no panel change.
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                BandToastUtils.show(getApplicationContext(), AppPrefs.getAuthStatusText(), Toast.LENGTH_SHORT, 3);
            }
        });
    }

    @OnClick({R.id.backButton, R.id.nextButton})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.nextButton:
                startActivity(new Intent(this, AuthenNewActivity.class));
                break;
        }
    }
}
