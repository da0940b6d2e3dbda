/*
 * Shows a fixed regulations layout. start opens it from any Context, and the back button, bound
 * through ButterKnife in onCreate, only finishes it.
 */
package com.evnotor.home.mine.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnotor.home.R;
import com.evnotor.home.base.BaseActivity;

public class RegulationsActivity extends BaseActivity {

  public static void start(Context context) {
    Intent starter = new Intent(context, RegulationsActivity.class);
    context.startActivity(starter);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_regulations);
    // Binding after setContentView is what lets the back button's click reach onClick below.
    ButterKnife.bind(this);
  }

  @OnClick(R.id.backButton)
  public void onClick() {
    finish();
  }
}
