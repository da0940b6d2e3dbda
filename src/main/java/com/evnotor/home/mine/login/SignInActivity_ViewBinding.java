/*
 * Wires SignInActivity to its layout: each bound view is looked up by id, cast to its field type
 * and stored in the activity. Views with handlers also get listeners that call back into the
 * activity's onClick, telOnTextChanged, pwdOnFocusChanged and pwdOnTextChanged. The views and text
 * watchers are kept in fields so unbind can detach every listener it added and null the activity's
 * fields. unbind can run only once per instance.
 */
package com.evnotor.home.mine.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;

import online.bellenex.EditText.ClearEditText;

public class SignInActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value means the bindings are already
   * cleared.
   */
  private SignInActivity target;

  /**
   * The views below are kept only so unbind can remove the listeners this class attached to them.
   */
  private View signupView;
  private View telView;
  /**
   * Kept because removeTextChangedListener needs the same watcher instance that was added.
   */
  private TextWatcher telTextWatcher;
  private View loginView;
  private View codeSignInView;
  private View forgotView;
  private View rootClickView;
  private View pwdView;
  private TextWatcher pwdTextWatcher;
  private View backView;
  private View imgPwdView;

  @UiThread
  public SignInActivity_ViewBinding(SignInActivity target) {
    // Uses the window's decor view as the root, so every id is searched in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignInActivity_ViewBinding(final SignInActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and the description string
    // names the field and method in that error; castView throws when the view is not of the given
    // type.
    view = Utils.findRequiredView(source, R.id.signupButton, "field 'signupButton' and method 'onClick'");
    target.signupButton = Utils.castView(view, R.id.signupButton, "field 'signupButton'", TextView.class);
    signupView = view;
    // Every click binding uses DebouncingOnClickListener, which drops a click that arrives while
    // an earlier click is still being handled, so a fast double tap on login sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The toolbar, coordinator layout and the three social sign-in images are bound as fields
    // only; no listeners are attached to them here.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.telEditText, "field 'telEditText' and method 'telOnTextChanged'");
    target.telEditText = Utils.castView(view, R.id.telEditText, "field 'telEditText'", ClearEditText.class);
    telView = view;
    // Only onTextChanged forwards to the activity, once for each edit of the phone field; the
    // before and after callbacks do nothing.
    telTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.telOnTextChanged(text);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(telTextWatcher);
    view = Utils.findRequiredView(source, R.id.loginButton, "field 'loginButton' and method 'onClick'");
    target.loginButton = Utils.castView(view, R.id.loginButton, "field 'loginButton'", Button.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.codeSignin, "field 'codeSignin' and method 'onClick'");
    target.codeSignin = Utils.castView(view, R.id.codeSignin, "field 'codeSignin'", TextView.class);
    codeSignInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.forgotPassword, "field 'forgotPassword' and method 'onClick'");
    target.forgotPassword = Utils.castView(view, R.id.forgotPassword, "field 'forgotPassword'", TextView.class);
    forgotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.weiboSignin = Utils.findRequiredViewAsType(source, R.id.weiboSignin, "field 'weiboSignin'", ImageView.class);
    target.wechatSignin = Utils.findRequiredViewAsType(source, R.id.wechatSignin, "field 'wechatSignin'", ImageView.class);
    target.qqSignin = Utils.findRequiredViewAsType(source, R.id.qqSignin, "field 'qqSignin'", ImageView.class);
    // The root layout gets the shared onClick as well, even though that switch has no branch for
    // its id.
    view = Utils.findRequiredView(source, R.id.rootView, "field 'rootView' and method 'onClick'");
    target.rootView = Utils.castView(view, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    rootClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The password field gets two listeners: focus changes go to pwdOnFocusChanged and text
    // changes go to pwdOnTextChanged.
    view = Utils.findRequiredView(source, R.id.pwdEditText, "field 'pwdEditText', method 'pwdOnFocusChanged', and method 'pwdOnTextChanged'");
    target.pwdEditText = Utils.castView(view, R.id.pwdEditText, "field 'pwdEditText'", ClearEditText.class);
    pwdView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View focusedView, boolean hasFocus) {
        target.pwdOnFocusChanged(hasFocus);
      }
    });
    pwdTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.pwdOnTextChanged(text);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(pwdTextWatcher);
    view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onClick'");
    target.backButton = Utils.castView(view, R.id.backButton, "field 'backButton'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_pwd, "field 'imgPwd' and method 'onClick'");
    target.imgPwd = Utils.castView(view, R.id.img_pwd, "field 'imgPwd'", ImageView.class);
    imgPwdView = view;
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
    // A second call finds target already null and throws IllegalStateException, so each instance
    // can be unbound once.
    SignInActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's view fields so it no longer holds references to the views once unbound.
    target.signupButton = null;
    target.toolBar = null;
    target.coordinatorLayout = null;
    target.telEditText = null;
    target.loginButton = null;
    target.codeSignin = null;
    target.forgotPassword = null;
    target.weiboSignin = null;
    target.wechatSignin = null;
    target.qqSignin = null;
    target.rootView = null;
    target.pwdEditText = null;
    target.backButton = null;
    target.imgPwd = null;

    // Detaches each listener added in the constructor and drops the saved view and watcher
    // references, so the views no longer call into the activity.
    signupView.setOnClickListener(null);
    signupView = null;
    ((TextView) telView).removeTextChangedListener(telTextWatcher);
    telTextWatcher = null;
    telView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    codeSignInView.setOnClickListener(null);
    codeSignInView = null;
    forgotView.setOnClickListener(null);
    forgotView = null;
    rootClickView.setOnClickListener(null);
    rootClickView = null;
    // The password field had both a focus listener and a text watcher, so both are removed here.
    pwdView.setOnFocusChangeListener(null);
    ((TextView) pwdView).removeTextChangedListener(pwdTextWatcher);
    pwdTextWatcher = null;
    pwdView = null;
    backView.setOnClickListener(null);
    backView = null;
    imgPwdView.setOnClickListener(null);
    imgPwdView = null;
  }
}
