/*
 * A screen where the user enters a mobile number for a room, checks it on the device and confirms
 * it in a dialog. Only after that confirmation does it send the number to the server, together
 * with the room id and housing type taken from the launching Intent. onCreate binds the views and
 * reads the extras. The confirm button's onClick runs two checks and then opens showConfirmDialog.
 * Its positive button calls submitRoom, and onDataLoaded closes the screen once the base class
 * passes a response back.
 */
package com.evnotor.home.mine.room;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnotor.home.R;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.entity.advertise.MakeTureEntity;

import online.bellenex.CityPicker.util.ToastUtils;
import online.bellenex.EditText.ClearEditText;
import online.bellenex.PhoneUtils;
import online.bellenex.StringUtils;

/**
 * 添加租客
 */
public class AddMateNewActivity extends BaseActivity {


    @BindView(R.id.backRelativeLayout)
    ImageView backRelativeLayout;
    @BindView(R.id.myPurseTittle)
    TextView myPurseTittle;
    @BindView(R.id.rightButton)
    TextView rightButton;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.textDsc)
    TextView textDsc;
    @BindView(R.id.phoneEditText)
    ClearEditText phoneEditText;
    @BindView(R.id.phoneLL)
    LinearLayout phoneLL;
    @BindView(R.id.ensureButton)
    Button ensureButton;


    /**
     * Room the number is added to, read from the "roomid" extra, or 1 when that extra is absent.
     */
    private long roomId;
    /**
     * Passed unchanged to the request, or -1 when the launcher gave no "housingType" extra.
     */
    private int housingType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_mate_new);
        // Binding has to follow setContentView so the annotated fields are looked up in the
        // inflated layout; bound earlier they stay null and onClick would throw.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // Extra keys match case-sensitively, so the launcher must use exactly "roomid".
        roomId = intent.getLongExtra("roomid", 1);
        housingType = intent.getIntExtra("housingType", -1);
    }


    @OnClick({R.id.backRelativeLayout, R.id.ensureButton})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backRelativeLayout:
                finish();
                break;
            case R.id.ensureButton:
                //请先输手机号
                if (StringUtils.isEmpty(phoneEditText.getText().toString().trim())) {
                    // A blank or whitespace-only field stops here, before any format check.
                    ToastUtils.show(getApplicationContext(), "\u8bf7\u5148\u8f93\u5165\u624b\u673a\u53f7");
                    return;
                }
                //请填写正确的手机号
                if (!PhoneUtils.isMobileNumber(phoneEditText.getNonSeparatorText().trim())) {
                    // The format check uses getNonSeparatorText, so separators shown in the field
                    // do not fail it; the same separator-free text is what submitRoom sends.
                    ToastUtils.show(getApplicationContext(), "\u8bf7\u586b\u5199\u6b63\u786e\u7684\u624b\u673a\u53f7");
                    return;
                }

                // Nothing is sent yet; the request only goes out from the dialog's positive
                // button.
                showConfirmDialog();
                break;
        }
    }


    /**
     * 提交添加入住人请求
     */
    private void submitRoom() {
        // Parameters are staged with putParam and sent by the base class's sendRequest, which
        // delivers the parsed MakeTureEntity to onDataLoaded.
        setSessionEnabled(true);
        putParam("roomId", roomId);
        putParam("housingType", housingType);
        putParam("mobile", phoneEditText.getNonSeparatorText().trim());
        String api = "/api/room";
        sendRequest(ApiConstants.addGuestPath, api, "2.3", MakeTureEntity.class);
    }

    /**
     * Closes the screen on any response the base class passes here; the entity's fields are not
     * read.
     */
    @Override
    protected <T> void onDataLoaded(String actionContent, T response) {
        super.onDataLoaded(actionContent, response);
        MakeTureEntity entity = (MakeTureEntity) response;
        finish();

    }


    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog shows the number as typed, separators included, so the user checks what they
        // actually entered.
        builder.setMessage("\u5165\u4f4f\u4eba\u53f7\u7801: " + phoneEditText.getText().toString().trim() + "\n\u8bf7\u786e\u8ba4\u53f7\u7801\u51c6\u786e\u65e0\u8bef,\u4ee5\u514d\u9020\u6210\u60a8\u7684\u8d22\u4ea7\u635f\u5931\u3002");
        // Cancelable, so back or an outside tap closes the dialog without submitting, just like
        // the negative button.
        builder.setCancelable(true);
        builder.setPositiveButton("\u786e\u8ba4\u5e76\u6dfb\u52a0", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // submitRoom starts the request before the dialog is dismissed.
                submitRoom();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("\u4fee\u6539", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
