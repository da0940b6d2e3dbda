/*
 * Binds CheckBaseUrlActivity's fourteen view fields and routes clicks on thirteen of them to the
 * activity's single onClick, which tells the entries apart by view id. For each clickable entry,
 * the constructor finds the view, casts it into the activity's field, keeps the view in a private
 * field and installs a debouncing listener. The toolbar is only looked up. unbind undoes this in
 * two passes: it nulls the activity's fields first, then detaches and drops each kept view. It may
 * run only once.
 */
package com.evnotor.home.mine.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;

public class CheckBaseUrlActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how a second unbind is detected.
   */
  private CheckBaseUrlActivity target;

  /**
   * Each of these View fields holds the same object as the matching activity field. It is kept
   * here so its listener can still be cleared after unbind nulls the activity's copy.
   */
  private View closeView;

  private View tvDevView;

  private View tvTestView;

  private View tvReleaseView;

  private View tvPreView;

  private View tvTest1View;

  private View test231View;

  private View test240View;

  private View test244View;

  private View test246View;

  private View test248View;

  private View testPgView;

  private View preApiView;

  @UiThread
  public CheckBaseUrlActivity_ViewBinding(CheckBaseUrlActivity target) {
    // Views are searched from the decor view, so the activity's content must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckBaseUrlActivity_ViewBinding(final CheckBaseUrlActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing, this description becomes part of the exception message, naming both
    // the field and the onClick method that depend on the view.
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onClick'");
    // castView fails if the view is not an ImageView, so a change of view type in the layout shows
    // up here rather than later.
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    closeView = view;
    // The debouncing wrapper drops taps that arrive in rapid succession, so a quick double tap
    // does not run the store-and-finish logic twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The toolbar has no click handler, so it gets no kept view, and unbind only nulls its field.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    // The remaining entries repeat the close pattern; every listener calls the same onClick, whose
    // switch on the view id decides which index is stored.
    view = Utils.findRequiredView(source, R.id.tv_dev, "field 'tvDev' and method 'onClick'");
    target.tvDev = Utils.castView(view, R.id.tv_dev, "field 'tvDev'", TextView.class);
    tvDevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_test, "field 'tvTest' and method 'onClick'");
    target.tvTest = Utils.castView(view, R.id.tv_test, "field 'tvTest'", TextView.class);
    tvTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_release, "field 'tvRelease' and method 'onClick'");
    target.tvRelease = Utils.castView(view, R.id.tv_release, "field 'tvRelease'", TextView.class);
    tvReleaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pre, "field 'tvPre' and method 'onClick'");
    target.tvPre = Utils.castView(view, R.id.tv_pre, "field 'tvPre'", TextView.class);
    tvPreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_test1, "field 'tvTest1' and method 'onClick'");
    target.tvTest1 = Utils.castView(view, R.id.tv_test1, "field 'tvTest1'", TextView.class);
    tvTest1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.test_231, "field 'test231' and method 'onClick'");
    target.test231 = Utils.castView(view, R.id.test_231, "field 'test231'", TextView.class);
    test231View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.test_240, "field 'test240' and method 'onClick'");
    target.test240 = Utils.castView(view, R.id.test_240, "field 'test240'", TextView.class);
    test240View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.test_244, "field 'test244' and method 'onClick'");
    target.test244 = Utils.castView(view, R.id.test_244, "field 'test244'", TextView.class);
    test244View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.test_246, "field 'test246' and method 'onClick'");
    target.test246 = Utils.castView(view, R.id.test_246, "field 'test246'", TextView.class);
    test246View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.test_248, "field 'test248' and method 'onClick'");
    target.test248 = Utils.castView(view, R.id.test_248, "field 'test248'", TextView.class);
    test248View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.test_pg, "field 'testPg' and method 'onClick'");
    target.testPg = Utils.castView(view, R.id.test_pg, "field 'testPg'", TextView.class);
    testPgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // A new entry added to the layout needs a block like this one, a kept view field and matching
    // lines in unbind.
    view = Utils.findRequiredView(source, R.id.pre_api, "field 'preApi' and method 'onClick'");
    target.preApi = Utils.castView(view, R.id.pre_api, "field 'preApi'", TextView.class);
    preApiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckBaseUrlActivity target = this.target;
    // Throwing here keeps a second call from using the already nulled kept views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as spent even if a later step throws.
    this.target = null;

    target.close = null;
    target.toolBar = null;
    target.tvDev = null;
    target.tvTest = null;
    target.tvRelease = null;
    target.tvPre = null;
    target.tvTest1 = null;
    target.test231 = null;
    target.test240 = null;
    target.test244 = null;
    target.test246 = null;
    target.test248 = null;
    target.testPg = null;
    target.preApi = null;

    // Setting each listener to null drops the anonymous listener, which holds the activity through
    // its captured target, so the views no longer reference the activity through it.
    closeView.setOnClickListener(null);
    closeView = null;
    tvDevView.setOnClickListener(null);
    tvDevView = null;
    tvTestView.setOnClickListener(null);
    tvTestView = null;
    tvReleaseView.setOnClickListener(null);
    tvReleaseView = null;
    tvPreView.setOnClickListener(null);
    tvPreView = null;
    tvTest1View.setOnClickListener(null);
    tvTest1View = null;
    test231View.setOnClickListener(null);
    test231View = null;
    test240View.setOnClickListener(null);
    test240View = null;
    test244View.setOnClickListener(null);
    test244View = null;
    test246View.setOnClickListener(null);
    test246View = null;
    test248View.setOnClickListener(null);
    test248View = null;
    testPgView.setOnClickListener(null);
    testPgView = null;
    preApiView.setOnClickListener(null);
    preApiView = null;
  }
}
