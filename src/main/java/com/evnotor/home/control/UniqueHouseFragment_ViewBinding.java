/*
 * Binds the views of a UniqueHouseFragment layout to the fragment's fields and wires four of them
 * to the fragment's onViewClicked. The constructor looks up each view by id inside source, stores
 * it on the target and, for the clickable ones, keeps its own reference so the listener can be
 * removed later. unbind undoes all of it: it clears the target's fields, detaches the four
 * listeners and drops every reference it holds. The constructor must run before unbind, and unbind
 * may run only once.
 */
package com.evnotor.home.control;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;
import com.evnotor.home.widget.customView.NoScrollGridView;

public class UniqueHouseFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; setting it to null marks the bindings as cleared, so a second unbind call
   * throws instead of running again.
   */
  private UniqueHouseFragment target;

  /**
   * The four view fields keep the clickable views so unbind can detach their listeners after the
   * target's own fields have been nulled.
   */
  private View viewComeHome;

  private View viewGoodNight;

  private View viewGoOut;

  private View viewSaveSetting;

  @UiThread
  public UniqueHouseFragment_ViewBinding(final UniqueHouseFragment target, View source) {
    this.target = target;

    // Reused scratch variable: each clickable view is looked up once and that single result serves
    // both the target field and the listener.
    View view;
    target.llRootView = Utils.findRequiredViewAsType(source, R.id.ll_root_view, "field 'llRootView'", LinearLayout
        .class);
    target.ivComeHome = Utils.findRequiredViewAsType(source, R.id.iv_come_home, "field 'ivComeHome'", ImageView
        .class);
    target.tvComeHome = Utils.findRequiredViewAsType(source, R.id.tv_come_home, "field 'tvComeHome'", TextView
        .class);
    // findRequiredView and castView are separate steps here because the raw View is needed for
    // setOnClickListener and for the viewComeHome field, while the target field needs the
    // RelativeLayout type.
    view = Utils.findRequiredView(source, R.id.rl_come_home, "field 'rlComeHome' and method 'onViewClicked'");
    target.rlComeHome = Utils.castView(view, R.id.rl_come_home, "field 'rlComeHome'", RelativeLayout
        .class);
    viewComeHome = view;
    // The debouncing listener filters rapid repeat taps. All four listeners call the same
    // target.onViewClicked, which has to tell the views apart by the id of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivGoodNight = Utils.findRequiredViewAsType(source, R.id.iv_good_night, "field 'ivGoodNight'", ImageView
        .class);
    target.tvGoodNight = Utils.findRequiredViewAsType(source, R.id.tv_good_night, "field 'tvGoodNight'", TextView
        .class);
    view = Utils.findRequiredView(source, R.id.rl_good_night, "field 'rlGoodNight' and method 'onViewClicked'");
    target.rlGoodNight = Utils.castView(view, R.id.rl_good_night, "field 'rlGoodNight'",
        RelativeLayout.class);
    viewGoodNight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivGoOut = Utils.findRequiredViewAsType(source, R.id.iv_go_out, "field 'ivGoOut'", ImageView.class);
    target.tvGoOut = Utils.findRequiredViewAsType(source, R.id.tv_go_out, "field 'tvGoOut'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_go_out, "field 'rlGoOut' and method 'onViewClicked'");
    target.rlGoOut = Utils.castView(view, R.id.rl_go_out, "field 'rlGoOut'", RelativeLayout.class);
    viewGoOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The save-setting view is a TextView, yet it is clickable and routed to onViewClicked like
    // the three RelativeLayout rows.
    view = Utils.findRequiredView(source, R.id.tv_save_setting, "field 'tvSaveSetting' and method 'onViewClicked'");
    target.tvSaveSetting = Utils.castView(view, R.id.tv_save_setting, "field 'tvSaveSetting'", TextView
        .class);
    viewSaveSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Both grids are bound without a click listener, so unbind only nulls their fields.
    target.gridEquipmentControl = Utils.findRequiredViewAsType(source, R.id.grid_equipment_control, "field 'gridEquipmentControl'", NoScrollGridView.class);
    target.gridOtherEquipment = Utils.findRequiredViewAsType(source, R.id.grid_other_equipment, "field 'gridOtherEquipment'", NoScrollGridView.class);
  }

  /**
   * Clears target first, so a repeated call hits the null check and throws. Then it nulls the
   * thirteen bound fields and detaches the four listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    UniqueHouseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRootView = null;
    target.ivComeHome = null;
    target.tvComeHome = null;
    target.rlComeHome = null;
    target.ivGoodNight = null;
    target.tvGoodNight = null;
    target.rlGoodNight = null;
    target.ivGoOut = null;
    target.tvGoOut = null;
    target.rlGoOut = null;
    target.tvSaveSetting = null;
    target.gridEquipmentControl = null;
    target.gridOtherEquipment = null;

    // The anonymous listeners capture target, so clearing them removes the views' remaining path
    // back to the fragment.
    viewComeHome.setOnClickListener(null);
    viewComeHome = null;
    viewGoodNight.setOnClickListener(null);
    viewGoodNight = null;
    viewGoOut.setOnClickListener(null);
    viewGoOut = null;
    viewSaveSetting.setOnClickListener(null);
    viewSaveSetting = null;
  }
}
