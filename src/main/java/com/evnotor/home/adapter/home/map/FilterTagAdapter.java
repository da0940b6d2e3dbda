/*
 * Inflates each filter label as a fixed-size text view, so four cells share a flow layout row.
 * Cell width is (width − 60dp) / 4 and height is 30dp. For example, width 1080px at density 3
 * gives (1080 − 180) / 4 = 225px.
 */
package com.evnotor.home.adapter.home.map;

import android.content.Context;
import android.view.View;

import com.evnotor.home.R;
import com.evnotor.home.widget.commonView.flowlayout.FlowLayout;
import com.evnotor.home.widget.commonView.flowlayout.TagAdapter;
import com.evnotor.home.widget.customView.ConfigurableTextView;

import java.util.List;

import online.bellenex.DensityUtils;

/**
 * <pre>
 *     desc   :地图筛选标签
 * </pre>
 */
public class FilterTagAdapter extends TagAdapter<String> {

    private Context context;
    private int width;

    public FilterTagAdapter(List<String> datas, int width, Context context) {
        super(datas);
        this.width = width;
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, String o) {
        ConfigurableTextView tv = (ConfigurableTextView) View.inflate(context, R.layout.map_filter_item, null);
        tv.setWidthHeight((width - DensityUtils.dp2px(context, 60)) / 4, DensityUtils.dp2px(context, 30));
        tv.setText(o);
        return tv;
    }
}
