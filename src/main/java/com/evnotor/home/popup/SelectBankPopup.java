/*
 * Presents a bottom-anchored list of saved bank cards with an add-card header, and hands card or
 * add-card taps to the caller's callbacks. Instances come only from create(), whose constructor
 * sizes the window and wires the list once. updateCards() then replaces the displayed cards and
 * shows the popup at the bottom of the given view. A card tap, the header's add-card entry or the
 * close icon calls the matching callback where one exists, then dismisses. popupWindow,
 * contentView, activity and showAtBottom come from BasePopupWindow.
 */
package com.evnotor.home.popup;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnotor.home.R;
import com.evnotor.home.entity.PayWayEntity;
import com.evnotor.home.utils.CommonUtils.BankResources;
import online.bellenex.BasePopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择银行卡popup
 */
public class SelectBankPopup extends BasePopupWindow implements View.OnClickListener {

    private Context context;

    private BaseQuickAdapter.OnItemClickListener itemClickListener;
    private View.OnClickListener addCardListener;
    private BaseQuickAdapter<PayWayEntity.CardEntity, BaseViewHolder> adapter;
    /**
     * After construction this is the caller's own list, since the constructor assigns it directly.
     * The adapter reads this same list, so updateCards changes the caller's list as well.
     */
    private List<PayWayEntity.CardEntity> cards = new ArrayList<>();
    /**
     * Scratch copy used by updateCards, so clearing cards cannot also empty the incoming list when
     * both are the same object.
     */
    private ArrayList<PayWayEntity.CardEntity> selectedCards = new ArrayList<>();

    private SelectBankPopup(
            Context context,
            List<PayWayEntity.CardEntity> cards,
            BaseQuickAdapter.OnItemClickListener itemClickListener,
            View.OnClickListener addCardListener
    ) {
        super(context, R.layout.popup_select_bank);
        this.cards = cards;
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.addCardListener = addCardListener;

        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style_bottom);

        // Must run after the fields above are set, because the adapter built there captures cards
        // and the listeners read the two callbacks.
        dispatchDismissClick();

    }

    public static SelectBankPopup create(Context context,
                                         List<PayWayEntity.CardEntity> cards,
                                         BaseQuickAdapter.OnItemClickListener itemClickListener,
                                         View.OnClickListener addCardListener) {
        return new SelectBankPopup(context, cards, itemClickListener, addCardListener);
    }


    /**
     * Called once from the constructor. Sets up the close and add-card clicks, the card adapter
     * with its header, and the item clicks.
     */
    private void dispatchDismissClick() {
        contentView.findViewById(R.id.iv_close_pop).setOnClickListener(this);
        contentView.findViewById(R.id.pop_add_card_pay).setOnClickListener(this);

        RecyclerView recyclerView = contentView.findViewById(R.id.rl_select_card);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Built over the cards field, so later changes to that list appear after
        // notifyDataSetChanged.
        adapter = new BaseQuickAdapter<PayWayEntity.CardEntity, BaseViewHolder>(R.layout.popup_select_bank_item, cards) {
            @Override
            protected void convert(BaseViewHolder holder,
                                                    PayWayEntity.CardEntity entity) {

                // Shows only the last four characters of bankNo, so "12345678" is labelled with
                // (5678). bankNo must be non-null and at least four characters long for this
                // substring.
                holder.setText(R.id.tv_bank_limit,
                        "储蓄卡" + "(" + entity.bankNo.substring(entity.bankNo.length() - 4, entity.bankNo.length()) + ")");

                final ImageView ivBankState = holder.getView(R.id.iv_select_bank);
                ImageView ivBankSign = holder.getView(R.id.iv_bank_sign);

                // The bank icon and name are looked up from bankCode only when it is non-null.
                // Otherwise those two views are not touched.
                if (entity.bankCode != null) {

                    ivBankSign.setImageDrawable(mContext.getResources()
                            .getDrawable(BankResources.getBankIconByAlias(entity.bankCode)));

                    holder.setText(R.id.tv_bank_name,
                            BankResources.getBankNameByCode(entity.bankCode));
                }

                // The entity's isSelect flag decides the check icon. This popup never changes that
                // flag, so the caller's data controls which card looks selected.
                ivBankState.setVisibility(View.VISIBLE);
                if (entity.isSelect) {
                    ivBankState.setImageDrawable(mContext.getResources()
                            .getDrawable(R.mipmap.icon_selected_add_card));
                } else {
                    ivBankState.setImageDrawable(mContext.getResources()
                            .getDrawable(R.drawable.bank_unselecte));
                }
            }
        };

        final View headView = LayoutInflater.from(context).inflate(R.layout.layout_select_bank_pay_head, null, false);
        // The header's add-card view gets its own listener, which forwards to addCardListener
        // (null is allowed) and then dismisses.
        headView.findViewById(R.id.pop_add_card_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (addCardListener != null)
                    addCardListener.onClick(view);
                dismiss();
            }
        });
        adapter.addHeaderView(headView);
        recyclerView.setAdapter(adapter);
        // Forwards the tap and its position to the caller's listener, if there is one, and then
        // closes the popup.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                if (SelectBankPopup.this.itemClickListener != null)
                    SelectBankPopup.this.itemClickListener.onItemClick(quickAdapter, view, position);
                dismiss();
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pop_add_card_pay:

                break;
            case R.id.iv_close_pop:

                break;
            default:
                break;
        }
        // Every click that reaches this method dismisses, whatever its id; the switch cases do
        // nothing else.
        dismiss();
    }


    /**
     * Copies through selectedCards before refilling cards, so passing the same list that backs the
     * adapter still works, since clearing cards would otherwise empty the source too. Then it
     * refreshes the rows and shows the popup at the bottom of view.
     */
    public void updateCards(ArrayList<PayWayEntity.CardEntity> cards, View view) {
        selectedCards.clear();
        selectedCards.addAll(cards);

        this.cards.clear();
        this.cards.addAll(selectedCards);

        adapter.notifyDataSetChanged();
        showAtBottom(view);
    }
}
