/*
 * Shows a paged list of houses for one map selection in a popup that fills 70% of the screen
 * height, with an optional header describing the selected area. The caller owns paging: it passes
 * a load-more listener at creation and feeds each page back through refreshData, which replaces or
 * appends data and tells the adapter whether more pages remain. Tapping a house opens one of two
 * detail screens depending on its type, and the close icon delegates to the caller's listener.
 */
package com.evnotor.home.popup;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evnotor.home.R;
import com.evnotor.home.adapter.home.SearchHouseAdapter;
import com.evnotor.home.entity.home.MapCommonLocationEntity;
import com.evnotor.home.entity.searchHouse.SearchHouseEntity;
import com.evnotor.home.home.concentrated.ApartmentRoomDetailsActivity;
import com.evnotor.home.home.dispersive.DispersionDetailsActivity;
import com.evnotor.home.utils.NumberUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import online.bellenex.BasePopupWindow;

/*
 *
 * 地图上多组房间时的房间列表弹窗
 */
public class MapRoomListPopup extends BasePopupWindow {

    private SearchHouseAdapter adapter;
    private Context context;
    /**
     * Supplied by the caller and bound to the recycler; it fires when the list reaches its end,
     * and the next page is expected back through refreshData, which ends the loading state.
     */
    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener;
    private View.OnClickListener closeListener;
    /**
     * Header views are kept as fields so refreshData can fill or hide them after creation.
     */
    private ViewGroup plotNameLayout;
    private TextView houseCountView;
    private TextView plotNameView;
    private TextView plotAddressView;
    private View lineView;

    public static MapRoomListPopup create(Context context, BaseQuickAdapter.RequestLoadMoreListener loadMoreListener, View.OnClickListener
            closeListener) {
        return new MapRoomListPopup(context, loadMoreListener, closeListener);
    }

    private MapRoomListPopup(Context context, BaseQuickAdapter.RequestLoadMoreListener loadMoreListener, View.OnClickListener closeListener) {
        super(context, R.layout.popup_map_room_list, false);
        this.context = context;
        this.loadMoreListener = loadMoreListener;
        this.closeListener = closeListener;
        popupWindow.setAnimationStyle(R.style.pop_map_anim_style_bottom);
        dispatchDismissClick();
    }

    private void dispatchDismissClick() {
        RecyclerView recycler = (RecyclerView) contentView.findViewById(R.id.map_room_recycler);
        ImageView iconCloseView = (ImageView) contentView.findViewById(R.id.iv_drop_down);
        RelativeLayout rootLayout = (RelativeLayout) contentView.findViewById(R.id.rl_map_pop_root);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootLayout.getLayoutParams();
        // Integer math on the display height: 1920 px gives 1920 * 7 / 10 = 1344 px.
        layoutParams.height = activity.getWindowManager().getDefaultDisplay().getHeight() * 7 / 10;
        rootLayout.setLayoutParams(layoutParams);
        View headView = LayoutInflater.from(context).inflate(R.layout.popup_map_room_list_head, null);
        View emptyView = LayoutInflater.from(context).inflate(R.layout.empty_search_layout, null);
        plotNameLayout = (ViewGroup) headView.findViewById(R.id.ll_plot_name);
        plotNameView = (TextView) headView.findViewById(R.id.tv_plot_name);
        houseCountView = (TextView) headView.findViewById(R.id.tv_house_count);
        plotAddressView = (TextView) headView.findViewById(R.id.tv_plot_address);
        lineView = headView.findViewById(R.id.v_line);
        iconCloseView.setOnClickListener(v -> {
            onCloseClick(iconCloseView, v);
        });
        recycler.setLayoutManager(new LinearLayoutManager(context));
        adapter = new SearchHouseAdapter();
        // Header and empty view are both attached before the adapter is set on the recycler.
        adapter.addHeaderView(headView);
        adapter.setEmptyView(emptyView);
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter, view, position) -> {
            onRoomClick(adapter, view, position);
        });
        adapter.setOnLoadMoreListener(loadMoreListener, recycler);
    }

    private void onCloseClick(ImageView iconCloseView, View v) {
        // With no closeListener the icon does nothing, not even dismiss; otherwise the listener
        // gets the icon view and the popup closes.
        if (closeListener != null) {
            closeListener.onClick(iconCloseView);
            dismiss();
        }
    }

    private void onRoomClick(BaseQuickAdapter adapter, View view, int position) {
        MobclickAgent.onEvent(context, "BoutiqueApartmentClick");
        // The cast assumes every item in the adapter is a ResultListBean.
        SearchHouseEntity.ResultListBean bean = (SearchHouseEntity.ResultListBean) adapter.getData().get(position);
        // Type 1 opens the apartment detail screen with its id and minimum rent parsed to a
        // double; any other type opens the dispersion detail screen with mainId and id.
        if (bean.getType() == 1) {
            ApartmentRoomDetailsActivity.start(activity, bean.getId(), NumberUtils.toDouble(bean.getMinRentPrice()));
        } else {
            DispersionDetailsActivity.start(activity, bean.getMainId(), bean.getId());
        }
    }

    public void refreshData(List<SearchHouseEntity.ResultListBean> houseDataList, MapCommonLocationEntity regionHouseEntity, int pageStartIndex, int pageTotalCount) {
        // A null region hides the whole header; otherwise its name, room count and address are
        // shown.
        if (regionHouseEntity != null) {
            plotNameLayout.setVisibility(View.VISIBLE);
            plotNameView.setVisibility(View.VISIBLE);
            houseCountView.setVisibility(View.VISIBLE);
            plotAddressView.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            plotNameView.setText(regionHouseEntity.regionAddressName);
            houseCountView.setText("" + regionHouseEntity.roomCount + "");
            plotAddressView.setText(regionHouseEntity.address);
            plotNameView.requestLayout();
        } else {
            plotNameLayout.setVisibility(View.GONE);
            plotNameView.setVisibility(View.GONE);
            houseCountView.setVisibility(View.GONE);
            plotAddressView.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
        // A null list is treated as an empty page, so the adapter calls below never receive null.
        if (houseDataList == null) houseDataList = new ArrayList<>();
        // Page index 1 replaces the data, as on a fresh search; any other index appends to what is
        // shown.
        if (pageStartIndex == 1) {
            adapter.setNewData(houseDataList);
        } else {
            adapter.addData((Collection) houseDataList);
        }

        // Reaching the last page stops load-more: with 3 pages, index 3 calls loadMoreEnd while
        // index 2 calls loadMoreComplete and keeps loading enabled.
        if (pageStartIndex >= pageTotalCount) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }
}
