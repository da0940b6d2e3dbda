/*
 * Binds the reset-password screen's seven views into ReSetPwdActivity fields and sends clicks on
 * the next button and the password icon to its onClick. The constructor keeps the two clicked
 * views in fields so that unbind, which may be called once, can clear their listeners after
 * nulling the activity's fields.
 */
package com.evnotor.home.mine.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;

import online.bellenex.EditText.ClearEditText;

public class ReSetPwdActivity_ViewBinding implements Unbinder {
  private ReSetPwdActivity target;

  /**
   * Only views with a click listener are kept here; the other five are only assigned to the
   * target.
   */
  private View nextButtonView;
  private View imgPwdView;

  @UiThread
  public ReSetPwdActivity_ViewBinding(ReSetPwdActivity target) {
    // Uses the window decor view as root, so ids are searched across the whole activity view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReSetPwdActivity_ViewBinding(final ReSetPwdActivity target, View source) {
    this.target = target;

    View view;
    // These lookups throw when an id is absent or the view has another type, so a layout without
    // any of these ids fails here.
    target.Midtittle = Utils.findRequiredViewAsType(source, R.id.Midtittle, "field 'Midtittle'", TextView.class);
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.rightButton, "field 'rightButton'", TextView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.pwdEditText = Utils.findRequiredViewAsType(source, R.id.pwdEditText, "field 'pwdEditText'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.nextButton, "field 'nextButton' and method 'onClick'");
    target.nextButton = Utils.castView(view, R.id.nextButton, "field 'nextButton'", Button.class);
    nextButtonView = view;
    // Debouncing drops further clicks until the main thread handles its next posted task, so a
    // quick double tap on next calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_pwd, "field 'img_pwd' and method 'onClick'");
    target.img_pwd = Utils.castView(view, R.id.img_pwd, "field 'img_pwd'", ImageView.class);
    imgPwdView = view;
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
    // Nulling target first makes a repeated unbind throw instead of detaching the listeners twice.
    ReSetPwdActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.Midtittle = null;
    target.rightButton = null;
    target.toolBar = null;
    target.text = null;
    target.pwdEditText = null;
    target.nextButton = null;
    target.img_pwd = null;

    // Listeners are removed through the kept references because the target's fields were just
    // cleared.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    imgPwdView.setOnClickListener(null);
    imgPwdView = null;
  }
}
