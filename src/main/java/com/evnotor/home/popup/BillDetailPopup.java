/*
 * Shows a full-width bottom popup with the readings behind one bill item: this and the last
 * reading date, this and the last meter number, and the price. The constructor sizes the window
 * and sets the slide animation, then dispatchDismissClick binds the views, fills them from the
 * item and wires the close icon. dismissWith opens the popup.
 */
package com.evnotor.home.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotor.home.R;
import com.evnotor.home.entity.bill.BillDetailNewEntity;

import online.bellenex.BasePopupWindow;
import online.bellenex.DateUtils;
import online.bellenex.StringUtils;

public class BillDetailPopup extends BasePopupWindow implements View.OnClickListener {
    private Context context;
    private BillDetailNewEntity.Item item;
    private ImageView closeIcon;
    private TextView readingDateText, thisReadNumText, lastReadDateText, lastReadNumText, priceText;

    public static BillDetailPopup createPopup(Context context, BillDetailNewEntity.Item item) {
        return new BillDetailPopup(context, item);
    }

    public BillDetailPopup(Context context, BillDetailNewEntity.Item item) {
        super(context, R.layout.billdetailpop_layout);
        this.context = context;
        this.item = item;
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setAnimationStyle(R.style.popwin_anim_style_bottom);
        dispatchDismissClick();
    }

    private void dispatchDismissClick() {
        closeIcon = (ImageView) contentView.findViewById(R.id.iv_close_pop);
        readingDateText = (TextView) contentView.findViewById(R.id.thisReadingDateText);
        thisReadNumText = (TextView) contentView.findViewById(R.id.thisReadNumText);
        lastReadDateText = (TextView) contentView.findViewById(R.id.lastReadDateText);
        lastReadNumText = (TextView) contentView.findViewById(R.id.lastReadNumText);
        priceText = (TextView) contentView.findViewById(R.id.priceText);
        closeIcon.setOnClickListener(this);

        if (item != null) {
            // The string test is true only when the field is a null reference, so both null and a
            // zero timestamp show the fallback text instead of a formatted date.
            if (("" + item.thisReadingDate).equals("null") || item.thisReadingDate == 0) {
                readingDateText.setText("");
            } else {
                readingDateText.setText(DateUtils.formatSlashDate(item.thisReadingDate));
            }
            // Types 8 and 9 format the number the same way; any other type leaves this field, and
            // the two number fields below, with the layout's own text.
            if (item.type == 8) {
                thisReadNumText.setText(StringUtils.formatPrice(Double.valueOf(item.afterNum)) + "");
            } else if (item.type == 9) {
                thisReadNumText.setText(StringUtils.formatPrice(Double.valueOf(item.afterNum)) + "");
            }

            // Same null-or-zero rule as for this reading's date.
            if (("" + item.lastReadingDate).equals("null") || item.lastReadingDate == 0) {
                lastReadDateText.setText("");
            } else {
                lastReadDateText.setText(DateUtils.formatSlashDate(Long.valueOf(item.lastReadingDate)));
            }
            if (item.type == 8) {
                lastReadNumText.setText(StringUtils.formatPrice(Double.valueOf(item.beforeNum)) + "");
            } else if (item.type == 9) {
                lastReadNumText.setText(StringUtils.formatPrice(Double.valueOf(item.beforeNum)) + "");
            }

            if (item.type == 8) {
                priceText.setText("" + StringUtils.formatPrice(Double.valueOf(item.costPrice)) + "");
            } else if (item.type == 9) {
                priceText.setText("" + StringUtils.formatPrice(Double.valueOf(item.costPrice)) + "");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The close icon is the only view given this listener, so every click here closes the
        // popup.
        switch (v.getId()) {
            default:
                dismiss();
                break;
        }
    }

    /**
     * Opens the popup by passing v to the base class's showAtBottom; it does not dismiss anything.
     */
    public void dismissWith(View v) {
        showAtBottom(v);
    }
}
