/*
 * Shows the tenants of one room in a RecyclerView, plus one extra row after them that offers an
 * add action. Each tenant row shows name, phone and gender icon, and shows either a host label or
 * a delete icon. Tapping the delete icon records the row position in selectedPosition and opens a
 * confirmation AlertView. Confirming passes the tenant id, this adapter and the room id to the
 * PersonalRoomActivity. removeTenant then drops the entry at that same recorded position, so
 * nothing may change selectedPosition between the tap and that call.
 */
package com.evnotor.home.adapter.mine;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotor.home.R;
import com.evnotor.home.entity.TenantEntity;
import com.evnotor.home.mine.AddMateActivity;
import com.evnotor.home.mine.PersonalRoomActivity;

import java.util.ArrayList;
import java.util.List;

import online.bellenex.AlertView.AlertView;
import online.bellenex.AlertView.OnAlertDismissListener;
import online.bellenex.AlertView.OnAlertItemClickListener;

public class TenantAdapter extends RecyclerView.Adapter implements OnAlertDismissListener, OnAlertItemClickListener {

	/**
	 * Holds the caller's list itself, because the constructor assigns the reference, so
	 * removeTenant also shrinks the caller's list.
	 */
	private List<TenantEntity> tenants = new ArrayList<>();
	private PersonalRoomActivity activity;
	private LayoutInflater inflater;
	/**
	 * Index of this room's group in the activity; it is passed to collapseGroup and sent as an
	 * extra to AddMateActivity.
	 */
	private int groupPosition;
	private long roomId;
	private AlertView alertView;

	/**
	 * Written when a delete icon is tapped and read by deleteTenant and removeTenant; before any
	 * tap it is 0.
	 */
	private int selectedPosition;

	/**
	 * The view fields are filled by createTenantViewHolder, not by this constructor, so a holder
	 * made any other way has null views.
	 */
	public static class TenantViewHolder extends RecyclerView.ViewHolder {
		public TextView nameText;
		public TextView phoneText;
		public TextView hostText;
		public ImageView genderImage;
		public ImageView deleteImage;
		public LinearLayout emptyLayout,tenantLayout;

		public RelativeLayout relativeLayout ;

		public Button addButton;



		public TenantViewHolder(View view) {
			super(view);
		}
	}

	public TenantAdapter(PersonalRoomActivity activity, List<TenantEntity> tenants, int groupPosition, long roomId) {
		this.activity = activity;
		this.tenants = tenants;
		inflater = LayoutInflater.from(activity);
		this.groupPosition = groupPosition;
		this.roomId = roomId;
	}

