/*
 * Lists a room's tenants and offers a confirm dialog to remove or cancel one, which calls back
 * into the hosting MyRoomListDetailActivity. Each row shows the phone passed through
 * StringUtils.maskPhone. Status 4 rows show the real name and a gender icon; rows with any other
 * status show a pending label. A tap on the delete button opens showRemoveDialog, whose positive
 * button calls activity.deleteTenant with the tenant id and the room id.
 */
package com.evnotor.home.adapter.mine.listing;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotor.home.R;
import com.evnotor.home.entity.TenantEntity;
import com.evnotor.home.mine.room.MyRoomListDetailActivity;

import java.util.ArrayList;

import online.bellenex.AlertView.AlertView;
import online.bellenex.StringUtils;

public class TenantAdapter extends BaseAdapter {

    private MyRoomListDetailActivity activity;

    private AlertView dialog;

    private ArrayList<TenantEntity> tenants;

    /**
     * Sent with every deleteTenant call from the dialog.
     */
    private long roomId;
    private boolean isOwner;
    private int role;

    private class TenantHolder {
        private TextView nameText;
        private TextView phoneText;
        private TextView deleteButton;
        private ImageView genderIcon;
    }

    public TenantAdapter(Context context, ArrayList<TenantEntity> tenants, long roomId, boolean isOwner, int role) {
        // The cast throws ClassCastException when the adapter is built with any other Context, so
        // it can only be used inside that activity.
        activity = (MyRoomListDetailActivity) context;
        this.tenants = tenants;
        this.roomId = roomId;
        this.isOwner = isOwner;
        this.role = role;
    }

    @Override
    public int getCount() {
        return tenants.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        TenantHolder holder = null;
        if (view == null) {
            view = View.inflate(activity, R.layout.item_roomliving, null);
            holder = new TenantHolder();
            holder.nameText = (TextView) view.findViewById(R.id.nameTextView);
            holder.phoneText = (TextView) view.findViewById(R.id.phoneTextView);
            holder.deleteButton = (TextView) view.findViewById(R.id.deleteliving);
            holder.genderIcon = (ImageView) view.findViewById(R.id.genderImageView);
            view.setTag(holder);
        } else {
            holder = (TenantHolder) view.getTag();
        }
        holder.phoneText.setText(StringUtils.maskPhone(tenants.get(position).mobile));
        if (tenants.get(position).status==4){
            // Gender 1 and 2 each choose an icon. Any other value hides the icon with INVISIBLE,
            // which keeps its space.
            holder.genderIcon.setVisibility(View.VISIBLE);
            holder.nameText.setText(tenants.get(position).realName);
            //此处添加性别
            if(1==tenants.get(position).gender )
            {
                holder.genderIcon.setImageResource(R.mipmap.boy);
            }else if(2==tenants.get(position).gender)
                holder.genderIcon.setImageResource(R.mipmap.girl);
            else   holder.genderIcon.setVisibility(View.INVISIBLE);

        }else {
            // Resetting the name and the icon matters on recycled views that last showed a status
            // 4 tenant.
            holder.nameText.setText("添加中");
            holder.genderIcon.setVisibility(View.INVISIBLE);
        }


        // The label is set only for owners with role 1. In every branch the button ends up GONE or
        // INVISIBLE.
        if (isOwner) {
            if (role == 1) {
                if (tenants.get(position).status == 4){
                    holder.deleteButton.setText("移除");
                }
                else
                    holder.deleteButton.setText("取消");

                holder.deleteButton.setVisibility(View.GONE);
            } else {
                holder.deleteButton.setVisibility(View.GONE);
            }
        } else {
            holder.deleteButton.setVisibility(View.INVISIBLE);
        }

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The listener reads tenants.get(position) at tap time, so it uses whatever entry
                // is at that index when tapped.
                showRemoveDialog(tenants.get(position).id,roomId,tenants.get(position).realName,tenants.get(position).status);
            }
        });
        return view;
    }


    /**
     * Status 4 gets the remove wording and other statuses get the cancel wording. Only the
     * positive button calls deleteTenant, passing both ids.
     */
    private void showRemoveDialog(final long tenantId, final long roomId,String name, int status) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

      if(status == 4){
            builder.setTitle("删除入住人");
            builder.setMessage("确定将" + name +"移除入住人？移除后将立即失去房控权限");

        }else
        {
            builder.setTitle("取消添加");
            builder.setMessage("请确认是否取消，取消后对方将无法获取智能门锁使用权限");
        }

        // With cancelable set to false, back presses and outside taps do not close the dialog, so
        // one of the two buttons must be chosen.
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // deleteTenant runs before dismiss, while the dialog is still showing.
                activity.deleteTenant(tenantId,roomId);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialogs = builder.create();
        dialogs.show();
    }
}
