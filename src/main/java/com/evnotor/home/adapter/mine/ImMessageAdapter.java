package com.evnotor.home.adapter.mine;

import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnotor.home.R;
import com.evnotor.home.adapter.BaseMultiItemAdapter;
import com.evnotor.home.utils.ImageLoader;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.Map;

import online.bellenex.BadgeView.BGABadgeImageView;
import online.bellenex.DateUtils;
import online.bellenex.DensityUtils;

/**
 * Renders recent contacts. Every row uses the single layout returned by getItemType, whatever the
 * item.
 */
public class ImMessageAdapter extends BaseMultiItemAdapter<RecentContact> {

    @BindView(R.id.iv_message)
    BGABadgeImageView ivMessage;
    @BindView(R.id.tv_im_name)
    TextView tvImName;
    @BindView(R.id.tv_im_type)
    TextView tvImType;
    @BindView(R.id.tv_im_content)
    TextView tvImContent;
    @BindView(R.id.tv_im_time)
    TextView tvImTime;

    @Override
    protected void convert(BaseViewHolder helper, RecentContact item) {
        BGABadgeImageView ivMessage = helper.getView(R.id.iv_message);
        helper.setText(R.id.tv_im_name, UserInfoHelper.getUserTitleName(item.getContactId(), SessionTypeEnum.P2P));
        NimUserInfo userInfo = (NimUserInfo) NimUIKit.getUserInfoProvider().getUserInfo(item.getContactId());
        // Stays empty when the user info or its avatar is missing. The image is requested at 44dp
        // square.
        String headUrl = "";
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getAvatar())) {
            headUrl = userInfo.getAvatar();
        }
        ImageLoader.load(mContext, headUrl, ivMessage, new RequestOptions().centerCrop().circleCrop().placeholder(R.mipmap.icon_round_head).override(DensityUtils.dp2px(mContext, 44f),  DensityUtils.dp2px(mContext, 44f)));

        // adminTitle stays empty unless user info exists and its extension map is non-null,
        // non-empty and has a "title" entry.
        String adminTitle = "";
        if (userInfo != null) {
            Map<String, Object> mExtension = userInfo.getExtensionMap();
            if (mExtension != null && !mExtension.isEmpty() && !TextUtils.isEmpty(String.valueOf(mExtension.get("title")))) {
                adminTitle = String.valueOf(mExtension.get("title"));
            }
        }

        helper.setText(R.id.tv_im_type, adminTitle);
        helper.setVisible(R.id.tv_im_type, TextUtils.isEmpty(adminTitle) ? false : true);

        // A null content still writes an empty string, so a recycled row never keeps the previous
        // contact's text.
        if (item.getContent() != null) {
            helper.setText(R.id.tv_im_content, item.getContent());
        } else {
            helper.setText(R.id.tv_im_content, "");
        }
        helper.setText(R.id.tv_im_time, DateUtils.formatRecentTime(item.getTime()));
        // Only a positive unread count is passed to the badge as text. Zero and negative counts
        // take the other branch.
        if (item.getUnreadCount() > 0) {
            ivMessage.showTextBadge("" + item.getUnreadCount());
        } else {
            ivMessage.hiddenBadge();
        }
    }

    /**
     * The argument is ignored; all items share item_message_im.
     */
    @Override
    protected int getItemType(int item) {
        return R.layout.item_message_im;
    }

}
