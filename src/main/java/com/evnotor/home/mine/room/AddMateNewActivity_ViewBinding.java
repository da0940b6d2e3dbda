/*
 * Connects AddMateNewActivity's annotated fields to views found under a root view and forwards
 * clicks on the back and confirm views to the activity's onClick. unbind undoes all of it.
 * Construction throws as soon as an id is missing or has the wrong type, so it must run after the
 * activity's content view is set. unbind may be called only once.
 */
package com.evnotor.home.mine.room;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;

import online.bellenex.EditText.ClearEditText;

public class AddMateNewActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the activity's fields; set to null there, which is how a second
   * unbind is detected.
   */
  private AddMateNewActivity target;

  /**
   * Held apart from the activity field so the listener can still be removed after that field is
   * nulled in unbind.
   */
  private View backRelativeLayoutView;

  private View ensureButtonView;

  @UiThread
  public AddMateNewActivity_ViewBinding(AddMateNewActivity target) {
    // Searches from the window's decor view, so the whole content hierarchy is covered.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddMateNewActivity_ViewBinding(final AddMateNewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is not in the layout, so a layout
    // change fails when binding instead of later.
    view = Utils.findRequiredView(source, R.id.backRelativeLayout, "field 'backRelativeLayout' and method 'onClick'");
    target.backRelativeLayout = Utils.castView(view, R.id.backRelativeLayout, "field 'backRelativeLayout'", ImageView.class);
    backRelativeLayoutView = view;
    // ButterKnife's DebouncingOnClickListener suppresses rapid repeated clicks before passing the
    // click to the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.myPurseTittle = Utils.findRequiredViewAsType(source, R.id.myPurseTittle, "field 'myPurseTittle'", TextView.class);
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.rightButton, "field 'rightButton'", TextView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.textDsc = Utils.findRequiredViewAsType(source, R.id.textDsc, "field 'textDsc'", TextView.class);
    target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.phoneEditText, "field 'phoneEditText'", ClearEditText.class);
    target.phoneLL = Utils.findRequiredViewAsType(source, R.id.phoneLL, "field 'phoneLL'", LinearLayout.class);
    // Same pattern as the back view: the cast field assignment plus click forwarding.
    view = Utils.findRequiredView(source, R.id.ensureButton, "field 'ensureButton' and method 'onClick'");
    target.ensureButton = Utils.castView(view, R.id.ensureButton, "field 'ensureButton'", Button.class);
    ensureButtonView = view;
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
    AddMateNewActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backRelativeLayout = null;
    target.myPurseTittle = null;
    target.rightButton = null;
    target.toolBar = null;
    target.textDsc = null;
    target.phoneEditText = null;
    target.phoneLL = null;
    target.ensureButton = null;

    // Removing the listeners drops the views' reference back to the activity through the anonymous
    // listener.
    backRelativeLayoutView.setOnClickListener(null);
    backRelativeLayoutView = null;
    ensureButtonView.setOnClickListener(null);
    ensureButtonView = null;
  }
}
