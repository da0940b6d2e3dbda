/*
 * Extends the AppCompat edit text with a right-hand clear icon. updateMarker recomputes the icon's
 * visibility after every text change and every focus change, and onTouchEvent turns a touch that
 * ends over the icon into a clear. One TextWatcher, installed at construction, also relays all
 * three text callbacks to an optional listener. The length limit and emoji blocking are combined
 * by applyFilters into one filter array, rebuilt whenever either setting changes.
 */
package online.bellenex.EditText;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示清除图标，点它清空。
 * 可限制最大长度、禁止输入表情，getNonSeparatorText() 返回去掉空格分隔符的内容
 */
public class ClearEditText extends AppCompatEditText {
    private static final String SEPARATOR = " ";

    /** 文字变化监听 */
    public interface OnXTextChangeListener {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);
    }

    /** 同 OnXTextChangeListener */
    public interface TextWatcherListener extends OnXTextChangeListener {
    }

    private Drawable rightMarker;
    private OnXTextChangeListener xTextChangeListener;
    private int maxLength = -1;
    private boolean disableEmoji;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setRightMarkerDrawable(ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel));
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (xTextChangeListener != null) xTextChangeListener.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (xTextChangeListener != null) xTextChangeListener.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateMarker();
                if (xTextChangeListener != null) xTextChangeListener.afterTextChanged(s);
            }
        });
        // Replacing this focus listener from outside would stop the icon from updating on focus
        // changes.
        setOnFocusChangeListener((v, hasFocus) -> updateMarker());
    }

    /** 清除图标，null 表示不显示 */
    public void setRightMarkerDrawable(Drawable drawable) {
        rightMarker = drawable;
        if (rightMarker != null) {
            // setCompoundDrawables uses the drawable's own bounds, so they are set here; at text
            // size 40px the icon is 48px square. A later text size change does not resize it.
            int size = (int) (getTextSize() * 1.2f);
            rightMarker.setBounds(0, 0, size, size);
        }
        updateMarker();
    }

    public void setOnXTextChangeListener(OnXTextChangeListener listener) {
        xTextChangeListener = listener;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        applyFilters();
    }

    /** 为 true 时不能输入表情符号 */
    public void setDisableEmoji(boolean disableEmoji) {
        this.disableEmoji = disableEmoji;
        applyFilters();
    }

    /** 去掉分隔空格后的内容 */
    public String getNonSeparatorText() {
        return getText() == null ? "" : getText().toString().replace(SEPARATOR, "");
    }

    private void applyFilters() {
        List<InputFilter> filters = new ArrayList<>();
        // The default of -1 means no limit; 0 blocks all input.
        if (maxLength >= 0) filters.add(new InputFilter.LengthFilter(maxLength));
        if (disableEmoji) {
            filters.add((source, start, end, dest, dstart, dend) -> {
                StringBuilder kept = new StringBuilder();
                boolean changed = false;
                for (int i = start; i < end; i++) {
                    int type = Character.getType(source.charAt(i));
                    // Drops both halves of any surrogate pair and any character typed as
                    // OTHER_SYMBOL, so typing "a😀b" inserts "ab".
                    if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                        changed = true;
                    } else {
                        kept.append(source.charAt(i));
                    }
                }
                // Returning null accepts the inserted text unchanged; returning kept replaces it.
                return changed ? kept : null;
            });
        }
        // Replaces every filter set earlier, including any from layout attributes.
        setFilters(filters.toArray(new InputFilter[0]));
    }

    private void updateMarker() {
        Drawable[] drawables = getCompoundDrawables();
        boolean show = rightMarker != null && hasFocus() && length() > 0;
        // Left, top and bottom drawables are kept; only the right slot is toggled.
        setCompoundDrawables(drawables[0], drawables[1], show ? rightMarker : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable shown = getCompoundDrawables()[2];
        // The right slot is null whenever the icon is hidden, so only a shown icon is hit-tested.
        // With width 300, right padding 20 and a 24px icon, an ACTION_UP at x 256 or more clears.
        if (shown != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - shown.getBounds().width()) {
            // Clearing fires afterTextChanged, which hides the icon; returning true keeps the
            // touch from reaching the default handling.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
