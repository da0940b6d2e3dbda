/*
 * Fills a MyHomeChangerReasonActivity's fields from its layout: toolbar parts, five reason rows
 * (each an icon plus a container), the reason input, the commit button and the root layout. The
 * constructor looks up each view by id under a root view and casts it to the field's type. The
 * commit and back buttons get click listeners that forward to the activity's onClick. Those two
 * views are kept so unbind can remove the listeners after it has nulled every field it assigned,
 * and a second unbind throws.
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

import online.bellenex.EditText.ClearEditText;

public class MyHomeChangerReasonActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here marks the binding as already released.
   */
  private MyHomeChangerReasonActivity target;

  /**
   * Kept solely so unbind can detach the two click listeners.
   */
  private View commitView;
  private View backView;

  @UiThread
  public MyHomeChangerReasonActivity_ViewBinding(MyHomeChangerReasonActivity target) {
    // Searches the entire window decor, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyHomeChangerReasonActivity_ViewBinding(final MyHomeChangerReasonActivity target, View source) {
    // Stored first so unbind can later reach the same activity.
    this.target = target;

    View view;
    target.Midtittle = Utils.findRequiredViewAsType(source, R.id.Midtittle, "field 'Midtittle'", TextView.class);
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.rightButton, "field 'rightButton'", TextView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    // The five reason rows are bound as pairs of an ImageView and its RelativeLayout container;
    // only the views are bound, with no listeners.
    target.reasonOneImageView = Utils.findRequiredViewAsType(source, R.id.reasonOneImageView, "field 'reasonOneImageView'", ImageView.class);
    target.reasonOneRelativeLayout = Utils.findRequiredViewAsType(source, R.id.reasonOneRelativeLayout, "field 'reasonOneRelativeLayout'", RelativeLayout.class);
    target.reasonTwoImageView = Utils.findRequiredViewAsType(source, R.id.reasonTwoImageView, "field 'reasonTwoImageView'", ImageView.class);
    target.reasonTwoRelativeLayout = Utils.findRequiredViewAsType(source, R.id.reasonTwoRelativeLayout, "field 'reasonTwoRelativeLayout'", RelativeLayout.class);
    target.reasonThreeImageView = Utils.findRequiredViewAsType(source, R.id.reasonThreeImageView, "field 'reasonThreeImageView'", ImageView.class);
    target.reasonThreeRelativeLayout = Utils.findRequiredViewAsType(source, R.id.reasonThreeRelativeLayout, "field 'reasonThreeRelativeLayout'", RelativeLayout.class);
    target.reasonFourImageView = Utils.findRequiredViewAsType(source, R.id.reasonFourImageView, "field 'reasonFourImageView'", ImageView.class);
    target.reasonFourRelativeLayout = Utils.findRequiredViewAsType(source, R.id.reasonFourRelativeLayout, "field 'reasonFourRelativeLayout'", RelativeLayout.class);
    target.reasonFiveImageView = Utils.findRequiredViewAsType(source, R.id.reasonFiveImageView, "field 'reasonFiveImageView'", ImageView.class);
    target.reasonFiveRelativeLayout = Utils.findRequiredViewAsType(source, R.id.reasonFiveRelativeLayout, "field 'reasonFiveRelativeLayout'", RelativeLayout.class);
    // Typed as ClearEditText so the activity can use its own text-change listener API.
    target.inputReasonEditText = Utils.findRequiredViewAsType(source, R.id.inputReasonEditText, "field 'inputReasonEditText'", ClearEditText.class);
    // Fetched as a plain View so the same object can be cast into the field and also given the
    // listener.
    view = Utils.findRequiredView(source, R.id.commitButton, "field 'commitButton' and method 'onClick'");
    target.commitButton = Utils.castView(view, R.id.commitButton, "field 'commitButton'", Button.class);
    commitView = view;
    // The debouncing listener ignores a repeat click that arrives before the first is handled, so
    // a double tap on commit calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Both clickable views forward to onClick with themselves, and the activity picks the
        // action by view id.
        target.onClick(clickedView);
      }
    });
    target.activityMyHomeChangerReason = Utils.findRequiredViewAsType(source, R.id.activity_my_home_changer_reason, "field 'activityMyHomeChangerReason'", LinearLayout.class);
    // The back button follows the same pattern as commit: field, kept view and listener.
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
    // Local copy taken before the field is nulled so the target's fields can still be reached.
    MyHomeChangerReasonActivity target = this.target;
    // Rejects a repeated unbind with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled so the activity no longer holds its views.
    target.Midtittle = null;
    target.rightButton = null;
    target.toolBar = null;
    target.imageView = null;
    target.reasonOneImageView = null;
    target.reasonOneRelativeLayout = null;
    target.reasonTwoImageView = null;
    target.reasonTwoRelativeLayout = null;
    target.reasonThreeImageView = null;
    target.reasonThreeRelativeLayout = null;
    target.reasonFourImageView = null;
    target.reasonFourRelativeLayout = null;
    target.reasonFiveImageView = null;
    target.reasonFiveRelativeLayout = null;
    target.inputReasonEditText = null;
    target.commitButton = null;
    target.activityMyHomeChangerReason = null;
    target.backButton = null;

    // Detaching the listeners stops the views from holding the anonymous listeners, which
    // reference the activity.
    commitView.setOnClickListener(null);
    commitView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
