/*
 * Wires a DetailHeadDetailView to the views of an inflated layout. The constructor looks up each
 * required view by resource id, casts it to the field's type and stores it on the target. It then
 * attaches debounced click listeners to two views, and both forward to target.onClick. unbind
 * reverses this: it clears every field it set, detaches both listeners and nulls its target
 * reference, so it can succeed only once. The constructor must run on the UI thread against a
 * source that contains every listed id.
 */
package com.evnotor.home.home.dispersive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.evnotor.home.R;
import com.evnotor.home.widget.commonView.flowlayout.TagFlowLayout;

public class DetailHeadDetailView_ViewBinding implements Unbinder {
    /**
     * Held until unbind runs; a null value afterward marks the binding as cleared and makes a
     * second unbind throw.
     */
    private DetailHeadDetailView target;

    /**
     * Kept only so unbind can remove the listener it attached; the target has no field for these
     * two views.
     */
    private View viewHouseDetailPrice;
    private View viewHouseDetailReport;

    @UiThread
    public DetailHeadDetailView_ViewBinding(DetailHeadDetailView target, View source) {
        this.target = target;

        View view;
        // Each lookup throws an exception naming the field if the id is absent or the view is not
        // of the given class, so a layout missing any of these ids cannot be bound partially.
        target.tvHouseName = Utils.findRequiredViewAsType(source, R.id.tv_house_name, "field 'tvHouseName'", TextView.class);
        target.mTagLayout = Utils.findRequiredViewAsType(source, R.id.tag_house_detail_layout, "field 'mTagLayout'", TagFlowLayout.class);
        target.tvHousePrice = Utils.findRequiredViewAsType(source, R.id.tv_house_price, "field 'tvHousePrice'", TextView.class);
        target.gridFacility = Utils.findRequiredViewAsType(source, R.id.grid_facility, "field 'gridFacility'", GridView.class);
        target.tvHouseDetail = Utils.findRequiredViewAsType(source, R.id.tv_house_detail, "field 'tvHouseDetail'", TextView.class);
        target.tvHouseDetailExtended = Utils.findRequiredViewAsType(source, R.id.tv_house_detail_extended, "field 'tvHouseDetailExtended'", TextView.class);
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", TextureMapView.class);
        target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
        target.facilityName = Utils.findRequiredViewAsType(source, R.id.facilityName, "field 'facilityName'", TextView.class);
        target.facilitySwitchName = Utils.findRequiredViewAsType(source, R.id.facilitySwitchName, "field 'facilitySwitchName'", TextView.class);
        target.RLfacility = Utils.findRequiredViewAsType(source, R.id.RLfacility, "field 'RLfacility'", ViewGroup.class);
        target.tvHouseType = Utils.findRequiredViewAsType(source, R.id.tv_house_type, "field 'tvHouseType'", TextView.class);
        target.tvHouseFitment = Utils.findRequiredViewAsType(source, R.id.tv_house_fitment, "field 'tvHouseFitment'", TextView.class);
        target.tvHouseAcreage = Utils.findRequiredViewAsType(source, R.id.tv_house_acreage, "field 'tvHouseAcreage'", TextView.class);
        target.tvHouseOrientation = Utils.findRequiredViewAsType(source, R.id.tv_house_orientation, "field 'tvHouseOrientation'", TextView.class);
        target.tvHouseFloor = Utils.findRequiredViewAsType(source, R.id.tv_house_floor, "field 'tvHouseFloor'", TextView.class);
        target.tvHouseNumber = Utils.findRequiredViewAsType(source, R.id.tv_house_number, "field 'tvHouseNumber'", TextView.class);
        target.rvRecommendHouse = Utils.findRequiredViewAsType(source, R.id.rv_recommend_house, "field 'rvRecommendHouse'", RecyclerView.class);
        target.tvForU = Utils.findRequiredViewAsType(source, R.id.tv_for_u, "field 'tvForU'", TextView.class);

        // These two are bound as plain View with no cast, so any view type carrying these ids is
        // accepted.
        target.vGridFacility = Utils.findRequiredView(source, R.id.v_grid_facility, "field 'vGridFacility'");
        target.vHouseDetail = Utils.findRequiredView(source, R.id.v_house_detail, "field 'vHouseDetail'");

        target.textView11 = Utils.findRequiredViewAsType(source, R.id.textView11, "field 'textView11'", TextView.class);
        target.rela_activity = Utils.findRequiredViewAsType(source, R.id.rela_activity, "field 'rela_activity'", RelativeLayout.class);
        target.text_discounts_desc = Utils.findRequiredViewAsType(source, R.id.text_discounts_desc, "field 'text_discounts_desc'", TextView.class);
        target.text_continued_time = Utils.findRequiredViewAsType(source, R.id.text_continued_time, "field 'text_continued_time'", TextView.class);
        target.btn_receive = Utils.findRequiredViewAsType(source, R.id.btn_receive, "field 'btn_receive'", Button.class);
        target.rlRoomType = Utils.findRequiredViewAsType(source, R.id.rl_room_type, "field 'rlRoomType'", RecyclerView.class);
        // Also bound as a plain View, so the layout may use any view class for this id.
        target.cardViewActivity = Utils.findRequiredView(source, R.id.card_view_dispersion_detail, "field 'cardViewActivity'");
        target.ivHouseAuth = Utils.findRequiredViewAsType(source, R.id.iv_house_detail_auth, "field 'ivHouseAuth'", ImageView.class);
        // The description names the method rather than a field, so the error for a missing id
        // points at the onClick binding.
        view = Utils.findRequiredView(source, R.id.rl_house_detail_price, "method 'onClick'");
        viewHouseDetailPrice = view;
        // The debouncing listener drops a rapid repeat tap before it reaches target.onClick. Both
        // views share that one onClick, which has to tell them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_house_detail_report, "method 'onClick'");
        viewHouseDetailReport = view;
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
        // Copied to a local so that the fields can still be cleared through it after this.target
        // is nulled.
        DetailHeadDetailView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is nulled before anything else, so a repeated call hits the exception
        // above instead of clearing twice.
        this.target = null;

        // Dropping these references lets the views be collected if the target outlives the layout.
        target.tvHouseName = null;
        target.mTagLayout = null;
        target.tvHousePrice = null;
        target.gridFacility = null;
        target.tvHouseDetail = null;
        target.tvHouseDetailExtended = null;
        target.mMapView = null;
        target.tvArea = null;
        target.facilityName = null;
        target.facilitySwitchName = null;
        target.RLfacility = null;
        target.tvHouseType = null;
        target.tvHouseFitment = null;
        target.tvHouseAcreage = null;
        target.tvHouseOrientation = null;
        target.tvHouseFloor = null;
        target.tvHouseNumber = null;
        target.rvRecommendHouse = null;
        target.tvForU = null;
        target.vGridFacility = null;
        target.vHouseDetail = null;
        target.textView11 = null;
        target.rela_activity = null;
        target.text_discounts_desc = null;
        target.text_continued_time = null;
        target.btn_receive = null;
        target.rlRoomType = null;
        target.cardViewActivity = null;
        target.ivHouseAuth = null;

        // The listeners are removed too, because each anonymous listener captures target and would
        // otherwise keep it reachable from the views.
        viewHouseDetailPrice.setOnClickListener(null);
        viewHouseDetailPrice = null;
        viewHouseDetailReport.setOnClickListener(null);
        viewHouseDetailReport = null;
    }
}
