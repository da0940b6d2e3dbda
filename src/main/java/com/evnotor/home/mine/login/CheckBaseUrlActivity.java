/*
 * Lets the user pick one of twelve entries, each a text view tied to an index from 0 to 11. It
 * records the chosen index with AppPrefs.setDebugUrlSelect and marks the current choice in blue.
 * onCreate binds the views before highlightCurrentUrl reads the stored index. Both
 * highlightCurrentUrl and onClick first paint every entry in the default color, so at most one
 * entry stays blue. The index-to-view mapping is written twice, once for reading and once for
 * writing, and the two switch statements must agree.
 */
package com.evnotor.home.mine.login;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnotor.home.R;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.utils.AppPrefs;

import online.bellenex.CityPicker.util.ToastUtils;

public class CheckBaseUrlActivity extends BaseActivity{

  @BindView(R.id.close)
  ImageView close;
  @BindView(R.id.tv_dev)
  TextView tvDev;
  @BindView(R.id.tv_test)
  TextView tvTest;
  @BindView(R.id.tv_release)
  TextView tvRelease;
  @BindView(R.id.tv_pre)
  TextView tvPre;
  @BindView(R.id.tv_test1)
  TextView tvTest1;
  @BindView(R.id.test_231)
  TextView test231;
  @BindView(R.id.test_240)
  TextView test240;
  @BindView(R.id.test_244)
  TextView test244;
  @BindView(R.id.test_246)
  TextView test246;
  @BindView(R.id.test_248)
  TextView test248;
  @BindView(R.id.toolBar)
  Toolbar toolBar;
  @BindView(R.id.test_pg)
  TextView testPg;
  @BindView(R.id.pre_api)
  TextView preApi;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_check_baseurl);
    // Binding must come before highlightCurrentUrl, which uses the bound fields; until then they
    // are null.
    ButterKnife.bind(this);
    highlightCurrentUrl();
  }

  /**
   * This list must include every entry that either switch can turn blue, or that entry could stay
   * blue next to a newly chosen one.
   */
  private void resetTextColors() {
    tvPre.setTextColor(getResources().getColor(R.color.umeng_socialize_list_item_textcolor));
    tvDev.setTextColor(getResources().getColor(R.color.umeng_socialize_list_item_textcolor));
    tvTest.setTextColor(getResources().getColor(R.color.umeng_socialize_list_item_textcolor));
    tvRelease.setTextColor(getResources().getColor(R.color.umeng_socialize_list_item_textcolor));
    tvTest1.setTextColor(getResources().getColor(R.color.umeng_socialize_list_item_textcolor));
    test231.setTextColor(getResources().getColor(R.color.umeng_socialize_list_item_textcolor));
    test240.setTextColor(getResources().getColor(R.color.umeng_socialize_list_item_textcolor));
    test244.setTextColor(getResources().getColor(R.color.umeng_socialize_list_item_textcolor));
    test246.setTextColor(getResources().getColor(R.color.umeng_socialize_list_item_textcolor));
    test248.setTextColor(getResources().getColor(R.color.umeng_socialize_list_item_textcolor));
    testPg.setTextColor(getResources().getColor(R.color.umeng_socialize_list_item_textcolor));
    preApi.setTextColor(getResources().getColor(R.color.umeng_socialize_list_item_textcolor));
  }

  private void highlightCurrentUrl() {
    resetTextColors(); // 重置所有颜色

    // The stored index picks the view. For example, a stored 7 turns test244 blue, and a value
    // outside 0 to 11 leaves every entry in the default color.
    switch (AppPrefs.getDebugUrlSelect()) {
      case 0: // Dev
        tvDev.setTextColor(Color.BLUE);
        break;
      case 1: // Test
        tvTest.setTextColor(Color.BLUE);
        break;
      case 2: // Release
        tvRelease.setTextColor(Color.BLUE);
        break;
      case 3: // Pre
        tvPre.setTextColor(Color.BLUE);
        break;
      case 4: // Test1
        tvTest1.setTextColor(Color.BLUE);
        break;
      case 5: // 231
        test231.setTextColor(Color.BLUE);
        break;
      case 6: // 240
        test240.setTextColor(Color.BLUE);
        break;
      case 7: // 244
        test244.setTextColor(Color.BLUE);
        break;
      case 8: // 246
        test246.setTextColor(Color.BLUE);
        break;
      case 9: // 248
        test248.setTextColor(Color.BLUE);
        break;
      case 10: // Pg
        testPg.setTextColor(Color.BLUE);
        break;
      case 11: // Pre API
        preApi.setTextColor(Color.BLUE);
        break;
      default:
        break;
    }
  }

  /**
   * A tap on an entry stores its index and turns that entry blue, and the screen then closes in
   * every case. Close only resets the colors and finishes without writing a new index.
   */
  @OnClick({ R.id.close, R.id.tv_dev, R.id.tv_test, R.id.tv_pre, R.id.tv_test1, R.id.tv_release, R.id.test_231, R.id.test_240, R.id.test_244, R.id.test_246, R.id.test_248, R.id.test_pg, R.id.pre_api })
  public void onClick(View view) {
    resetTextColors(); // 重置所有颜色
    switch (view.getId()) {
      case R.id.pre_api:
        // These indices must match the cases in highlightCurrentUrl; for example, tapping pre_api
        // stores 11, which that method maps back to preApi.
        AppPrefs.setDebugUrlSelect(11);
        preApi.setTextColor(Color.BLUE);
        break;
      case R.id.test_pg:
        AppPrefs.setDebugUrlSelect(10);
        testPg.setTextColor(Color.BLUE);
        break;
      case R.id.close:
        break;
      case R.id.tv_dev:
        AppPrefs.setDebugUrlSelect(0);
        tvDev.setTextColor(Color.BLUE);
        break;
      case R.id.tv_test:
        AppPrefs.setDebugUrlSelect(1);
        tvTest.setTextColor(Color.BLUE);
        break;
      case R.id.tv_release:
        AppPrefs.setDebugUrlSelect(2);
        tvRelease.setTextColor(Color.BLUE);
        break;
      case R.id.tv_pre:
        AppPrefs.setDebugUrlSelect(3);
        tvPre.setTextColor(Color.BLUE);
        break;
      case R.id.tv_test1:
        AppPrefs.setDebugUrlSelect(4);
        tvTest1.setTextColor(Color.BLUE);
        break;
      case R.id.test_231:
        AppPrefs.setDebugUrlSelect(5);
        test231.setTextColor(Color.BLUE);
        break;
      case R.id.test_240:
        AppPrefs.setDebugUrlSelect(6);
        test240.setTextColor(Color.BLUE);
        break;
      case R.id.test_244:
        AppPrefs.setDebugUrlSelect(7);
        test244.setTextColor(Color.BLUE);
        break;
      case R.id.test_246:
        AppPrefs.setDebugUrlSelect(8);
        test246.setTextColor(Color.BLUE);
        break;
      case R.id.test_248:
        AppPrefs.setDebugUrlSelect(9);
        test248.setTextColor(Color.BLUE);
        break;
      default:
        break;
    }
    // The application context outlives the finishing activity, so the toast can still appear. Its
    // text asks the user to kill the process and start again, and it is shown after close as well.
    finish();
    ToastUtils.show(getApplicationContext(), "请杀死进程重新进入");
  }

}
