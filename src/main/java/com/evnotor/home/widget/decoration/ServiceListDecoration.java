/*
 * Reserves a fixed-height band above each RecyclerView row whose group has a non-null tag, and
 * draws that tag in the band. It keeps its own copy of the group list and looks titles up by the
 * adapter position of each child. setData must track the adapter's data, or titles land on the
 * wrong rows. getItemOffsets makes the space and onDraw paints into it, so both use the same
 * titleAt rule.
 */
package com.evnotor.home.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.evnotor.home.entity.mine.ServiceCenterEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务中心列表的分组标题：每一行（一组服务）上方画该组的 tag（如 "悦享服务"）。
 * 数据变化后调用 setData 与适配器保持一致。
 */
public class ServiceListDecoration extends RecyclerView.ItemDecoration {

    private final List<ServiceCenterEntity.ServiceCenterListEntity> groups = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int titleHeight;
    private final int paddingLeft;

    public ServiceListDecoration(Context context, List<ServiceCenterEntity.ServiceCenterListEntity> data) {
        float density = context.getResources().getDisplayMetrics().density;
        // Band height (44dp) and text inset (15dp) are converted to pixels once. The text size
        // uses SP, so it follows the user's font scale.
        titleHeight = Math.round(44 * density);
        paddingLeft = Math.round(15 * density);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setFakeBoldText(true);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics()));
        setData(data);
    }

    public void setData(List<ServiceCenterEntity.ServiceCenterListEntity> data) {
        // Clears then copies the references, so a null list removes every title.
        groups.clear();
        if (data != null) {
            groups.addAll(data);
        }
    }

    private String titleAt(int position) {
        // Out-of-range positions get no band, including -1 for a child the adapter no longer
        // tracks. A null group also gets none.
        if (position < 0 || position >= groups.size() || groups.get(position) == null) {
            return null;
        }
        return groups.get(position).getTag();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A null tag gives no top offset. An empty-string tag still gets the full band.
        outRect.set(0, titleAt(position) != null ? titleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Baseline shift that puts the text's vertical centre on centerY: half the font's
        // top-to-bottom height minus its bottom. With top -20 and bottom 6 this gives 13 - 6 = 7,
        // so the baseline sits 7 px below the centre.
        float textOffset = (fm.bottom - fm.top) / 2f - fm.bottom;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            String title = titleAt(parent.getChildAdapterPosition(child));
            if (title == null) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Centre of the band: half a band above the child's top edge and its top margin.
            // Adding translationY makes the title follow item animations.
            float centerY = child.getTop() - lp.topMargin - titleHeight / 2f + child.getTranslationY();
            c.drawText(title, parent.getPaddingLeft() + paddingLeft, centerY + textOffset, textPaint);
        }
    }
}
