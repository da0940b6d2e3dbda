/*
 * Connects the regulations screen's back button to RegulationsActivity.onClick without storing any
 * view on the activity. The button is kept only in this class, so that unbind, which may be called
 * once, can remove its debouncing click listener.
 */
package com.evnotor.home.mine.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;

public class RegulationsActivity_ViewBinding implements Unbinder {
  private RegulationsActivity target;

  private View backButtonView;

  @UiThread
  public RegulationsActivity_ViewBinding(RegulationsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegulationsActivity_ViewBinding(final RegulationsActivity target, View source) {
    this.target = target;

    View view;
    // The handler takes no view argument, so this lookup only finds the view, and the click
    // callback ignores which view fired.
    view = Utils.findRequiredView(source, R.id.backButton, "method 'onClick'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // This checks the field directly instead of a local copy; a second call still throws because
    // target is nulled before the cleanup.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
