/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, birthday, phone,
 * verification status, name and ID number. Text values are reloaded from AppPrefs on every
 * onResume, and the avatar and birthday also come from a MyHomeEntity in the starting intent.
 * Gender and birthday changes are posted by updateProfile with its own callback. The nickname is
 * edited in PersonSampleInfoActivity and returned through onActivityResult. A new avatar is
 * uploaded with BaseActivity's uploadFile and then saved with sendRequest, and those results come
 * back through onDataLoadedWithCode and onDataLoaded.
 */
package com.evnotor.home.mine.user;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.evnotor.home.R;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.entity.PictureEntity;
import com.evnotor.home.entity.room.MyHomeEntity;
import com.evnotor.home.mine.login.SignInActivity;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.CommonUtils.PickerUtils;
import com.evnotor.home.utils.ImageLoader;
import com.evnotor.home.utils.PictureSelectHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import online.bellenex.BandToast.BandToastUtils;
import online.bellenex.HttpUtils.callback.HttpCallback;
import online.bellenex.HttpUtils.request.BaseRequest;
import online.bellenex.HttpUtils.request.PostRequest;
import online.bellenex.OkHttpUtils;
import online.bellenex.actionsheet.ActionItem;
import online.bellenex.actionsheet.ActionSheet;
import online.bellenex.newpickview.pick.TimePickerView;
import online.bellenex.view.RoundImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:个人信息页
 */
public class PersonInfoActivity extends BaseActivity {
    /**
     * Request code for the nickname editor, matched in onActivityResult alongside the picture
     * request codes.
     */
    private static final int REQUEST_NICK_NAME = 100;
    @BindView(R.id.person_photograph)
    RelativeLayout personPhotograph;
    @BindView(R.id.person_nickName)
    RelativeLayout personNickName;
    @BindView(R.id.person_six)
    RelativeLayout personSix;
    @BindView(R.id.person_birthday)
    RelativeLayout personBirthday;
    @BindView(R.id.person_attestation)
    RelativeLayout personAttestation;
    @BindView(R.id.person_phone)
    RelativeLayout personPhone;
    @BindView(R.id.line_attestation)
    View lineAttestation;
    @BindView(R.id.line_safe)
    View lineSafe;
    @BindView(R.id.person_six_text)
    TextView personSixText;
    @BindView(R.id.birthday_text)
    TextView birthdayText;
    @BindView(R.id.phone_text)
    TextView phoneText;
    @BindView(R.id.person_nick_text)
    TextView personNickText;
    @BindView(R.id.person_nick_head_image)
    RoundImageView personNickHeadImage;
    @BindView(R.id.person_attestation_text)
    TextView personAttestationText;
    @BindView(R.id.tv_person_name)
    TextView tvPersonName;
    @BindView(R.id.tv_person_idNumber)
    TextView tvIdNumber;

