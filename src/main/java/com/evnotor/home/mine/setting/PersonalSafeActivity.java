/*
 * Shows the account-security screen. On create it fills in the stored phone number and a reminder
 * line that ends with the default phone number from AppPrefs. Its click handler opens the
 * change-password screen, picks a change-mobile flow by auth status, or closes the screen. The
 * view fields are filled by ButterKnife.bind, so they can be used only after that call.
 */
package com.evnotor.home.mine.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnotor.home.R;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.utils.AppPrefs;

import online.bellenex.AlertView.AlertView;

public class PersonalSafeActivity extends BaseActivity{
    @BindView(R.id.personTittle)
    TextView personTittle;
    @BindView(R.id.rightButton)
    TextView rightButton;
    @BindView(R.id.loginTop)
    Toolbar loginTop;
    @BindView(R.id.person_signature_text)
    TextView personSignatureText;
    @BindView(R.id.person_safe_mobile)
    RelativeLayout personSafeMobile;
    @BindView(R.id.person_safe_alterPwd)
    RelativeLayout personSafeAlterPwd;
    @BindView(R.id.person_safe_replace_mobile)
    RelativeLayout personSafeReplaceMobile;
    @BindView(R.id.backButton)
    ImageView backButton;
    @BindView(R.id.tv_remind)
    TextView tvRemind;
    private AlertView alertView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_personal_safe);
        // Must follow setContentView, since binding searches the inflated layout; the setText
        // calls below depend on the fields it fills.
        ButterKnife.bind(this);
        personSignatureText.setText(AppPrefs.getTel());
        tvRemind.setText("手机丢失的用户请联系客服热线"+ AppPrefs.getDefaultPhone());
    }

    @OnClick({R.id.person_safe_replace_mobile, R.id.person_safe_alterPwd, R.id.backButton})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.person_safe_alterPwd:
               startActivity(new Intent(this,PersonChangPwdActivity.class));
                break;
            case R.id.person_safe_replace_mobile:
                // The auth-status text chooses the route: one status opens
                // PersonalChangeMobileActivity directly and the other opens VerifyIdCardActivity
                // first. Any other text, null included, matches neither literal, so the click does
                // nothing.
                if ("尚未实名认证".equals(AppPrefs.getAuthStatusText())){
                    startActivity(new Intent(PersonalSafeActivity.this, PersonalChangeMobileActivity.class));
                }else if("已认证成功".equals(AppPrefs.getAuthStatusText())){
                    startActivity(new Intent(PersonalSafeActivity.this, VerifyIdCardActivity.class));
                }
                break;
                case R.id.backButton:
                finish();
                break;
        }
    }
}
