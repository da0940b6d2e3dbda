/*
 * Shows the details of one planned route (bus, drive, walk or ride) in a panel. The panel has a
 * header with the mode icon, name, duration and distance, above a list of steps. newInstance
 * stores the route and its numeric type in the fragment arguments. initViews reads them back and
 * calls updateRouteInfo to fill the header and rebuild routeItems; it then sizes the panel and
 * only after that hands routeItems to the adapter. The route object must be the subclass that
 * matches its type (1 bus, 2 drive, 3 walk, 4 ride), or the cast in updateRouteInfo throws.
 */
package com.evnotor.home.home.map;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.Path;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideStep;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;
import com.evnotor.home.R;
import com.evnotor.home.adapter.home.map.RoutePlanAdapter;
import com.evnotor.home.base.BaseFragment;
import com.evnotor.home.entity.map.RoutePlanMultiTypeItemEntity;
import com.evnotor.home.utils.BusRouteUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import online.bellenex.DensityUtils;

/**
 * 路线详情展示片段
 */

public class TransitRouteFragment extends BaseFragment {
  /**
   * 展示公交或者驾车还是步行
   */
  @BindView(R.id.iv_way)
  ImageView ivWay;
  @BindView(R.id.tv_way_name)
  TextView tvWayName;
  @BindView(R.id.cl_root)
  ConstraintLayout clRoot;
  @BindView(R.id.rl_route)
  RecyclerView rlRoute;
  @BindView(R.id.tv_transit_time)
  TextView tvTransitTime;
  @BindView(R.id.iv_one)
  ImageView ivOne;
  @BindView(R.id.tv_transit_stand_or_km)
  TextView tvTransitStandOrKm;
  @BindView(R.id.iv_two)
  ImageView ivTwo;
  @BindView(R.id.tv_transit_km)
  TextView tvTransitKm;
  /**
   * 小于这个时间就只展示一分钟
   */
  private int shortDurationSeconds = 60;
  /**
   * 小于这个距离就以米展示
   */
  private int shortDistanceMeters = 1000;

  /**
   * Read from the arguments in initViews. updateRouteInfo casts it to one of the four subclasses
   * below, chosen by routeType.
   */
  private Path routePath;
  private int routeType;
  /**
   * Only the field that matches routeType is assigned. The other three stay null.
   */
  private BusPath busPath;
  private WalkPath walkPath;
  private DrivePath drivePath;
  private RidePath ridePath;

  /**
   * Holds the rows shown in rlRoute. After updateRouteInfo runs, it starts with a ROUTE_START item
   * and ends with a ROUTE_END item.
   */
  private ArrayList<RoutePlanMultiTypeItemEntity> routeItems = new ArrayList<>();

  /**
   * The keys written here must match the ones read in initViews. The path is stored as a
   * Parcelable so it can be restored from the arguments.
   */
  public static TransitRouteFragment newInstance(Path routePath, int routeType) {

    TransitRouteFragment transitRouteFragment = new TransitRouteFragment();
    Bundle args = new Bundle();
    args.putInt("RouteType", routeType);
    args.putParcelable("RouteLine", routePath);
    transitRouteFragment.setArguments(args);
    return transitRouteFragment;
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_transit_route;
  }

