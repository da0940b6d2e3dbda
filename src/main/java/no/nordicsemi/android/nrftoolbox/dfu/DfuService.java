/*
 * Nordic DFU service whose only customization is the Activity its notification opens.
 */
package no.nordicsemi.android.nrftoolbox.dfu;

import android.app.Activity;

import com.evnotor.home.base.MainActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * 门锁固件升级（Nordic DFU）服务，由 YDBleManager.startTransData 启动
 */
public class DfuService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        // Tapping the DFU progress notification opens MainActivity.
        return MainActivity.class;
    }
}
