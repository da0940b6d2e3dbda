/*
 * Binds address search results into list rows. Each row shows the street address, plus the POI
 * name with the first match of the current search keyword tinted. setDataWithKeyword stores the
 * keyword before it replaces the data, so every row bound after the replace uses the new keyword.
 */
package com.evnotor.home.adapter.home.map;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evnotor.home.R;
import com.evnotor.home.adapter.BaseMultiItemAdapter;
import com.evnotor.home.entity.map.AddressDetailEntity;
import com.evnotor.home.utils.ViewStyleHelper;

import java.util.List;

import online.bellenex.StringUtils;

/**
 * <pre>
 *     desc   : 搜索地址的列表的adapter
 * </pre>
 */

public class AddressSearchAdapter extends BaseMultiItemAdapter<AddressDetailEntity> {

    /**
     * Keyword to highlight in POI names; while it is null or empty, names are shown plain.
     */
    private String keyword;

    @Override
    protected void convert(BaseViewHolder helper, AddressDetailEntity item) {
        helper.setText(R.id.text_address_street, item.getAddress());
        // Only the first occurrence is tinted: for the name "Central Park East" and the keyword
        // "Park", start is 8 and the span covers 8 to 12.
        if (!StringUtils.isEmpty(keyword) && item.getPoiName().contains(keyword)) {
            String name = item.getPoiName();
            int start = name.indexOf(keyword);
            Spannable spannable = new SpannableString(name);
            spannable.setSpan(new ForegroundColorSpan(ViewStyleHelper.getColorRes(R.color.font_ff8c07)),
                    start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.text_address, spannable);
        } else {
            helper.setText(R.id.text_address, item.getPoiName());
        }
    }


    @Override
    protected int getItemType(int postion) {
        return R.layout.item_search_address;
    }

    public AddressSearchAdapter() {
    }

    public void setDataWithKeyword(List<AddressDetailEntity> SubwayLineEntities, String keyword) {
        // The keyword must be set before replaceData, because replaceData triggers the rebind that
        // reads it.
        this.keyword = keyword;
        replaceData(SubwayLineEntities);
    }
}
