/*
 * Offers open, pause and close buttons for one curtain device and posts a power command to the
 * control API whenever the checked button changes. The room, device and house values given at
 * creation are kept in fields and copied into every request, so one popup always targets the same
 * device. The server reply is only checked for a code other than "0", which raises a toast; a
 * successful reply gives no feedback here.
 */
package com.evnotor.home.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.evnotor.home.R;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.utils.AppPrefs;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import online.bellenex.BasePopupWindow;
import online.bellenex.OkHttpUtils;
import online.bellenex.BadgeView.BGABadgeRadioButton;
import online.bellenex.BandToast.BandToastUtils;
import online.bellenex.HttpUtils.callback.HttpCallback;

import org.json.JSONObject;

/**
 * Description: 窗帘弹窗
 */
public class CurtainControlPopup extends BasePopupWindow {

    private long roomId;
    private String deviceId;
    private boolean buffetHouse;
    private String deviceType;

    private CurtainControlPopup(Context context, long roomId, String deviceId, boolean buffetHouse, String deviceType) {
        super(context, R.layout.popup_curtain_control);
        this.roomId = roomId;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.buffetHouse = buffetHouse;
        this.deviceType = deviceType;
        dispatchDismissClick();
    }

    public static CurtainControlPopup create(Context context, long roomId, String deviceId, boolean buffetHouse, String deviceType) {
        return new CurtainControlPopup(context, roomId, deviceId, buffetHouse, deviceType);
    }

    /**
     * 初始化窗帘控制按钮
     */
    private void dispatchDismissClick() {
        RadioGroup radioGroup = (RadioGroup) contentView.findViewById(R.id.rg_curtain_control);
        BGABadgeRadioButton radioButton3 = (BGABadgeRadioButton) contentView.findViewById(R.id.radio_curtain_pause_button);
        // For the single deviceType value matched here the pause button is hidden, leaving only
        // open and close; a null type keeps it visible.
        if (deviceType != null && deviceType.equals("haierCurtain0")) {
            radioButton3.setVisibility(View.GONE);
        } else {
            radioButton3.setVisibility(View.VISIBLE);
        }
        // A checked-change listener fires only when the selection moves, so tapping the button
        // that is already checked sends no second command.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_curtain_pull_on_button://上拉(显示)开
                        sendPowerCommand(roomId, deviceId, buffetHouse, "");
                        break;
                    case R.id.radio_curtain_pause_button://暂停/停止
                        sendPowerCommand(roomId, deviceId, buffetHouse, "stop");
                        break;
                    case R.id.radio_curtain_pull_down_button://关
                        sendPowerCommand(roomId, deviceId, buffetHouse, "off");
                        break;
                }
            }
        });
    }

    /** ---------------POST------------ **/

    private void sendPowerCommand(long roomId, final String deviceId, boolean buffetHouse, String power) {
        // The body is built from LinkedHashMaps so Gson writes keys in insertion order: common
        // location params first, then method, then a nested params object holding the device
        // identity, the session and cmdParams with the power value.
        Map<String, Object> cotrolParams = new LinkedHashMap<>();
        // add common params
        cotrolParams.putAll(AppContext.getInstance().getLocationParams());
        cotrolParams.put("", "3.1.0");
        cotrolParams.put("method", "power");
        Map cmdParams = new LinkedHashMap();
        cmdParams.put("power", power);
        Map param = new LinkedHashMap();
        param.put("devId", AppContext.deviceId);
        param.put("roomId", roomId);
        param.put("deviceId", deviceId);
        param.put("buffetHouse", buffetHouse);
        param.put("sessionId", AppPrefs.getSession());
        param.put("cmdParams", cmdParams);
        cotrolParams.put("params", param);
        String json = new Gson().toJson(cotrolParams);
        OkHttpUtils.post(ApiConstants.gmlBaseUrl + "/control/api/control")
                .tag(this)
                .upJson(json).execute(new HttpCallback() {
            @Override
            public void onSuccess(Object s, Call call, Response response) {
                // The callback hands the body over as an Object; the cast assumes a string
                // response.
                handleResponse((String) s, call, response);
            }

            public void handleResponse(String s, Call call, Response response) {
                try {
                    JSONObject retJsonObject = new JSONObject(s);
                    // A code other than "0" shows a toast; a body that is not JSON or has no code
                    // throws into the catch and is only logged, so the user sees nothing.
                    if (!TextUtils.equals(retJsonObject.getString("code"), "0")) {
                        BandToastUtils.show(activity, "", 0, 3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
