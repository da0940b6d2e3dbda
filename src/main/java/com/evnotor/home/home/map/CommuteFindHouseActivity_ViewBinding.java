/*
 * Binds CommuteFindHouseActivity to its layout in the same way as the address search binding, but
 * for a larger screen: a coordinator with a collapsing app bar, a swipe-to-load list, empty and
 * error layouts, time and tab lists, and title and bottom bars. Eleven views get a debounced click
 * listener that forwards to the activity's single onClick, which has to tell them apart by view
 * id. Four of those also fill a field; the other seven are only click targets. unbind clears all
 * twenty-four activity fields and the eleven listeners, and it may run only once.
 */
package com.evnotor.home.home.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;
import com.evnotor.home.widget.refreshView.SwipeToLoadLayout;

public class CommuteFindHouseActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings were already released.
   */
  private CommuteFindHouseActivity target;

  /**
   * The eleven view fields here exist only so unbind can remove the click listeners; they are
   * separate from the activity's own fields.
   */
  private View viewTextCompany;

  private View viewTextTime;

  private View viewTextTitle;

  private View viewTextTimeOrMode;

  private View viewImgClose;

  private View viewImgCloseTwo;

  private View viewImgUnfold;

  private View viewLinSort;

  private View viewLinScreen;

  private View viewRequestData;

  private View viewOccupySeat;

  @UiThread
  public CommuteFindHouseActivity_ViewBinding(CommuteFindHouseActivity target) {
    // Searches the whole window content for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommuteFindHouseActivity_ViewBinding(final CommuteFindHouseActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup is required: a missing id throws with the named field, so an id renamed in the
    // layout needs the matching change here.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    // The list is found under the id swipe_target and stored in mRecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", RecyclerView.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", RelativeLayout.class);
    target.layoutSearchEmpty = Utils.findRequiredViewAsType(source, R.id.layout_search_empty, "field 'layoutSearchEmpty'", RelativeLayout.class);
    target.imgDataEmpty = Utils.findRequiredViewAsType(source, R.id.img_data_empty, "field 'imgDataEmpty'", ImageView.class);
    target.linData = Utils.findRequiredViewAsType(source, R.id.lin_data, "field 'linData'", LinearLayout.class);
    // For a view that is both a field and a click target, findRequiredView is followed by
    // castView, which fails if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.text_company, "field 'textCompany' and method 'onClick'");
    target.textCompany = Utils.castView(view, R.id.text_company, "field 'textCompany'", TextView.class);
    viewTextCompany = view;
    // Each listener hands the clicked view to the same target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // viewLine and viewLineBottom are kept as plain View, so no cast is made.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    view = Utils.findRequiredView(source, R.id.text_time, "field 'textTime' and method 'onClick'");
    target.textTime = Utils.castView(view, R.id.text_time, "field 'textTime'", TextView.class);
    viewTextTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.relaTime = Utils.findRequiredViewAsType(source, R.id.rela_time, "field 'relaTime'", RelativeLayout.class);
    target.recyclerTime = Utils.findRequiredViewAsType(source, R.id.recycler_time, "field 'recyclerTime'", RecyclerView.class);
    target.imgMoveCircle = Utils.findRequiredViewAsType(source, R.id.img_move_circle, "field 'imgMoveCircle'", ImageView.class);
    target.recyclerTab = Utils.findRequiredViewAsType(source, R.id.recycler_tab, "field 'recyclerTab'", RecyclerView.class);
    target.linTitle = Utils.findRequiredViewAsType(source, R.id.lin_title, "field 'linTitle'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.text_title, "field 'textTitle' and method 'onClick'");
    target.textTitle = Utils.castView(view, R.id.text_title, "field 'textTitle'", TextView.class);
    viewTextTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_time_or_mode, "field 'textTimeOrMode' and method 'onClick'");
    target.textTimeOrMode = Utils.castView(view, R.id.text_time_or_mode, "field 'textTimeOrMode'", TextView.class);
    viewTextTimeOrMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewLineBottom = Utils.findRequiredView(source, R.id.view_line_bottom, "field 'viewLineBottom'");
    target.linBottom = Utils.findRequiredViewAsType(source, R.id.lin_bottom, "field 'linBottom'", LinearLayout.class);
    target.textSort = Utils.findRequiredViewAsType(source, R.id.text_sort, "field 'textSort'", TextView.class);
    target.textScreen = Utils.findRequiredViewAsType(source, R.id.text_screen, "field 'textScreen'", TextView.class);
    // From here on the views have no field in the activity; the binding's own reference is the
    // only one kept, and it is used by unbind.
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onClick'");
    viewImgClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close_two, "method 'onClick'");
    viewImgCloseTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_unfold, "method 'onClick'");
    viewImgUnfold = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_sort, "method 'onClick'");
    viewLinSort = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_screen, "method 'onClick'");
    viewLinScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The request view and the seat view are bound the same way, only as click targets forwarding
    // to onClick.
    view = Utils.findRequiredView(source, R.id.requestData, "method 'onClick'");
    viewRequestData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_occupy_seat, "method 'onClick'");
    viewOccupySeat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommuteFindHouseActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field makes the activity stop referring to its views; the order matches the
    // constructor.
    target.coordinatorLayout = null;
    target.appBarLayout = null;
    target.collapsingToolbarLayout = null;
    target.frameLayout = null;
    target.swipeToLoadLayout = null;
    target.mRecyclerView = null;
    target.errorLayout = null;
    target.layoutSearchEmpty = null;
    target.imgDataEmpty = null;
    target.linData = null;
    target.textCompany = null;
    target.viewLine = null;
    target.textTime = null;
    target.relaTime = null;
    target.recyclerTime = null;
    target.imgMoveCircle = null;
    target.recyclerTab = null;
    target.linTitle = null;
    target.textTitle = null;
    target.textTimeOrMode = null;
    target.viewLineBottom = null;
    target.linBottom = null;
    target.textSort = null;
    target.textScreen = null;

    // Each stored click view loses its listener, which held the target, before the reference to it
    // is dropped.
    viewTextCompany.setOnClickListener(null);
    viewTextCompany = null;
    viewTextTime.setOnClickListener(null);
    viewTextTime = null;
    viewTextTitle.setOnClickListener(null);
    viewTextTitle = null;
    viewTextTimeOrMode.setOnClickListener(null);
    viewTextTimeOrMode = null;
    viewImgClose.setOnClickListener(null);
    viewImgClose = null;
    viewImgCloseTwo.setOnClickListener(null);
    viewImgCloseTwo = null;
    viewImgUnfold.setOnClickListener(null);
    viewImgUnfold = null;
    viewLinSort.setOnClickListener(null);
    viewLinSort = null;
    viewLinScreen.setOnClickListener(null);
    viewLinScreen = null;
    viewRequestData.setOnClickListener(null);
    viewRequestData = null;
    viewOccupySeat.setOnClickListener(null);
    viewOccupySeat = null;
  }
}
