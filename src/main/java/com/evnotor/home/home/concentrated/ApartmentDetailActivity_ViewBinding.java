/*
 * Connects ApartmentDetailActivity's annotated fields to views in its layout and sends clicks on
 * backButton, requestData and backButton_black to the activity's onClick. unbind undoes all of
 * this. The constructor looks up each view by id under the source view and stores it on the
 * target. It keeps the three clickable views in its own fields so unbind can detach their
 * listeners. unbind may run once; a second call throws.
 */
package com.evnotor.home.home.concentrated;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;
import com.evnotor.home.widget.SmoothListView.SmoothListView;

public class ApartmentDetailActivity_ViewBinding implements Unbinder {
  private ApartmentDetailActivity target;

  /**
   * Kept only so unbind can clear the click listeners; backButtonBlackView has no matching field
   * on the activity.
   */
  private View backButtonView;
  private View requestDataView;
  private View backButtonBlackView;

  @UiThread
  public ApartmentDetailActivity_ViewBinding(ApartmentDetailActivity target) {
    // Uses the window's decor view as the search root, so every id must exist in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApartmentDetailActivity_ViewBinding(final ApartmentDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method when the id is absent, so a
    // layout missing any of these ids fails while binding in onCreate.
    view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onClick'");
    target.backButton = Utils.castView(view, R.id.backButton, "field 'backButton'", ImageView.class);
    backButtonView = view;
    // The debouncing listener drops rapid repeat taps before calling onClick, which switches on
    // the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'fakeStatusBar'");
    target.title_relativeLayout = Utils.findRequiredViewAsType(source, R.id.title_relativeLayout, "field 'title_relativeLayout'", RelativeLayout.class);
    target.smoothListView = Utils.findRequiredViewAsType(source, R.id.smoothListView, "field 'smoothListView'", SmoothListView.class);
    target.imageError = Utils.findRequiredViewAsType(source, R.id.image_error, "field 'imageError'", ImageView.class);
    target.errorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'errorText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.requestData, "field 'requestData' and method 'onClick'");
    target.requestData = Utils.castView(view, R.id.requestData, "field 'requestData'", Button.class);
    requestDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.centertext = Utils.findRequiredViewAsType(source, R.id.centertext, "field 'centertext'", TextView.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.backButton_black, "method 'onClick'");
    backButtonBlackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApartmentDetailActivity target = this.target;
    // Clearing target first makes a repeated unbind throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.fakeStatusBar = null;
    target.title_relativeLayout = null;
    target.smoothListView = null;
    target.imageError = null;
    target.errorText = null;
    target.requestData = null;
    target.centertext = null;
    target.errorLayout = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
    requestDataView.setOnClickListener(null);
    requestDataView = null;
    backButtonBlackView.setOnClickListener(null);
    backButtonBlackView = null;
  }
}
