/*
 * Wires AddMateActivity's layout views into its fields and routes clicks on six of them to its
 * single onClick. The two-argument constructor looks up every view under the given root and casts
 * each to its field's type. The one-argument form uses the activity's decor view as that root. The
 * clickable views are also stored here so unbind can detach their listeners after the activity's
 * fields are cleared. unbind may run only once; a second call throws.
 */
package com.evnotor.home.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;

import online.bellenex.EditText.ClearEditText;

public class AddMateActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that null to detect a repeated call.
   */
  private AddMateActivity target;

  /**
   * These references are kept only so unbind can remove the click listeners.
   */
  private View viewBackRelativeLayout;
  private View viewEnsureButton;
  private View viewChooseGenderTextView;
  private View viewChooseGenderMoreImageView;
  private View viewChooseTypeTextView;
  private View viewChooseTypeMoreImageView;

  @UiThread
  public AddMateActivity_ViewBinding(AddMateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddMateActivity_ViewBinding(final AddMateActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error built from the description string when the id is
    // missing from the layout. castView reports a wrong view type the same way.
    view = Utils.findRequiredView(source, R.id.backRelativeLayout, "field 'backRelativeLayout' and method 'onClick'");
    target.backRelativeLayout = Utils.castView(view, R.id.backRelativeLayout, "field 'backRelativeLayout'", ImageView.class);
    viewBackRelativeLayout = view;
    // DebouncingOnClickListener suppresses repeat clicks in quick succession, then forwards to the
    // activity's onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Views with no click binding are found and cast in a single call.
    target.myPurseTittle = Utils.findRequiredViewAsType(source, R.id.myPurseTittle, "field 'myPurseTittle'", TextView.class);
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.rightButton, "field 'rightButton'", TextView.class);
    target.mypursetitle = Utils.findRequiredViewAsType(source, R.id.mypursetitle, "field 'mypursetitle'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.ensureButton, "field 'ensureButton' and method 'onClick'");
    target.ensureButton = Utils.castView(view, R.id.ensureButton, "field 'ensureButton'", Button.class);
    viewEnsureButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.nameEditText, "field 'nameEditText'", ClearEditText.class);
    // Each clickable view follows the same sequence as above: find, cast into the field, store,
    // attach a listener.
    view = Utils.findRequiredView(source, R.id.chooseGenderTextView, "field 'chooseGenderTextView' and method 'onClick'");
    target.chooseGenderTextView = Utils.castView(view, R.id.chooseGenderTextView, "field 'chooseGenderTextView'", TextView.class);
    viewChooseGenderTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.chooseGenderMoreImageView, "field 'chooseGenderMoreImageView' and method 'onClick'");
    target.chooseGenderMoreImageView = Utils.castView(view, R.id.chooseGenderMoreImageView, "field 'chooseGenderMoreImageView'", ImageView.class);
    viewChooseGenderMoreImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.phoneEditText, "field 'phoneEditText'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.chooseTypeTextView, "field 'chooseTypeTextView' and method 'onClick'");
    target.chooseTypeTextView = Utils.castView(view, R.id.chooseTypeTextView, "field 'chooseTypeTextView'", TextView.class);
    viewChooseTypeTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.chooseTypeMoreImageView, "field 'chooseTypeMoreImageView' and method 'onClick'");
    target.chooseTypeMoreImageView = Utils.castView(view, R.id.chooseTypeMoreImageView, "field 'chooseTypeMoreImageView'", ImageView.class);
    viewChooseTypeMoreImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.cardEditText = Utils.findRequiredViewAsType(source, R.id.cardEditText, "field 'cardEditText'", ClearEditText.class);
    target.LinearLayout = Utils.findRequiredViewAsType(source, R.id.LinearLayout, "field 'LinearLayout'", LinearLayout.class);
    target.activityAddMate = Utils.findRequiredViewAsType(source, R.id.activity_add_mate, "field 'activityAddMate'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddMateActivity target = this.target;
    // A second unbind throws here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the binding keeps no reference to the activity
    // afterwards.
    this.target = null;

    target.backRelativeLayout = null;
    target.myPurseTittle = null;
    target.rightButton = null;
    target.mypursetitle = null;
    target.ensureButton = null;
    target.nameEditText = null;
    target.chooseGenderTextView = null;
    target.chooseGenderMoreImageView = null;
    target.phoneEditText = null;
    target.chooseTypeTextView = null;
    target.chooseTypeMoreImageView = null;
    target.cardEditText = null;
    target.LinearLayout = null;
    target.activityAddMate = null;

    // Listeners are removed through the stored views, because the activity's own fields were set
    // to null above.
    viewBackRelativeLayout.setOnClickListener(null);
    viewBackRelativeLayout = null;
    viewEnsureButton.setOnClickListener(null);
    viewEnsureButton = null;
    viewChooseGenderTextView.setOnClickListener(null);
    viewChooseGenderTextView = null;
    viewChooseGenderMoreImageView.setOnClickListener(null);
    viewChooseGenderMoreImageView = null;
    viewChooseTypeTextView.setOnClickListener(null);
    viewChooseTypeTextView = null;
    viewChooseTypeMoreImageView.setOnClickListener(null);
    viewChooseTypeMoreImageView = null;
  }
}
