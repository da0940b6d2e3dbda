/*
 * Adds no behaviour to AppCompatCheckedTextView; only the inflation constructor is declared,
 * passing attributes straight through.
 */
package online.bellenex.HeaderList.view;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.util.AttributeSet;

/**
 * 筛选列表的一项，可选中
 */
public class FilterCheckedTextView extends AppCompatCheckedTextView {

    public FilterCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
