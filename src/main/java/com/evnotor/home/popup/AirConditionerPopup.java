/*
 * Shows a control panel for one air conditioner, seeded from a DeviceControlEntity, with a power
 * switch, five mode buttons and a temperature slider. The constructor copies the entity's
 * temperature and mode into fields, then initViews draws the power and mode state and wires the
 * listeners. Every switch tap, mode tap or released slider sends the full command (power, speed,
 * mode, temperature) through sendControl, which posts JSON to the control endpoint. The response
 * callback redraws the mode icons. On success it records the sent mode as lastMode and highlights
 * it; on a non-zero code it shows a toast and highlights lastMode again, and either way the mode
 * buttons are re-enabled only while powerOn is set.
 */
package com.evnotor.home.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evnotor.home.R;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.entity.control.DeviceControlEntity;
import com.evnotor.home.utils.AppPrefs;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import online.bellenex.BandToast.BandToastUtils;
import online.bellenex.BasePopupWindow;
import online.bellenex.HttpUtils.callback.HttpCallback;
import online.bellenex.HttpUtils.request.PostRequest;
import online.bellenex.OkHttpUtils;

import org.json.JSONObject;

public class AirConditionerPopup extends BasePopupWindow implements View.OnClickListener {
    private TextView switchText, autoText, dehumText, coldText, warmText, windText, tempText;
    private SeekBar tempSeekBar;
    private ImageView switchIcon, autoIcon, dehumIcon, coldIcon, warmIcon, windIcon;
    /**
     * Mode string sent as cmdParams.mode; highlightMode recognises auto, dehum, cold, hot and
     * wind, and any other value highlights nothing.
     */
    private String mode;
    /**
     * Target temperature sent as cmdParams.temp; after a slider release it is rebuilt as 17 plus
     * the progress, so it is then a whole number from 17 upward.
     */
    private double temperature;
    /**
     * Local idea of whether the unit is on; it decides which way the switch toggles, whether a
     * slider release sends a request, and whether the response callback re-enables the mode
     * buttons.
     */
    private boolean powerOn = false;
    /**
     * Replaced by the constructor argument; speed and deviceId are read from it on every request,
     * while temp and mode are read from it only once at construction.
     */
    private DeviceControlEntity entity = new DeviceControlEntity();
    private long roomId;
    private boolean buffetHouse;
    /**
     * Mode of the most recent request the server accepted with code 0, used to restore the
     * highlight after a rejected request; it stays null until the first accepted response.
     */
    private String lastMode;

    /**
     * Static factory that only forwards to the public constructor.
     */
    public static AirConditionerPopup createPopup(Context context, boolean buffetHouse, long roomId, DeviceControlEntity entity) {
        return new AirConditionerPopup(context, buffetHouse, roomId, entity);
    }

    public AirConditionerPopup(Context context, boolean buffetHouse, long roomId, DeviceControlEntity entity) {
        super(context, R.layout.popup_air_conditioner_control);
        this.roomId = roomId;
        this.entity = entity;
        this.buffetHouse = buffetHouse;
        // Must run before initViews, which reads temperature and mode to place the slider and pick
        // the highlighted mode.
        dispatchDismissClick();
        initViews();
    }

    private void dispatchDismissClick() {
        temperature = entity.temp;
        mode = entity.mode;
    }

