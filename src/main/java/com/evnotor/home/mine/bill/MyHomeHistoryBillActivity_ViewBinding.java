/*
 * Wires the views of MyHomeHistoryBillActivity from a root view: each id is looked up as required
 * and cast into the activity's matching field, and the back button's clicks are routed to the
 * activity's onClick through a debouncing listener. unbind reverses this once, nulling every field
 * and detaching the listener; the stored target doubles as the flag that the binding is still
 * live.
 */
package com.evnotor.home.mine.bill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;

public class MyHomeHistoryBillActivity_ViewBinding implements Unbinder {
  private MyHomeHistoryBillActivity target;

  /**
   * Kept only so unbind can detach the click listener from the same view.
   */
  private View backButtonView;

  @UiThread
  public MyHomeHistoryBillActivity_ViewBinding(MyHomeHistoryBillActivity activity) {
    // Uses the window's decor view as the search root, so ids are found anywhere in the activity's
    // layout.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public MyHomeHistoryBillActivity_ViewBinding(final MyHomeHistoryBillActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming this field and method if the id is absent, so a layout
    // without the back button cannot bind silently.
    view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onClick'");
    target.backButton = Utils.castView(view, R.id.backButton, "field 'backButton'", ImageView.class);
    backButtonView = view;
    // The debouncing listener drops clicks that arrive in quick succession before forwarding to
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Each remaining view is found and cast in one step; a missing id or a view of another type
    // fails with a message naming the field.
    target.Midtittle = Utils.findRequiredViewAsType(source, R.id.Midtittle, "field 'Midtittle'", TextView.class);
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.rightButton, "field 'rightButton'", TextView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.yearsBillerText = Utils.findRequiredViewAsType(source, R.id.years_biller_text, "field 'yearsBillerText'", TextView.class);
    target.imageError = Utils.findRequiredViewAsType(source, R.id.image_error, "field 'imageError'", ImageView.class);
    target.errorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'errorText'", TextView.class);
    target.requestData = Utils.findRequiredViewAsType(source, R.id.requestData, "field 'requestData'", Button.class);
    target.centertext = Utils.findRequiredViewAsType(source, R.id.centertext, "field 'centertext'", TextView.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", RelativeLayout.class);
    target.emptyLayoutText = Utils.findRequiredViewAsType(source, R.id.empty_layout_text, "field 'emptyLayoutText'", TextView.class);
    target.goChooseRoom = Utils.findRequiredViewAsType(source, R.id.goChooseRoom, "field 'goChooseRoom'", TextView.class);
    target.emptycentertext = Utils.findRequiredViewAsType(source, R.id.emptycentertext, "field 'emptycentertext'", TextView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyHomeHistoryBillActivity target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.backButton = null;
    target.Midtittle = null;
    target.rightButton = null;
    target.toolBar = null;
    target.listview = null;
    target.yearsBillerText = null;
    target.imageError = null;
    target.errorText = null;
    target.requestData = null;
    target.centertext = null;
    target.errorLayout = null;
    target.emptyLayoutText = null;
    target.goChooseRoom = null;
    target.emptycentertext = null;
    target.emptyLayout = null;

    // Removing the listener stops the view from keeping a reference back to the activity through
    // this binding.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
