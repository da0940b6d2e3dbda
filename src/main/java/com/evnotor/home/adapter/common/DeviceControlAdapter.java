/*
 * Binds one door-lock row per DeviceControlEntity, showing the device name and, based on
 * lodgerStatus, either an active key button or a disabled one. When lodgerStatus is 1, a tap on
 * the key area passes the entity's usageMode, deviceId and type to the ControlCallback given at
 * construction. Any other status makes both the key area and the whole row show a toast saying the
 * lock is disabled and to contact the landlord. Every click stream is throttled, so at most one
 * tap per second gets through.
 */
package com.evnotor.home.adapter.common;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding2.view.RxView;
import com.evnotor.home.R;
import com.evnotor.home.control.ControlCallback;
import com.evnotor.home.entity.control.DeviceControlEntity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import online.bellenex.CityPicker.util.ToastUtils;

public class DeviceControlAdapter extends BaseQuickAdapter<DeviceControlEntity, BaseViewHolder> {
    /**
     * Receives the open request from an enabled row, so it must be non-null by the time such a
     * row's key is tapped.
     */
    private ControlCallback controlCallback;
    private Context context;

    public DeviceControlAdapter(@LayoutRes int layoutId, @Nullable List<DeviceControlEntity> data, ControlCallback controlCallback, Context context) {
        super(layoutId, data);
        this.controlCallback = controlCallback;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceControlEntity entity) {
        TextView tvDoorName = helper.getView(R.id.tv_door_name);//门锁名称
        RelativeLayout rlKey = helper.getView(R.id.rl_key);//按钮布局
        RelativeLayout rlRoot = helper.getView(R.id.rl_root);//root布局
        ImageView ivLock = helper.getView(R.id.iv_lock);//门锁icon
        final ImageView ivKey = helper.getView(R.id.iv_key);//按钮icon
        tvDoorName.setText(entity.deviceName);
        // Starts every bind from the disabled key icon, and the enabled branch replaces it.
        ivKey.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_door_unable));
        // Only status 1 enables the lock; 0, 2 or any other value takes the disabled branch.
        if (entity.lodgerStatus == 1) {
            rlKey.setBackground(ContextCompat.getDrawable(context, R.drawable.selector_common_door_key));
            ivKey.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_door_key));
            // throttleFirst passes the first tap and drops the rest for one second, so a quick
            // double tap sends one request, not two.
            RxView.clicks(rlKey)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(@NonNull Object o) throws Exception {
                            // Uses the fields of the entity bound in this call, so the request
                            // targets this row's device.
                            controlCallback.onResult(entity.usageMode, entity.deviceId, entity.type);
                        }
                    });
            // On an enabled row, taps elsewhere on the row are consumed and do nothing.
            RxView.clicks(rlRoot)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(@NonNull Object o) throws Exception {
                        }
                    });
        } else {
            // Removes the pressed-state background, so the key area of a disabled row gives no tap
            // feedback.
            rlKey.setBackground(null);
            ivKey.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_door_unable));
            RxView.clicks(rlKey)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(@NonNull Object o) throws Exception {
                            ToastUtils.show(context, "门锁被禁用,请联系房东");
                        }
                    });
            RxView.clicks(rlRoot)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(@NonNull Object o) throws Exception {
                            ToastUtils.show(context, "门锁被禁用,请联系房东");
                        }
                    });
        }
    }
}