    private void initViews() {
        switchIcon = contentView.findViewById(R.id.iv_air_switch);
        autoIcon = contentView.findViewById(R.id.iv_air_auto);
        dehumIcon = contentView.findViewById(R.id.iv_air_clearwet);
        coldIcon = contentView.findViewById(R.id.iv_air_cold);
        warmIcon = contentView.findViewById(R.id.iv_air_warm);
        windIcon = contentView.findViewById(R.id.iv_air_windy);
        tempText = contentView.findViewById(R.id.tv_temperature);
        switchText = contentView.findViewById(R.id.tv_air_switch);
        autoText = contentView.findViewById(R.id.tv_air_auto);
        dehumText = contentView.findViewById(R.id.tv_air_clearwet);
        coldText = contentView.findViewById(R.id.tv_air_cold);
        warmText = contentView.findViewById(R.id.tv_air_warm);
        windText = contentView.findViewById(R.id.tv_air_windy);
        tempSeekBar = contentView.findViewById(R.id.seekBar);

        // Progress is an offset from 17 degrees: a stored 25.0 gives progress 8, and the int cast
        // truncates, so 25.5 also gives 8. The change listener is attached only further down, so
        // this call does not rewrite the label.
        tempSeekBar.setProgress((int) (temperature - 17));
        // The label starts from entity.temp itself rather than from the slider and is overwritten
        // by progress plus 17 once the slider moves.
        tempText.setText(entity.temp + "");  //设置当前所在的温度值

        // powerOn is true only when entity.power equals the compared literal; any other value,
        // null included, starts the panel in the off state.
        powerOn = TextUtils.equals(entity.power, "");
        if (powerOn) {
            switchText.setTextColor(activity.getResources().getColor(R.color.book_button_bg));
            switchIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.house_control_icon_air_switch_on));
            // On power-on every mode icon is first reset, then all buttons are enabled, and only
            // then is the current mode drawn as selected and disabled; the reverse order would
            // re-enable the selected button.
            resetModeIcons();
            setModesEnabled(true);
            highlightMode(mode);
        } else {
            // When off, all mode buttons stay disabled, so no mode request can be sent until the
            // switch is turned on.
            switchText.setTextColor(activity.getResources().getColor(R.color.font_777777));
            switchIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.house_control_icon_air_switch));
            resetModeIcons();
            setModesEnabled(false);
        }

        tempSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the label follows the drag; temperature is not changed until the finger is
                // lifted.
                tempText.setText(progress + 17 + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress 9 becomes 26 degrees. The request goes out once per release and only
                // while powerOn is set, so a value chosen while off is kept and sent with the next
                // request.
                temperature = 17 + seekBar.getProgress();
                if (powerOn) {
                    sendControl("");
                }
            }
        });
        switchIcon.setOnClickListener(this);
        autoIcon.setOnClickListener(this);
        dehumIcon.setOnClickListener(this);
        coldIcon.setOnClickListener(this);
        warmIcon.setOnClickListener(this);
        windIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_air_switch:
                // toggleSwitch runs before powerOn flips, so it redraws from the old state into
                // the new one; the opposite power value is then sent and the flag is flipped after
                // sendControl has built its body, which is what the response callback later reads.
                toggleSwitch();
                if (powerOn) {
                    sendControl("off");
                    powerOn = false;
                } else {
                    sendControl("");
                    powerOn = true;
                }
                break;
            // Each mode button stores its mode string and sends a request; the icons are not
            // redrawn until the server answers.
            case R.id.iv_air_auto:
                mode = "";
                sendControl("");
                break;
            case R.id.iv_air_clearwet:
                mode = "";
                sendControl("");
                break;
            case R.id.iv_air_cold:
                mode = "";
                sendControl("");
                break;
            case R.id.iv_air_warm:
                mode = "";
                sendControl("");
                break;
            case R.id.iv_air_windy:
                mode = "";
                sendControl("");
                break;
            default:
                break;
        }
    }

    /**
     * Redraws the switch and mode buttons for the state opposite to the current powerOn, so it
     * must be called before the flag is flipped.
     */
    private void toggleSwitch() {
        if (powerOn) {
            switchText.setTextColor(activity.getResources().getColor(R.color.font_777777));
            switchIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.house_control_icon_air_switch));
            resetModeIcons();
            setModesEnabled(false);
        } else {
            switchText.setTextColor(activity.getResources().getColor(R.color.book_button_bg));
            switchIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.house_control_icon_air_switch_on));
            resetModeIcons();
            setModesEnabled(true);
            highlightMode(mode);
        }
    }

    /**
     * Marks one mode as selected and disables its button, so tapping the mode already in use sends
     * nothing; it does not clear the other modes, so callers run resetModeIcons first.
     */
    private void highlightMode(String mode) {
        switch (mode) {
            case "auto":
                autoIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.house_control_icon_air_auto_on));
                autoText.setTextColor(activity.getResources().getColor(R.color.book_button_bg));
                autoIcon.setEnabled(false);
                break;
            case "dehum":
                dehumIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.house_control_icon_air_clearwet_on));
                dehumText.setTextColor(activity.getResources().getColor(R.color.book_button_bg));
                dehumIcon.setEnabled(false);
                break;
            case "cold":
                coldIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.house_control_icon_air_cold_on));
                coldText.setTextColor(activity.getResources().getColor(R.color.book_button_bg));
                coldIcon.setEnabled(false);
                break;
            case "hot":
                warmIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.house_control_icon_air_warm_on));
                warmText.setTextColor(activity.getResources().getColor(R.color.book_button_bg));
                warmIcon.setEnabled(false);
                break;
            case "wind":
                windIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.house_control_icon_air_windy_on));
                windText.setTextColor(activity.getResources().getColor(R.color.book_button_bg));
                windIcon.setEnabled(false);
                break;
            default:
                break;
        }
    }

    /**
     * 将所有模式图标和文字恢复为未选中状态
     */
    private void resetModeIcons() {
        // Only colours and drawables change here; the enabled state is left to setModesEnabled.
        autoText.setTextColor(activity.getResources().getColor(R.color.font_777777));
        dehumText.setTextColor(activity.getResources().getColor(R.color.font_777777));
        coldText.setTextColor(activity.getResources().getColor(R.color.font_777777));
        warmText.setTextColor(activity.getResources().getColor(R.color.font_777777));
        windText.setTextColor(activity.getResources().getColor(R.color.font_777777));
        autoIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.house_control_icon_air_auto_off));
        dehumIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.house_control_icon_air_clearwet_off));
        coldIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.house_control_icon_air_cold_off));
        warmIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.house_control_icon_air_warm_off));
        windIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.house_control_icon_air_windy_off));
    }

    /**
     * 启用或禁用模式按钮
     */
    private void setModesEnabled(boolean enable) {
        // Only the icons take clicks, so only their enabled state is changed; the text labels are
        // untouched.
        autoIcon.setEnabled(enable);
        dehumIcon.setEnabled(enable);
        coldIcon.setEnabled(enable);
        warmIcon.setEnabled(enable);
        windIcon.setEnabled(enable);
    }

    /**
     * 发送控制请求
     */
    private void sendControl(String powerStatus) {
        // LinkedHashMap keeps insertion order, so Gson writes the keys in the order they are put;
        // the location parameters go in first, and a later put with the same key would overwrite
        // them.
        Map<String, Object> map = new LinkedHashMap<>();
        map.putAll(AppContext.getInstance().getLocationParams());
        map.put("", "3.1.0");
        map.put("method", "");
        Map<String, Object> cmdParams = new LinkedHashMap<>();
        // Each request carries the whole state rather than only the changed value: the power
        // argument, the entity's speed, and the current mode and temperature fields.
        cmdParams.put("power", powerStatus);
        cmdParams.put("speed", entity.speed);
        cmdParams.put("mode", this.mode);
        cmdParams.put("temp", temperature);

        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("devId", AppContext.deviceId);
        paramsMap.put("roomId", this.roomId);
        paramsMap.put("deviceId", this.entity.deviceId);
        paramsMap.put("buffetHouse", this.buffetHouse);
        paramsMap.put("sessionId", AppPrefs.getSession());
        paramsMap.put("cmdParams", cmdParams);
        map.put("params", paramsMap);

        String jsonBack = new Gson().toJson(map);

        // The JSON text built above is posted to the control path under gmlBaseUrl, tagged with
        // this popup.
        PostRequest postRequest = OkHttpUtils.post(ApiConstants.gmlBaseUrl + "/control/api/control");
        postRequest.tag(this)
                .upJson(jsonBack)
                .execute(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        // The body must be JSON with a code field; a parse failure or a missing
                        // code is caught below and leaves the icons as they were.
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            String code = jsonObject.getString("code");
                            // Any code other than 0 counts as a failure. A toast is shown and the
                            // icons are rebuilt around lastMode, while mode keeps the rejected
                            // value and goes out again with the next request.
                            if (!TextUtils.equals(code, 0 + "")) {
                                BandToastUtils.show(activity, "", 0, 3);
                                resetModeIcons();
                                if(powerOn) {
                                    setModesEnabled(true);
                                    highlightMode(lastMode);
                                }
                            } else {
                                // Only here does lastMode advance.
                                lastMode = mode;
                                resetModeIcons();
                                // powerOn is read when the answer arrives, after onClick has
                                // already flipped it, so the response to a switch-off leaves every
                                // mode button disabled.
                                if(powerOn) {
                                    setModesEnabled(true);
                                    highlightMode(mode);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
