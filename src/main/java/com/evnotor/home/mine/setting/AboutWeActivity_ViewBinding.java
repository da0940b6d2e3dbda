/*
 * Connects AboutWeActivity's view fields to the views in its layout and sends clicks on five views
 * to the activity's onClick. The constructor finds each view by id, checks its class and stores it
 * on the activity. It also keeps the five clickable views here, so that unbind can remove their
 * listeners after clearing the activity's fields. Each instance can be unbound once; a second call
 * throws IllegalStateException.
 */
package com.evnotor.home.mine.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;

public class AboutWeActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and that null value marks the bindings as already cleared.
   */
  private AboutWeActivity target;

  private View backButton;

  private View rlIntimateClause;

  private View rlCheckVersion;

  /**
   * tvAgreement and tvIntimateClause are click targets only; the activity has no field for them,
   * so they are kept here for unbind to reach.
   */
  private View tvAgreement;

  private View tvIntimateClause;

  @UiThread
  public AboutWeActivity_ViewBinding(AboutWeActivity target) {
    // Uses the decor view, so setContentView must run first; onCreate calls ButterKnife.bind(this)
    // right after it, in that order.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutWeActivity_ViewBinding(final AboutWeActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup is required: a missing id, or a view of another class, throws at bind time, and
    // the message names the field or method.
    view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onClick'");
    target.backButton = Utils.castView(view, R.id.backButton, "field 'backButton'", ImageView.class);
    backButton = view;
    // DebouncingOnClickListener suppresses repeated clicks in quick succession, so a fast double
    // tap calls onClick once, for example starting only one version check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.Midtittle = Utils.findRequiredViewAsType(source, R.id.Midtittle, "field 'Midtittle'", TextView.class);
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.rightButton, "field 'rightButton'", TextView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.rl_intimate_clause, "field 'rlIntimateClause' and method 'onClick'");
    target.rlIntimateClause = Utils.castView(view, R.id.rl_intimate_clause, "field 'rlIntimateClause'", RelativeLayout.class);
    rlIntimateClause = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_check_version, "field 'rlCheckVersion' and method 'onClick'");
    target.rlCheckVersion = Utils.castView(view, R.id.rl_check_version, "field 'rlCheckVersion'", RelativeLayout.class);
    rlCheckVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The field versionName is bound to the id version_text; the names differ, so the layout id
    // must stay version_text.
    target.versionName = Utils.findRequiredViewAsType(source, R.id.version_text, "field 'versionName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'onClick'");
    tvAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_intimate_clause, "method 'onClick'");
    tvIntimateClause = view;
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
    AboutWeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are cleared first, then the listeners are detached using the copies
    // kept in this object.
    target.backButton = null;
    target.Midtittle = null;
    target.rightButton = null;
    target.toolBar = null;
    target.rlIntimateClause = null;
    target.rlCheckVersion = null;
    target.versionName = null;

    backButton.setOnClickListener(null);
    backButton = null;
    rlIntimateClause.setOnClickListener(null);
    rlIntimateClause = null;
    rlCheckVersion.setOnClickListener(null);
    rlCheckVersion = null;
    tvAgreement.setOnClickListener(null);
    tvAgreement = null;
    tvIntimateClause.setOnClickListener(null);
    tvIntimateClause = null;
  }
}
