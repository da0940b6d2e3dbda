/*
 * Asks for a verification code sent to a phone number: a send button posts the request, and the
 * confirm button hands the trimmed input to a CodeConfirmListener. A successful send starts a
 * 60-second countdown on the send button that keeps it disabled until the countdown ends. A
 * spinner shown from onBefore is dismissed on success, on a server error code and in onError, and
 * failures show a toast. updatePhone lets one popup be reused for a new number and shows it
 * centered.
 */
package com.evnotor.home.popup;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evnotor.home.R;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.entity.customer.MessageCodeEntity;
import com.evnotor.home.mine.login.RegulationsActivity;
import online.bellenex.DebugLog.LogUtils;
import com.evnotor.home.utils.LoadingHelper;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import online.bellenex.BasePopupWindow;
import online.bellenex.OkHttpUtils;
import online.bellenex.CityPicker.util.ToastUtils;
import online.bellenex.HttpUtils.callback.HttpCallback;
import online.bellenex.HttpUtils.request.BaseRequest;
import online.bellenex.ProgressView.ProgressView;

/**
 * description: 验证码弹窗
 */
public class VerifyCodePopup extends BasePopupWindow {

    private Context context;
    /**
     * Receives the code when the confirm text is tapped; the constructor's listener stays on
     * confirmView even after updatePhone.
     */
    private CodeConfirmListener listener;
    private EditText codeEdit;
    /**
     * Read when the request is built, so a number set through updatePhone is used by the next
     * send.
     */
    private String phone;
    private TextView confirmView;
    private TextView sendCodeView;
    private TextView phoneView;
    private TextView infoView;
    /**
     * Replaced on each request in onBefore; the response callbacks dismiss whichever spinner is
     * current.
     */
    private ProgressView loadingView;

    private int width;

    public static VerifyCodePopup create(Context context, int width, String phone, CodeConfirmListener listener) {
        return new VerifyCodePopup(context, width, phone, listener);
    }

    public VerifyCodePopup(Context context, int width, String phone, CodeConfirmListener listener) {
        super(context, R.layout.popupwindow_lookroom_messa);
        this.listener = listener;
        this.context = context;
        this.phone = phone;
        popupWindow.setWidth(width);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        initViews(phone);
    }

    /**
     * Looks up the views once and keeps them in fields so updatePhone and the request callbacks
     * can reach them later.
     */
    private void initViews(String phone) {
        confirmView = (TextView) contentView.findViewById(R.id.ensureTextView);
        phoneView = (TextView) contentView.findViewById(R.id.phoneNum);
        sendCodeView = (TextView) contentView.findViewById(R.id.sendCodeButton);
        infoView = (TextView) contentView.findViewById(R.id.infoButton);
        codeEdit = (EditText) contentView.findViewById(R.id.codeEdit);
        ImageView clearIcon = (ImageView) contentView.findViewById(R.id.codeClear);
        phoneView.setText(phone);
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is hidden with INVISIBLE rather than GONE, so it keeps its space
                // and the layout does not shift while typing.
                if (s.length() > 0) {
                    clearIcon.setVisibility(View.VISIBLE);
                } else {
                    clearIcon.setVisibility(View.INVISIBLE);
                }
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are trimmed, so input made only of spaces reaches the
                // listener empty.
                listener.onConfirm(codeEdit.getText().toString().trim());
            }
        });
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeEdit.setText("");
            }
        });
        infoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent registrationIntent = new Intent(context, RegulationsActivity.class);
                context.startActivity(registrationIntent);
            }
        });
        sendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the code request; the countdown that follows disables this button until it
                // finishes.
                dispatchDismissClick();
            }
        });
    }

    public void updatePhone(String phone, View view, CodeConfirmListener listener) {
        this.phone = phone;
        phoneView.setText(phone);
        // Tapping the phone number also confirms, through the listener passed here, with the
        // current input.
        phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm(codeEdit.getText().toString().trim());
            }
        });
        // Shows the popup centered on the given view after the number is updated.
        showAtCenter(view);
    }

    /**
     * 获取验证码
     */
    private void dispatchDismissClick() {
        // Keys are written in insertion order: common location params, then method, then params
        // with the phone, device id and push registration id.
        Map<String, Object> cotrolParams = new LinkedHashMap<>();
        // add common params
        cotrolParams.putAll(AppContext.getInstance().getLocationParams());
        cotrolParams.put("", "1.0");
        cotrolParams.put("method", ApiConstants.sendCheckcodePath);
        Map params = new LinkedHashMap();
        params.put("mobile", phone);
        params.put("devId", AppContext.deviceId);
        params.put("jpushId", AppContext.registrationId);
        cotrolParams.put("params", params);
        String json = new Gson().toJson(cotrolParams);
        OkHttpUtils.post(ApiConstants.customerApiUrl)
                .tag(this)
                .upJson(json).execute(new HttpCallback() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // The spinner created here is the one the later callbacks look for and dismiss.
                loadingView = LoadingHelper.createSpinner(context);
                loadingView.show();
            }

            @Override
            public void onSuccess(Object s, Call call, Response response) {
                handleResponse((String) s, call, response);
            }

            public void handleResponse(String result, Call call, Response response) {
                LogUtils.log(result);
                try {
                    MessageCodeEntity messageCodeEntity = new Gson().fromJson(result, MessageCodeEntity.class);
                    // Code "0" counts as sent; any other code shows the server's message.
                    if ("0".equals(messageCodeEntity.code)) {
                        if (loadingView != null) {
                            if (loadingView.isShowing()) {
                                loadingView.dismiss();
                            }
                        }
                        // Counts 60 seconds in 1-second ticks; the label shows whole seconds left,
                        // for example 45000 ms shows 45, and onFinish restores the colour and
                        // re-enables sending.
                        new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long mills) {
                                sendCodeView.setText(mills / 1000 + "");
                                sendCodeView.setTextColor(context.getResources().getColor(R.color.send_code_text));
                                sendCodeView.setEnabled(false);
                            }

                            @Override
                            public void onFinish() {
                                sendCodeView.setText("");
                                sendCodeView.setTextColor(context.getResources().getColor(R.color.look_room_text_black));
                                sendCodeView.setEnabled(true);
                            }
                        }.start();
                    } else {
                        if (loadingView != null && loadingView.isShowing()) {
                            loadingView.dismiss();
                        }
                        ToastUtils.show(context, messageCodeEntity.message);
                    }
                } catch (Exception e) {
                    // A body Gson cannot parse lands here and is only logged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // On this error callback the spinner is closed and a toast shown.
                super.onError(call, response, e);
                if (loadingView != null) {
                    if (loadingView.isShowing()) {
                        loadingView.dismiss();
                    }
                }
                ToastUtils.show(context, "");
            }
        });
    }

    /**
     * Implemented by the caller to take the entered code, trimmed of surrounding spaces.
     */
    public interface CodeConfirmListener {
        void onConfirm(String code);
    }
}