  @Override
  public void initViews(@Nullable Bundle savedInstanceState) {
    // Without arguments, the header, the panel height and the list are all left untouched.
    final Bundle arguments = getArguments();

    if (arguments != null) {
      routePath = arguments.getParcelable("RouteLine");
      routeType = arguments.getInt("RouteType");
      // Must run before setNewData below, so the adapter receives a list that is already filled.
      updateRouteInfo();
      //屏幕高度
      int windowHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
      LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) clRoot.getLayoutParams();
      // Example: on a 1920 px screen where 94dp comes to 282 px, the height is (1920 - 282) * 2 /
      // 3 = 1092 px. Integer division cuts off any fraction.
      linearParams.height = (windowHeight - DensityUtils.dp2px(activity, 94))  * 2 / 3; // 高度设为剩余高度的三分之二
      clRoot.setLayoutParams(linearParams);

      rlRoute.setLayoutManager(new LinearLayoutManager(activity));
      RoutePlanAdapter routePlanAdapter = new RoutePlanAdapter();
      routePlanAdapter.setNewData(routeItems);
      rlRoute.setAdapter(routePlanAdapter);
    }

  }

  /**
   * Rebuilds routeItems and the header for the current routeType. A value outside 1 to 4 matches
   * no case, so only the start and end rows are added and the header views stay as they were.
   */
  private void updateRouteInfo() {

    // Clearing first keeps a repeat call from adding duplicate rows.
    routeItems.clear();
    routeItems.add(new RoutePlanMultiTypeItemEntity(RoutePlanMultiTypeItemEntity.ROUTE_START, 0));

    switch (routeType) {
      case 1:
        busPath = (BusPath) routePath;
        ivWay.setImageResource(R.mipmap.icon_map_transit);
        // Only the bus layout shows the second icon and distance label, because here
        // tvTransitStandOrKm holds the station count. The other modes hide them and put the
        // distance in tvTransitStandOrKm.
        ivTwo.setVisibility(View.VISIBLE);
        tvTransitKm.setVisibility(View.VISIBLE);
        List<BusStep> busSteps = busPath.getSteps();
        int passStationNum = 0;

        if (busSteps != null && busSteps.size() > 0) {
          // One step can add up to four rows, in this order: walk, bus, railway, taxi.
          for (BusStep busStep : busSteps) {

            // Walking legs of zero length are skipped, so no empty walk row is shown.
            if (busStep.getWalk() != null && busStep.getWalk().getDistance() > 0) {
              RoutePlanMultiTypeItemEntity multiTypeItemEntity = new RoutePlanMultiTypeItemEntity<>(
                  RoutePlanMultiTypeItemEntity.ROUTE_WALK, 3, busStep.getWalk());
              routeItems.add(multiTypeItemEntity);
            }
            if (busStep.getBusLine() != null) {
              RoutePlanMultiTypeItemEntity multiTypeItemEntity = new RoutePlanMultiTypeItemEntity<>(
                  RoutePlanMultiTypeItemEntity.ROUTE_BUS, 2, busStep);
              routeItems.add(multiTypeItemEntity);

              // This adds up over every step that has a bus line. The label therefore shows the sum
              // of each such step's first line count plus one, or 0 when no step has a bus line.
              passStationNum += busStep.getBusLines().get(0).getPassStationNum() + 1;

            }
            if (busStep.getRailway() != null) {
              RoutePlanMultiTypeItemEntity multiTypeItemEntity = new RoutePlanMultiTypeItemEntity<>(
                  RoutePlanMultiTypeItemEntity.ROUTE_BUS, 4, busStep);
              routeItems.add(multiTypeItemEntity);
            }

            if (busStep.getTaxi() != null) {
              RoutePlanMultiTypeItemEntity multiTypeItemEntity = new RoutePlanMultiTypeItemEntity<>(
                  RoutePlanMultiTypeItemEntity.ROUTE_BUS, 4, busStep);
              routeItems.add(multiTypeItemEntity);

            }

          }
        }
        // Falls back to the generic bus label when the helper returns null or an empty string.
        String wayName = BusRouteUtils.getBusRouteName(busPath);
        if (!TextUtils.isEmpty(wayName)) {
          tvWayName.setText(wayName);
        } else {
          tvWayName.setText("公交");
        }

        // Durations of 60 seconds or less, 0 included, show a fixed one-minute label.
        // formatDuration is only called above that, so its result always has at least one part.
        if (busPath.getDuration() <= shortDurationSeconds) {
          tvTransitTime.setText("约1分钟");
        } else {
          tvTransitTime.setText(formatDuration((int) busPath.getDuration()));
        }

        tvTransitStandOrKm.setText(String.format("%s站", passStationNum));

        // Below 1000 m the distance is cut to whole metres, so 999.7 shows as 999米. From 1000 m up
        // it is shown in kilometres with one decimal, so 2360 shows as 2.4公里.
        if (busPath.getDistance() < shortDistanceMeters) {
          tvTransitKm.setText(String.format("%s米", (int) busPath.getDistance()));
        } else {
          tvTransitKm.setText(String.format(Locale.CHINA, "%.1f公里", busPath.getDistance() / 1000));
        }

        break;
      case 2:
        // Each drive step becomes one default row. The distance goes into tvTransitStandOrKm,
        // using the same metre or kilometre switch as the bus case.
        drivePath = (DrivePath) routePath;
        ivWay.setImageResource(R.mipmap.icon_map_drive);
        tvWayName.setText("驾车");

        ivTwo.setVisibility(View.GONE);
        tvTransitKm.setVisibility(View.GONE);

        List<DriveStep> driveSteps = drivePath.getSteps();
        if (driveSteps != null && driveSteps.size() > 0) {
          for (DriveStep driveStep : driveSteps) {

            RoutePlanMultiTypeItemEntity multiTypeItemEntity = new RoutePlanMultiTypeItemEntity<>(
                RoutePlanMultiTypeItemEntity.ROUTE_DEFAULT, 2, driveStep);
            routeItems.add(multiTypeItemEntity);

          }
        }

        if (drivePath.getDuration() <= shortDurationSeconds) {
          tvTransitTime.setText("约1分钟");
        } else {
          tvTransitTime.setText(formatDuration((int) drivePath.getDuration()));
        }

        if (drivePath.getDistance() < shortDistanceMeters) {
          tvTransitStandOrKm.setText(String.format("%s米", (int) drivePath.getDistance()));
        } else {
          tvTransitStandOrKm.setText(String.format(Locale.CHINA, "%.1f公里", drivePath.getDistance() / 1000));
        }

        break;
      case 3:

        // The walk and ride cases follow the drive layout. They differ only in icon, label, path
        // type and the number passed to each step row.
        walkPath = (WalkPath) routePath;

        ivWay.setImageResource(R.mipmap.icon_map_walk);
        tvWayName.setText("步行");

        ivTwo.setVisibility(View.GONE);
        tvTransitKm.setVisibility(View.GONE);

        List<WalkStep> walkSteps = walkPath.getSteps();
        if (walkSteps != null && walkSteps.size() > 0) {
          for (WalkStep walkStep : walkSteps) {
            RoutePlanMultiTypeItemEntity multiTypeItemEntity = new RoutePlanMultiTypeItemEntity<>(
                RoutePlanMultiTypeItemEntity.ROUTE_DEFAULT, 3, walkStep);
            routeItems.add(multiTypeItemEntity);
          }
        }

        if (walkPath.getDuration() <= shortDurationSeconds) {
          tvTransitTime.setText("约1分钟");
        } else {
          tvTransitTime.setText(formatDuration((int) walkPath.getDuration()));
        }

        if (walkPath.getDistance() < shortDistanceMeters) {
          tvTransitStandOrKm.setText(String.format("%s米", (int) walkPath.getDistance()));
        } else {
          tvTransitStandOrKm.setText(String.format(Locale.CHINA, "%.1f公里", walkPath.getDistance() / 1000));
        }

        break;
      case 4:
        ridePath = (RidePath) routePath;
        ivWay.setImageResource(R.mipmap.icon_map_bike);
        tvWayName.setText("骑行");

        ivTwo.setVisibility(View.GONE);
        tvTransitKm.setVisibility(View.GONE);

        List<RideStep> rideSteps = ridePath.getSteps();
        if (rideSteps != null && rideSteps.size() > 0) {
          for (RideStep rideStep : rideSteps) {

            RoutePlanMultiTypeItemEntity multiTypeItemEntity = new RoutePlanMultiTypeItemEntity<>(
                RoutePlanMultiTypeItemEntity.ROUTE_DEFAULT, 4, rideStep);
            routeItems.add(multiTypeItemEntity);
          }
        }

        if (ridePath.getDuration() <= shortDurationSeconds) {
          tvTransitTime.setText("约1分钟");
        } else {
          tvTransitTime.setText(formatDuration((int) ridePath.getDuration()));
        }

        if (ridePath.getDistance() < shortDistanceMeters) {
          tvTransitStandOrKm.setText(String.format("%s米", (int) ridePath.getDistance()));
        } else {
          tvTransitStandOrKm.setText(String.format(Locale.CHINA, "%.1f公里", ridePath.getDistance() / 1000));
        }

        break;
    }
    // The end row is added even for an unknown routeType, so the list always has at least two
    // rows.
    routeItems.add(new RoutePlanMultiTypeItemEntity(RoutePlanMultiTypeItemEntity.ROUTE_END, 0));

  }

  /**
   * Splits seconds into whole hours and leftover whole minutes and drops the remaining seconds.
   * For example, 3720 gives 约1小时2分钟, 3600 gives 约1小时 and 150 gives 约2分钟. Below 60 seconds both
   * parts are 0 and the result is an empty string.
   */
  private String formatDuration(int second) {
    StringBuilder builder = new StringBuilder();
    long hours = second / 3600;
    long minutes = (second % 3600) / 60;
    if (hours > 0 && minutes > 0) {
      builder.append("约");
      builder.append(hours);
      builder.append("小时");
      builder.append(minutes);
      builder.append("分钟");
    } else if (hours > 0 && minutes == 0) {
      builder.append("约");
      builder.append(hours);
      builder.append("小时");
    } else if (hours == 0 && minutes > 0) {
      builder.append("约");
      builder.append(minutes);
      builder.append("分钟");
    }

    return builder.toString();
  }
}
