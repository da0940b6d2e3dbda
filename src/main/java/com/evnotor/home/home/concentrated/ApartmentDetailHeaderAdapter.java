/*
 * Builds the header of an apartment detail list. It shows the estate name, address, room-type
 * count, area range and floor range, plus an introduction that folds to four lines behind a
 * toggle. bindView inflates the header and adds it to the ListView, then fills it from the entity
 * given to the constructor rather than from its string argument. A pre-draw listener collapses
 * long text once line counts are known. The toggle's own label serves as the state: "查看更多" means
 * collapsed and "收起" means expanded.
 */
package com.evnotor.home.home.concentrated;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotor.home.R;
import com.evnotor.home.entity.ApartmentDetailEntity;
import com.evnotor.home.utils.ListUtils;

/**
 * 功能描述: 公寓详情头部的适配器
 */
public class ApartmentDetailHeaderAdapter extends BaseListHeaderAdapter<String> {

    /**
     * Supplied at construction and read by bindView and toggleIntroduction; when null the header
     * is still added but keeps its layout defaults.
     */
    private ApartmentDetailEntity detail;

    public ApartmentDetailHeaderAdapter(Activity activity, ApartmentDetailEntity detail) {
        super(activity);
        this.detail = detail;
    }

    @Override
    protected void bindView(String message, ListView listView) {
        View headerView = inflater.inflate(R.layout.headview_detail_layout, listView, false);
        listView.addHeaderView(headerView);

        TextView text = (TextView) headerView.findViewById(R.id.text);//标题
        TextView textDetail = (TextView) headerView.findViewById(R.id.textDetail);//地址
        TextView roomTypeNum = (TextView) headerView.findViewById(R.id.roomTypeNum);//房型数量
        TextView roomAreaText = (TextView) headerView.findViewById(R.id.roomAreaText);//房间的范围
        TextView floorNumText = (TextView) headerView.findViewById(R.id.floorNumText);//都是多少层

        TextView introductionText = (TextView) headerView.findViewById(R.id.introductionText);//简介
        View estateRoomsTitleLine = headerView.findViewById(R.id.estateRoomsTitleLine);
        TextView estateRoomsTitle = (TextView) headerView.findViewById(R.id.tvEstateRoomsTitle);
        TextView tvHouseDetailExtended = (TextView) headerView.findViewById(R.id.tv_house_detail_extended);
        if (detail != null) {
            text.setText(detail.estateName);
            textDetail.setText(detail.address);
            roomTypeNum.setText(detail.roomTypeCount + "\u79cd房间");
            roomAreaText.setText(detail.minRoomArea + "-" + detail.maxRoomArea + "㎡");
            floorNumText.setText(detail.minFloorNum + "-" + detail.maxFloorNum + "层");


            // Before layout a TextView can report zero lines, so the check below may see too few.
            // This listener repeats the overflow check before each draw, once real line counts
            // exist.
            introductionText.getViewTreeObserver().addOnPreDrawListener(
                    () -> collapseIfOverflow(introductionText, tvHouseDetailExtended));
            if (TextUtils.isEmpty(detail.introduction)) {
                introductionText.setText("暂无简介");
            } else {
                introductionText.setText(detail.introduction);
            }
            // Only reflects a layout that already happened; the pre-draw listener shows the toggle
            // later if the text turns out longer than four lines.
            if (introductionText.getLineCount() > 4) {
                tvHouseDetailExtended.setVisibility(View.VISIBLE);
            } else {
                tvHouseDetailExtended.setVisibility(View.GONE);
            }
            tvHouseDetailExtended.setOnClickListener((view) -> toggleIntroduction(tvHouseDetailExtended,
                    introductionText, view));

            // The divider and the room-types title share one rule: hidden when the room-type list
            // is empty, shown otherwise.
            estateRoomsTitleLine.setVisibility( ListUtils.isEmpty(detail.estateRoomTypes)? View.GONE:View.VISIBLE);
            estateRoomsTitle.setVisibility(ListUtils.isEmpty(detail.estateRoomTypes)? View.GONE:View.VISIBLE);

        }

    }

    /**
     * Collapses only while the toggle reads "查看更多", so text the user expanded is not folded back
     * on the next draw. It always returns true so the draw goes ahead.
     */
    private static boolean collapseIfOverflow(TextView tv, TextView more) {
        if (tv.getLineCount() > 4 && more.getText().toString().trim().equals("查看更多")) {
            tv.setLines(4);
            more.setVisibility(View.VISIBLE);
        }
        return true;
    }

    /**
     * Switches on the toggle's label. Expanding restores the full introduction, drops the ellipsis
     * and allows multiple lines. Collapsing limits it to four lines with an end ellipsis and
     * resets the label so collapseIfOverflow acts again.
     */
    private void toggleIntroduction(TextView tvMore, TextView tvHouseIntroduction, View v) {
        if (tvMore.getText().toString().trim().equals("查看更多")) {
            tvHouseIntroduction.setText(detail.introduction);
            tvHouseIntroduction.setEllipsize(null);
            tvMore.setText("收起");
            tvHouseIntroduction.setSingleLine(false);

        } else {
            tvHouseIntroduction.setLines(4);
            tvHouseIntroduction.setEllipsize(TextUtils.TruncateAt.END);

            tvMore.setText("查看更多");
        }
    }
}
