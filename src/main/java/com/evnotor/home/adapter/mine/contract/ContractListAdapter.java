/*
 * Builds the rows of a contract list from a list of BargainData that the caller hands in and the
 * adapter keeps by reference. getView inflates one row layout, caches its views in a holder stored
 * in the view tag, then sets text, colors and icon visibility from each contract's status, sign,
 * type and contract fields. A status of 4 gets its own handling: the creation-time field shows a
 * fixed placeholder, and the row is grayed or not depending on whether sign holds text. The
 * displayMode given at construction picks one status badge for every row in the list.
 */
package com.evnotor.home.adapter.mine.contract;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotor.home.R;
import com.evnotor.home.entity.contract.BargainData;

import java.util.ArrayList;
import java.util.List;

import online.bellenex.DateUtils;

public class ContractListAdapter extends BaseAdapter {

    private List<BargainData> contracts = new ArrayList<BargainData>();
    private Context context;
    /**
     * Set once in the constructor and applied to all rows: 2 hides the badge image, and 1 or any
     * other value shows one.
     */
    private int displayMode;

    public ContractListAdapter(Context context, List<BargainData> contracts,int displayMode) {
        this.context = context;
        // The caller's list replaces the default empty one without being copied, so later changes
        // the caller makes to it show up once the adapter is notified.
        this.contracts = contracts;
        this.displayMode = displayMode;
    }

