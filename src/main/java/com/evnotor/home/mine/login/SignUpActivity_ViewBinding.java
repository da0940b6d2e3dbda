/*
 * Fills SignUpActivity's view fields from its layout and forwards text, focus and click events to
 * the activity's handler methods. The constructor finds each view by resource id under a source
 * view and casts it. It stores the view on the target and, for views with handlers, attaches a
 * listener that calls back into the activity. Views that got listeners, and their text watchers,
 * are also kept in this object so unbind can detach exactly those listeners. unbind clears the
 * activity's fields and removes every listener it added, and it may run only once. All clicks go
 * to the single target.onClick, which must tell the views apart by id.
 */
package com.evnotor.home.mine.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;

import online.bellenex.EditText.ClearEditText;

public class SignUpActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private SignUpActivity target;

  /**
   * Views that received listeners are kept here, because unbind nulls the activity's fields first
   * and then needs these references to detach the listeners.
   */
  private View telEditTextView;
  /**
   * Each watcher instance is kept because removeTextChangedListener needs the same object that was
   * added.
   */
  private TextWatcher telTextWatcher;
  private View codeEditTextView;
  private TextWatcher codeTextWatcher;
  private View codeButtonView;
  private View loginButtonView;
  private View signinButtonView;
  private View toAgrementView;
  private View pwdEditTextView;
  private TextWatcher pwdTextWatcher;
  private View backButtonView;
  private View imgPwdView;
  private View ivGraphCodeView;
  private View tvGraphCodeView;

  @UiThread
  public SignUpActivity_ViewBinding(SignUpActivity target) {
    // Binds against the window's decor view, so the activity's content must already be set, or the
    // required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignUpActivity_ViewBinding(final SignUpActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    // coordinatorLayout is stored as a plain View, so no type is checked for it.
    target.coordinatorLayout = Utils.findRequiredView(source, R.id.coordinatorLayout, "field 'coordinatorLayout'");
    // The view is fetched untyped first so the same reference can take the listener and then be
    // cast for the field.
    View view = Utils.findRequiredView(source, R.id.telEditText, "field 'telEditText' and method 'telOnTextChanged'");
    target.telEditText = Utils.castView(view, R.id.telEditText, "field 'telEditText'", ClearEditText.class);
    telEditTextView = view;
    // Only onTextChanged forwards; the before/after callbacks do nothing, so the activity gets the
    // full text on every edit and nothing else.
    telTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(telTextWatcher);
    // codeEditText has two hooks: focus changes go to codeOnFocusChanged and text edits go to
    // codeOnTextChanged.
    view = Utils.findRequiredView(source, R.id.codeEditText, "field 'codeEditText', method 'codeOnFocusChanged', and method 'codeOnTextChanged'");
    target.codeEditText = Utils.castView(view, R.id.codeEditText, "field 'codeEditText'", ClearEditText.class);
    codeEditTextView = view;
    // A View holds one focus listener, so this replaces any focus listener set on it earlier.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.codeOnFocusChanged(hasFocus);
      }
    });
    codeTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(codeTextWatcher);
    view = Utils.findRequiredView(source, R.id.codeButton, "field 'codeButton' and method 'onClick'");
    target.codeButton = Utils.castView(view, R.id.codeButton, "field 'codeButton'", TextView.class);
    codeButtonView = view;
    // DebouncingOnClickListener ignores further clicks until a reset posted to the main thread has
    // run, so a rapid double tap reaches onClick once.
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
    view = Utils.findRequiredView(source, R.id.signinButton, "field 'signinButton' and method 'onClick'");
    target.signinButton = Utils.castView(view, R.id.signinButton, "field 'signinButton'", TextView.class);
    signinButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These three views have no handlers, so nothing of theirs is kept for unbind.
    target.signupbg = Utils.findRequiredViewAsType(source, R.id.signupbg, "field 'signupbg'", ImageView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.textAgreement = Utils.findRequiredViewAsType(source, R.id.textAgreement, "field 'textAgreement'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toAgrement, "field 'toAgrement' and method 'onClick'");
    target.toAgrement = Utils.castView(view, R.id.toAgrement, "field 'toAgrement'", TextView.class);
    toAgrementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Same pattern as the code field: a focus listener plus a watcher, each forwarding to its own
    // handler.
    view = Utils.findRequiredView(source, R.id.pwdEditText, "field 'pwdEditText', method 'pwdOnFocusChanged', and method 'pwdOnTextChanged'");
    target.pwdEditText = Utils.castView(view, R.id.pwdEditText, "field 'pwdEditText'", ClearEditText.class);
    pwdEditTextView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.pwdOnFocusChanged(hasFocus);
      }
    });
    pwdTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(pwdTextWatcher);
    view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onClick'");
    target.backButton = Utils.castView(view, R.id.backButton, "field 'backButton'", ImageView.class);
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The resource id img_pwd maps to the field imgPwd; the error text uses the field name.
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
    // Last lookup; etGraphCode only gets a field and no listener.
    target.etGraphCode = Utils.findRequiredViewAsType(source, R.id.et_graph_code, "field 'etGraphCode'", ClearEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be nulled before the rest of the teardown.
    SignUpActivity target = this.target;
    // Calling unbind twice throws here, so the owner must call it once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's references drops its hold on the view hierarchy.
    target.rootView = null;
    target.toolBar = null;
    target.coordinatorLayout = null;
    target.telEditText = null;
    target.codeEditText = null;
    target.codeButton = null;
    target.loginButton = null;
    target.signinButton = null;
    target.signupbg = null;
    target.checkbox = null;
    target.textAgreement = null;
    target.toAgrement = null;
    target.pwdEditText = null;
    target.backButton = null;
    target.imgPwd = null;
    target.ivGraphCode = null;
    target.tvGraphCode = null;
    target.etGraphCode = null;

    ((TextView) telEditTextView).removeTextChangedListener(telTextWatcher);
    telTextWatcher = null;
    telEditTextView = null;
    // Passing null removes the focus listener; the watcher needs an explicit remove call on the
    // next line.
    codeEditTextView.setOnFocusChangeListener(null);
    ((TextView) codeEditTextView).removeTextChangedListener(codeTextWatcher);
    codeTextWatcher = null;
    codeEditTextView = null;
    codeButtonView.setOnClickListener(null);
    codeButtonView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    signinButtonView.setOnClickListener(null);
    signinButtonView = null;
    toAgrementView.setOnClickListener(null);
    toAgrementView = null;
    pwdEditTextView.setOnFocusChangeListener(null);
    ((TextView) pwdEditTextView).removeTextChangedListener(pwdTextWatcher);
    pwdTextWatcher = null;
    pwdEditTextView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    imgPwdView.setOnClickListener(null);
    imgPwdView = null;
    ivGraphCodeView.setOnClickListener(null);
    ivGraphCodeView = null;
    tvGraphCodeView.setOnClickListener(null);
    tvGraphCodeView = null;
  }
}
