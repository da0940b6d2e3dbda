/*
 * Wires RegulationsActivity's back button to its no-argument onClick and removes that listener on
 * unbind. No activity field is filled, so the lookup description names only the method.
 */
package com.evnotor.home.mine.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;

public class RegulationsActivity_ViewBinding implements Unbinder {
  private RegulationsActivity activity;

  private View backButtonView;

  @UiThread
  public RegulationsActivity_ViewBinding(RegulationsActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public RegulationsActivity_ViewBinding(final RegulationsActivity activity, View view) {
    this.activity = activity;

    View view1;
    // Throws if the root holds no backButton view.
    view1 = Utils.findRequiredView(view, R.id.backButton, "method 'onClick'");
    backButtonView = view1;
    // The listener ignores its view argument because onClick takes none.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // Reads the field directly; once it has been nulled, a second unbind throws here.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    activity = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
