/*
 * Holds a mutable list of items for a `ListView`-style adapter and calls `notifyDataSetChanged`
 * after every change. Subclasses supply only `getView`. The list passed in is kept by reference,
 * so the add methods change the caller's list too.
 */
package online.bellenex.HeaderList.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    public List<T> items;

    public BaseListAdapter(List<T> items, Context context) {
        setItems(items);
        this.context = context;
    }

    public void setItems(List<T> items) {
        // A null list is replaced by an empty one, so `getCount` and the add methods never meet
        // null.
        this.items = items ==null?new ArrayList<T>(0):items;
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * A null argument is ignored silently, as in the other add methods.
     */
    public void prependAll(List<T> items){
        if(items == null) return;
        this.items.addAll(0, items);
        notifyDataSetChanged();
    }

    public void addFirst(T item){
        if(item == null) return;
        this.items.add(0, item);
        notifyDataSetChanged();
    }

    public void appendAll(List<T> items){
        if(items == null) return;
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void addLast(T item){
        if(item == null) return;
        this.items.add(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids are not stable once items are prepended.
        return i;
    }

    @Override
    public abstract View getView(int i, View view, ViewGroup viewgroup);
}
