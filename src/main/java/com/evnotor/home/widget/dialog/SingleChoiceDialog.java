/*
 * Wraps a plain Dialog that shows a title and a list of strings and reports the user's choice. The
 * constructor builds the dialog once. ButterKnife binds the title field, the list field and the
 * cancel click, and then a RecyclerView adapter is filled from the items. Picking a row calls
 * Callback.onSelect with that string and dismisses the dialog. The cancel button calls onCancel
 * and dismisses it, while outside touches and the back key do not close it.
 */
package com.evnotor.home.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnotor.home.R;
import com.evnotor.home.adapter.BaseMultiItemAdapter;
import com.evnotor.home.widget.ListDividerDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @description 单项选择对话框
 */
public class SingleChoiceDialog {
    private Context context;
    private List<String> items;
    private Dialog dialog;
    private Callback listener;

    @BindView(R.id.tv_single_choice_title)
    TextView mTvTitle;
    @BindView(R.id.rcv_single_choice)
    RecyclerView mRecyclerView;

    private String title;

    public SingleChoiceDialog(Context context, String[] items) {
        this(context, Arrays.asList(items));
    }

    public SingleChoiceDialog(Context context, String title, String[] items) {
        this(context, title, Arrays.asList(items));
    }

    public SingleChoiceDialog(Context context, List<String> items) {
        // Without a title, the dialog uses the fixed prompt "请选择".
        this(context, "请选择", items);
    }

    public SingleChoiceDialog(Context context, String title, List<String> items) {
        this.context = context;
        this.title = title;
        // A null list becomes an empty one, so the dialog still builds and simply shows no rows.
        this.items = items == null ? new ArrayList<>() : items;
        createDialog();
    }

    private void createDialog() {
        if (dialog == null) {
            dialog = new Dialog(context, R.style.commonDialog);
            dialog.setCanceledOnTouchOutside(false);
            // The key listener consumes back key events that have no repeat, so back does not
            // cancel the dialog.
            dialog.setOnKeyListener((dialog, keyCode, event) -> {
                return isBackKey(dialog, keyCode, event);
            });

            View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_single_choice, null);
            // Binding must come before the title and list fields are used below. It also attaches
            // the cancel click to onViewClick.
            ButterKnife.bind(this, rootView);
            dialog.setContentView(rootView);

            // An empty or null title keeps whatever text the layout gives the title view.
            if (!TextUtils.isEmpty(title)) {
                mTvTitle.setText(title);
            }

            ItemAdapter adapter = new ItemAdapter();
            // Rows follow the order of items, so in onItemClick a row position indexes straight
            // into items.
            adapter.addData(items);
            adapter.setOnItemClickListener((adapter1, view, position) -> onItemClick(adapter1, view, position));

            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            mRecyclerView.addItemDecoration(new ListDividerDecoration(context, 0.5f, ContextCompat.getColor(context, R.color.dis_gary)));
            mRecyclerView.setAdapter(adapter);
        }
    }

    private static boolean isBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK // 按下返回按钮
                && event.getRepeatCount() == 0; // 避免长按重复触发
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (listener != null) {
            // The listener is read at click time, so setListener may be called after construction.
            // With no listener set, a row click only dismisses the dialog.
            listener.onSelect(this, items.get(position));
        }
        dismiss();
    }

    @OnClick({R.id.tv_single_choice_cancel})
    public void onViewClick(View view) {
        if (view.getId() == R.id.tv_single_choice_cancel) {
            if (listener != null) {
                listener.onCancel(this);
            }
            dismiss();
        }
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    /**
     * Both show and dismiss check isShowing, so repeated calls do nothing.
     */
    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static class ItemAdapter extends BaseMultiItemAdapter<String> {
        @Override
        protected void convert(BaseViewHolder holder, String name) {
            holder.setText(R.id.tv_single_choice, name);
        }

        @Override
        protected int getItemType(int position) {
            // Every row reports the same type, the row layout id, so all items use one layout.
            return R.layout.item_single_choice;
        }
    }

    /**
     * Receives the chosen string, or notice that the cancel button was pressed. Both calls happen
     * before the dialog is dismissed.
     */
    public interface Callback {
        void onSelect(SingleChoiceDialog dialog, String item);

        void onCancel(SingleChoiceDialog dialog);
    }

}
