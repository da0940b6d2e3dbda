/*
 * Shows the regulations layout and closes itself when the back button is tapped; binding exists
 * only for that one click.
 */
package com.evnotor.home.mine.setting;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnotor.home.R;
import com.evnotor.home.base.BaseActivity;

public class RegulationsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regulation);
        ButterKnife.bind(this);
    }
    @OnClick(R.id.backButton)
    public void onClick() {
        finish();
    }
}