    /**
     * Built the first time showAvatarPicker runs and reused after that, so the listener is
     * attached only once.
     */
    private ActionSheet actionSheet;
    /**
     * Default text colours of the name and ID views, captured in onCreate before any change, so
     * refreshUserInfo can restore them after showing the gold 'not verified' style.
     */
    private ColorStateList nameColors;
    private ColorStateList idNumberColors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        ButterKnife.bind(this);
        // Must come after ButterKnife.bind, because the views are not assigned before it.
        nameColors = tvPersonName.getTextColors();
        idNumberColors = tvIdNumber.getTextColors();
        showHomeEntity();
    }

    private void showHomeEntity() {
        // The entity is optional. Without it, the avatar and birthday views keep whatever the
        // layout gives them.
        MyHomeEntity homeEntity = (MyHomeEntity) getIntent().getSerializableExtra("homeEntity");
        if (homeEntity != null) {
            if (homeEntity.avatarUrl != null) {
                ImageLoader.load(this, homeEntity.avatarUrl, personNickHeadImage, new RequestOptions().placeholder(R.mipmap.icon_myhome_avatar));
            }
            birthdayText.setText(homeEntity.birthday);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    /**
     * 刷新用户信息
     */
    private void refreshUserInfo() {
        // Every value here comes from stored prefs, so a change saved elsewhere, such as gender
        // after updateProfile, appears on the next resume. Birthday and avatar are not refreshed
        // here.
        personAttestationText.setText(AppPrefs.getAuthStatusText());
        personNickText.setText(AppPrefs.getNick());
        personSixText.setText(AppPrefs.getGender());
        phoneText.setText(AppPrefs.getTel());

        String name = AppPrefs.getName();
        // An empty or null name shows 'not verified' in gold. Otherwise the captured default
        // colours are set back, so a view that was gold on an earlier resume returns to normal.
        if (TextUtils.isEmpty(name)) {
            tvPersonName.setText("未认证");
            tvPersonName.setTextColor(ContextCompat.getColor(mContext, R.color.myhome_glod_color));
        } else {
            tvPersonName.setText(name);
            tvPersonName.setTextColor(nameColors);
        }
        String idNumber = AppPrefs.getIdNumber();
        if (TextUtils.isEmpty(idNumber)) {
            tvIdNumber.setText("未认证");
            tvIdNumber.setTextColor(ContextCompat.getColor(mContext, R.color.myhome_glod_color));
        } else {
            tvIdNumber.setText(idNumber);
            tvIdNumber.setTextColor(idNumberColors);
        }
    }

    @OnClick({R.id.backButton, R.id.person_photograph, R.id.person_nickName, R.id.person_birthday, R.id.person_attestation, R.id.person_six})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.person_attestation:
                // The verification screen is blocked only while the stored text is 'verification
                // in progress'; every other status opens it.
                if (!TextUtils.equals("实名认证中", AppPrefs.getAuthStatusText())) {
                    startActivity(new Intent(this, MyAuthenticationActivity.class));
                }
                break;
            case R.id.person_birthday:
                // The picker returns the date in yyyy-MM-dd form, and updateProfile sends it
                // unchanged as the birthday field (type 2).
                PickerUtils.showTimePicker(this, TimePickerView.Type.YEAR_MONTH_DAY, "yyyy-MM-dd", new PickerUtils.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(String date) {
                        updateProfile(date, 2);
                    }
                });
                break;
            case R.id.person_photograph:
                showAvatarPicker();
                break;
            case R.id.person_nickName:
                Intent intent = new Intent(this, PersonSampleInfoActivity.class);
                intent.putExtra("tittleName", "昵称");
                startActivityForResult(intent, REQUEST_NICK_NAME);
                break;
            case R.id.person_six:
                // Refilled on each open so the list holds exactly 'male' at position 0 and
                // 'female' at 1 when the callback indexes it.
                genderOptions.clear();
                genderOptions.add("男");
                genderOptions.add("女");
                PickerUtils.showPopupOptions(this, genderOptions, new PickerUtils.OnOptionClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        updateProfile(genderOptions.get(position), 1);
                    }
                });
                break;
        }
    }

    /**
     * Shared between onClick and the option callback, which reads the chosen value by the clicked
     * position.
     */
    private ArrayList<String> genderOptions = new ArrayList<>();

    /**
     * type picks the field that is sent: 1 sends gender and 2 sends birthday, while any other
     * value sends only the device and session fields. On success, value is also written to the
     * screen.
     */
    private void updateProfile(final String value, int type) {
        String sessionId = AppPrefs.getSession();
        Map<String, Object> dataMap = new LinkedHashMap<>();
        dataMap.putAll(AppContext.getInstance().getLocationParams());
        dataMap.put("v", "1.0");
        dataMap.put("method", ApiConstants.modifyCustomerPath);

        Map<String, Object> mMap = new LinkedHashMap<>();
        mMap.put("devId", AppContext.deviceId);
        mMap.put("jpushId", AppContext.registrationId);
        mMap.put("sessionId", sessionId);
        switch (type) {
            case 1:
                // Gender is sent as a number: '男' becomes 1, and anything else, including '女',
                // becomes 2.
                mMap.put("gender", "男".equals(value) ? 1 : 2);
                break;
            case 2:
                mMap.put("birthday", value);
                break;
        }
        dataMap.put("params", mMap);

        String searchStr = new Gson().toJson(dataMap);

        PostRequest request = OkHttpUtils.post(ApiConstants.customerApiUrl).tag(this).upJson(searchStr);
        final int finalType = type;
        request.execute(new HttpCallback() {
            @Override
            public void onSuccess(Object s, Call call, Response response) {
                handleResponse((String) s, call, response);
            }

            // A loading indicator appears before sending. Both the response path and onError
            // dismiss it, and dismissLoading runs before parsing, so a JSON failure still hides
            // it.
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                showLoading2();
            }

            public void handleResponse(String body, Call call, Response response) {
                dismissLoading();
                try {
                    JSONObject responseObj = new JSONObject(body);
                    // On success only gender is written back to AppPrefs. The birthday is shown
                    // but not stored there, and refreshUserInfo does not touch the birthday view,
                    // so the shown value stays.
                    if ("0".equals(responseObj.getString("code"))) {
                        BandToastUtils.show(PersonInfoActivity.this, "修改成功", Toast.LENGTH_SHORT, 1);
                        switch (finalType) {
                            case 1:
                                personSixText.setText(value);
                                AppPrefs.setGender(value);
                                break;
                            case 2:
                                birthdayText.setText(value);
                                break;
                        }
                    } else if ("1015".equals(responseObj.getString("code")) || "1016".equals(responseObj.getString("code"))) {
                        // 1015 and 1016 show the server message, clear user preferences, open
                        // sign-in and finish this screen.
                        BandToastUtils.show(getApplicationContext(), responseObj.getString("message"), Toast.LENGTH_SHORT, 3);
                        AppContext.userPrefs.edit().clear().apply();
                        startActivity(new Intent(getApplicationContext(), SignInActivity.class)
                                .putExtra("noSession", "isSession"));
                        finish();
                    } else {
                        // 1002 shows a fixed 'logged in on another device' message, then clears
                        // preferences and opens sign-in, but without finishing this screen.
                        if ("1002".equals(responseObj.getString("code"))) {
                            BandToastUtils.show(getApplicationContext(), "已在其他设备登录,请重新登录", Toast.LENGTH_SHORT, 2);
                            AppContext.userPrefs.edit().clear().apply();
                            startActivity(new Intent(getApplicationContext(), SignInActivity.class)
                                    .putExtra("noSession", "isSession"));
                        } else {
                            BandToastUtils.show(PersonInfoActivity.this, responseObj.getString("message"), Toast.LENGTH_SHORT, 3);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                dismissLoading();
                // A network failure leaves the displayed values unchanged.
                BandToastUtils.show(PersonInfoActivity.this, "网络错误,修改失败", Toast.LENGTH_SHORT, 3);
            }
        });
    }

    /**
     * 显示头像选择器
     */
    private void showAvatarPicker() {
        if (actionSheet == null) {
            actionSheet = ActionSheet.create(mContext)
                    .addItem(new ActionItem(0, 0, "使用相机拍摄"))
                    .addItem(new ActionItem(1, 0, "从相册选择"))
                    .addItem(new ActionItem(2, 0, "取消"))
                    .setGravity(0, Gravity.BOTTOM);

            actionSheet.setOnItemClickListener(new ActionSheet.OnItemClickListener() {
                @Override
                @SuppressLint("CheckResult")
                public void onItemClick(int actionId, ActionItem item) {
                    if (actionId == 0) {
                        // RxPermissions emits true only when every requested permission is
                        // granted; on false nothing happens. The camera needs storage access as
                        // well, and the album needs only storage.
                        new RxPermissions(PersonInfoActivity.this).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                .subscribe(this::onCameraPermission);
                    } else if (actionId == 1) {
                        new RxPermissions(PersonInfoActivity.this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                .subscribe(this::onStoragePermission);
                    } else if (actionId == 2) {
                        // Only the cancel item dismisses the sheet here.
                        actionSheet.dismiss();
                    }
                }

                // Declared to throw Exception so it matches the RxJava Consumer signature used by
                // the method references above.
                private void onCameraPermission(Boolean granted) throws Exception {
                    if (granted) {
                        PictureSelectHelper.openCamera(PersonInfoActivity.this);
                    }
                }

                private void onStoragePermission(Boolean granted) throws Exception {
                    if (granted) {
                        PictureSelectHelper.openPictureSelector(PersonInfoActivity.this, 1);
                    }
                }
            });
        }
        actionSheet.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // For request codes 188 and 909, each selected LocalMedia path becomes a
                // PictureEntity and only the first one is uploaded, so an empty selection uploads
                // nothing.
                case 188:
                case 909:
                    List<LocalMedia> mMediaList = PictureSelector.obtainMultipleResult(data);
                    List<PictureEntity> mResultList = new ArrayList<>();
                    for (LocalMedia media : mMediaList) {
                        PictureEntity subModel = new PictureEntity();
                        subModel.setPath(media.getPath());
                        mResultList.add(subModel);
                    }

                    if (mResultList.size() > 0)
                        uploadAvatar(mResultList.get(0).getPath());
                    break;
                case REQUEST_NICK_NAME:
                    // Reads the nickName extra returned by PersonSampleInfoActivity; only the text
                    // view is updated here, not AppPrefs.
                    String nickName = data.getStringExtra("nickName");
                    personNickText.setText(nickName);
                    break;
            }
        }
    }

    private void uploadAvatar(String path) {
        File file = new File(path);
        // uploadPath is passed both as the endpoint and as the action name, and the action name is
        // how onDataLoadedWithCode recognises this upload's result.
        uploadFile(file, 0, ApiConstants.uploadPath, ApiConstants.uploadPath, PictureEntity.class);
    }

    @Override
    protected <T> void onDataLoaded(String action, T result) {
        super.onDataLoaded(action, result);
        // Answers the avatar save sent by saveAvatarUrl. updateProfile also uses
        // modifyCustomerPath, but it handles its response in its own callback.
        if (ApiConstants.modifyCustomerPath.equals(action)) {
            showToast("修改头像成功");
        }
    }

    @Override
    protected <T> void onDataLoadedWithCode(String action, T result, int resultCode) {
        super.onDataLoadedWithCode(action, result, resultCode);
        // The action check identifies the upload, and the instanceof check guards the cast below.
        if (ApiConstants.uploadPath.equals(action) && result instanceof PictureEntity) {
            PictureEntity pictureEntity = (PictureEntity) result;
            // Disk caching is turned off for this load, so the newly uploaded image is not read
            // from Glide's disk cache.
            ImageLoader.load(this, pictureEntity.getImageUrl(), personNickHeadImage, new RequestOptions()
                    .placeholder(R.mipmap.icon_myhome_avatar)
                    .diskCacheStrategy(DiskCacheStrategy.NONE));
            // The upload only stores the file; the profile still has to be given the new URL.
            saveAvatarUrl(pictureEntity.getImageUrl());
        }
    }

    private void saveAvatarUrl(String url) {
        // avatarUrl is set with putParam before sendRequest names modifyCustomerPath, and
        // onDataLoaded answers that action with the success toast.
        putParam("avatarUrl", (Object) url);
        sendRequest(ApiConstants.modifyCustomerPath, "/api/customer", "1.0", null);
    }
}
