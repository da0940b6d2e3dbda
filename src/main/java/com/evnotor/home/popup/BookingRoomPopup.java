/*
 * Shows a bottom popup, three quarters of the window high, that lists bookable rooms page by page
 * and reports the chosen one. The caller feeds pages through setRooms: the first page replaces the
 * list and preselects its first room, and later pages are appended. Taps on a row's child views go
 * straight to the caller's item-child listener, and the confirm button hands selectedRoom to the
 * RoomClickListener before closing.
 */
package com.evnotor.home.popup;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evnotor.home.R;
import com.evnotor.home.adapter.home.concentrated.BookingRoomAdapter;
import com.evnotor.home.adapter.home.concentrated.RoomClickListener;
import com.evnotor.home.entity.ApartmentRoomDetailsEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import online.bellenex.BasePopupWindow;

public class BookingRoomPopup extends BasePopupWindow {
    private Context context;
    private BookingRoomAdapter bookingAdapter;
    private BaseQuickAdapter.OnItemChildClickListener bookingCallback;
    private RoomClickListener bookingListener;
    /**
     * Set only by setRooms when a first page arrives with at least one room; while it is null,
     * confirm just closes the popup.
     */
    private ApartmentRoomDetailsEntity.RoomsBean selectedRoom;
    private int page;

    public static BookingRoomPopup createPopup(Context context, BaseQuickAdapter.OnItemChildClickListener bookingCallback, RoomClickListener bookingListener) {
        return new BookingRoomPopup(context, bookingCallback, bookingListener);
    }

    /**
     * Private, so instances come only from createPopup.
     */
    private BookingRoomPopup(Context context, BaseQuickAdapter.OnItemChildClickListener bookingCallback, RoomClickListener bookingListener) {
        super(context, R.layout.popup_apartment_booking_room, true);
        this.context = context;
        this.bookingCallback = bookingCallback;
        this.bookingListener = bookingListener;
        popupWindow.setAnimationStyle(R.style.pop_map_anim_style_bottom);
        dispatchDismissClick();
    }

    private void dispatchDismissClick() {
        RecyclerView roomsView = (RecyclerView) contentView.findViewById(R.id.rv_booking_room);
        ImageView cancelView = (ImageView) contentView.findViewById(R.id.tv_cancel);
        TextView confirmView = (TextView) contentView.findViewById(R.id.tv_booking);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes whether or not a room was reported.
                if (selectedRoom != null) {
                    bookingListener.onRoomClick(selectedRoom);
                }
                dismiss();
            }
        });
        LinearLayout rootView = (LinearLayout) contentView.findViewById(R.id.cl_booking_root);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rootView.getLayoutParams();
        int windowHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        // Height comes from the display: a 1920-pixel-high display gives 1920 * 3 / 4 = 1440
        // pixels.
        params.height = windowHeight * 3 / 4;
        rootView.setLayoutParams(params);
        View emptyView = LayoutInflater.from(context).inflate(R.layout.empty_search_layout, null);
        roomsView.setLayoutManager(new LinearLayoutManager(context));
        bookingAdapter = new BookingRoomAdapter();
        // BaseQuickAdapter shows this view whenever the adapter holds no rows.
        bookingAdapter.setEmptyView(emptyView);
        bookingAdapter.setOnItemChildClickListener(bookingCallback);
        roomsView.setAdapter(bookingAdapter);
    }

    public void setRooms(List<ApartmentRoomDetailsEntity.RoomsBean> rooms, int pageCur, int pageTotal) {
        // A null page is treated as empty, so a null first page clears the list and shows the
        // empty view.
        if (rooms == null) {
            rooms = new ArrayList<>();
        }
        // Page 1 marks its first room with isClick and stores it as selectedRoom; later pages
        // never change the selection.
        if (pageCur == 1) {
            page = 0;
            if (rooms.size() > 0) {
                rooms.get(0).isClick = true;
                this.selectedRoom = rooms.get(0);
            }
            bookingAdapter.setNewData(rooms);
        } else {
            bookingAdapter.addData((Collection) rooms);
        }
        // When pageCur reaches pageTotal the adapter is told there is nothing more to load; page 3
        // of 3 ends loading, while page 2 of 3 only completes the current load.
        if (pageCur >= pageTotal) {
            bookingAdapter.loadMoreEnd();
        } else {
            bookingAdapter.loadMoreComplete();
        }
    }
}
