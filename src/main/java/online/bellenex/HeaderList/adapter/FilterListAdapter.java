/*
 * Renders each item as a single `FilterCheckedTextView` row and reuses recycled rows through a
 * `ViewHolder` kept in the view's tag. Subclasses supply the text with `getItemText` and can
 * adjust a newly inflated row in `onViewCreated`.
 */
package online.bellenex.HeaderList.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import online.bellenex.DensityUtils;
import online.bellenex.HeaderList.view.FilterCheckedTextView;
import online.bellenex.res.AppResources;

/**
 * 过滤列表适配器
 *
 */

public abstract class FilterListAdapter<T> extends BaseListAdapter<T> {

    private final LayoutInflater inflater;

    public FilterListAdapter(List<T> items, Context context) {
        super(items, context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup viewgroup) {
        ViewHolder holder ;
        if(convertView == null) {
            convertView = inflater.inflate(AppResources.layout.header_list_filter_item, viewgroup, false);

            holder = new ViewHolder();
            // The inflated layout's root must itself be a `FilterCheckedTextView`, or this cast
            // fails.
            holder.textView = (FilterCheckedTextView) convertView;

            holder.textView.setPadding(0, DensityUtils.dp2px(this.context, 15), 0, DensityUtils.dp2px(this.context, 15));

            // Runs only when a row is first inflated, not when a recycled row is rebound.
            onViewCreated(holder.textView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        T item = items.get(position);
        holder.textView.setText(getItemText(item));

        return convertView;
    }

    protected void onViewCreated(FilterCheckedTextView textView) {

    }

    public abstract String getItemText(T item);

    public static class ViewHolder {
        FilterCheckedTextView textView;
    }

}
