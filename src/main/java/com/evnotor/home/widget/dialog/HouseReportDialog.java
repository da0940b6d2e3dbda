/*
 * Wraps a Dialog pinned to the bottom where the user picks one report reason from a tag flow and
 * confirms it, or calls customer service. The tags are rebuilt on every selection, so the chosen
 * tag is drawn yellow and the rest grey. The chosen position is kept in selectedIndex, which
 * starts at -1. Confirming without a selection or without a listener shows a toast and leaves the
 * dialog open. Otherwise the chosen entity goes to the listener and the dialog closes. The
 * constructor builds everything once, and setChoiceListener can be called any time before
 * confirming.
 */
package com.evnotor.home.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnotor.home.R;
import com.evnotor.home.entity.ReportEntity;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.ListUtils;
import com.evnotor.home.utils.PhoneCallHelper;
import com.evnotor.home.utils.ToastUtils;
import com.evnotor.home.widget.commonView.flowlayout.FlowLayout;
import com.evnotor.home.widget.commonView.flowlayout.TagAdapter;
import com.evnotor.home.widget.commonView.flowlayout.TagFlowLayout;

import java.util.List;

/**
 * 房源举报Dialog
 */
public class HouseReportDialog {
    private Dialog dialog;
    private Context context;
    private List<ReportEntity> reportList;

    @BindView(R.id.tag_house_report_layout)
    TagFlowLayout mTagLayout;
    @BindView(R.id.tv_house_report_enter)
    TextView tvEnter;

    /**
     * -1 means nothing is chosen yet. Otherwise it is the index in reportList set by the tag click
     * listener.
     */
    private int selectedIndex = -1;
    private OnReportChoiceListener choiceListener;

    public HouseReportDialog(Context context, List<ReportEntity> reportEntities) {
        this.context = context;
        reportList = ListUtils.emptyIfNull(reportEntities);
        initDialog();
    }

    private void initDialog() {
        if (dialog == null) {
            dialog = new Dialog(context, R.style.StyleDialog);
            dialog.setCanceledOnTouchOutside(true);

            View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_house_report, null);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.AnimBottom);
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            ButterKnife.bind(this, contentView);
            dialog.setContentView(contentView);
            mTagLayout.setAdapter(new TagAdapter<ReportEntity>(reportList) {

                @Override
                public View getView(FlowLayout parent, int position, ReportEntity item) {
                    // Each call inflates a new TextView and styles it from selectedIndex, so the
                    // highlight follows the latest selection whenever refresh() redraws the tags.
                    TextView tv = (TextView) View.inflate(context, R.layout.item_house_report, null);
                    tv.setText(item.getContent());
                    if (selectedIndex == position) {
                        tv.setTextColor(ContextCompat.getColor(context, R.color.label_yellow));
                        tv.setBackgroundResource(R.drawable.rect_yellow_stroke_bg);
                    } else {
                        tv.setTextColor(Color.parseColor("#444444"));
                        tv.setBackgroundResource(R.drawable.rect_grey_stroke_bg);
                    }
                    return tv;
                }
            });

            // A tap only records the position and redraws every tag. Nothing clears the selection,
            // so tapping the same tag again keeps it chosen.
            mTagLayout.setOnTagClickListener((view, position, parent) -> {
                selectedIndex = position;
                mTagLayout.refresh();
                return true;
            });
        }
        // This sits outside the null check, so it runs even when the dialog already exists.
        tvEnter.setTextColor(ContextCompat.getColor(context, R.color.white));
        tvEnter.setBackgroundResource(R.drawable.selector_yellow_6_round);
    }

    @OnClick({R.id.tv_house_report_enter, R.id.tv_house_report_customer, R.id.iv_house_report_close})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_house_report_enter:
                // Example: picking the third tag sets selectedIndex to 2, so confirming sends
                // reportList.get(2). A missing listener and a missing selection both show the same
                // toast.
                if (choiceListener != null && selectedIndex >= 0) {
                    choiceListener.onHouseReportChoiceClick(this, reportList.get(selectedIndex));
                    dismiss();
                } else {
                    ToastUtils.showToast("请选择举报内容");
                }
                break;
            case R.id.tv_house_report_customer:
                // The call is made only when the context is a FragmentActivity, but the dialog
                // closes in either case.
                if (context instanceof FragmentActivity) {
                    PhoneCallHelper.callPhone((FragmentActivity) context, AppPrefs.getDefaultPhone());
                }
                dismiss();
                break;
            case R.id.iv_house_report_close:
                dismiss();
                break;
        }
    }

    public void setChoiceListener(OnReportChoiceListener choiceListener) {
        this.choiceListener = choiceListener;
    }

    public void show() {
        if (dialog == null) {
            return;
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog == null) {
            return;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Receives the dialog and the chosen reason. The dialog dismisses itself right after this call
     * returns.
     */
    public interface OnReportChoiceListener {

        void onHouseReportChoiceClick(HouseReportDialog dialog, ReportEntity entity);

    }

}