	/**
	 * Every row inflates both the tenant layout and the add layout; bindViewHolder only toggles
	 * their visibility. The view is inflated against parent but not attached, because the
	 * RecyclerView attaches it itself.
	 */
	public TenantViewHolder createTenantViewHolder(ViewGroup parent, int viewType) {

		View view = inflater.inflate(R.layout.item_room_info_child_detail, parent, false);
		TenantViewHolder viewHolder = new TenantViewHolder(view);

		viewHolder.nameText = (TextView) view.findViewById(R.id.nameTextView);

		viewHolder.phoneText = (TextView) view.findViewById(R.id.phoneTextView);

		viewHolder.hostText = (TextView) view.findViewById(R.id.hostTextView);

		viewHolder.genderImage = (ImageView) view.findViewById(R.id.genderImageView);

		viewHolder.deleteImage = (ImageView) view.findViewById(R.id.deleteImageView);

		viewHolder.emptyLayout = (LinearLayout) view.findViewById(R.id.ll1);
		viewHolder.relativeLayout = (RelativeLayout) view.findViewById(R.id.RelativeLayout);


		// The listener is set once per holder and ignores the row, so tapping any row collapses
		// this room's group.
		viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				activity.collapseGroup(groupPosition);
			}
		});

		viewHolder.tenantLayout = (LinearLayout) view.findViewById(R.id.linearLayout);

		viewHolder.addButton = (Button) view.findViewById(R.id.addButton);

		viewHolder.addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, AddMateActivity.class);
				intent.putExtra("groupPosition", groupPosition);
				intent.putExtra("roomid", roomId);
				// 9527 is the request code; the result comes back to the activity's
				// onActivityResult with that code.
				activity.startActivityForResult(intent, 9527);
			}
		});

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindViewHolder((TenantViewHolder) holder, position);
	}

	/**
	 * With 3 tenants, positions 0 to 2 are tenant rows and position 3, equal to size, is the add
	 * row.
	 */
	public void bindViewHolder(TenantViewHolder holder, final int position) {

		// The row after the last tenant holds the add button
		if (tenants.size() == position) {
			holder.emptyLayout.setVisibility(View.GONE);
			holder.tenantLayout.setVisibility(View.VISIBLE);
		} else {
			holder.emptyLayout.setVisibility(View.VISIBLE);
			holder.tenantLayout.setVisibility(View.GONE);

			// A master tenant gets the host label and no delete icon, so the master cannot be
			// removed from this list.
			if (tenants.get(position).isMaster) {
				holder.deleteImage.setVisibility(View.GONE);
				holder.hostText.setVisibility(View.VISIBLE);
			} else {
				holder.deleteImage.setVisibility(View.VISIBLE);
				holder.hostText.setVisibility(View.GONE);
			}

			// Only gender 1 shows the boy image; any other value, including 0, shows the girl
			// image.
			if (1 == tenants.get(position).gender) {
				holder.genderImage.setImageResource(R.mipmap.boy);
			} else {
				holder.genderImage.setImageResource(R.mipmap.girl);
			}
			holder.nameText.setText(tenants.get(position).realName);
			holder.phoneText.setText(tenants.get(position).mobile);

			// The listener is set again on every bind and captures this bind's position. The full
			// refresh in removeTenant rebinds rows so that the captured positions stay current.
			holder.deleteImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showRemoveDialog(tenants.get(position).realName);
					selectedPosition = position;
				}
			});
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createTenantViewHolder(parent, viewType);
	}

	@Override
	public int getItemCount() {
		// The extra 1 is the add row, so an empty list still shows one row.
		return tenants.size() + 1;
	}

	/**
	 * The dialog has a cancel button and one other button, and this adapter listens for both
	 * clicks and dismissal.
	 */
	public void showRemoveDialog(String name) {

		String cancelName = "取消";

		String otherButtons = "确定";

		StringBuilder message = new StringBuilder();
		message.append("确定将").append(name).append("移除入住人？").append("\n").append("移除后将立即失去房控权限");
		alertView = new AlertView("移除同住人", message.toString(),
				cancelName, new String[]{otherButtons}, null,
				activity, AlertView.Style.Alert, this).
				setCancelable(true).
				setOnDismissListener(this);
		alertView.show();
	}

	/**
	 * Dismissal needs no action, because onItemClick already handles both buttons.
	 */
	@Override
	public void onAlertDismiss(Object o) {

	}

	/**
	 * Index 0 is the single confirm button and -1 is treated as cancel; any other index does
	 * nothing.
	 */
	@Override
	public void onItemClick(Object o, int position) {

		switch (position) {
			case 0:
				deleteTenant();
				break;
			case -1:
				alertView.dismiss();
				break;
		}
	}

	private void deleteTenant() {
		// Looks up the id through selectedPosition, so it acts on the row whose delete icon was
		// tapped last.
		activity.deleteTenant(tenants.get(selectedPosition).id, this, roomId);
	}

	/**
	 * Removes the entry from the shared list. notifyDataSetChanged then rebinds every row, so the
	 * add row moves up one place.
	 */
	public void removeTenant() {
		tenants.remove(selectedPosition);
		notifyDataSetChanged();
	}
}
