/*
 * Connects a PersonalChangeMobileActivity to its layout. The constructor looks up eleven views by
 * id under a root view and stores them in the activity's fields. It routes clicks on five of them
 * to the activity's single onClick(View), which must tell them apart by v.getId(). Those five
 * views are also kept in this object's own fields, so unbind can still detach their listeners
 * after it has nulled the activity's fields.
 */
package com.evnotor.home.mine.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;

public class PersonalChangeMobileActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here is what marks the bindings as
   * already released.
   */
  private PersonalChangeMobileActivity activity;

  /**
   * Views that were given a click listener, held so unbind can remove those listeners; each is
   * null after unbind.
   */
  private View secondCodeMobileView;

  private View confirmButtonView;

  private View backButtonView;

  private View ivGraphCodeView;

  private View btnGraphCodeView;

  @UiThread
  public PersonalChangeMobileActivity_ViewBinding(PersonalChangeMobileActivity activity) {
    // Uses the window's decor view as the search root, so setContentView must already have run or
    // the required lookups throw.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public PersonalChangeMobileActivity_ViewBinding(final PersonalChangeMobileActivity activity,
      View view) {
    this.activity = activity;

    View view1;
    // Each lookup throws if the id is absent under the root or the view has another type; the
    // quoted text only names the field in that error.
    activity.personTittle = Utils.findRequiredViewAsType(view, R.id.personTittle, "field 'personTittle'", TextView.class);
    activity.rightButton = Utils.findRequiredViewAsType(view, R.id.rightButton, "field 'rightButton'", TextView.class);
    activity.loginTop = Utils.findRequiredViewAsType(view, R.id.loginTop, "field 'loginTop'", Toolbar.class);
    activity.personMobileCode = Utils.findRequiredViewAsType(view, R.id.person_mobile_code, "field 'personMobileCode'", EditText.class);
    // Clickable views are found untyped and then cast, because the same reference is both assigned
    // to the activity field and kept for listener removal.
    view1 = Utils.findRequiredView(view, R.id.second_code_mobile, "field 'secondCodeMobile' and method 'onClick'");
    activity.secondCodeMobile = Utils.castView(view1, R.id.second_code_mobile, "field 'secondCodeMobile'", Button.class);
    secondCodeMobileView = view1;
    // After one debounced click, further clicks on any debounced view are ignored until a runnable
    // posted to the main thread re-enables them, so a fast double tap runs onClick once.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    activity.personSecondMobileCode = Utils.findRequiredViewAsType(view, R.id.person_second_mobile_code, "field 'personSecondMobileCode'", EditText.class);
    view1 = Utils.findRequiredView(view, R.id.confirmButton, "field 'confirmButton' and method 'onClick'");
    activity.confirmButton = Utils.castView(view1, R.id.confirmButton, "field 'confirmButton'", Button.class);
    confirmButtonView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.backButton, "field 'backButton' and method 'onClick'");
    activity.backButton = Utils.castView(view1, R.id.backButton, "field 'backButton'", ImageView.class);
    backButtonView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.iv_graph_code, "field 'ivGraphCode' and method 'onClick'");
    activity.ivGraphCode = Utils.castView(view1, R.id.iv_graph_code, "field 'ivGraphCode'", ImageView.class);
    ivGraphCodeView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.btn_graph_code, "field 'btnGraphCode' and method 'onClick'");
    activity.btnGraphCode = Utils.castView(view1, R.id.btn_graph_code, "field 'btnGraphCode'", TextView.class);
    btnGraphCodeView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    activity.etGraphCode = Utils.findRequiredViewAsType(view, R.id.et_graph_code, "field 'etGraphCode'", EditText.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    PersonalChangeMobileActivity activity = this.activity;
        // A second unbind finds the field already null and throws instead of touching the views
        // again.
        if (activity == null) {
          throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before any field is reset, working from the local copy, so the binder counts as
        // released even if a later step fails.
        this.activity = null;

    activity.personTittle = null;
    activity.rightButton = null;
    activity.loginTop = null;
    activity.personMobileCode = null;
    activity.secondCodeMobile = null;
    activity.personSecondMobileCode = null;
    activity.confirmButton = null;
    activity.backButton = null;
    activity.ivGraphCode = null;
    activity.btnGraphCode = null;
    activity.etGraphCode = null;

    // Listeners are removed through the stored views because the activity fields holding them were
    // nulled above.
    secondCodeMobileView.setOnClickListener(null);
    secondCodeMobileView = null;
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    ivGraphCodeView.setOnClickListener(null);
    ivGraphCodeView = null;
    btnGraphCodeView.setOnClickListener(null);
    btnGraphCodeView = null;
  }
}
