/*
 * Offers a rent price filter through a list of preset bands and a two-thumb seek bar, both writing
 * minPrice and maxPrice. A maxPrice of 0 means no upper limit, and the bar's top value 10000 is
 * always turned into 0 before it is stored or reported. Picking a preset notifies
 * FilterRentListener at once, while moving the slider only updates the fields and the range text
 * until confirm is pressed. FilterRentAdapter keeps a single checked row for the preset list.
 */
package com.evnotor.home.widget.dropdownmenu;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnotor.home.R;
import com.evnotor.home.adapter.BaseRecyclerAdapter;
import com.evnotor.home.utils.ToastUtils;
import com.evnotor.home.utils.ViewStyleHelper;
import com.evnotor.home.widget.customView.DoubleSlideSeekBar;

import java.util.Arrays;

import online.bellenex.DensityUtils;

public class FilterRentViewHolder {

    public interface FilterRentListener {
        void onFilterRentClick(View view, double minPrice, double maxPrice);
    }

    /**
     * A label's index is the position case in onPriceOptionClick that sets its bounds.
     */
    private static final String[] PRICE_LABELS = {"不限", "1500以下", "1500-2000", "2000-3000", "3000-4000", "4000以上"};
    public View rootView;

    @BindView(R.id.rcv_filter_rent)
    RecyclerView mRecyclerView;
    FilterRentAdapter adapter;

    @BindView(R.id.double_seek_bar)
    public DoubleSlideSeekBar mDoubleSlideSeekBar;
    @BindView(R.id.tv_price_rang)
    TextView tvPriceRang;

    /**
     * Bounds in the same units as the bar's value; 0 means no limit on that side.
     */
    private double minPrice;
    private double maxPrice;
    private FilterRentListener listener;

    private Context context;