    @Override
    public int getCount() {
        return contracts.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContractViewHolder contractViewHolder;
        if (convertView == null) {
            contractViewHolder = new ContractViewHolder();
            convertView = View.inflate(context, R.layout.item_bargain_detail, null);
            contractViewHolder.contractTypeText = convertView.findViewById(R.id.contractTypeTextView);
            contractViewHolder.addressText = (TextView) convertView.findViewById(R.id.addressTextView);
            contractViewHolder.endTimeText = (TextView) convertView.findViewById(R.id.endTimeTextView);
            contractViewHolder.createTimeText = (TextView) convertView.findViewById(R.id.creatTimeTextView);
            contractViewHolder.contractNumText = (TextView) convertView.findViewById(R.id.contractNumTextView);
            contractViewHolder.contractNumLabel = (TextView) convertView.findViewById(R.id.tv_contractNum);
            contractViewHolder.endTimeLabel = (TextView) convertView.findViewById(R.id.tv_endTimeTextView);
            contractViewHolder.createTimeLabel = (TextView) convertView.findViewById(R.id.tv_creatTimeTextView);
            contractViewHolder.statusImage = convertView.findViewById(R.id.statusImageView);
            contractViewHolder.signImage = convertView.findViewById(R.id.imageView3);
            convertView.setTag(contractViewHolder);
        } else {
            contractViewHolder = (ContractViewHolder) convertView.getTag();
        }
        // Title color: for status 4 it depends only on whether sign is null or empty, gray when it
        // is; for other statuses it follows type, where types 1 to 4 each have their own color and
        // any other type falls back to the color of a status 4 row that has a sign.
        if(contracts.get(position).status==4) {
            if(contracts.get(position).sign==null || contracts.get(position).sign.isEmpty()){
                contractViewHolder.contractTypeText.setTextColor(context.getResources().getColor(R.color.gray));
            }else{
                contractViewHolder.contractTypeText.setTextColor(context.getResources().getColor(R.color.recharge_text_low));
            }
        }else {
            if(contracts.get(position).type==1) {
                contractViewHolder.contractTypeText.setTextColor(context.getResources().getColor(R.color.recharge_button_bg_use));
            }else if(contracts.get(position).type==2 ){
                contractViewHolder.contractTypeText.setTextColor(context.getResources().getColor(R.color.myhome_glod_color));
            }else if(contracts.get(position).type==3 ){
                contractViewHolder.contractTypeText.setTextColor(context.getResources().getColor(R.color.contract_text));
            }else if(contracts.get(position).type==4 ){
                contractViewHolder.contractTypeText.setTextColor(context.getResources().getColor(R.color.font_333333));
            }else{
                contractViewHolder.contractTypeText.setTextColor(context.getResources().getColor(R.color.recharge_text_low));
            }
        }
        // The contract name is wrapped in square brackets.
        contractViewHolder.contractTypeText.setText("["+contracts.get(position).contractName+"]");

        // Mode 1 shows the weiqinyue image, mode 2 uses INVISIBLE so the badge keeps its space in
        // the layout, and every other mode shows the shixiao image.
        if (displayMode == 1) {
            contractViewHolder.statusImage.setVisibility(View.VISIBLE);
            // The bitmap is decoded from resources again on every bind.
            contractViewHolder.statusImage.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.weiqinyue));
        } else if (displayMode == 2) {
            contractViewHolder.statusImage.setVisibility(View.INVISIBLE);
        } else {
            contractViewHolder.statusImage.setVisibility(View.VISIBLE);
            contractViewHolder.statusImage.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.shixiao));
        }
        contractViewHolder.addressText.setText("房间：" + contracts.get(position).roomName);
        // The period is the formatted start day and end day joined by a tilde.
        contractViewHolder.endTimeText.setText(DateUtils.formatDay(contracts.get(position).startDateTimeStamp) + "~" + DateUtils.formatDay(contracts.get(position).endDateTimeStamp));
        contractViewHolder.contractNumText.setText(contracts.get(position).contractNo);
        // Each branch below sets the sign icon's visibility and all seven text colors, because
        // recycled rows keep whatever a previous contract left on them.
        if(contracts.get(position).status==4){
            // For status 4 the creation-time field shows a fixed placeholder text instead of a
            // date, in the highlight color whether or not there is a sign.
            contractViewHolder.createTimeText.setText("生成中");
            if(contracts.get(position).sign==null || contracts.get(position).sign.isEmpty()){
                // Without a sign the sign icon is removed from the layout (GONE) and the other
                // fields and labels are grayed; with one, they take the normal text color and the
                // icon is shown.
                contractViewHolder.signImage.setVisibility(View.GONE);
                contractViewHolder.createTimeText.setTextColor(context.getResources().getColor(R.color.recharge_button_bg_use));
                contractViewHolder.endTimeText.setTextColor(context.getResources().getColor(R.color.gray));
                contractViewHolder.addressText.setTextColor(context.getResources().getColor(R.color.gray));
                contractViewHolder.contractNumText.setTextColor(context.getResources().getColor(R.color.gray));
                contractViewHolder.contractNumLabel.setTextColor(context.getResources().getColor(R.color.gray));
                contractViewHolder.endTimeLabel.setTextColor(context.getResources().getColor(R.color.gray));
                contractViewHolder.createTimeLabel.setTextColor(context.getResources().getColor(R.color.gray));
            }else{
                contractViewHolder.signImage.setVisibility(View.VISIBLE);
                contractViewHolder.createTimeText.setTextColor(context.getResources().getColor(R.color.recharge_button_bg_use));
                contractViewHolder.endTimeText.setTextColor(context.getResources().getColor(R.color.recharge_text_low));
                contractViewHolder.addressText.setTextColor(context.getResources().getColor(R.color.recharge_text_low));
                contractViewHolder.contractNumText.setTextColor(context.getResources().getColor(R.color.recharge_text_low));
                contractViewHolder.contractNumLabel.setTextColor(context.getResources().getColor(R.color.recharge_text_low));
                contractViewHolder.endTimeLabel.setTextColor(context.getResources().getColor(R.color.recharge_text_low));
                contractViewHolder.createTimeLabel.setTextColor(context.getResources().getColor(R.color.recharge_text_low));
            }
        }else{
            // Other statuses show the formatted creation day, the sign icon, and the normal color
            // on every field.
            contractViewHolder.createTimeText.setText(DateUtils.formatDay(contracts.get(position).createDateTimeStamp));
            contractViewHolder.signImage.setVisibility(View.VISIBLE);
            contractViewHolder.createTimeText.setTextColor(context.getResources().getColor(R.color.recharge_text_low));
            contractViewHolder.endTimeText.setTextColor(context.getResources().getColor(R.color.recharge_text_low));
            contractViewHolder.addressText.setTextColor(context.getResources().getColor(R.color.recharge_text_low));
            contractViewHolder.contractNumText.setTextColor(context.getResources().getColor(R.color.recharge_text_low));
            contractViewHolder.contractNumLabel.setTextColor(context.getResources().getColor(R.color.recharge_text_low));
            contractViewHolder.endTimeLabel.setTextColor(context.getResources().getColor(R.color.recharge_text_low));
            contractViewHolder.createTimeLabel.setTextColor(context.getResources().getColor(R.color.recharge_text_low));
        }

        return convertView;
    }

    /**
     * Inner holder for the views looked up once per inflated row; only getView fills its fields.
     */
    public class ContractViewHolder {
        TextView contractTypeText;
        TextView addressText;
        TextView createTimeText;
        TextView endTimeText;
        TextView contractNumText;
        TextView contractNumLabel;
        TextView endTimeLabel;
        TextView createTimeLabel;
        ImageView signImage;
        ImageView statusImage;
    }
}
