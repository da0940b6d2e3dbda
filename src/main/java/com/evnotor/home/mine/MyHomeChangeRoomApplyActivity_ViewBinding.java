/*
 * Fills a MyHomeChangeRoomApplyActivity's fields from its layout and wires the OK button and the
 * back button to the activity's onClick. Views are found by id under a root view and cast to each
 * field's declared type. The two clickable views are kept so unbind can later remove their
 * listeners, once it has nulled the target's fields.
 */
package com.evnotor.home.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;

/**
 * 申请换房成功
 */
public class MyHomeChangeRoomApplyActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind checks this to reject a second call.
   */
  private MyHomeChangeRoomApplyActivity target;

  /**
   * Kept only so unbind can detach the click listeners.
   */
  private View successOkView;
  private View backView;

  @UiThread
  public MyHomeChangeRoomApplyActivity_ViewBinding(MyHomeChangeRoomApplyActivity target) {
    // Searches the whole activity window, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyHomeChangeRoomApplyActivity_ViewBinding(final MyHomeChangeRoomApplyActivity target, View source) {
    this.target = target;

    View view;
    target.Midtittle = Utils.findRequiredViewAsType(source, R.id.Midtittle, "field 'Midtittle'", TextView.class);
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.rightButton, "field 'rightButton'", TextView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.ll3 = Utils.findRequiredViewAsType(source, R.id.ll3, "field 'll3'", LinearLayout.class);
    // The plain view is kept so it can be both cast into the field and given the listener.
    view = Utils.findRequiredView(source, R.id.successOkButton, "field 'successOkButton' and method 'onClick'");
    target.successOkButton = Utils.castView(view, R.id.successOkButton, "field 'successOkButton'", Button.class);
    successOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Both clickable views call onClick with themselves, and the activity switches on the id.
        target.onClick(clickedView);
      }
    });
    target.paySuccessRelativeLayout = Utils.findRequiredViewAsType(source, R.id.paySuccessRelativeLayout, "field 'paySuccessRelativeLayout'", RelativeLayout.class);
    target.activityPersonalCeckoutApply = Utils.findRequiredViewAsType(source, R.id.activity_personal_ceckout_apply, "field 'activityPersonalCeckoutApply'", RelativeLayout.class);
    // The back button is bound last, but the order does not matter because each lookup is
    // independent.
    view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onClick'");
    target.backButton = Utils.castView(view, R.id.backButton, "field 'backButton'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copy taken before nulling the field so the target's fields can still be reached.
    MyHomeChangeRoomApplyActivity target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.Midtittle = null;
    target.rightButton = null;
    target.toolBar = null;
    target.ll3 = null;
    target.successOkButton = null;
    target.paySuccessRelativeLayout = null;
    target.activityPersonalCeckoutApply = null;
    target.backButton = null;

    // Detaching the listeners drops the views' references to the listeners, which hold the
    // activity.
    successOkView.setOnClickListener(null);
    successOkView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
