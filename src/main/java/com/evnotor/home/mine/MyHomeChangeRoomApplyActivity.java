/*
 * Shows the screen confirming that a room-change request was submitted. Every way out of it leads
 * to PersonalChangeRoomActivity: the back button, the OK button and the system back key. Each one
 * starts that activity with the close animation and then finishes this one.
 */
package com.evnotor.home.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnotor.home.R;
import com.evnotor.home.base.BaseActivity;

/**
 * 申请换房成功
 */
public class MyHomeChangeRoomApplyActivity extends BaseActivity {

    @BindView(R.id.backButton)
    ImageView backButton;
    @BindView(R.id.Midtittle)
    TextView Midtittle;
    @BindView(R.id.rightButton)
    TextView rightButton;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.successOkButton)
    Button successOkButton;
    @BindView(R.id.paySuccessRelativeLayout)
    RelativeLayout paySuccessRelativeLayout;
    @BindView(R.id.activity_personal_ceckout_apply)
    RelativeLayout activityPersonalCeckoutApply;
    @BindView(R.id.ll3)
    LinearLayout ll3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_home_change_room_apply);
        // Binding must follow setContentView because the fields are looked up in the window's view
        // tree; until this call they are null.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.backButton, R.id.successOkButton})
    public void onClick(View view) {
        // Both ids fall into the same case, so the back arrow and the OK button behave
        // identically.
        switch (view.getId()) {
            case R.id.backButton:
            case R.id.successOkButton:
                startActivity(new Intent(MyHomeChangeRoomApplyActivity.this, PersonalChangeRoomActivity.class));
                // The transition override has to come right after startActivity to apply to that
                // transition.
                overridePendingTransition(R.anim.anim_activity_close_left, R.anim.anim_activity_close_right);
                finish();
                break;
        }
    }
    @Override
    public void onBackPressed() {
        // Repeats the button path so the system back key also opens PersonalChangeRoomActivity
        // instead of just returning to whatever screen lies beneath this one.
        startActivity(new Intent(MyHomeChangeRoomApplyActivity.this, PersonalChangeRoomActivity.class));
        overridePendingTransition(R.anim.anim_activity_close_left, R.anim.anim_activity_close_right);
        finish();
    }
}
