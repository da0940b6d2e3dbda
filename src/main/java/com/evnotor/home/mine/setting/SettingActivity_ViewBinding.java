/*
 * Binds SettingActivity's six annotated views under a root view. Each gets a debounced listener
 * that forwards the clicked view to the activity's onClick(View), which picks the action by id.
 * The same six views are kept in this object's fields so unbind can remove the listeners after
 * clearing the activity's fields, and unbind may run only once.
 */
package com.evnotor.home.mine.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind sets it to null.
   */
  private SettingActivity activity;

  /**
   * Kept only so unbind can remove the listener.
   */
  private View backButtonView;

  private View tvSafeView;

  private View tvCacheView;

  private View tvVersionView;

  private View tvAboutUsView;

  private View tvLogoutView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity activity) {
    // Uses the decor view as root, so the activity's layout must already be set or every required
    // lookup throws.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity activity, View view) {
    this.activity = activity;

    View view1;
    // Each view is looked up untyped first, so the same reference can be cast for the activity
    // field and stored for unbind. A missing id or a wrong type throws with the quoted
    // description.
    view1 = Utils.findRequiredView(view, R.id.backButton, "field 'backButton' and method 'onClick'");
    activity.backButton = Utils.castView(view1, R.id.backButton, "field 'backButton'", ImageView.class);
    backButtonView = view1;
    // While a debounced click is being handled, taps on any debounced view are ignored until a
    // runnable posted to the main thread re-enables them.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.tv_safe, "field 'tvSafe' and method 'onClick'");
    activity.tvSafe = Utils.castView(view1, R.id.tv_safe, "field 'tvSafe'", RelativeLayout.class);
    tvSafeView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.tv_cache, "field 'tvCache' and method 'onClick'");
    activity.tvCache = Utils.castView(view1, R.id.tv_cache, "field 'tvCache'", RelativeLayout.class);
    tvCacheView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.tv_version, "field 'tvVersion' and method 'onClick'");
    activity.tvVersion = Utils.castView(view1, R.id.tv_version, "field 'tvVersion'", RelativeLayout.class);
    tvVersionView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.tv_about_us, "field 'tvAboutUs' and method 'onClick'");
    activity.tvAboutUs = Utils.castView(view1, R.id.tv_about_us, "field 'tvAboutUs'", RelativeLayout.class);
    tvAboutUsView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.tv_logout, "field 'tvLogout' and method 'onClick'");
    activity.tvLogout = Utils.castView(view1, R.id.tv_logout, "field 'tvLogout'", TextView.class);
    tvLogoutView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    SettingActivity activity = this.activity;
        // A second unbind reaches here with null and throws IllegalStateException.
        if (activity == null) {
          throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, working from the local copy, so the binder counts as released before any
        // field is touched.
        this.activity = null;

    activity.backButton = null;
    activity.tvSafe = null;
    activity.tvCache = null;
    activity.tvVersion = null;
    activity.tvAboutUs = null;
    activity.tvLogout = null;

    // Listeners are detached through the stored views, so those views keep no reference back to
    // the activity.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    tvSafeView.setOnClickListener(null);
    tvSafeView = null;
    tvCacheView.setOnClickListener(null);
    tvCacheView = null;
    tvVersionView.setOnClickListener(null);
    tvVersionView = null;
    tvAboutUsView.setOnClickListener(null);
    tvAboutUsView = null;
    tvLogoutView.setOnClickListener(null);
    tvLogoutView = null;
  }
}
