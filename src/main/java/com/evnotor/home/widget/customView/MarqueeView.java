/*
 * Shows strings one at a time in a ViewFlipper. Each string becomes a single-line, end-ellipsized
 * TextView child. Every INTERVAL ms the current child slides up and the next slides in from below.
 * startWithList rebuilds all children from a new list and starts flipping only when there are at
 * least two. Each TextView keeps its own index, so a tap reports which message was showing.
 */
package com.evnotor.home.widget.customView;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚动的单行消息（首页头条）：每 3 秒向上换一条，循环播放；只有一条时不滚动。
 * 点按当前消息回调 OnItemClickListener（位置为消息在列表中的下标）。
 */
public class MarqueeView extends ViewFlipper {

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }

    private static final int INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    private final List<String> messages = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        // The in animation moves a child from one of its own heights below into place. The out
        // animation moves it from its place to one height above. Together they give the upward
        // scroll.
        setInAnimation(createAnimation(1f, 0f));
        setOutAnimation(createAnimation(0f, -1f));
    }

    private static Animation createAnimation(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * 用新的消息列表重新开始滚动。
     */
    public void startWithList(List<String> list) {
        // Stopping and removing first makes each call replace the content instead of appending to
        // it. A null or empty list leaves the flipper empty and idle.
        stopFlipping();
        removeAllViews();
        messages.clear();
        if (list != null) {
            // The strings are copied into this view's own list, so later changes to the caller's
            // list do not affect what is shown.
            messages.addAll(list);
        }
        for (int i = 0; i < messages.size(); i++) {
            addView(createTextView(messages.get(i), i));
        }
        // A single message stays visible but never flips.
        if (messages.size() > 1) {
            startFlipping();
        }
    }

    private TextView createTextView(String text, final int position) {
        TextView tv = new TextView(getContext());
        // Styling is fixed in code (13sp, dark grey, start-aligned); nothing is read from XML
        // attributes.
        tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setText(text);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, so it can be set before or after
                // startWithList.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, (TextView) v);
                }
            }
        });
        return tv;
    }
}
