/*
 * Shows an 800-pixel-wide confirmation popup centred over a mask view that takes the touches below
 * it. Its single button closes every activity except MainActivity through AppActivityManager,
 * posts a ShareInfo event on the default EventBus, opens MyHomeOrderActivity on page 0 and
 * dismisses. Dismissing fades the mask out over 500 ms and hides it only after the fade ends.
 */
package com.evnotor.home.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnotor.home.R;
import com.evnotor.home.base.MainActivity;
import com.evnotor.home.event.ShareInfo;
import com.evnotor.home.mine.order.MyHomeOrderActivity;
import com.evnotor.home.utils.AppActivityManager;

import org.greenrobot.eventbus.EventBus;

public class ContractSuccessPopup extends PopupWindow {
    private View maskView;
    private Context context;
    private View anchorView;

    public ContractSuccessPopup(View view, View maskView, Context context) {
        super();
        this.anchorView = view;
        this.maskView = maskView;
        this.context = context;

        View popupView = View.inflate(context, R.layout.popupwindow_contract_success, null);

        // The button is bound on the inflated view before it becomes the content view; its
        // listener dismisses this popup, which triggers the dismiss listener and the mask fade-out
        // set below.
        bindEnsureButton(context, popupView);

        setContentView(popupView);
        setWidth(800);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // The mask fades from fully opaque to transparent, and the listener below hides it
                // once the animation reports its end, so it does not vanish mid-fade.
                AlphaAnimation alphaAnimation= new AlphaAnimation(1, 0);
                alphaAnimation.setDuration(500);
                maskView.startAnimation(alphaAnimation);
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        //加Runnable实现动画完成后控件消失
                        Handler handler = new Handler();
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                maskView.setVisibility(View.GONE);
                            }
                        };
                        handler.post(runnable);
                    }
                });

            }
        });
    }

    private void bindEnsureButton(final Context context, View contentView) {
        TextView ensureTextView = (TextView) contentView.findViewById(R.id.ensureTextView);
        ensureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Other activities are closed before the order screen is started, so only
                // MainActivity is kept from the existing stack.
                AppActivityManager.getInstance().finishAllExcept(MainActivity.class);

                ShareInfo event = new ShareInfo();
                event.title = "";
                EventBus.getDefault().post(event);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity;
                // page 0 is passed as an extra.
                context.startActivity(new Intent(context, MyHomeOrderActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("page", 0));

                dismiss();
            }
        });
    }


    public void show() {
        maskView.setVisibility(View.VISIBLE);
        // An empty click listener makes the mask clickable, so taps on it are consumed instead of
        // reaching the views underneath.
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Fades in over the same 500 ms that the dismiss fade-out uses.
        AlphaAnimation alphaAnimation= new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(500);
        maskView.startAnimation(alphaAnimation);
        showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    }
}
