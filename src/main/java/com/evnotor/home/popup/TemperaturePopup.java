/*
 * Shows a temperature control popup for one device in a room, starting from a DeviceControlEntity.
 * New setpoints arrive through onResult from TemperatureControlLayout, and power toggles come from
 * the power button. Both go to sendControl, which posts a JSON command with the common parameters,
 * session, room id, device id and buffet-house flag. A failure only shows a toast; the displayed
 * state is not rolled back.
 */
package com.evnotor.home.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evnotor.home.R;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.entity.control.DeviceControlEntity;
import com.evnotor.home.entity.control.TemperatureOrTvEntity;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.JsonUtils;
import com.evnotor.home.widget.customView.StringCallback;
import com.evnotor.home.widget.customView.TemperatureControlLayout;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import online.bellenex.BandToast.BandToastUtils;
import online.bellenex.BasePopupWindow;
import online.bellenex.HttpUtils.callback.HttpCallback;
import online.bellenex.OkHttpUtils;

public class TemperaturePopup extends BasePopupWindow implements StringCallback {
    /**
     * Reused for every setpoint command with only temp assigned. powerEntity likewise carries only
     * power, so each command changes one field.
     */
    private TemperatureOrTvEntity pendingTempEntity = new TemperatureOrTvEntity();
    private TemperatureOrTvEntity powerEntity = new TemperatureOrTvEntity();
    private Context context;
    /**
     * The constructor replaces this default with its argument, so a null response fails in
     * dispatchDismissClick.
     */
    private DeviceControlEntity deviceEntity = new DeviceControlEntity();
    private ImageView powerButton;
    private TemperatureControlLayout temperatureLayout;
    private long roomId;
    public boolean buffetHouse;

    private TemperaturePopup(Context context, long roomId, DeviceControlEntity response, boolean buffetHouse) {
        super(context, R.layout.popup_temperature_control);
        this.context = context;
        this.roomId = roomId;
        this.deviceEntity = response;
        this.buffetHouse = buffetHouse;
        // Runs after the fields are assigned, because it reads deviceEntity and the listener set
        // inside it calls sendControl with roomId and buffetHouse.
        dispatchDismissClick();
    }

    public static TemperaturePopup create(Context context, long roomId, DeviceControlEntity response, boolean buffetHouse) {
        return new TemperaturePopup(context, roomId, response, buffetHouse);
    }

    private void dispatchDismissClick() {
        temperatureLayout = (TemperatureControlLayout) contentView.findViewById(R.id.temperature_control);
        powerButton = (ImageView) contentView.findViewById(R.id.iv_tv_control_back);
        temperatureLayout.setTemperatureControlListener(TemperaturePopup.this);
        // Passes the target and current temperature from the device state to the control layout.
        temperatureLayout.setTemperature(deviceEntity.temp, deviceEntity.nowTemp);

        powerEntity.power = deviceEntity.power;
        // The icon comes from the initial power value, which must be non-null for equals.
        if (powerEntity.power.equals("")) {
            powerButton.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_power_large_on));
        }else{
            powerButton.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_power_large));
        }

        powerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips power between "off" and the compared value, swaps the icon to match, and
                // then sends the command. The icon changes before the server answers and stays
                // changed if the request fails.
                if (powerEntity != null) {
                    if (powerEntity.power.equals("")) {
                        powerEntity.power = "off";
                        powerButton.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_power_large));
                    } else {
                        powerEntity.power = "";
                        powerButton.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_power_large_on));
                    }
                }
                sendControl(powerEntity);
            }
        });
    }

    @Override
    public void onResult(String result) {
        // The layout's string result becomes the temp field unchanged and is sent at once.
        pendingTempEntity.temp = result;
        sendControl(pendingTempEntity);
    }

    /**
     * 温度控制命令发送
     */
    private void sendControl(TemperatureOrTvEntity control) {
        // The common parameters go in first, so the version and method keys put afterwards replace
        // any entries of the same name.
        Map temperatureControlRequestForm = new LinkedHashMap<>();
        temperatureControlRequestForm.putAll(AppContext.getInstance().getCommonParams());
        temperatureControlRequestForm.put("", "3.4.5");
        temperatureControlRequestForm.put("method", "waterHeater");
        Map request = new LinkedHashMap<>();
        request.put("devId", AppContext.deviceId);
        request.put("sessionId", AppPrefs.getSession());
        request.put("cmdParams", control);
        request.put("roomId", roomId);
        request.put("deviceId", deviceEntity.deviceId);
        request.put("buffetHouse", buffetHouse);
        temperatureControlRequestForm.put("params", request);
        String json = JsonUtils.toJson(temperatureControlRequestForm);
        // A code other than "0" shows a toast. A body that is not JSON, or that has no code field,
        // throws JSONException, which is only printed.
        OkHttpUtils.post(ApiConstants.gmlBaseUrl + "/control/api/control")
                .tag(this)
                .upJson(json)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(Object o, Call call, Response response) {
                        // The cast assumes the callback delivers the response body as a String.
                        parseResponse((String) o, call, response);
                    }

                    public void parseResponse(String body, Call call, Response response) {
                        try {
                            JSONObject object = new JSONObject(body);
                            String status = object.getString("code");
                            if (!TextUtils.equals(status, "0")) {
                                BandToastUtils.show(activity, "", 0, 3);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The base handling runs first, then the failure toast is shown.
                        super.onError(call, response, e);
                        BandToastUtils.show(activity, "", 0, 3);
                    }
                });
    }
}
