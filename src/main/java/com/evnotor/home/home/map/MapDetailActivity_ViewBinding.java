/*
 * Connects MapDetailActivity to its layout. The constructor finds the map view and the two text
 * views in the given root and writes them into the activity's fields. It then attaches a
 * debouncing click listener to the back, locate and navigate views that calls the activity's
 * onClick. The one-argument constructor uses the window's decor view as the root, and unbind()
 * reverses all of this and may run only once.
 */
package com.evnotor.home.home.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.evnotor.home.R;

public class MapDetailActivity_ViewBinding implements Unbinder {
  private MapDetailActivity target;

  private View viewBackButton;

  private View viewLocation;

  private View viewNavigation;

  @UiThread
  public MapDetailActivity_ViewBinding(MapDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapDetailActivity_ViewBinding(final MapDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from the layout or the view has another type; the quoted string
    // names the field in that error.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_detail, "field 'mMapView'", TextureMapView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_map_detail_name, "field 'mTvName'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_map_detail_address, "field 'mTvAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backButton, "method 'onClick'");
    viewBackButton = view;
    // The debouncing listener drops further clicks until the main thread re-enables it, so a rapid
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_map_detail_location, "method 'onClick'");
    viewLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_map_detail_navigation, "method 'onClick'");
    viewNavigation = view;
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
    MapDetailActivity target = this.target;
    // The target is cleared right below, so a second unbind fails fast at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.mTvName = null;
    target.mTvAddress = null;

    // Listeners are removed so the views stop referring to the activity through the anonymous
    // listener classes.
    viewBackButton.setOnClickListener(null);
    viewBackButton = null;
    viewLocation.setOnClickListener(null);
    viewLocation = null;
    viewNavigation.setOnClickListener(null);
    viewNavigation = null;
  }
}
