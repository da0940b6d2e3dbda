/*
 * Collects user feedback: a tag row picks the feedback type, a text box holds the content, and a
 * four-column grid holds chosen pictures. On submit the input is checked, and every picture that
 * lacks a server URL is uploaded. Each upload result writes its URL back into the adapter's list.
 * Once every picture has a URL, or if there are none, submitFeedback sends the type, the text and
 * the comma-joined URLs, and the screen closes on success. The hotline text can be tapped to call
 * the number after a confirmation dialog.
 */
package com.evnotor.home.mine;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.evnotor.home.R;
import com.evnotor.home.adapter.SelectPicAdapter;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.entity.PictureEntity;
import com.evnotor.home.entity.customer.MessageCodeEntity;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.PhoneCallHelper;
import com.evnotor.home.utils.PictureSelectHelper;
import com.evnotor.home.widget.commonView.flowlayout.FlowLayout;
import com.evnotor.home.widget.commonView.flowlayout.TagAdapter;
import com.evnotor.home.widget.commonView.flowlayout.TagFlowLayout;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import online.bellenex.EditText.ClearEditText;
import online.bellenex.HeaderList.utils.ClickUtils;

/**
 * 意见反馈页面
 */
public class SuggestionActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, SuggestionActivity.class));
    }

    @BindView(R.id.edt_suggest)
    ClearEditText mEdtSuggest;
    @BindView(R.id.rcv_suggest_pic)
    RecyclerView mRecyclerView;
    @BindView(R.id.tag_suggest_layout)
    TagFlowLayout mTagFlowLayout;
    @BindView(R.id.tv_service_phone)
    TextView tvServicePhone;

    private SelectPicAdapter pictureAdapter;
    /**
     * Index of the chosen tag, -1 until the user taps one; submission is refused while it is
     * negative.
     */
    private int selectedType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);
        ButterKnife.bind(this);
        initViews();
    }

    @SuppressLint("CheckResult")
    private void initViews() {
        initTagLayout();

        mEdtSuggest.setMaxLength(200);
        mEdtSuggest.setDisableEmoji(false);
        String customerServiceHotline = AppPrefs.getDefaultPhone();
        SpannableString ss = new SpannableString("客服热线："+customerServiceHotline+" (10:00-17:30)");
        // Index 5 is the length of the fixed prefix "客服热线：", so only the phone number is colored;
        // for a 10-character number the span covers characters 5 to 15.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.lookroom_phone_text_text_color)),5,customerServiceHotline.length()+5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);//热线号码的字体颜色
        tvServicePhone.setText(ss);

        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        pictureAdapter = new SelectPicAdapter.Builder()
                .setPictures(new ArrayList<>())
                .setDeletable(true)
                .setShowAddButton(true)
                .build();
        mRecyclerView.setAdapter(pictureAdapter);
        pictureAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            onPictureItemClick(adapter, view, position);
        });
    }

    private void onPictureItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.iv_selected) {
            // The add tile is taken to be at the position equal to the data size; taps on real
            // pictures do nothing here.
            if (position == pictureAdapter.getData().size()) {
                //先请求读写权限，再进行选择图片
                RxPermissions rxPermissions = new RxPermissions(this);
                rxPermissions.request("android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE")
                        .subscribe(granted -> onStoragePermissionResult(granted));

            }
        }
    }

    private void onStoragePermissionResult(Boolean granted) throws Exception {
        if (granted) {
            // Only the remaining slots are offered: with 3 pictures already chosen, the selector
            // opens for 6.
            int count = 9 - pictureAdapter.getData().size();
            PictureSelectHelper.openPictureSelector(SuggestionActivity.this, count);
        } else {
            showToast("请设置允许应用存储权限");
        }
    }

    private void initTagLayout() {
        final String[] mStringList = {"功能异常", "使用体验", "租房业务"};
        mTagFlowLayout.setAdapter(new TagAdapter<String>(Arrays.asList(mStringList)) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) View.inflate(mContext, R.layout.item_suggest_type, null);
                tv.setText(s);
                // selectedType is read at draw time, so refreshTags after a click redraws the
                // chosen tag yellow and the rest grey.
                if (selectedType == position) {
                    tv.setTextColor(ContextCompat.getColor(mContext, R.color.label_yellow));
                    tv.setBackgroundResource(R.drawable.rect_yellow_stroke_4_bg);
                } else {
                    tv.setTextColor(Color.parseColor("#444444"));
                    tv.setBackgroundResource(R.drawable.rect_grey_stroke_4_bg);
                }
                return tv;
            }
        });
        mTagFlowLayout.setOnTagClickListener((view, position, parent) -> {
            // A tap replaces the single selected index, so only one tag is highlighted at a time.
            selectedType = position;
            mTagFlowLayout.refreshTags();
            return true;
        });
    }

    @OnClick({R.id.backButton, R.id.tv_service_phone, R.id.submitButton})
    public void onClick(View tv) {
        // 防止快速点击
        if (ClickUtils.isFastClick(tv.getId())) {
            return;
        }
        switch (tv.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.submitButton:
                // Checks run in order: a type must be chosen, the text must be non-empty, and its
                // trimmed length must be at least 5. Only then does upload or submission start.
                if (selectedType < 0) {
                    showToast("请选择反馈类型");
                } else if (TextUtils.isEmpty(mEdtSuggest.getNonSeparatorText())) {
                    showToast("请输入意见后再提交");
                } else if (TextUtils.getTrimmedLength(mEdtSuggest.getText().toString().trim()) < 5) {
                    showToast("请至少输入5个字");
                } else {
                    resetPushAlias();
                }
                break;
            case R.id.tv_service_phone:
                showCallDialog();
                break;

        }
    }

    /**
     * Starts an upload for each picture whose imageUrl is empty, passing its list index so the
     * result can find it again. Submission waits for the upload callbacks unless every picture
     * already has a URL or there are none.
     */
    private void resetPushAlias() {
        List<PictureEntity> list = pictureAdapter.getData();
        if (!list.isEmpty()) {
            boolean isPiciureCompleted = true;
            for (PictureEntity entity : list) {
                if (TextUtils.isEmpty(entity.getImageUrl())) {
                    isPiciureCompleted = false;
                    // indexOf finds the entry by equals, giving the index later used as code in
                    // onDataLoadedWithCode.
                    int index = list.indexOf(entity);
                    uploadPicture(list.get(index).getPath(), index);
                }
            }
            if (isPiciureCompleted) {
                submitFeedback();
            }
        } else {
            submitFeedback();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 图片选择
                case 188:
                    // Each chosen item becomes a PictureEntity with only a local path. Its
                    // imageUrl stays empty, which marks it for upload on submit.
                    List<LocalMedia> media = PictureSelector.obtainMultipleResult(data);
                    List<PictureEntity> list = new ArrayList<>();
                    for (LocalMedia localMedia : media) {
                        PictureEntity entity = new PictureEntity();
                        entity.setPath(localMedia.getPath());
                        list.add(entity);
                    }
                    pictureAdapter.addData((Collection<? extends PictureEntity>) list);
                    break;
            }
        }
    }


    /**
     * 上传图片
     */
    private void uploadPicture(String path, int position) {
        showLoading = false;
        showLoading2();
        // onDataLoadedWithCode uses its code argument as the picture index, so it must agree with
        // the position passed here.
        uploadFile(new File(path), position, ApiConstants.uploadPath, ApiConstants.uploadPath, PictureEntity.class);
    }

    private void submitFeedback() {
        StringBuilder builder = new StringBuilder();
        // Only uploaded pictures contribute, each followed by a comma: two URLs give "a,b," with a
        // trailing comma, and no pictures give an empty string.
        for (PictureEntity entity : pictureAdapter.getData()) {
            if (!TextUtils.isEmpty(entity.getImageUrl())) {
                builder.append(entity.getImageUrl()).append(",");
            }
        }
        // Tag indexes 0 to 2 are sent as types 1 to 3.
        putParam("feedbackType", selectedType + 1);  //反馈参数比标签多1
        //内容：
        putParam("content", mEdtSuggest.getNonSeparatorText());
        //图片地址：多个地址逗号隔开
        putParam("imgUrl", builder.toString());
        putParam("useEnvironment", "android");
        sendRequest(ApiConstants.createFeedBackPath, ApiConstants.feedbackPath, "2.1", MessageCodeEntity.class);

    }

    @Override
    protected <T> void onDataLoaded(String requestTag, T entity) {
        super.onDataLoaded(requestTag, entity);
        // Only the feedback request tag shows success and closes the screen.
        if (ApiConstants.createFeedBackPath.equals(requestTag)) {
            showToast("提交成功");
            finish();
        }
    }

    @Override
    protected <T> void onDataLoadedWithCode(String requestTag, T entity, int code) {
        super.onDataLoadedWithCode(requestTag, entity, code);
        if (ApiConstants.uploadPath.equals(requestTag)) {
            if (entity instanceof PictureEntity) {
                PictureEntity pic = (PictureEntity) entity;
                // The returned URL is stored on the picture at index code, then the whole list is
                // rechecked. submitFeedback therefore runs when the last missing URL arrives,
                // whatever order the uploads finish in.
                pictureAdapter.getData().get(code).setImageUrl(pic.getImageUrl());
                boolean picUrlComplete = true;
                for (PictureEntity picture : pictureAdapter.getData()) {
                    if (TextUtils.isEmpty(picture.getImageUrl())) {
                        picUrlComplete = false;
                        break;
                    }
                }
                if (picUrlComplete) {
                    submitFeedback();
                }
            }
        }


    }

    @Override
    protected void showErrorToast(String requestTag, String errorMsg) {
        super.showErrorToast(requestTag, errorMsg);
        // Dismisses the loading indicator, such as the one shown by uploadPicture, on any error.
        dismissLoading();
    }

    private void showCallDialog() {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setMessage("确认拨打客服热线吗？");
        normalDialog.setCancelable(false);
        // Confirming dials the number from AppPrefs.getDefaultPhone, the same value shown in the
        // hotline text. Because the dialog is not cancelable, back and outside taps do not close
        // it.
        normalDialog.setPositiveButton("确认", (dialog, id) -> {
            // 点击确定按钮进入电话页面
            PhoneCallHelper.callPhone(SuggestionActivity.this, AppPrefs.getDefaultPhone());
        });
        normalDialog.setNegativeButton("取消", (dialog, id) -> {
            dismissDialog(dialog, id);
        });
        normalDialog.create().show();
    }

    private static void dismissDialog(DialogInterface dialog, int id) {
        dialog.dismiss();
    }


}
