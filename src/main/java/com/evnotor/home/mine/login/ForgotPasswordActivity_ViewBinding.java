/*
 * Binds the password-recovery screen's views from a root view into fields of a
 * ForgotPasswordActivity and routes their clicks, focus changes and text edits to that activity's
 * handler methods. The constructor looks up each view by id, casts it and stores it on the target.
 * It also keeps its own reference to every view that gets a listener, together with the
 * TextWatcher objects it attaches. unbind may be called only once after construction: it clears
 * the target's fields and then detaches every listener through those kept references.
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

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
  private ForgotPasswordActivity target;

  /**
   * These fields hold the views that received a listener and the exact watcher instances attached
   * to them, because unbind needs the same objects to remove them. Views that are only assigned to
   * the target have no field here.
   */
  private View backButtonView;
  private TextWatcher telEditTextWatcher;
  private View telEditTextView;
  private View codeEditTextView;
  private TextWatcher codeEditTextWatcher;
  private View codeButtonView;
  private View loginButtonView;
  private TextWatcher pwdEditTextWatcher;
  private View pwdEditTextView;
  private View imgPwdView;
  private View ivGraphCodeView;
  private View tvGraphCodeView;

  /**
   * Binds against the activity's window decor view, so every id is searched for across the
   * activity's whole view tree.
   */
  @UiThread
  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each Utils lookup throws if the id is missing from source or the view is not of the requested
   * class, so a layout lacking any of these ids fails at bind time rather than later with a null
   * field. The quoted strings only feed that error message.
   */
  @UiThread
  public ForgotPasswordActivity_ViewBinding(final ForgotPasswordActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onClick'");
    target.backButton = Utils.castView(view, R.id.backButton, "field 'backButton'", ImageView.class);
    backButtonView = view;
    // The debouncing listener drops further clicks until the main thread has run its next posted
    // task, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Six views (back, code, login, password icon and the two graph-code views) all call this
        // same onClick with the clicked view, so the activity has to tell them apart by the view
        // it receives.
        target.onClick(v);
      }
    });
    // signinButton, toolBar and coordinatorLayout are only assigned and get no listener, so unbind
    // only nulls them.
    target.signinButton = Utils.findRequiredViewAsType(source, R.id.signinButton, "field 'signinButton'", TextView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.telEditText, "field 'telEditText' and method 'telOnTextChanged'");
    target.telEditText = Utils.castView(view, R.id.telEditText, "field 'telEditText'", ClearEditText.class);
    telEditTextView = view;
    // Only onTextChanged forwards, and it passes just the current text. The start, before and
    // count arguments and the other two callbacks are dropped.
    telEditTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.telOnTextChanged(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(telEditTextWatcher);
    view = Utils.findRequiredView(source, R.id.codeEditText, "field 'codeEditText', method 'codeOnFocusChanged', and method 'codeOnTextChanged'");
    target.codeEditText = Utils.castView(view, R.id.codeEditText, "field 'codeEditText'", ClearEditText.class);
    codeEditTextView = view;
    // Only the focus flag is passed on; the view argument is not used by this listener.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.codeOnFocusChanged(hasFocus);
      }
    });
    codeEditTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.codeOnTextChanged(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(codeEditTextWatcher);
    view = Utils.findRequiredView(source, R.id.codeButton, "field 'codeButton' and method 'onClick'");
    target.codeButton = Utils.castView(view, R.id.codeButton, "field 'codeButton'", TextView.class);
    codeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.loginButton, "field 'loginButton' and method 'onClick'");
    target.loginButton = Utils.castView(view, R.id.loginButton, "field 'loginButton'", Button.class);
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.pwdEditText, "field 'pwdEditText', method 'pwdOnFocusChanged', and method 'pwdOnTextChanged'");
    target.pwdEditText = Utils.castView(view, R.id.pwdEditText, "field 'pwdEditText'", ClearEditText.class);
    pwdEditTextView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.pwdOnFocusChanged(hasFocus);
      }
    });
    pwdEditTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.pwdOnTextChanged(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(pwdEditTextWatcher);
    target.forgetBg = Utils.findRequiredViewAsType(source, R.id.forgetBg, "field 'forgetBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_pwd, "field 'imgPwd' and method 'onClick'");
    target.imgPwd = Utils.castView(view, R.id.img_pwd, "field 'imgPwd'", ImageView.class);
    imgPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_graph_code, "field 'ivGraphCode' and method 'onClick'");
    target.ivGraphCode = Utils.castView(view, R.id.iv_graph_code, "field 'ivGraphCode'", ImageView.class);
    ivGraphCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_graph_code, "field 'tvGraphCode' and method 'onClick'");
    target.tvGraphCode = Utils.castView(view, R.id.tv_graph_code, "field 'tvGraphCode'", TextView.class);
    tvGraphCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // etGraphCode is bound as a plain field with no listener, unlike the other edit texts, so its
    // changes reach the activity only if the activity reads or watches it itself.
    target.etGraphCode = Utils.findRequiredViewAsType(source, R.id.et_graph_code, "field 'etGraphCode'", ClearEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the field first makes a second unbind throw the
    // IllegalStateException below instead of running the cleanup again.
    ForgotPasswordActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling these fields stops the activity from holding on to the views after unbind.
    target.backButton = null;
    target.signinButton = null;
    target.toolBar = null;
    target.coordinatorLayout = null;
    target.telEditText = null;
    target.codeEditText = null;
    target.codeButton = null;
    target.loginButton = null;
    target.rootView = null;
    target.pwdEditText = null;
    target.forgetBg = null;
    target.imgPwd = null;
    target.ivGraphCode = null;
    target.tvGraphCode = null;
    target.etGraphCode = null;

    // Listeners are detached through the kept view references because the target's fields were
    // just nulled above.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    ((TextView) telEditTextView).removeTextChangedListener(telEditTextWatcher);
    telEditTextWatcher = null;
    telEditTextView = null;
    // The code and password edit texts need both their focus listener and their watcher removed,
    // and the watcher is removed with the stored instance before that field is cleared.
    codeEditTextView.setOnFocusChangeListener(null);
    ((TextView) codeEditTextView).removeTextChangedListener(codeEditTextWatcher);
    codeEditTextWatcher = null;
    codeEditTextView = null;
    codeButtonView.setOnClickListener(null);
    codeButtonView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    pwdEditTextView.setOnFocusChangeListener(null);
    ((TextView) pwdEditTextView).removeTextChangedListener(pwdEditTextWatcher);
    pwdEditTextWatcher = null;
    pwdEditTextView = null;
    imgPwdView.setOnClickListener(null);
    imgPwdView = null;
    ivGraphCodeView.setOnClickListener(null);
    ivGraphCodeView = null;
    tvGraphCodeView.setOnClickListener(null);
    tvGraphCodeView = null;
  }
}
