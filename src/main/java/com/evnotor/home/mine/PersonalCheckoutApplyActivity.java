/*
 * Shows a checkout-apply confirmation screen whose back and OK buttons both close it and then ask
 * AppActivityManager to finish MyRoomListDetailActivity. ButterKnife.bind fills the annotated
 * fields and attaches the click handler once the layout is set.
 */
package com.evnotor.home.mine;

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
import com.evnotor.home.mine.room.MyRoomListDetailActivity;
import com.evnotor.home.utils.AppActivityManager;

public class PersonalCheckoutApplyActivity extends BaseActivity {

    /**
     * Fields are package-private so the binding class in this package can assign them directly.
     */
    @BindView(R.id.backButton)
    ImageView backButton;
    @BindView(R.id.myPurseTittle)
    TextView myPurseTittle;
    @BindView(R.id.rightButton)
    TextView rightButton;
    @BindView(R.id.title)
    Toolbar title;
    @BindView(R.id.ll3)
    LinearLayout ll3;
    @BindView(R.id.paySuccessRelativeLayout)
    RelativeLayout paySuccessRelativeLayout;
    @BindView(R.id.activity_personal_ceckout_apply)
    RelativeLayout activityPersonalCeckoutApply;
    @BindView(R.id.successOkButton)
    Button successOkButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_ceckout_apply);
        // Must follow setContentView, because binding searches the window's decor view and the
        // required views would otherwise be missing.
        ButterKnife.bind(this);
    }


    @OnClick({R.id.backButton, R.id.successOkButton})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backButton:
            // Both ids share one branch by fall-through; any other id is ignored, since there is
            // no default.
            case R.id.successOkButton:
                finish();

                AppActivityManager.getInstance().finishAllOf(MyRoomListDetailActivity.class);
                break;
        }
    }
}
