/*
 * Shows an estate's room types as house cards in a ListView. Each card has a name, area and house
 * type, a "from" monthly price, a resized rounded image, badge icons, an optional distance line
 * and a flow of tags. getView reuses inflated rows through a holder kept in the view's tag.
 * Tapping the card or any tag calls openRoomDetails. The isDispersive flag chosen at construction
 * decides which detail screen that opens and what arguments it gets.
 */
package com.evnotor.home.adapter.home.concentrated;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.evnotor.home.R;
import com.evnotor.home.adapter.home.HouseTagAdapter;
import com.evnotor.home.entity.ApartmentDetailEntity;
import com.evnotor.home.entity.HouseShowTagEntity;
import com.evnotor.home.home.concentrated.ApartmentRoomDetailsActivity;
import com.evnotor.home.home.dispersive.DispersionDetailsActivity;
import com.evnotor.home.utils.ImageLoader;
import com.evnotor.home.utils.ListUtils;
import com.evnotor.home.utils.NumberUtils;
import com.evnotor.home.widget.commonView.flowlayout.FlowLayout;
import com.evnotor.home.widget.commonView.flowlayout.TagFlowLayout;
import com.evnotor.home.widget.customView.RoundedCornersTransformation;

import java.util.ArrayList;
import java.util.List;

import online.bellenex.DensityUtils;

