/*
 * Collects an occupant's name, gender, mobile number, card type and card number, checks them, and
 * posts them as a JSON add-guest request for the room named in the launching intent. onCreate
 * reads the room id and housing type, and initData then configures the bound fields and builds the
 * wheel dialogs and the loading spinner. onClick dispatches on the bound views: back hides the
 * keyboard and closes the screen, the confirm button validates and sends, and the two selector
 * texts open popup pickers. The request callbacks share the spinner with onDestroy and
 * onBackPressed, and a success response closes the screen.
 */
package com.evnotor.home.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.evnotor.home.entity.TenantEntity;
import com.evnotor.home.mine.login.SignInActivity;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.CommonUtils.KeyboardHider;
import com.evnotor.home.utils.CommonUtils.PickerUtils;
import com.evnotor.home.utils.LoadingHelper;
import com.evnotor.home.widget.WheelView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

import online.bellenex.BandToast.BandToastUtils;
import online.bellenex.DebugLog.PrettyLogger;
import online.bellenex.EditText.ClearEditText;
import online.bellenex.HttpUtils.callback.HttpCallback;
import online.bellenex.HttpUtils.request.BaseRequest;
import online.bellenex.OkHttpUtils;
import online.bellenex.PhoneUtils;
import online.bellenex.ProgressView.ProgressView;

import org.json.JSONException;
import org.json.JSONObject;

