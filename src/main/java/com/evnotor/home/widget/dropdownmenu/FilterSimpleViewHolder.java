/*
 * Builds a single-choice list of plain strings as a standalone view for a filter drop-down. The
 * constructor inflates the layout, binds the recycler view through ButterKnife, fills the inner
 * adapter and checks row 0. A tap checks the tapped row and then tells the optional listener the
 * root view and position. The selection lives in the inner adapter's SparseBooleanArray, which
 * holds at most one entry, and row 0 stands for the unfiltered state in hasAnyItem and
 * resetSelection.
 */
package com.evnotor.home.widget.dropdownmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnotor.home.R;
import com.evnotor.home.adapter.BaseMultiItemAdapter;
import com.evnotor.home.utils.ToastUtils;
import com.evnotor.home.utils.ViewStyleHelper;

import java.util.Arrays;
import java.util.List;

public class FilterSimpleViewHolder {
    public View rootView;
    private Context context;
    private List<String> items;
    private FilterSimpleAdapter adapter;
    @BindView(R.id.rcv_filter_simple)
    RecyclerView mRecyclerView;
    private FilterSimpleClickListener listener;

    public FilterSimpleViewHolder(Context context, String[] list) {
        this.context = context;
        // Arrays.asList gives a fixed-size list backed by the caller's array rather than a
        // separate copy.
        items = Arrays.asList(list);
        initView();
    }

    private void initView() {
        rootView = View.inflate(context, R.layout.filter_simple, null);
        // mRecyclerView stays null until this bind, so it must come before the recycler view is
        // configured.
        ButterKnife.bind(this, rootView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new FilterSimpleAdapter();
        mRecyclerView.setAdapter(adapter);
        adapter.setNewData(items);

        // The lambda's adapter parameter shadows the field, which is why onItemClick reaches the
        // inner adapter through this.adapter.
        adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter, view, position) -> onItemClick(adapter, view, position));

        // Row 0 is checked before any listener can be set, so this initial selection fires no
        // callback.
        selectPosition(0);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        this.adapter.setChecked(position, true);

        if (listener != null) {
            listener.onFilterSimpleClick(rootView, position);
        }
    }

    public void selectPosition(int position) {
        adapter.setChecked(position, true);
    }

    /**
     * Returns false while row 0 is checked, otherwise true if any row is marked; e.g. after a tap
     * on row 2 the array is {2: true} and the result is true.
     */
    public boolean hasAnyItem() {
        if (adapter.isChecked(0))
            return false;
        else
            return adapter.checkedStates.size() > 0;
    }

    public void resetSelection() {
        adapter.setChecked(0, true);
    }

    public void setOnFilterSimpleClickListener(FilterSimpleClickListener listener) {
        this.listener = listener;
    }

    public interface FilterSimpleClickListener {
        void onFilterSimpleClick(View rootView, int position);
    }

    private class FilterSimpleAdapter extends BaseMultiItemAdapter<String> {
        /**
         * Separate from DropDownAdapter's state; setChecked always clears it first, so it never
         * holds more than one position.
         */
        private SparseBooleanArray checkedStates = new SparseBooleanArray();

        public void setChecked(int position, boolean checked) {
            checkedStates.clear();
            checkedStates.put(position, checked);
            notifyDataSetChanged();
        }

        public boolean isChecked(int position) {
            return checkedStates.get(position);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            TextView textView = (TextView) helper.getView(R.id.text);
            View checkedView = helper.getView(R.id.view_checked);
            // The layout position is the key into checkedStates, matching the positions passed to
            // setChecked.
            int position = helper.getLayoutPosition();
            textView.setText(item);

            //设置选中样式
            if (checkedStates.get(position, false)) {
                textView.setTextColor(mContext.getResources().getColor(R.color.drop_down_selected));
                textView.getPaint().setFakeBoldText(true);
                checkedView.setVisibility(View.VISIBLE);
            } else {
                textView.setTextColor(mContext.getResources().getColor(R.color.drop_down_unselected));
                textView.getPaint().setFakeBoldText(false);
                checkedView.setVisibility(View.GONE);
            }

            // Marker background is recreated on every bind regardless of selection.
            Drawable drawable = ViewStyleHelper.createRoundedDrawable(Color.TRANSPARENT, null, ToastUtils.dp2px(2.0F), "#FF8C07");
            ViewStyleHelper.setBackgroundCompat(checkedView, drawable);
        }

        @Override
        protected int getItemType(int position) {
            return R.layout.item_list_drop_down;
        }
    }
}
