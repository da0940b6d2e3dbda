/*
 * Renders a route plan as a list of step rows of five types (START, BUS, WALK, DEFAULT, END), each
 * with its own layout. The step payload item.t is cast to the AMap route class that matches the
 * type. lastWasTransit is shared state: bus, walk and default rows set it, and the END row reads
 * it. The END row's connector line therefore depends on whichever row was bound just before it.
 */
package com.evnotor.home.adapter.home.map;

import android.view.View;
import android.widget.TextView;

import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteBusWalkItem;
import com.amap.api.services.route.WalkStep;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.evnotor.home.R;
import com.evnotor.home.entity.map.RoutePlanMultiTypeItemEntity;

public class RoutePlanAdapter extends BaseQuickAdapter<RoutePlanMultiTypeItemEntity, BaseViewHolder> {

    /**
     * True when the most recently bound step row was a bus or walk segment.
     */
    private boolean lastWasTransit = false;

    public RoutePlanAdapter() {
        super(null);
        setMultiTypeDelegate(new MultiTypeDelegate<RoutePlanMultiTypeItemEntity>() {
            @Override
            protected int getItemType(RoutePlanMultiTypeItemEntity item) {
                // item.type picks the view type and must be one of the five types registered
                // below.
                return item.type;
            }
        });
        getMultiTypeDelegate().registerItemType(RoutePlanMultiTypeItemEntity.ROUTE_START, R.layout.map_route_plan_start_item)
                .registerItemType(RoutePlanMultiTypeItemEntity.ROUTE_BUS, R.layout.map_route_plan_transit_item)
                .registerItemType(RoutePlanMultiTypeItemEntity.ROUTE_WALK, R.layout.map_route_plan_walk_item)
                .registerItemType(RoutePlanMultiTypeItemEntity.ROUTE_DEFAULT, R.layout.map_route_plan_default_item)
                .registerItemType(RoutePlanMultiTypeItemEntity.ROUTE_END, R.layout.map_route_plan_end_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoutePlanMultiTypeItemEntity item) {
        switch (helper.getItemViewType()) {
            case RoutePlanMultiTypeItemEntity.ROUTE_BUS:
                lastWasTransit = true;
                BusStep busStep = (BusStep) item.t;
                TextView tvStartStation = helper.getView(R.id.tv_transit_up);
                TextView tvEndStation = helper.getView(R.id.tv_transit_down);
                TextView tvTransitCount = helper.getView(R.id.tv_transit_count);
                // Only the first bus line of the step is shown. A step with no lines clears all
                // three texts, so a recycled row keeps no old station names.
                if (busStep.getBusLines().size() > 0) {
                   RouteBusLineItem routeBusLineItem = busStep.getBusLines().get(0);
                    tvStartStation.setText(routeBusLineItem.getDepartureBusStation().getBusStationName() + "");
                    // The stop count is passStationNum + 1, so 4 passed stations shows 5. The
                    // parts are joined with empty separators.
                    tvTransitCount.setText("" + routeBusLineItem.getBusLineName() + "" + (routeBusLineItem.getPassStationNum() + 1) + "" + routeBusLineItem.getArrivalBusStation().getBusStationName());
                    tvEndStation.setText(routeBusLineItem.getArrivalBusStation().getBusStationName() + "");
                } else {
                    tvStartStation.setText("");
                    tvEndStation.setText("");
                    tvTransitCount.setText("");
                }
                break;
            case RoutePlanMultiTypeItemEntity.ROUTE_WALK:
                lastWasTransit = true;
                RouteBusWalkItem walkStep = (RouteBusWalkItem) item.t;
                TextView tvWalkCount = helper.getView(R.id.tv_walk_count);
                // Walk distance is the sum of the sub-step distances, cut to an int: 120.5 + 80.7
                // = 201.2 shows "201". A total of 0 shows an empty text.
                float dis = 0;
                for (WalkStep step : walkStep.getSteps()) {
                    dis = dis + step.getDistance();
                }
                tvWalkCount.setText(dis > 0 ? "" + (int) dis + "" : "");
                break;
            case RoutePlanMultiTypeItemEntity.ROUTE_DEFAULT:
                lastWasTransit = false;
                TextView textView = helper.getView(R.id.tv_default_route);
                int routeType = item.routeType;
                // The routeType value picks the cast: 2 is a DriveStep, 3 a WalkStep, 4 a
                // RideStep. Any other value leaves the text unchanged.
                switch (routeType) {
                    case 2:
                        DriveStep driveStep = (DriveStep) item.t;
                        textView.setText(driveStep.getInstruction());
                        break;
                    case 3:
                        WalkStep step = (WalkStep) item.t;
                        textView.setText(step.getInstruction());
                        break;
                    case 4:
                        RideStep rideStep = (RideStep) item.t;
                        textView.setText(rideStep.getInstruction());
                        break;
                }
                break;
            case RoutePlanMultiTypeItemEntity.ROUTE_END:
                View view = helper.getView(R.id.v_line);
                // The closing line is hidden when the last bound row was a bus or walk segment,
                // and shown after a default step.
                if (lastWasTransit) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
