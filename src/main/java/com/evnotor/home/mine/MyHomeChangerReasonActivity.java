/*
 * Collects a typed reason for changing rooms and submits it to the room API together with the room
 * passed in the intent. onCreate binds the views, creates a loading spinner, reads the room and
 * starts watching the reason field, which turns on the commit button once it holds text. Commit
 * builds a JSON body from shared location parameters, an API method name and a nested map with
 * device, push, session, room and reason values, then posts it. Code "0" opens the success screen,
 * codes 1015 and 1016 clear the user preferences and open sign-in, and any other code shows the
 * server's message. The spinner is shown before the request and dismissed when the response or an
 * error arrives.
 */
package com.evnotor.home.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.evnotor.home.R;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.entity.room.AllRoom;
import com.evnotor.home.mine.login.SignInActivity;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.LoadingHelper;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import online.bellenex.BandToast.BandToastUtils;
import online.bellenex.EditText.ClearEditText;
import online.bellenex.HttpUtils.callback.HttpCallback;
import online.bellenex.HttpUtils.request.BaseRequest;
import online.bellenex.OkHttpUtils;
import online.bellenex.ProgressView.ProgressView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 换房理由
 */
public class MyHomeChangerReasonActivity extends BaseActivity {

    @BindView(R.id.backButton)
    ImageView backButton;
    @BindView(R.id.Midtittle)
    TextView Midtittle;
    @BindView(R.id.rightButton)
    TextView rightButton;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.reasonOneImageView)
    ImageView reasonOneImageView;
    @BindView(R.id.reasonOneRelativeLayout)
    RelativeLayout reasonOneRelativeLayout;
    @BindView(R.id.reasonTwoImageView)
    ImageView reasonTwoImageView;
    @BindView(R.id.reasonTwoRelativeLayout)
    RelativeLayout reasonTwoRelativeLayout;
    @BindView(R.id.reasonThreeImageView)
    ImageView reasonThreeImageView;
    @BindView(R.id.reasonThreeRelativeLayout)
    RelativeLayout reasonThreeRelativeLayout;
    @BindView(R.id.reasonFourImageView)
    ImageView reasonFourImageView;
    @BindView(R.id.reasonFourRelativeLayout)
    RelativeLayout reasonFourRelativeLayout;
    @BindView(R.id.reasonFiveImageView)
    ImageView reasonFiveImageView;
    @BindView(R.id.reasonFiveRelativeLayout)
    RelativeLayout reasonFiveRelativeLayout;
    @BindView(R.id.inputReasonEditText)
    ClearEditText inputReasonEditText;
    @BindView(R.id.commitButton)
    Button commitButton;
    @BindView(R.id.activity_my_home_changer_reason)
    LinearLayout activityMyHomeChangerReason;

    boolean isEditing;
    boolean isReasonValid;
    boolean isSubmitting;
    boolean isInitialized;
    boolean isLoading;
    /**
     * Shown in onBefore and dismissed in both the success and error handlers; callers check for
     * null because onDestroy clears it and a response may still arrive later.
     */
    private ProgressView spinner;
    /**
     * Room whose roomId is sent with the request; it comes from the intent extra.
     */
    private AllRoom.Room room;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_home_changer_reason);
        ButterKnife.bind(this);

        // Created after binding and kept for every submit made from this screen.
        spinner = LoadingHelper.createSpinner(mContext);

        readRoomFromIntent();

        setupInputWatcher();
    }

    private void setupInputWatcher() {
        // Only onTextChanged does anything; the other two callbacks are left empty.
        inputReasonEditText.setOnXTextChangeListener(new ClearEditText.OnXTextChangeListener() {

            @Override
            public void afterTextChanged(Editable editable) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any length above zero counts, so a single space also enables the button.
                if (charSequence != null && charSequence.length() > 0) {
                    enableCommitButton();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
        });
    }

    private void readRoomFromIntent() {
        // The cast requires the "changeRoom" extra to be an AllRoom.Room; an absent extra leaves
        // room null.
        room = (AllRoom.Room) getIntent().getSerializableExtra("changeRoom");
    }

    @OnClick({R.id.backButton, R.id.commitButton})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.commitButton:
                // Despite its name, this call sends the room-change request.
                resetPushAlias();
                break;
        }
    }

    /**
     * Sends one request whose body looks like {…location params…, "method": applyChangeRoomPath,
     * "params": {"devId", "jpushId", "sessionId", "roomId", "reason"}} and handles the reply in
     * the callback below.
     */
    private void resetPushAlias() {
        // LinkedHashMap keeps insertion order, so Gson writes the keys in the order they are put.
        Map<String, Object> params = new LinkedHashMap<>();
        //设置公用参数
        params.putAll(AppContext.getInstance().getLocationParams());
        //设置版本号
        params.put("", "1.0");
        //设置接口名称
        params.put("method", ApiConstants.applyChangeRoomPath);
        Map<String, Object> tempMap = new LinkedHashMap<>();
        tempMap.put("devId", AppContext.deviceId);
        tempMap.put("jpushId", AppContext.registrationId);
        tempMap.put("sessionId", AppPrefs.getSession());
        tempMap.put("roomId",room.roomId);
        // Surrounding whitespace is removed, so "  noisy  " is sent as "noisy".
        tempMap.put("reason", inputReasonEditText.getText().toString().trim());
        // The nested map is serialised as a JSON object under "params".
        params.put("params", tempMap);
        String json = new Gson().toJson(params);
        // The request is tagged with this activity.
        OkHttpUtils.post(ApiConstants.roomApiUrl).tag(this)
                .upJson(json)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(Object result, Call call, Response response) {
                        // The result is treated as the raw response text and parsed in
                        // handleResponse.
                        handleResponse((String) result, call, response);
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        if (spinner != null) {
                            spinner.show();
                        }
                    }

                    public void handleResponse(String data, Call call, Response response) {
                        // The spinner is dismissed before parsing, so it closes even when the JSON
                        // is malformed.
                        if (spinner != null && spinner.isShowing()) {
                            spinner.dismiss();
                        }
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(data);
                            // The code is compared as a string; on "0" this screen finishes, so
                            // back from the success screen does not return here.
                            if ("0".equals(jsonObject.getString("code"))) {
                                startActivity(new Intent(MyHomeChangerReasonActivity.this, MyHomeChangeRoomApplyActivity.class));
                                MyHomeChangerReasonActivity.this.finish();
                            } else if ("1015".equals(jsonObject.getString("code")) || "1016".equals(jsonObject.getString("code"))) {
                                BandToastUtils.show(getApplicationContext(), jsonObject.getString("message"), 0, 3);
                                // Clears all stored user preferences before sign-in is opened;
                                // this activity itself is not finished.
                                AppContext.userPrefs.edit().clear().apply();
                                startActivity(new Intent(getApplicationContext(), SignInActivity.class).putExtra("noSession","isSession"));
                            } else {
                                BandToastUtils.show(MyHomeChangerReasonActivity.this,  jsonObject.getString("message"), 0, 3);
                            }
                        } catch (JSONException e) {
                            // A parse failure is only logged and the user sees no message.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The spinner is closed before the base error handling and the toast.
                        if (spinner != null && spinner.isShowing()) {
                            spinner.dismiss();
                        }
                        super.onError(call, response, e);
                        BandToastUtils.show(MyHomeChangerReasonActivity.this, "", 0, 3);
                    }
                });
    }
    private void enableCommitButton() {
        // Re-reads the editor's current text instead of using the text passed to the callback.
        if (inputReasonEditText.getText().toString().length() > 0) {
            commitButton.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after the base teardown; the callbacks' null checks handle replies that arrive
        // afterwards.
        spinner = null;
    }
}
