/*
 * Lets the user pick one of two installed map apps to navigate from origin to destination, hiding
 * entries whose app is missing. A tap turns the stored travelMode (1 transit, 2 driving, 3
 * walking, 4 riding) into the chosen app's own mode value and opens it through PoiSearchUtils.
 * Until a preference flag for that app is set, a confirmation dialog comes first, and confirming
 * sets the flag so later taps open the app directly. The cancel text and the root area both just
 * dismiss.
 */
package com.evnotor.home.popup;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.evnotor.home.R;
import com.evnotor.home.entity.map.LocationUtils;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.PoiSearchUtils;
import com.evnotor.home.widget.dialog.CustomDialog;

import online.bellenex.BasePopupWindow;

public class MapNavigationPopup extends BasePopupWindow implements View.OnClickListener {

    private LocationUtils origin, destination;
    private Context context;
    private int travelMode; //1公交出行 2自驾出行 3步行出行 4骑行出行

    public static MapNavigationPopup create(Context context, LocationUtils origin, LocationUtils destination, int travelMode) {
        return new MapNavigationPopup(context, origin, destination, travelMode);
    }

    private MapNavigationPopup(Context context, LocationUtils origin, LocationUtils destination, int travelMode) {
        super(context, R.layout.popup_map_navigation);
        this.origin = origin;
        this.destination = destination;
        this.context = context;
        this.travelMode = travelMode;
        dispatchDismissClick();
    }

    private void dispatchDismissClick() {
        //判断百度地图是否存在
        if (PoiSearchUtils.isAppInstalled(activity, "com.baidu.BaiduMap")) {
            contentView.findViewById(R.id.tv_bai_du_map).setVisibility(View.VISIBLE);
        } else {
            contentView.findViewById(R.id.tv_bai_du_map).setVisibility(View.GONE);
        }
        //判断高德地图是否存在
        if (PoiSearchUtils.isAppInstalled(activity, "com.autonavi.minimap")) {
            contentView.findViewById(R.id.tv_gao_de_map).setVisibility(View.VISIBLE);
        } else {
            contentView.findViewById(R.id.tv_gao_de_map).setVisibility(View.GONE);
            contentView.findViewById(R.id.v_one).setVisibility(View.GONE);
        }

        // This check runs last and alone decides the divider v_one: it is shown only when both
        // apps are installed, overriding what the block above set.
        if (PoiSearchUtils.isAppInstalled(activity, "com.baidu.BaiduMap") && PoiSearchUtils.isAppInstalled(activity, "com.autonavi.minimap")) {
            contentView.findViewById(R.id.v_one).setVisibility(View.VISIBLE);
        } else {
            contentView.findViewById(R.id.v_one).setVisibility(View.GONE);
        }

        contentView.findViewById(R.id.tv_bai_du_map).setOnClickListener(this);
        contentView.findViewById(R.id.tv_gao_de_map).setOnClickListener(this);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        // Clicks on rl_root dismiss as well, so tapping the area around the options closes the
        // popup.
        contentView.findViewById(R.id.rl_root).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_bai_du_map://百度地图
                if (AppPrefs.getSelectedBaiDu()) {
                    String mode = "transit";
                    // Unknown travelMode values keep the default "transit"; for example travelMode
                    // 2 sends "driving".
                    switch (travelMode) {
                        case 1://公交出行
                            mode = "transit";
                            break;
                        case 2://自驾出行
                            mode = "driving";
                            break;
                        case 3://步行出行
                            mode = "walking";
                            break;
                        case 4://骑行出行
                            mode = "riding";
                            break;
                    }
                    PoiSearchUtils.openBaiduMap(activity, origin, destination, mode);
                } else {
                    showAppConfirmDialog("");
                }
                // The popup closes in both branches, so when the dialog is shown it stands on its
                // own.
                dismiss();
                break;
            case R.id.tv_gao_de_map://高德地图
                if (AppPrefs.getSelectedGaoDe()) {
                    int mode = 0;
                    // Here the same travel modes map to integers: 1 to 1, 2 to 0, 3 to 2, 4 to 3,
                    // and any other value keeps 0.
                    switch (travelMode) { //类型：0-驾车出行 1-公交出行 2-步行出行 3-骑行出行
                        case 1://公交出行
                            mode = 1;
                            break;
                        case 2://自驾出行
                            mode = 0;
                            break;
                        case 3://步行出行
                            mode = 2;
                            break;
                        case 4://骑行出行
                            mode = 3;
                            break;
                    }
                    PoiSearchUtils.openGaodeMap(activity, origin, destination, mode);
                } else {
                    showAppConfirmDialog("");
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.rl_root:
                dismiss();
                break;
        }
    }


    /**
     * Takes effect on the next tap, since the mode strings and numbers are derived at click time.
     */
    public void setTravelMode(int travelMode) {
        this.travelMode = travelMode;
    }

    /**
     * 打开确认打开app弹框
     */
    private void showAppConfirmDialog(String appName) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle("\"示例应用\"想要打开\"" + appName + "\"");
        builder.setNegativeButton("");
        // The positive button forwards the same appName to onConfirmOpenMap.
        builder.setPositiveButton("", (dialog, which) -> MapNavigationPopup.this.onConfirmOpenMap(appName, dialog, which));
        builder.create().show();
    }


    /**
     * 确认打开地图
     */
    private void onConfirmOpenMap(String appName, DialogInterface dialog, int which) {
        // appName selects the branch; each branch repeats the mode mapping from onClick and stores
        // its preference flag before opening the app, which is what lets onClick skip the dialog
        // next time.
        if ("".equals(appName)) {//百度地图
            String mode = "transit";
            switch (travelMode) {
                case 1://公交出行
                    mode = "transit";
                    break;
                case 2://自驾出行
                    mode = "driving";
                    break;
                case 3://步行出行
                    mode = "walking";
                    break;
                case 4://骑行出行
                    mode = "riding";
                    break;
            }
            AppPrefs.setSelectedBaiDu(true);
            PoiSearchUtils.openBaiduMap(activity, origin, destination, mode);
        } else {//高德地图
            int mode = 0;
            switch (travelMode) { //类型：0-驾车出行 1-公交出行 2-步行出行 3-骑行出行
                case 1://公交出行
                    mode = 1;
                    break;
                case 2://自驾出行
                    mode = 0;
                    break;
                case 3://步行出行
                    mode = 2;
                    break;
                case 4://骑行出行
                    mode = 3;
                    break;
            }
            AppPrefs.setSelectedGaoDe(true);
            PoiSearchUtils.openGaodeMap(activity, origin, destination, mode);
        }

    }
}
