/*
 * Binds CenterActivity's layout views and clicks. The constructor finds each required view under a
 * root view and stores six TextView/ImageView/ScrollView fields in the activity. It routes the
 * back button and the call layout to the activity's onClick(View). unbind undoes all of it and may
 * run only once. Binding must come after the activity's content view is set, because a required id
 * that cannot be found makes the lookup throw.
 */
package com.evnotor.home.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;

public class CenterActivity_ViewBinding implements Unbinder {
  private CenterActivity target;

  private View backButtonView;

  private View callRelativeLayoutView;

  @UiThread
  public CenterActivity_ViewBinding(CenterActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CenterActivity_ViewBinding(final CenterActivity target, View source) {
    this.target = target;

    View view;
    target.myTittle = Utils.findRequiredViewAsType(source, R.id.myTittle, "field 'myTittle'", TextView.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
    target.text4 = Utils.findRequiredViewAsType(source, R.id.text4, "field 'text4'", TextView.class);
    target.itemImageView = Utils.findRequiredViewAsType(source, R.id.itemImageView, "field 'itemImageView'", ImageView.class);
    target.text5 = Utils.findRequiredViewAsType(source, R.id.text5, "field 'text5'", TextView.class);
    target.text6 = Utils.findRequiredViewAsType(source, R.id.text6, "field 'text6'", TextView.class);
    target.baojie = Utils.findRequiredViewAsType(source, R.id.baojie, "field 'baojie'", ScrollView.class);
    target.weixiu = Utils.findRequiredViewAsType(source, R.id.weixiu, "field 'weixiu'", ScrollView.class);
    // Neither clickable view is stored in an activity field. The holder fields keep them only so
    // unbind can remove the listeners.
    view = Utils.findRequiredView(source, R.id.backButton, "method 'onClick'");
    backButtonView = view;
    // Both listeners call the same onClick and pass the clicked view, which lets it tell the back
    // button from the call layout by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.callRelativeLayout, "method 'onClick'");
    callRelativeLayoutView = view;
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
    CenterActivity target = this.target;
    // A second unbind fails here, because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTittle = null;
    target.text2 = null;
    target.text4 = null;
    target.itemImageView = null;
    target.text5 = null;
    target.text6 = null;
    target.baojie = null;
    target.weixiu = null;

    // Removing the listeners stops the views from holding the anonymous listeners, and through
    // them the activity.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    callRelativeLayoutView.setOnClickListener(null);
    callRelativeLayoutView = null;
  }
}