public class AddMateActivity extends BaseActivity {
    @BindView(R.id.backRelativeLayout)
    ImageView backRelativeLayout;
    @BindView(R.id.myPurseTittle)
    TextView myPurseTittle;
    @BindView(R.id.rightButton)
    TextView rightButton;
    @BindView(R.id.activity_add_mate)
    RelativeLayout activityAddMate;
    @BindView(R.id.mypursetitle)
    Toolbar mypursetitle;
    @BindView(R.id.ensureButton)
    Button ensureButton;
    @BindView(R.id.nameEditText)
    ClearEditText nameEditText;
    @BindView(R.id.chooseGenderTextView)
    TextView chooseGenderTextView;
    @BindView(R.id.chooseGenderMoreImageView)
    ImageView chooseGenderMoreImageView;
    @BindView(R.id.phoneEditText)
    ClearEditText phoneEditText;
    @BindView(R.id.chooseTypeTextView)
    TextView chooseTypeTextView;
    @BindView(R.id.chooseTypeMoreImageView)
    ImageView chooseTypeMoreImageView;
    @BindView(R.id.cardEditText)
    ClearEditText cardEditText;
    @BindView(R.id.LinearLayout)
    LinearLayout LinearLayout;
    /**
     * Wheel dialogs for gender and card type. Each is built in initData and set to null in
     * onDestroy.
     */
    private AlertDialog genderDialog;
    private AlertDialog cardTypeDialog;
    /**
     * Last value reported by the gender wheel. It is null until the wheel reports a choice, and
     * the dialog's confirm button then falls back to the first option.
     */
    private String selectedGender;
    /**
     * Backing list for the gender wheel. It must be filled before setupGenderPicker passes it to
     * setItems.
     */
    private List<String> genderOptions = new ArrayList<>();
    private List<String> cardTypeOptions = new ArrayList<>();
    private String selectedCardType;
    /**
     * Lists handed to the popup pickers. Each click clears and refills its list so repeated clicks
     * do not add duplicates, and the pick callback indexes into that same list.
     */
    private ArrayList<String> genderItems = new ArrayList<>();
    private ArrayList<String> cardTypeItems = new ArrayList<>();
    private Button confirmButton;
    private int pendingState;
    /**
     * Room the occupant is added to. It is 1 when the launching intent carries no roomid extra.
     */
    private long roomId;
    /**
     * Form values captured on each confirm click. Gender and card type come from the selector
     * texts, and the others are trimmed edit-text contents.
     */
    private String realName;
    private String gender;
    private String mobile;
    private String cardType;
    private String cardNo;
    private TenantEntity tenant;
    /**
     * Sent as housingType in the request payload. It is -1 when the intent has no such extra.
     */
    private int housingType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_mate);
        // Binding must run before initData, because initData configures the bound edit texts.
        ButterKnife.bind(this);
        Intent it = getIntent();
        roomId = it.getLongExtra("roomid", 1);
        housingType=it.getIntExtra("housingType",-1);
        initData();
    }

    private void initData() {
        // Options are added before the wheels are built, because each wheel receives its list at
        // build time.
        genderOptions.add("男");
        genderOptions.add("女");
        cardTypeOptions.add("港澳通行证");
        cardTypeOptions.add("身份证");
        cardTypeOptions.add("护照");
        nameEditText.setMaxLength(50);
        nameEditText.setDisableEmoji(true);
        // A limit of 11 characters matches the 11-digit mobile pattern checked on confirm. The
        // card field is capped at 18.
        phoneEditText.setMaxLength(11);
        phoneEditText.setDisableEmoji(true);
        cardEditText.setMaxLength(18);
        cardEditText.setDisableEmoji(true);
        // Both wheel dialogs and the spinner are built once, here. The request callbacks and
        // onBackPressed reuse spinner rather than creating another.
        setupGenderPicker();
        resetPushAlias();
        spinner = LoadingHelper.createSpinner(mContext);

    }

    @OnClick({R.id.backRelativeLayout, R.id.ensureButton, R.id.chooseGenderTextView, R.id
            .chooseGenderMoreImageView, R.id.chooseTypeTextView, R.id.chooseTypeMoreImageView})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backRelativeLayout:
                // A throwaway KeyboardHider over all three edit texts runs before finish.
                // hideKeyboard does the same thing for the picker clicks.
                new KeyboardHider(getApplicationContext(), nameEditText,
                        phoneEditText, cardEditText);
                finish();
                break;
            case R.id.ensureButton:
                // Values are read fresh on every confirm click, so anything left from an earlier
                // rejected attempt is overwritten.
                realName = nameEditText.getText().toString().trim();
                gender = chooseGenderTextView.getText().toString();
                mobile = phoneEditText.getText().toString().trim();
                cardType = chooseTypeTextView.getText().toString();
                cardNo = cardEditText.getText().toString().trim();
                // Checks run in the order name, mobile, card number. The first failure shows a
                // toast and returns before any request is built.
                if (!PhoneUtils.isValidName(realName)) {
                    BandToastUtils.show(this, "请输入正确的姓名", 0, 3);
                    return;
                }
                // Requires exactly 11 digits, starting with 1 and followed by a second digit from
                // 2 to 9. For example, 13800000000 matches, 11800000000 fails on the second digit,
                // and a 10-digit number fails on length.
                String mobileRegex = "^(1[2-9][0-9])\\d{8}$";
                Pattern mobilePattern = Pattern.compile(mobileRegex);
                Matcher mobileMatcher = mobilePattern.matcher(mobile);
                if (!mobileMatcher.matches()) {
                    BandToastUtils.show(this, "手机号格式错误", 0, 3);
                    return;
                }
                // The check runs on getNonSeparatorText, not on the trimmed text stored in cardNo
                // and sent below.
                if (!PhoneUtils.isValidIdCard(cardEditText.getNonSeparatorText())) {
                    BandToastUtils.show(getApplicationContext(), "请输入正确的证件号", 0, 4);
                    return;
                }
                tenant = new TenantEntity();
                tenant.isMaster = false;
                // Only the exact text 男 maps to 1, and any other selector text maps to 2. Card
                // type works the same way: only 身份证 gives 1.
                tenant.gender = "男".equals(gender) ? 1 : 2;
                tenant.realName = realName;
                tenant.mobile = mobile;
                tenant.cardType = "身份证".equals(cardType) ? 1 : 2;
                tenant.cardNo = cardNo;
                // The envelope holds the location params, the API version, the method name, and
                // the payload under params. LinkedHashMap keeps that insertion order in the Gson
                // output.
                Map<String, Object> mapParams = new LinkedHashMap<>();
                mapParams.putAll(AppContext.getInstance().getLocationParams());
                mapParams.put("v", "1.0");
                mapParams.put("method", ApiConstants.addGuestPath);
                final Map<String, Object> mapData = new LinkedHashMap<>();
                mapData.put("devId", AppContext.deviceId);
                mapData.put("jpushId", AppContext.registrationId);
                mapData.put("sessionId", AppPrefs.getSession());
                mapData.put("roomId", roomId);
                mapData.put("realName", realName);
                mapData.put("mobile", mobile);
                // gender and cardType repeat the same 1-or-2 mapping used for tenant above.
                mapData.put("gender", "男".equals(gender) ? 1 : 2);
                mapData.put("cardType", "身份证".equals(cardType) ? 1 : 2);
                mapData.put("cardNo", cardNo);
                mapData.put("housingType",housingType);
                mapParams.put("params", mapData);
                //封装即将发送的参数
                String json = new Gson().toJson(mapParams);
                //发送数据
                OkHttpUtils.post(ApiConstants.roomApiUrl)///添加租客
                        .tag(this)
                        .upJson(json)
                        .execute
                                (new HttpCallback() {
                                    @Override
                                    public void onSuccess(Object o, Call call, Response response) {
                                        handleResponse(((String) o), call, response);
                                    }

                                    @Override
                                    public void onBefore(BaseRequest request) {
                                        super.onBefore(request);
                                        ///显示弹框
                                        if (null != spinner) {
                                            spinner.show();
                                        }
                                    }

                                    public void handleResponse(String data, Call call,
                                                               Response response) {
                                        // The spinner is dismissed before parsing, so it closes
                                        // even when the body fails to parse.
                                        if (null != spinner && spinner.isShowing()) {
                                            spinner.dismiss();
                                        }
                                        try {
                                            PrettyLogger.json(data);
                                            JSONObject json = new JSONObject(data);
                                            // Code 0 is success: a toast is shown, then finish
                                            // returns to the previous screen.
                                            if ("0".equals(json.getString("code"))) {
                                                BandToastUtils.show
                                                        (getApplicationContext(), "添加入住人成功", 0, 1);
                                                finish();
                                            } else if ("1015".equals(json.getString("code"))
                                                    || "1016".equals(json.getString("code"))) {
                                                BandToastUtils.show
                                                        (getApplicationContext(), json.getString
                                                                ("message"), 0, 3);
                                                AppContext.userPrefs.edit().clear().apply();
                                                startActivity(new Intent(getApplicationContext(),
                                                                SignInActivity.class)
                                                                .putExtra("noSession",
                                                                        "isSession"));
                                            } else {
                                                // Any other code shows the server's message and
                                                // leaves the form open for another attempt.
                                                BandToastUtils.show(AddMateActivity.this,
                                                        json.getString("message"), 0, 3);
                                            }
                                        } catch (JSONException e) {
                                            // A malformed body is only printed. The spinner is
                                            // already gone and the form stays open.
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        // Network failures get a fixed toast after the spinner is
                                        // dismissed, and the screen stays open.
                                        super.onError(call, response, e);
                                        if (null != spinner && spinner.isShowing()) {
                                            spinner.dismiss();
                                        }
                                        BandToastUtils.show(AddMateActivity.this, "网络错误,添加入住人失败", 0, 3);

                                    }
                                });

                break;
            case R.id.chooseGenderTextView:
                hideKeyboard();
                // The keyboard is hidden first, then the two gender entries are rebuilt before the
                // popup opens.
                genderItems.clear();
                genderItems.add("男");
                genderItems.add("女");
                PickerUtils.showPopupOptions(AddMateActivity.this, genderItems, new PickerUtils.OnOptionClickListener() {
                    @Override
                    public void onClick(View v, int position) {
                        chooseGenderTextView.setText(genderItems.get(position));
                    }
                });
                break;
            case R.id.chooseTypeTextView:
                hideKeyboard();
                cardTypeItems.clear();
                // Only one card type is offered here, so this popup always has a single entry.
                cardTypeItems.add("身份证");
                PickerUtils.showPopupOptions(AddMateActivity.this, cardTypeItems, new PickerUtils.OnOptionClickListener() {
                    @Override
                    public void onClick(View v, int position) {
                        chooseTypeTextView.setText(cardTypeItems.get(position));
                    }
                });
                break;
        }
    }

    protected void hideKeyboard() {
        new KeyboardHider(getApplicationContext(), nameEditText,
                phoneEditText, cardEditText);
    }

    /**
     * Builds the card-type wheel dialog. The listener subtracts the same 2 passed to setOffset to
     * turn the wheel's index into a cardTypeOptions index. For example, a reported index of 3
     * gives cardTypeOptions.get(1), which is 身份证.
     */
    private void resetPushAlias() {
        final View outer = LayoutInflater.from(this).inflate
                (R.layout.wheel_view, null);
        WheelView wvwv = (WheelView) outer.findViewById(R.id
                .wheel_view_wv);
        wvwv.setOffset(2);
        wvwv.setItems(cardTypeOptions);
        wvwv.setSeletion(3);
        wvwv.setOnWheelViewListener(new WheelView.OnItemSelectedListener() {

            @Override
            public void onSelected(int selectedIndex, String item) {
                selectedCardType = cardTypeOptions.get(selectedIndex - 2);
            }
        });
        cardTypeDialog = new AlertDialog.Builder(this).create();
        // Outside touches do not close the dialog, so the button or back is needed to leave it.
        cardTypeDialog.setCanceledOnTouchOutside(false);
        cardTypeDialog.setView(outer);
        cardTypeDialog.setTitle("证件类型");
        cardTypeDialog.setButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // If the wheel never reported a choice, the first option is used.
                if (null == selectedCardType) {
                    selectedCardType = cardTypeOptions.get(0);
                }
                chooseTypeTextView.setText(selectedCardType);
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds the gender dialog using the same pattern with offset 1. For example, a reported index
     * of 2 gives genderOptions.get(1), which is 女.
     */
    private void setupGenderPicker() {
        final View outer = LayoutInflater.from(this).inflate
                (R.layout.wheel_view, null);
        WheelView wvwv = (WheelView) outer.findViewById(R.id
                .wheel_view_wv);
        wvwv.setOffset(1);
        wvwv.setItems(genderOptions);
        wvwv.setSeletion(1);
        wvwv.setOnWheelViewListener(new WheelView.OnItemSelectedListener() {

            @Override
            public void onSelected(int selectedIndex, String item) {
                selectedGender = genderOptions.get(selectedIndex - 1);
            }
        });
        genderDialog = new AlertDialog.Builder(this).create();
        genderDialog.setCanceledOnTouchOutside(false);
        genderDialog.setView(outer);
        // A centered gray title view replaces the plain title used by the card-type dialog.
        TextView text = new TextView(this);
        text.setText("性别");
        text.setTextSize(16);
        text.setTextColor(Color.GRAY);
        text.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        text.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        text.setHeight(80);
        genderDialog.setCustomTitle(text);
        genderDialog.setButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (null == selectedGender) {
                    selectedGender = genderOptions.get(0);
                }
                chooseGenderTextView.setText(selectedGender);
                dialog.dismiss();
            }
        });
    }

    /**
     * Gravity and width are applied to the window after show(), which docks the dialog at the
     * bottom at full screen width.
     */
    private void showCardTypePicker() {
        cardTypeDialog.show();
        cardTypeDialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager m = getWindowManager();
        m.getDefaultDisplay();
        WindowManager.LayoutParams p = cardTypeDialog.getWindow()
                .getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        cardTypeDialog.getWindow().setAttributes(p);
    }

    /**
     * Gives the gender dialog the same bottom, full-width placement as showCardTypePicker.
     */
    private void showGenderPicker() {
        genderDialog.show();
        genderDialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager m = getWindowManager();
        m.getDefaultDisplay();
        WindowManager.LayoutParams p = genderDialog.getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        genderDialog.getWindow().setAttributes(p);
    }

    @Override
    protected void onDestroy() {
        // Lists and dialogs are released here, so any code that touches them after this point
        // would hit null.
        genderOptions.clear();
        genderOptions = null;
        cardTypeOptions.clear();
        cardTypeOptions = null;
        genderDialog = null;
        cardTypeDialog = null;
        // A showing spinner is dismissed before super.onDestroy, so its window is not left
        // attached to a destroyed activity.
        if (null != spinner && spinner.isShowing
                ()) {
            spinner.dismiss();
        }
        super.onDestroy();
        System.gc();
    }

    /**
     * Loading dialog shown in onBefore and dismissed by the callbacks, onDestroy and
     * onBackPressed. It is null before initData and after onBackPressed drops it.
     */
    private ProgressView spinner;
    @Override
    public void onBackPressed() {
        // While the spinner shows, back only closes it and drops the reference, leaving the
        // activity and any request in flight running. The callbacks' null checks then skip it, and
        // the next back press finishes normally.
        if (spinner != null && spinner.isShowing
                ()) {
            spinner.setCancelable(true);
            spinner.dismiss();
            spinner = null;
        } else {
            super.onBackPressed();
        }
    }
}
