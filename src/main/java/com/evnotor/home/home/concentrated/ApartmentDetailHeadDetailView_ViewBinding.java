/*
 * Connects the fields of ApartmentDetailHeadDetailView to views found by id under a given source
 * view and sends clicks from four views to the target's onClick. The constructor assigns text
 * views, grid views, recycler views, a map view, a tag flow layout and plain views. It keeps the
 * four clickable views in its own fields. unbind nulls every assigned field, then removes those
 * four listeners. There is only the two-argument constructor, so the caller must supply the root
 * view to search. A second unbind throws.
 */
package com.evnotor.home.home.concentrated;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.evnotor.home.R;
import com.evnotor.home.widget.commonView.flowlayout.TagFlowLayout;

public class ApartmentDetailHeadDetailView_ViewBinding implements Unbinder {
  private ApartmentDetailHeadDetailView target;

  /**
   * Two of these, rlHouseDetailPriceView and tvHouseDetailReportView, back no field on the target;
   * they are held only so unbind can detach their listeners.
   */
  private View tvHouseDetailExtendedView;
  private View rlApartmentInfoView;
  private View rlHouseDetailPriceView;
  private View tvHouseDetailReportView;

  @UiThread
  public ApartmentDetailHeadDetailView_ViewBinding(final ApartmentDetailHeadDetailView target,
      View source) {
    // Every lookup below is required. An id missing from source throws, naming the field or method
    // in the message, and leaves the later fields unassigned.
    this.target = target;

    View view;
    target.tvHouseName = Utils.findRequiredViewAsType(source, R.id.tv_house_name, "field 'tvHouseName'", TextView.class);
    target.mTagLayout = Utils.findRequiredViewAsType(source, R.id.tag_house_detail_layout, "field 'mTagLayout'", TagFlowLayout.class);
    target.tvHousePrice = Utils.findRequiredViewAsType(source, R.id.tv_house_price, "field 'tvHousePrice'", TextView.class);
    target.tvHouseRent = Utils.findRequiredViewAsType(source, R.id.tv_house_rent, "field 'tvHouseRent'", TextView.class);
    target.gridService = Utils.findRequiredViewAsType(source, R.id.grid_service, "field 'gridService'", GridView.class);
    target.gridStoreServices = Utils.findRequiredViewAsType(source, R.id.store_services, "field 'gridStoreServices'", GridView.class);
    target.tvHouseDescribe = Utils.findRequiredViewAsType(source, R.id.tv_house_describe, "field 'tvHouseDescribe'", TextView.class);
    target.llHouseDetail = Utils.findRequiredViewAsType(source, R.id.ll_house_detail, "field 'llHouseDetail'", LinearLayout.class);
    target.tvHouseDetail = Utils.findRequiredViewAsType(source, R.id.tv_house_detail, "field 'tvHouseDetail'", TextView.class);
    // tvHouseDetailExtended is both a field and a click source, so the same view object is cast,
    // stored on the target and kept here for unbinding.
    view = Utils.findRequiredView(source, R.id.tv_house_detail_extended, "field 'tvHouseDetailExtended' and method 'onClick'");
    target.tvHouseDetailExtended = Utils.castView(view, R.id.tv_house_detail_extended, "field 'tvHouseDetailExtended'", TextView.class);
    tvHouseDetailExtendedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The map view is an AMap TextureMapView; this class only assigns it and does not touch its
    // lifecycle.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", TextureMapView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.tvGridServices = Utils.findRequiredViewAsType(source, R.id.tv_grid_services, "field 'tvGridServices'", TextView.class);
    // vGridServices and vStoreServices, like cardViewActivity below, are taken as plain View with
    // no type check.
    target.vGridServices = Utils.findRequiredView(source, R.id.v_grid_services, "field 'vGridServices'");
    target.tvStoreServices = Utils.findRequiredViewAsType(source, R.id.tv_store_services, "field 'tvStoreServices'", TextView.class);
    target.vStoreServices = Utils.findRequiredView(source, R.id.v_store_services, "field 'vStoreServices'");
    target.tvHouseType = Utils.findRequiredViewAsType(source, R.id.tv_house_type, "field 'tvHouseType'", TextView.class);
    target.tvHouseFitment = Utils.findRequiredViewAsType(source, R.id.tv_house_fitment, "field 'tvHouseFitment'", TextView.class);
    target.tvHouseAcreage = Utils.findRequiredViewAsType(source, R.id.tv_house_acreage, "field 'tvHouseAcreage'", TextView.class);
    target.tvHouseOrientation = Utils.findRequiredViewAsType(source, R.id.tv_house_orientation, "field 'tvHouseOrientation'", TextView.class);
    target.tvHouseFloor = Utils.findRequiredViewAsType(source, R.id.tv_house_floor, "field 'tvHouseFloor'", TextView.class);
    target.tvHouseNumber = Utils.findRequiredViewAsType(source, R.id.tv_house_number, "field 'tvHouseNumber'", TextView.class);
    target.rela_activity = Utils.findRequiredViewAsType(source, R.id.rela_activity, "field 'rela_activity'", RelativeLayout.class);
    target.text_discounts_desc = Utils.findRequiredViewAsType(source, R.id.text_discounts_desc, "field 'text_discounts_desc'", TextView.class);
    target.text_continued_time = Utils.findRequiredViewAsType(source, R.id.text_continued_time, "field 'text_continued_time'", TextView.class);
    target.btn_receive = Utils.findRequiredViewAsType(source, R.id.btn_receive, "field 'btn_receive'", Button.class);
    // rlApartmentInfo is stored without a cast, so the target field holds a plain View that also
    // receives clicks.
    view = Utils.findRequiredView(source, R.id.rl_apartment_info, "field 'rlApartmentInfo' and method 'onClick'");
    target.rlApartmentInfo = view;
    rlApartmentInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivHouseImg = Utils.findRequiredViewAsType(source, R.id.iv_house_img, "field 'ivHouseImg'", ImageView.class);
    target.tvHouseTitle = Utils.findRequiredViewAsType(source, R.id.tv_house_title, "field 'tvHouseTitle'", TextView.class);
    target.tvRentHouse = Utils.findRequiredViewAsType(source, R.id.tv_rent_house, "field 'tvRentHouse'", TextView.class);
    target.rvRecommendHouse = Utils.findRequiredViewAsType(source, R.id.rv_recommend_house, "field 'rvRecommendHouse'", RecyclerView.class);
    target.tvForU = Utils.findRequiredViewAsType(source, R.id.tv_for_u, "field 'tvForU'", TextView.class);
    target.rlRoomType = Utils.findRequiredViewAsType(source, R.id.rl_room_type, "field 'rlRoomType'", RecyclerView.class);
    target.cardViewActivity = Utils.findRequiredView(source, R.id.card_view_apartment_detail, "field 'cardViewActivity'");
    target.ivHouseAuth = Utils.findRequiredViewAsType(source, R.id.iv_house_detail_auth, "field 'ivHouseAuth'", ImageView.class);
    // The price row and the report text have no fields and are wired only for clicks. Both go to
    // the same onClick, which receives the clicked view.
    view = Utils.findRequiredView(source, R.id.rl_house_detail_price, "method 'onClick'");
    rlHouseDetailPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_house_detail_report, "method 'onClick'");
    tvHouseDetailReportView = view;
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
    ApartmentDetailHeadDetailView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated call throw instead of running the clears again.
    this.target = null;

