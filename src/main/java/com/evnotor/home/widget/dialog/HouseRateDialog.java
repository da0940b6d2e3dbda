/*
 * Dialog where the user gives two star ratings, each with an optional comment of at most 50
 * characters. Tapping outside does not close it. The layout is inflated and bound in onCreate, so
 * the bound fields stay null until the dialog is first shown. Confirming needs both ratings above
 * zero. It then passes both ratings and the trimmed comments to the host activity, when that
 * activity is the constructor context, and closes. show widens the window after the superclass has
 * shown it.
 */
package com.evnotor.home.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnotor.home.R;
import com.evnotor.home.mine.LookHouseHistoryActivity;
import com.evnotor.home.utils.ViewStyleHelper;
import com.evnotor.home.widget.customView.StarRatingBar;

import online.bellenex.CityPicker.util.ToastUtils;
import online.bellenex.EditText.ClearEditText;
import online.bellenex.WheelPicker.common.util.ScreenUtils;

/**
 * 房源评价对话框
 */
public class HouseRateDialog extends Dialog {
    /**
     * The constructor context is kept because the submit step checks whether it is the hosting
     * activity, and getContext() may return a themed wrapper instead.
     */
    private Context context;
    @BindView(R.id.rate_bar_house)
    StarRatingBar mRateBarHouse;
    @BindView(R.id.edt_house_rate_house)
    ClearEditText mEdtHouse;
    @BindView(R.id.rate_bar_look)
    StarRatingBar mRateBarLook;
    @BindView(R.id.edt_house_rate_look)
    ClearEditText mEdtLook;
    @BindView(R.id.btn_house_rate_cancel)
    View mBtnCancel;
    @BindView(R.id.btn_house_rate_enter)
    View mBtnEnter;

    public HouseRateDialog(@NonNull Context context) {
        super(context, R.style.commonDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_house_rate, null);
        // Inflating with a null parent drops the root's own layout parameters, so width and height
        // are given here.
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(contentView);
        setCanceledOnTouchOutside(false);
        // Fills the annotated fields and wires both buttons to onViewClick. The lines below use
        // those fields, so this must come before them.
        ButterKnife.bind(this, contentView);

        mEdtHouse.setMaxLength(50);
        mEdtLook.setMaxLength(50);

        ViewStyleHelper.setBackgroundCompat(mBtnCancel, ViewStyleHelper.createRoundedDrawable(1, "#C5C5C5", dp2px(4), null));
        ViewStyleHelper.setBackgroundCompat(mBtnEnter, ViewStyleHelper.createRoundedDrawable(0, null, dp2px(4), "#FF8C07"));
    }

    @OnClick({R.id.btn_house_rate_cancel, R.id.btn_house_rate_enter})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_house_rate_cancel:
                dismiss();
                break;
            case R.id.btn_house_rate_enter:
                String houseComment = mEdtHouse.getText().toString().trim();
                String lookComment = mEdtLook.getText().toString().trim();
                int houseRate = mRateBarHouse.getStarProgress();
                int lookRate = mRateBarLook.getStarProgress();
                // A progress of zero or less means that bar was left unrated. The dialog shows a
                // toast and stays open so the user can fix it.
                if (houseRate <= 0 || lookRate <= 0) {
                    ToastUtils.show(getContext().getApplicationContext(), "请先评个星吧");
                } else {
                    // With any other context the rating is not passed on, but the dialog still
                    // closes.
                    if (context instanceof LookHouseHistoryActivity) {
                        ((LookHouseHistoryActivity) context).submitRate(houseRate, houseComment, lookRate, lookComment);
                    }
                    dismiss();
                }
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (null != window) {
            // Example: on a screen 1080 px wide at density 3, dp2px(25) is 75, so the width
            // becomes 1080 − 150 = 930 px.
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.CENTER_HORIZONTAL);
            //让Dialog宽度占满父布局，左右间隔一定距离
            lp.width = ScreenUtils.getScreenWidth(getContext()) - dp2px(25) * 2;
            window.setAttributes(lp);
        }
    }

    /**
     * Converts dp to pixels, rounding half up. For example, 4 dp at density 2.75 gives (int)(11 +
     * 0.5) = 11.
     */
    private int dp2px(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

}
