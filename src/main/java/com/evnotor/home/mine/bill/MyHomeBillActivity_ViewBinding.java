/*
 * Wires MyHomeBillActivity's bound fields to views under the window's decor view. Clicks from the
 * back button, the right button and both tab radio buttons all go to the single onViewClicked,
 * which switches on the view id. Each clickable view is kept in its own field so unbind can remove
 * its listener. unbind clears every field and throws if called a second time.
 */
package com.evnotor.home.mine.bill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;

public class MyHomeBillActivity_ViewBinding implements Unbinder {
  private MyHomeBillActivity target;

  /**
   * One stored view per clickable id, since unbind must detach each of the four listeners
   * separately.
   */
  private View backButtonView;

  private View rightButtonView;

  private View groupFragUnfinishView;

  private View groupFragFinishedView;

  @UiThread
  public MyHomeBillActivity_ViewBinding(MyHomeBillActivity target) {
    // The decor view is the lookup root, so any id in the activity's content, toolbar included,
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyHomeBillActivity_ViewBinding(final MyHomeBillActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onViewClicked'");
    target.backButton = Utils.castView(view, R.id.backButton, "field 'backButton'", ImageView.class);
    backButtonView = view;
    // The clicked view p0 is passed through, so onViewClicked can tell the four sources apart by
    // getId.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click binding are only looked up and type-checked.
    target.Midtittle = Utils.findRequiredViewAsType(source, R.id.Midtittle, "field 'Midtittle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rightButton, "field 'rightButton' and method 'onViewClicked'");
    target.rightButton = Utils.castView(view, R.id.rightButton, "field 'rightButton'", TextView.class);
    rightButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    // The tab radio buttons get click listeners here rather than a checked-change listener on
    // groupWork, so tab switching follows taps.
    view = Utils.findRequiredView(source, R.id.group_frag_unfinish, "field 'groupFragUnfinish' and method 'onViewClicked'");
    target.groupFragUnfinish = Utils.castView(view, R.id.group_frag_unfinish, "field 'groupFragUnfinish'", RadioButton.class);
    groupFragUnfinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.group_frag_finished, "field 'groupFragFinished' and method 'onViewClicked'");
    target.groupFragFinished = Utils.castView(view, R.id.group_frag_finished, "field 'groupFragFinished'", RadioButton.class);
    groupFragFinishedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.groupWork = Utils.findRequiredViewAsType(source, R.id.group_work, "field 'groupWork'", RadioGroup.class);
    target.checkBill = Utils.findRequiredViewAsType(source, R.id.check_bill, "field 'checkBill'", RelativeLayout.class);
    target.workContent = Utils.findRequiredViewAsType(source, R.id.work_content, "field 'workContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyHomeBillActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.Midtittle = null;
    target.rightButton = null;
    target.toolBar = null;
    target.groupFragUnfinish = null;
    target.groupFragFinished = null;
    target.groupWork = null;
    target.checkBill = null;
    target.workContent = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // activity through the anonymous listeners.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
    groupFragUnfinishView.setOnClickListener(null);
    groupFragUnfinishView = null;
    groupFragFinishedView.setOnClickListener(null);
    groupFragFinishedView = null;
  }
}