    // Field references are dropped before listeners. Because both sets are cleared, the target
    // holds no views afterwards.
    target.tvHouseName = null;
    target.mTagLayout = null;
    target.tvHousePrice = null;
    target.tvHouseRent = null;
    target.gridService = null;
    target.gridStoreServices = null;
    target.tvHouseDescribe = null;
    target.llHouseDetail = null;
    target.tvHouseDetail = null;
    target.tvHouseDetailExtended = null;
    target.mMapView = null;
    target.tvArea = null;
    target.tvGridServices = null;
    target.vGridServices = null;
    target.tvStoreServices = null;
    target.vStoreServices = null;
    target.tvHouseType = null;
    target.tvHouseFitment = null;
    target.tvHouseAcreage = null;
    target.tvHouseOrientation = null;
    target.tvHouseFloor = null;
    target.tvHouseNumber = null;
    target.rela_activity = null;
    target.text_discounts_desc = null;
    target.text_continued_time = null;
    target.btn_receive = null;
    target.rlApartmentInfo = null;
    target.ivHouseImg = null;
    target.tvHouseTitle = null;
    target.tvRentHouse = null;
    target.rvRecommendHouse = null;
    target.tvForU = null;
    target.rlRoomType = null;
    target.cardViewActivity = null;
    target.ivHouseAuth = null;

    // Removing each listener breaks the link from the view to the target that the anonymous
    // listener captured.
    tvHouseDetailExtendedView.setOnClickListener(null);
    tvHouseDetailExtendedView = null;
    rlApartmentInfoView.setOnClickListener(null);
    rlApartmentInfoView = null;
    rlHouseDetailPriceView.setOnClickListener(null);
    rlHouseDetailPriceView = null;
    tvHouseDetailReportView.setOnClickListener(null);
    tvHouseDetailReportView = null;
  }
}
