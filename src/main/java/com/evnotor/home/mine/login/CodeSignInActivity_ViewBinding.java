/*
 * Connects the views of a code-based sign-in screen to fields on CodeSignInActivity, sends their
 * clicks, text changes and focus changes to the activity's handler methods, and undoes all of this
 * on unbind. The constructor finds each view by resource id under a root view, checks its type,
 * and stores it on the target. It also keeps its own reference to each view that gets a listener.
 * unbind may run only once: it nulls the target's fields, then removes each listener through those
 * kept references.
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

public class CodeSignInActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. unbind sets it to null to mark the bindings as
     * cleared, so a second call fails.
     */
    private CodeSignInActivity target;

    /**
     * These fields hold each view that received a listener. unbind can still detach the listeners
     * through them after it has nulled the matching fields on the target.
     */
    private View signupButtonView;
    private View telEditTextView;
    /**
     * The watcher instance is kept because removeTextChangedListener only removes the same object
     * that was added.
     */
    private TextWatcher telEditTextViewTextWatcher;
    private View codeEditTextView;
    private TextWatcher codeEditTextViewTextWatcher;
    private View codeButtonView;
    private View loginButtonView;
    private View pwdSigninView;
    private View backButtonView;
    private View ivGraphCodeView;
    private View tvGraphCodeView;
    private View regulationView;

    @UiThread
    public CodeSignInActivity_ViewBinding(CodeSignInActivity target) {
        // The search root is the window's decor view, so every bound id must exist somewhere in
        // the activity's window. This constructor must run after the content view is set, or the
        // required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CodeSignInActivity_ViewBinding(final CodeSignInActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent. The description text names the field and
        // method in that error.
        view = Utils.findRequiredView(source, R.id.signupButton, "field 'signupButton' and method 'onClick'");
        // castView throws if the found view is not a TextView, so the layout and the field type
        // must agree.
        target.signupButton = Utils.castView(view, R.id.signupButton, "field 'signupButton'", TextView.class);
        signupButtonView = view;
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled, so a quick double tap runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every click binding here calls the same target.onClick(v). The activity must
                // therefore tell the views apart by v's id, and a newly bound clickable view needs
                // a matching case there.
                target.onClick(v);
            }
        });
        // Views with no listener are found and typed in one call and are not kept locally, because
        // unbind only has to null the target field.
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
        view = Utils.findRequiredView(source, R.id.telEditText, "field 'telEditText' and method 'telOnTextChanged'");
        target.telEditText = Utils.castView(view, R.id.telEditText, "field 'telEditText'", ClearEditText.class);
        telEditTextView = view;
        // Only onTextChanged forwards, and it passes just the current text, not the start, before
        // or count values.
        telEditTextViewTextWatcher = new TextWatcher() {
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
        ((TextView) view).addTextChangedListener(telEditTextViewTextWatcher);
        // This view gets three bindings: the field, a focus listener and a text watcher. unbind
        // clears both listeners.
        view = Utils.findRequiredView(source, R.id.codeEditText, "field 'codeEditText', method 'codeOnFocusChanged', and method 'codeOnTextChanged'");
        target.codeEditText = Utils.castView(view, R.id.codeEditText, "field 'codeEditText'", ClearEditText.class);
        codeEditTextView = view;
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only the focus flag reaches the activity. The view argument is not passed on.
                target.codeOnFocusChanged(hasFocus);
            }
        });
        // The code field needs its own watcher instance, separate from the phone field's, so each
        // can be removed from its own view.
        codeEditTextViewTextWatcher = new TextWatcher() {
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
        ((TextView) view).addTextChangedListener(codeEditTextViewTextWatcher);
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
        view = Utils.findRequiredView(source, R.id.pwdSignin, "field 'pwdSignin' and method 'onClick'");
        target.pwdSignin = Utils.castView(view, R.id.pwdSignin, "field 'pwdSignin'", TextView.class);
        pwdSigninView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
        target.codeSigninbg = Utils.findRequiredViewAsType(source, R.id.codeSigninbg, "field 'codeSigninbg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onClick'");
        target.backButton = Utils.castView(view, R.id.backButton, "field 'backButton'", ImageView.class);
        backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.imgAccess = Utils.findRequiredViewAsType(source, R.id.img_access, "field 'imgAccess'", ImageView.class);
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
        target.etGraphCode = Utils.findRequiredViewAsType(source, R.id.et_graph_code, "field 'etGraphCode'", ClearEditText.class);
        // This view gets only a click handler and has no field on the target, so unbind clears
        // just the local reference and its listener.
        view = Utils.findRequiredView(source, R.id.tv_code_signIn_regulation, "method 'onClick'");
        regulationView = view;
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
        // The field is read into a local and cleared before any other work. Because of this, a
        // repeated unbind sees null and throws IllegalStateException instead of running the
        // cleanup twice.
        CodeSignInActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After these fields are nulled, the activity must not use any of these views until a new
        // binding is made.
        target.signupButton = null;

        target.toolBar = null;

        target.coordinatorLayout = null;

        target.telEditText = null;

        target.codeEditText = null;

        target.codeButton = null;

        target.loginButton = null;

        target.pwdSignin = null;

        target.rootView = null;

        target.codeSigninbg = null;

        target.backButton = null;

        target.imgAccess = null;

        target.ivGraphCode = null;

        target.tvGraphCode = null;

        target.etGraphCode = null;

        // Listeners are detached through the kept views because the target's fields are already
        // null at this point.
        signupButtonView.setOnClickListener(null);
        signupButtonView = null;
        ((TextView) telEditTextView).removeTextChangedListener(telEditTextViewTextWatcher);
        telEditTextViewTextWatcher = null;
        telEditTextView = null;
        // The code field had two listeners attached, so both the focus listener and the watcher
        // are removed before the reference is dropped.
        codeEditTextView.setOnFocusChangeListener(null);
        ((TextView) codeEditTextView).removeTextChangedListener(codeEditTextViewTextWatcher);
        codeEditTextViewTextWatcher = null;
        codeEditTextView = null;
        codeButtonView.setOnClickListener(null);
        codeButtonView = null;
        loginButtonView.setOnClickListener(null);
        loginButtonView = null;
        pwdSigninView.setOnClickListener(null);
        pwdSigninView = null;
        backButtonView.setOnClickListener(null);
        backButtonView = null;
        ivGraphCodeView.setOnClickListener(null);
        ivGraphCodeView = null;
        tvGraphCodeView.setOnClickListener(null);
        tvGraphCodeView = null;
        // The regulation view is the last one to be cleared. Once this line runs, the binding
        // holds no view references.
        regulationView.setOnClickListener(null);
        regulationView = null;
    }
}