public class RoomTypeAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor argument; getCount and getView read it directly.
     */
    private ArrayList<ApartmentDetailEntity.EstateRoomTypes> roomTypes = new ArrayList<ApartmentDetailEntity.EstateRoomTypes>();
    private Context context;
    /**
     * Chooses the detail screen: true opens DispersionDetailsActivity, false opens
     * ApartmentRoomDetailsActivity.
     */
    private boolean isDispersive;

    public RoomTypeAdapter(Context context, boolean isDispersive, ArrayList<ApartmentDetailEntity.EstateRoomTypes> roomTypes) {
        this.context = context;
        this.isDispersive = isDispersive;
        this.roomTypes = roomTypes;
    }

    @Override
    public int getCount() {
        return roomTypes.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        HouseViewHolder houseViewHolder = null;
        if (convertView == null) {
            houseViewHolder = new HouseViewHolder();
            convertView = View.inflate(context, R.layout.item_common_house, null);
            houseViewHolder.nameView = convertView.findViewById(R.id.tv_house_name);
            houseViewHolder.infoView = convertView.findViewById(R.id.tv_house_info);
            houseViewHolder.addressView = convertView.findViewById(R.id.tv_house_address);
            houseViewHolder.priceView = convertView.findViewById(R.id.tv_house_price);
            houseViewHolder.houseImage =  convertView.findViewById(R.id.iv_house);
            houseViewHolder.rootLayout = convertView.findViewById(R.id.ctl_house_root);
            houseViewHolder.tagLayout =  (TagFlowLayout) convertView.findViewById(R.id.tfl_house_type);
            houseViewHolder.authenticatedIcon = convertView.findViewById(R.id.iv_house_authenticated);
            houseViewHolder.addressIcon =  convertView.findViewById(R.id.iv_house_address);
            houseViewHolder.vrIcon = convertView.findViewById(R.id.iv_house_vr);
            convertView.setTag(houseViewHolder);
        } else {
            houseViewHolder = (HouseViewHolder) convertView.getTag();
        }

        // This local variable has the same name as the field. The field is reached through
        // this.roomTypes, and the local variable is what the click handlers capture.
        final ApartmentDetailEntity.EstateRoomTypes roomTypes = this.roomTypes.get(position);
        houseViewHolder.nameView.setText(roomTypes.typeName);
        // Area and house type are joined with no separator between them.
        houseViewHolder.infoView.setText(roomTypes.roomArea + "" + roomTypes.houseType);
        NumberUtils.setPriceFont(houseViewHolder.priceView);
        // The price is cut to a whole number: 3200.5 gives "¥3200/月起", and the last three
        // characters, "/月起", are shrunk.
        setPriceText(houseViewHolder.priceView, "¥" + (int) NumberUtils.toFloat(roomTypes.price) + "/月起");

        houseViewHolder.authenticatedIcon.setVisibility(roomTypes.isOrgAuth ? View.VISIBLE : View.GONE);

        // A failure in resizing or loading is only printed. The image view is then not updated and
        // keeps whatever the recycled row last showed.
        try {
            // Asks for an image sized to the 120x90dp slot, converted to pixels for this device.
            String imageUrl = NumberUtils.getResizedImageUrl(roomTypes.imageUrl,
                    DensityUtils.dp2px(context, 120), DensityUtils.dp2px(context, 90));
            ImageLoader.load(context, imageUrl, houseViewHolder.houseImage,
                    new RequestOptions().centerCrop()
                            .transform(new com.bumptech.glide.load.MultiTransformation<>(new RoundedCornersTransformation(DensityUtils.dp2px(context, 3), 0)))
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        houseViewHolder.vrIcon.setVisibility(roomTypes.isVr ? View.VISIBLE : View.GONE);

        // The distance text and its icon are shown or hidden together, and only for a non-empty
        // string.
        if (roomTypes.distanceInfo != null && !roomTypes.distanceInfo.isEmpty()) {
            houseViewHolder.addressView.setVisibility(View.VISIBLE);
            houseViewHolder.addressIcon.setVisibility(View.VISIBLE);
            houseViewHolder.addressView.setText(roomTypes.distanceInfo);
        } else {
            houseViewHolder.addressView.setVisibility(View.GONE);
            houseViewHolder.addressIcon.setVisibility(View.GONE);
        }

        // A new listener is set on every bind so a recycled card opens the room type it currently
        // shows.
        houseViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openRoomDetails(roomTypes, view);
            }
        });
        //标签数组
        final List<HouseShowTagEntity> showTags = new ArrayList<HouseShowTagEntity>();
        // Both lists pass through ListUtils.emptyIfNull before they are iterated.
        final List<HouseShowTagEntity> tagList = ListUtils.emptyIfNull(roomTypes.showTagList);
        final List<HouseShowTagEntity> iconList = ListUtils.emptyIfNull(roomTypes.showIconList);
        // Sets the flag on the entity objects themselves, so it stays on them after this bind.
        for (int i = 0; i < iconList.size(); i++) {
            iconList.get(i).isShowIcon = true;
        }
        showTags.clear();
        // Icon entries come first and text tags follow, all in one list for HouseTagAdapter.
        showTags.addAll(iconList);
        showTags.addAll(tagList);
        if (showTags.size() > 0) {
            houseViewHolder.tagLayout.setVisibility(View.VISIBLE);
            // A new HouseTagAdapter is built on every bind, because a recycled row's tag layout
            // still holds the previous item's adapter.
            HouseTagAdapter houseTagAdapter = new HouseTagAdapter(showTags, context);
            houseViewHolder.tagLayout.setAdapter(houseTagAdapter, true);
        } else {
            houseViewHolder.tagLayout.setVisibility(View.GONE);
        }
        // Set even when the tag layout is hidden, so any tap on a tag opens the same details as a
        // tap on the card.
        houseViewHolder.tagLayout.setOnTagClickListener((tagView, tagPosition, tagParent) ->
                openRoomDetails(roomTypes, tagView, tagPosition, tagParent));
        return convertView;
    }

    /**
     * The dispersive screen gets only the room type id; the other screen also gets the price
     * converted through NumberUtils.toFloat.
     */
    private void openRoomDetails(ApartmentDetailEntity.EstateRoomTypes roomTypes, View view) {
        if (isDispersive) {
            DispersionDetailsActivity.startByRoom(context, roomTypes.estateRoomTypeId);
        } else {
            ApartmentRoomDetailsActivity.start(context, roomTypes.estateRoomTypeId, NumberUtils.toFloat(roomTypes.price));
        }
    }

    /**
     * Matches the tag layout's click callback signature and opens the same screen as the card
     * click. It returns false to that callback.
     */
    private boolean openRoomDetails(ApartmentDetailEntity.EstateRoomTypes roomTypes, View view, int position, FlowLayout parent) {
        if (isDispersive) {
            DispersionDetailsActivity.startByRoom(context, roomTypes.estateRoomTypeId);
        } else {
            ApartmentRoomDetailsActivity.start(context, roomTypes.estateRoomTypeId, NumberUtils.toFloat(roomTypes.price));
        }
        return false;
    }

    /**
     * Shrinks the last three characters to 10dp, so text shorter than three characters would give
     * setSpan a negative start.
     */
    public void setPriceText(TextView tv, String text) {
        SpannableString ss = new SpannableString(text);
        int length = text.length();
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(10, true);
        ss.setSpan(sizeSpan, length - 3, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
    }

    /**
     * Caches the ten views found once per inflated card.
     */
    public class HouseViewHolder {
        private TextView nameView;
        private TextView infoView;
        private TextView addressView;
        private TextView priceView;
        private ImageView houseImage;
        private ConstraintLayout rootLayout;
        private TagFlowLayout tagLayout;
        private ImageView authenticatedIcon;
        private ImageView addressIcon;
        private ImageView vrIcon;
    }

}
