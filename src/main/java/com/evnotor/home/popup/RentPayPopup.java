/*
 * Shows a fixed-width, centred payment-method chooser over a dimming mask view and records which
 * method was picked. show() fades the mask in and places the window in the centre of the anchor's
 * window, and every dismissal runs the dismiss listener, which fades the mask out and then hides
 * it. Row clicks store the chosen method in payWay, and the confirm text closes the window only
 * once payWay is non-zero. Two of the four method rows only show a toast and never change payWay.
 */
package com.evnotor.home.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnotor.home.R;
import online.bellenex.BandToast.BandToastUtils;

/**
 * Content is inflated once in the constructor, so the same instance can be shown again after
 * dismissal, and payWay keeps its last value between shows.
 */
public class RentPayPopup extends PopupWindow implements View.OnClickListener {

    private TextView cancelText;
    private TextView payAtOnceText;
    private TextView allPayText;

    private ImageView panguImage;
    private ImageView walletImage;
    private ImageView alipayImage;
    private ImageView weChatImage;
    private LinearLayout panguLayout;
    private LinearLayout walletLayout;
    private LinearLayout alipayLayout;
    private LinearLayout weChatLayout;

    private View anchorView;
    private View maskView;
    private Context context;
    /**
     * Selected method: 0 means none chosen yet, and 1 and 2 are set by the two selectable rows.
     * The confirm branch in onClick tests exactly these three values, so a new method needs its
     * own number there too.
     */
    private int payWay = 0;

    public RentPayPopup(final Activity context, View anchorView, View maskView) {
        super(context);
        this.anchorView = anchorView;
        this.maskView = maskView;
        this.context = context;
        // Inflated with a null parent, so the root's layout params are not applied, and the width
        // and height set below size the window instead.
        View popupWindowView = View.inflate(context, R.layout.popupwindow_rent_pay, null);
        initViews(context, popupWindowView);
        setContentView(popupWindowView);
        // Fixed width of 600 pixels, not scaled by screen density.
        setWidth(600);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gives the window a non-null background drawable with no visible content.
        setBackgroundDrawable(new BitmapDrawable());

        // Runs on every dismissal, whatever caused it, so this fade-out always mirrors the fade-in
        // in show().
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // Reverse of show()'s 0 to 1 fade, with the same 500 ms duration.
                final AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(500);
                RentPayPopup.this.maskView.startAnimation(alphaAnimation);
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The mask is hidden only after the fade ends, because hiding it sooner
                        // would cut the animation short. The post moves the visibility change out
                        // of the animation callback into a later message.
                        new Handler().post(new Runnable() {

                            @Override
                            public void run() {
                                RentPayPopup.this.maskView.setVisibility(View.GONE);

                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Binds the views by id and sends the four method rows and the cancel and confirm texts to
     * this class's onClick.
     */
    private void initViews(Context context, View popupWindowView) {
        allPayText = popupWindowView.findViewById(R.id.order_allPay_text);
        cancelText = popupWindowView.findViewById(R.id.order_pay_cancel);
        payAtOnceText = popupWindowView.findViewById(R.id.order_pay_atonce);
        panguImage = popupWindowView.findViewById(R.id.choosePanguImageView);
        panguLayout = popupWindowView.findViewById(R.id.person_pay_choose_pangu);
        walletLayout = popupWindowView.findViewById(R.id.person_pay_choose_wellet);
        alipayLayout = popupWindowView.findViewById(R.id.person_pay_choose_aply);
        weChatLayout = popupWindowView.findViewById(R.id.person_pay_choose_weChat);
        walletImage = popupWindowView.findViewById(R.id.choosewelletImageView);
        alipayImage = popupWindowView.findViewById(R.id.chooseAplyImageView);
        weChatImage = popupWindowView.findViewById(R.id.chooseWeiXinImageView);

        panguLayout.setOnClickListener(this);
        walletLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        weChatLayout.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        payAtOnceText.setOnClickListener(this);
    }

    public void show() {
        // Made visible before animating because the dismiss path leaves the mask GONE.
        maskView.setVisibility(View.VISIBLE);
        final AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(500);
        maskView.startAnimation(alphaAnimation);
        // Gravity.CENTER with zero offsets centres the popup in the window that holds anchorView.
        // The anchor only supplies that window.
        this.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.person_pay_choose_pangu:
                BandToastUtils.show(context,"该功能正在开发中",0,2);
                break;
            case R.id.person_pay_choose_aply:
                // Picking either selectable method swaps both check images so that exactly one
                // looks selected, then records 1 or 2 in payWay.
                alipayImage.setImageResource(R.mipmap.logo_xuanzhong);
                weChatImage.setImageResource(R.mipmap.logo_weixuanzhong);
                payWay = 1;
                break;
            case R.id.person_pay_choose_weChat:
                weChatImage.setImageResource(R.mipmap.logo_xuanzhong);
                alipayImage.setImageResource(R.mipmap.logo_weixuanzhong);
                payWay = 2;
                break;
            case R.id.person_pay_choose_wellet:
                BandToastUtils.show(context,"该功能正在开发中",0,2);
                break;
            case R.id.order_pay_cancel:
                dismiss();
                break;
            case R.id.order_pay_atonce:
                // Example: tapping confirm right after opening leaves payWay at 0, so a prompt
                // toast shows and the window stays open. After tapping the row that sets 2, the
                // same tap shows a toast and dismisses.
                if (payWay == 0) {
                    BandToastUtils.show(context,"请选择支付方式",0,2);
                } else if (payWay == 1) {
                    BandToastUtils.show(context,"支付宝支付",0,1);
                    dismiss();
                } else if (payWay == 2) {
                    BandToastUtils.show(context,"微信支付",0,1);
                    dismiss();
                }
                break;
        }
    }


}
