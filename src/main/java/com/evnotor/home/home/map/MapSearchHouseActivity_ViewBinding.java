/*
 * Connects a MapSearchHouseActivity to the views of its layout by writing each found view into a
 * field of the activity, and later clears those fields again. Two views get click listeners that
 * both call the activity's onViewClicked. The references to those two views are kept so that
 * unbind can remove the listeners. unbind can only be called once.
 */
package com.evnotor.home.home.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.evnotor.home.R;

import online.bellenex.DropDownMenu.DropDownMenu;
import online.bellenex.EditText.ClearEditText;

public class MapSearchHouseActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private MapSearchHouseActivity target;

  /**
   * Kept so that unbind can remove the click listener. The same view is also stored in
   * target.backButton.
   */
  private View backButtonView;

  private View locationButtonView;

  @UiThread
  public MapSearchHouseActivity_ViewBinding(MapSearchHouseActivity target) {
    // Uses the activity's decor view as the root for every lookup, so the whole window is
    // searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapSearchHouseActivity_ViewBinding(final MapSearchHouseActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when source has no view with this id, and the description string
    // goes into the error message. A layout without this id therefore fails as soon as binding
    // runs.
    view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onViewClicked'");
    target.backButton = Utils.castView(view, R.id.backButton, "field 'backButton'", ImageView.class);
    backButtonView = view;
    // Both this listener and the location listener call the same onViewClicked, which receives the
    // clicked view. The debouncing wrapper drops repeat clicks that come too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search_editText, "field 'searchEditText'", ClearEditText.class);
    target.searchButton = Utils.findRequiredViewAsType(source, R.id.search_button, "field 'searchButton'", ImageView.class);
    target.layoutSearch = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'layoutSearch'", RelativeLayout.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", TextureMapView.class);
    target.dropDownMenu = Utils.findRequiredViewAsType(source, R.id.dropDownMenu, "field 'dropDownMenu'", DropDownMenu.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.llTool = Utils.findRequiredViewAsType(source, R.id.ll_tool, "field 'llTool'", LinearLayout.class);
    target.tvMapHint = Utils.findRequiredViewAsType(source, R.id.tv_map_hint, "field 'tvMapHint'", TextView.class);
    target.rlTypeSearchResult = Utils.findRequiredViewAsType(source, R.id.rl_type_search_result, "field 'rlTypeSearchResult'", RecyclerView.class);
    // The location icon gets no field on the activity, only a listener, so this view is kept only
    // for unbind.
    view = Utils.findRequiredView(source, R.id.iv_map_location, "method 'onViewClicked'");
    locationButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapSearchHouseActivity target = this.target;
    // A second call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.searchEditText = null;
    target.searchButton = null;
    target.layoutSearch = null;
    target.toolBar = null;
    target.mapView = null;
    target.dropDownMenu = null;
    target.rlRoot = null;
    target.llTool = null;
    target.tvMapHint = null;
    target.rlTypeSearchResult = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous classes.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    locationButtonView.setOnClickListener(null);
    locationButtonView = null;
  }
}
