/*
 * Connects SuggestionActivity to its layout. The constructor looks up the tag layout, picture
 * list, text box and hotline text in the given root view and stores them on the activity. It also
 * gives the hotline text, the back button and the submit button debouncing click listeners that
 * all call onClick with the clicked view. unbind clears the fields and listeners and throws if
 * called a second time.
 */
package com.evnotor.home.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;
import com.evnotor.home.widget.commonView.flowlayout.TagFlowLayout;

import online.bellenex.EditText.ClearEditText;

public class SuggestionActivity_ViewBinding implements Unbinder {
  private SuggestionActivity target;

  private View servicePhoneView;

  private View backButtonView;

  private View submitButtonView;

  @UiThread
  public SuggestionActivity_ViewBinding(SuggestionActivity target) {
    // Roots the lookups at the window's decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuggestionActivity_ViewBinding(final SuggestionActivity target, View source) {
    this.target = target;

    View view;
    target.mTagFlowLayout = Utils.findRequiredViewAsType(source, R.id.tag_suggest_layout, "field 'mTagFlowLayout'", TagFlowLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_suggest_pic, "field 'mRecyclerView'", RecyclerView.class);
    target.mEdtSuggest = Utils.findRequiredViewAsType(source, R.id.edt_suggest, "field 'mEdtSuggest'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_service_phone, "field 'tvServicePhone' and method 'onClick'");
    // The hotline view is both a field and a click target, so it is found once as a plain View and
    // then cast to TextView.
    target.tvServicePhone = Utils.castView(view, R.id.tv_service_phone, "field 'tvServicePhone'", TextView.class);
    servicePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener passes the clicked view, letting onClick switch on its id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.backButton, "method 'onClick'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.submitButton, "method 'onClick'");
    submitButtonView = view;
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
    SuggestionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null is what makes a later unbind throw; the fields and listeners are
    // cleared after it.
    this.target = null;

    target.mTagFlowLayout = null;
    target.mRecyclerView = null;
    target.mEdtSuggest = null;
    target.tvServicePhone = null;

    servicePhoneView.setOnClickListener(null);
    servicePhoneView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