    public FilterRentViewHolder(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        rootView = View.inflate(context, R.layout.filter_rent_list, null);
        ButterKnife.bind(this, rootView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(adapter = new FilterRentAdapter());
        adapter.setNewData(Arrays.asList(PRICE_LABELS));
        adapter.setOnItemClickListener((adapter1, view, position) -> onPriceOptionClick(adapter1, view, position));

        // The context must be an Activity, since it is cast to one to read the screen size.
        int width = DensityUtils.getScreenWidth((Activity) context);
        int height = DensityUtils.getScreenHeight((Activity) context);

        mDoubleSlideSeekBar.setWidthHeight(width - DensityUtils.dp2px(context, 30.0F), height);
        mDoubleSlideSeekBar.setOnRangeListener((minStep, maxStep) -> onRangeChanged(minStep, maxStep));
    }

    /**
     * Maps a preset row to bounds, moves the bar and text to match, checks the row and notifies.
     * Example: position 2 gives 1500 and 2000 with text "1500--2000"; position 5 gives 4000 and
     * 10000, shown as "4000--不限" and reported with maxPrice 0.
     */
    private void onPriceOptionClick(BaseQuickAdapter adapter, View view, int position) {
        switch (position) {
            case 0:
                minPrice = 0;
                maxPrice = 0;
                break;
            case 1:
                minPrice = 0;
                maxPrice = 1500;
                break;
            case 2:
                minPrice = 1500;
                maxPrice = 2000;
                break;
            case 3:
                minPrice = 2000;
                maxPrice = 3000;
                break;
            case 4:
                minPrice = 3000;
                maxPrice = 4000;
                break;
            case 5:
                minPrice = 4000;
                maxPrice = 10000;
                break;
            default:
                minPrice = 0;
                maxPrice = 0;
                break;
        }

        if (position > 0) {
            mDoubleSlideSeekBar.setPrice((int) minPrice, (int) maxPrice);
            if (maxPrice == 10000) {
                tvPriceRang.setText("" + (int) minPrice + "--" + "不限");
            } else {
                tvPriceRang.setText("" + (int) minPrice + "--" + (int) maxPrice);
            }
        } else {
            // Row 0 spreads the bar over its full 0 to 10000 range.
            mDoubleSlideSeekBar.setPrice(0, 10000);
            tvPriceRang.setText("" + (int) minPrice + "--" + "不限");
        }
        if (maxPrice == 10000) maxPrice = 0;
        this.adapter.selectPosition(position, true);

        if (listener != null) {
            listener.onFilterRentClick(rootView, minPrice, maxPrice);
        }
    }

    /**
     * Each step is 100, e.g. steps 15 and 100 give 1500 and 10000, stored as 1500 and 0 with text
     * "1500--不限".
     */
    private void onRangeChanged(int minStep, int maxStep) {
        minPrice = minStep * 100;
        maxPrice = maxStep * 100;
        if (maxPrice == 10000) {
            maxPrice = 0;
            tvPriceRang.setText("" + (int) minPrice + "--" + "不限");
        } else {
            tvPriceRang.setText("" + (int) minPrice + "--" + (int) maxPrice);
        }

        // Equal thumbs, e.g. steps 20 and 20, are treated as an open upper bound: maxPrice becomes
        // 0 and the text becomes "2000--不限".
        if (minPrice == maxPrice) {
            if (maxPrice == 10000) {
                maxPrice = 0;
                tvPriceRang.setText("" + "不限");
            } else {
                maxPrice = 0;
                tvPriceRang.setText("" + (int) minPrice + "--" + "不限");
            }
        }
    }

    @OnClick({R.id.bt_reset, R.id.bt_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_reset:
                reset();
                break;
            case R.id.bt_confirm:
                if (listener != null) {
                    listener.onFilterRentClick(rootView, minPrice, maxPrice);
                }
                break;
        }
    }

    /**
     * Non-positive bounds become 0 and 10000 for the bar, and a top of 10000 is stored as 0, e.g.
     * (1500, 0) puts the bar at 1500 to 10000 and stores 1500 and 0; the preset list and the range
     * text are not changed.
     */
    public void setPriceRange(double minPrice, double maxPrice) {
        if (minPrice <= 0) minPrice = 0;
        if (maxPrice <= 0) maxPrice = 10000;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice == 10000 ? 0 : maxPrice;
        mDoubleSlideSeekBar.setPrice((int) this.minPrice, (int) maxPrice);
    }

    public boolean hasPriceFilter() {
        // True when either bound is set; maxPrice 0 counts as no upper limit.
        return minPrice > 0 || maxPrice > 0;
    }

    /**
     * Brings back row 0 and the full bar range without notifying the listener or rewriting the
     * range text.
     */
    public void reset() {
        minPrice = 0;
        maxPrice = 0;
        adapter.selectPosition(0, true);
        mDoubleSlideSeekBar.setPrice(0, 10000);
        mDoubleSlideSeekBar.postInvalidate();
    }

    public void setListener(FilterRentListener listener) {
        this.listener = listener;
    }

    private class FilterRentAdapter extends BaseRecyclerAdapter<String> {

        /**
         * Keyed by adapter position; a position with no entry reads as false.
         */
        private SparseBooleanArray selectedPositions = new SparseBooleanArray();

        // single selection: only the given position keeps a state
        public void selectPosition(int position, boolean checked) {
            selectedPositions.clear();
            selectedPositions.put(position, checked);
            notifyDataSetChanged();
        }

        public boolean isPositionSelected(int position) {
            return selectedPositions.get(position);
        }

        @Override
        protected int getItemType(int position) {
            return R.layout.item_list_drop_down;
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            TextView tvName = helper.getView(R.id.text);
            View viewSelected = helper.getView(R.id.view_checked);
            // The layout position is the key that selectPosition stored.
            int position = helper.getLayoutPosition();
            tvName.setText(item);
            if (selectedPositions.get(position, false)) {
                tvName.setTextColor(mContext.getResources().getColor(R.color.drop_down_selected));
                tvName.getPaint().setFakeBoldText(true);
                viewSelected.setVisibility(View.VISIBLE);
            } else {
                tvName.setTextColor(mContext.getResources().getColor(R.color.drop_down_unselected));
                tvName.getPaint().setFakeBoldText(false);
                viewSelected.setVisibility(View.GONE);
            }
            ViewStyleHelper.setBackgroundCompat(viewSelected, ViewStyleHelper.createRoundedDrawable(0, null, ToastUtils.dp2px(2.0F), "#FF8C07"));
        }
    }
}
