/*
 * Wraps an Android PopupWindow around an inflated layout and dims the host activity's window while
 * it shows. The show methods lower the window alpha and then display the popup, and the dismiss
 * listener installed by each constructor restores full alpha. That listener also forwards the
 * dismissal to an optional click listener. keepAlpha turns off the dimming in the bottom, center
 * and dismiss paths, and clickEnabled can suppress a single dismissal callback.
 */
package online.bellenex;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

public class BasePopupWindow {

    protected Activity activity;
    protected View contentView;
    protected PopupWindow popupWindow;

    private boolean keepAlpha = false;
    private View.OnClickListener clickListener;
    private boolean clickEnabled = true;

    /**
     * Fills the screen width and wraps the layout's height; the popup takes focus and is
     * outside-touchable, so soft input and outside touches act on it.
     */
    public BasePopupWindow(Context context, int layoutID) {
        // The context must really be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) context;
        this.contentView =
                this.activity.getLayoutInflater().inflate(layoutID, null, false);
        this.popupWindow = new PopupWindow(
                this.contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());

        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal, including outside touches and back presses, passes through
                // here, so the activity window returns to alpha 1 unless keepAlpha is set.
                if (!keepAlpha) {
                    setWindowAlpha(1f);
                }
                dispatchDismissClick();
            }
        });

        this.popupWindow.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.update();
    }

    /**
     * With touchOutsideDismisses false, the popup gets no background and is neither focusable nor
     * outside-touchable.
     */
    public BasePopupWindow(Context context, int layoutID, boolean touchOutsideDismisses) {
        this.activity = (Activity) context;
        this.contentView =
                this.activity.getLayoutInflater().inflate(layoutID, null, false);
        this.popupWindow = new PopupWindow(
                this.contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Without a background the popup is also left non-focusable and non-outside-touchable
        // below, so it stays until dismiss() is called.
        if (touchOutsideDismisses) {
            this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }

        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!keepAlpha) {
                    setWindowAlpha(1f);
                }
                dispatchDismissClick();
            }
        });

        this.popupWindow.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.popupWindow.setFocusable(touchOutsideDismisses);
        this.popupWindow.setOutsideTouchable(touchOutsideDismisses);
        this.popupWindow.update();
    }


    /**
     * Writes the alpha straight into the activity window's attributes and adds the dim-behind
     * flag; 1f means fully opaque.
     */
    protected void setWindowAlpha(float alpha) {

        WindowManager.LayoutParams mWindowParams = this.activity.getWindow().getAttributes();
        mWindowParams.alpha = alpha;
        this.activity.getWindow().setAttributes(mWindowParams);
        this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Steps the window alpha from fromAlpha to toAlpha through a ValueAnimator; with a zero
     * duration the window ends at toAlpha at once.
     */
    public void animateWindowAlpha(float fromAlpha, float toAlpha) {
        final Window window = this.activity.getWindow();
        ValueAnimator anim = ValueAnimator.ofFloat(fromAlpha, toAlpha);
        anim.setDuration(0);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = (Float) valueAnimator.getAnimatedValue();
                window.setAttributes(lp);
            }
        });
        anim.start();
    }


    public View getContentView() {
        return contentView;
    }

    /**
     * Restores alpha before dismissing; the dismiss listener then sets alpha 1 again and runs
     * dispatchDismissClick.
     */
    public void dismiss() {
        if (!keepAlpha) {
            animateWindowAlpha(0.5f, 1f);
        }
        this.popupWindow.dismiss();
    }

    public boolean isShowing() {
        return this.popupWindow.isShowing();
    }

    /**
     * Button and EditText are both TextView subclasses, so any TextView child gets the text; other
     * view types and unknown ids are ignored.
     */
    public void setChildText(int id, String text) {
        View child = this.contentView.findViewById(id);
        if (child == null) {
            return;
        }

        if (child instanceof Button) {
            ((Button) child).setText(text);
        } else if (child instanceof TextView) {
            ((TextView) child).setText(text);
        } else if (child instanceof EditText) {
            ((EditText) child).setText(text);
        }
    }

    public void setChildTextRes(int id, int resID) {
        View child = this.contentView.findViewById(id);
        if (child == null) {
            return;
        }

        if (child instanceof Button) {
            ((Button) child).setText(resID);
        } else if (child instanceof TextView) {
            ((TextView) child).setText(resID);
        } else if (child instanceof EditText) {
            ((EditText) child).setText(resID);
        }
    }

    public void setChildOnClickListener(int id,
                                        View.OnClickListener clickListener) {
        View child = this.contentView.findViewById(id);
        if (child == null) {
            return;
        }

        child.setOnClickListener(clickListener);
    }

    public void setClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    /**
     * A false clickEnabled skips one callback and then resets to true. So setClickEnabled(false)
     * before dismiss() mutes only that one dismissal.
     */
    private void dispatchDismissClick() {
        if (this.clickListener != null && this.clickEnabled) {
            this.clickListener.onClick(this.contentView);
        } else {
            this.clickEnabled = true;
        }
    }

    public void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

    public void setContext(Context context) {
        this.activity = (Activity) context;
    }

    public void setKeepAlpha(boolean keepAlpha) {
        this.keepAlpha = keepAlpha;
    }

    /**
     * Alpha is set to 0.8 and then animated from 1 to 0.5, so with a zero duration the window
     * shows at 0.5 behind the popup.
     */
    public void showAtBottom(View v) {
        if (!keepAlpha) {
            setWindowAlpha(0.8f);
            animateWindowAlpha(1f, 0.5f);
        }
        onPrepareShow();
        this.popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * This path brings the window to alpha 1 whatever keepAlpha holds, so the top popup shows
     * without dimming.
     */
    public void showAtTop(View v) {
        animateWindowAlpha(0.5f, 1f);
        onPrepareShow();
        this.popupWindow.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void showAtCenter(View v) {
        if (!keepAlpha) {
            setWindowAlpha(0.8f);
            animateWindowAlpha(1f, 0.5f);
        }
        onPrepareShow();
        this.popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    /**
     * Hook for subclasses, empty here; most show methods call it just before displaying, but
     * showAsDropDown calls it after.
     */
    public void onPrepareShow() {
    }

    public void showAsDropDown(View v) {
        this.popupWindow.showAsDropDown(v);
        onPrepareShow();
    }

    /**
     * Sets alpha 0.8 and then animates from 0.5 to 1, so the window ends undimmed before the popup
     * is anchored at the given offsets.
     */
    public void showAsDropDownWithOffset(View v, int offsetX, int offsetY) {
        setWindowAlpha(0.8f);
        animateWindowAlpha(0.5f, 1f);
        onPrepareShow();
        this.popupWindow.showAsDropDown(v, offsetX, offsetY);
    }

}
