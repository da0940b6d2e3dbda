/*
 * Drives statistics recording and upload. Page and event data are stored through DataConstruct,
 * and on each send the pending block is read from StaticsAgent, stamped with device and app header
 * fields and handed to UpLoadManager on a background thread. onInit must run before the page and
 * release calls, because it creates the StatiPollMgr timer that they start and stop, and it loads
 * the asset JSON that maps activity class names to page ids. Along the way, app start sends
 * pending data, page start arms the timer, page end stores records, and app end stores a final
 * action, sends and stops the timer.
 */
package com.talrabex.lib.core;

import android.content.Context;
import android.text.TextUtils;

import com.talrabex.lib.db.helper.DataConstruct;
import com.talrabex.lib.db.helper.StaticsAgent;
import com.talrabex.lib.model.DataBlock;
import com.talrabex.lib.model.HeaderInfo;
import com.talrabex.lib.service.Platform;
import com.talrabex.lib.util.JsonUtil;
import com.talrabex.lib.util.StatLog;

import java.io.InputStream;
import java.util.HashMap;

/**
 * StaticsManager：统计控制核心类
 * @see StatiPollMgr
 *
 */
public class StaticsManagerImpl implements StaticsManager {

    /**日志标签*/
    private static final String LOG_TAG = StatiPollMgr.class.getSimpleName();

    /**轮询控制Timer*/
    private StatiPollMgr statiPollMgr;

    /**应用上下文*/
    private Context mContext;

    /**判断是否已经初始化*/
    private static boolean isInit = false;

    /**ID键值对*/
    private HashMap<String, String> pageIdMaps = new HashMap<>();

    /**
     * 构造StaticsManagerImpl类
     * @param appContext 应用上下文
     */
    public StaticsManagerImpl(Context appContext) {
        // This context is used to open assets, to initialise StaticsAgent and, in getPageId, as a
        // precondition for page lookups.
        mContext = appContext;
    }

    @Override
    public boolean onInit(int appId, String assetFile) {
        // isInit is static, so this block runs once per process, for whichever instance calls
        // onInit first.
        if (!isInit) {
            StaticsAgent.init(mContext);
            // Replaces the initial empty map with the page-id map parsed from the asset file.
            pageIdMaps = getStatIdMaps(assetFile);
            // 初始化StatiPollMgr
            statiPollMgr = new StatiPollMgr(this);
            isInit = true;
        }
        return isInit;
    }

    /**
     * 获取应用缓存的ids
     *
     * @return map  返回值
     */
    public HashMap<String, String> getStatIdMaps(String asset) {
        final String json = getFromAsset(asset);
        if (json != null) {
            // The parsed map is keyed by class simple name, as getPageId looks it up.
            return JsonUtil.parseObject(json, HashMap.class);
        }
        return null;
    }

    public String getFromAsset(String fileName) {
        InputStream bufferReader = null;
        try {
            bufferReader = mContext.getResources().getAssets().open(fileName);
            // The stream's available() count is used as the size, and the buffer is filled with a
            // single read.
            byte[] buffer = new byte[bufferReader.available()];
            bufferReader.read(buffer);
            return new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferReader != null) {
                try {
                    bufferReader.close();
                } catch (Exception ignored) {
                }
            }
        }
        // Reached only when opening or reading the asset threw; the result is an empty string, not
        // null.
        return "";
    }

    @Override
    public void onSend() {
        /**Start A new thread to Form DataBlock and report it*/
        Platform.get().execute(new Runnable() {
            @Override
            public void run() {
                DataBlock dataBlock = StaticsAgent.getDataBlock();
                // Nothing is uploaded when there are no events and no pages pending.
                if (dataBlock.getEventList().isEmpty() && dataBlock.getPageList().isEmpty()) {
                    return;
                }

                // Header fields are copied from the shared HeaderInfo at send time, so later
                // header changes appear in the next upload.
                HeaderInfo headerInfo = StatInterface.getHeaderInfo();

                dataBlock.setBrand(headerInfo.getBrand());
                dataBlock.setModel(headerInfo.getModel());
                dataBlock.setOsName(headerInfo.getOsName());
                dataBlock.setOsVersion(headerInfo.getOsVersion());
                dataBlock.setImei(headerInfo.getImei());
                dataBlock.setAppName(headerInfo.getAppName());
                dataBlock.setAppVersion(headerInfo.getAppVersion());
                dataBlock.setChannel(headerInfo.getChannel());
                dataBlock.setLongitude(headerInfo.getLongitude());
                dataBlock.setLatitude(headerInfo.getLatitude());

                StatLog.d("StaticsManagerImpl", "TcStatfacr >> report is Start");
                // Upload strategy and the network call are left to UpLoadManager.
                UpLoadManager.getInstance(mContext).report(dataBlock);
            }
        });
   }

    @Override
    public void onStore() {
        DataConstruct.storeEvents();
        DataConstruct.storePage();
    }

    @Override
    public void onRelease() {
        stopSchedule();
    }


    @Override
    public void onRecordAppStart() {
        // Pending data is sent before the start action "1" is recorded.
        onSend();
        DataConstruct.storeAppAction("1");
    }

    @Override
    public void onRecordPageEnd() {
        DataConstruct.storeEvents();
        DataConstruct.storePage();
    }
    @Override
    public void onRecordPageStart(Context object) {
        // A null context neither starts the timer nor records a page.
        if (object == null) return;
        startSchedule();  // 启动轮询定时器
        // For example, an activity class named MainActivity is looked up by that name; if it is
        // absent from the map, the timer still starts but no page is recorded.
        String tag = checkValidId(object.getClass().getSimpleName());
        if (TextUtils.isEmpty(tag)) return;
        onInitPage(tag, null);
    }

    @Override
    public void onRecordAppEnd() {
        // The end action "2" is recorded before onSend is called; onRelease then stops the poll
        // timer.
        DataConstruct.storeAppAction("2");
        onSend();
        onRelease();
    }

    @Override
    public void onInitPage(String... args) {
        // Expects at least two arguments; the first two are passed on to DataConstruct.initPage.
        DataConstruct.initPage(mContext, args[0], args[1]);
    }

    @Override
    public void onPageParams(String... args) {
        DataConstruct.initPageParameter(args[0], args[1]);
    }

    @Override
    public void onInitEvent(String eventId) {
        DataConstruct.initEvent(eventId);
    }

    @Override
    public void onEventParams(String... args) {
        /**注意添加自定义的Event需要放到Start 与 End方法中间*/
        DataConstruct.onEvent(args[0],args[1]);
    }

    @Override
    public void onEvent(String eventId, HashMap<String, Object> args) {
        /**注意添加自定义的Event需要放到Start 与 End方法中间*/
        DataConstruct.initEvent(eventId, args);
    }

    /**
     * Schedule time out!
     */
    void onScheduleTimeOut() {
        StatLog.d(LOG_TAG, "onScheduleTimeOut  is sendData");
        onSend();
    }

    /**
     * 启动定时器
     */
    public void startSchedule() {
        // The interval is set in minutes and converted to milliseconds, so 1 gives 60000 and 30
        // gives 1800000.
        int pollDelay = StatInterface.getIntervalRealTime() * 60 * 1000; // 上传间隔，单位毫秒
        statiPollMgr.start(pollDelay);
        StatLog.d(LOG_TAG, "Schedule is start");
    }

    /**
     * 校验页面ID合法性
     * @return 页面ID，没有则返回null
     */
    private String checkValidId(String className) {
        // Empty or null class names return null before the map lookup.
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        if (className.length() <= 0) {
            return null;
        }
        /**判断是否存在有效映射ID，没有则返回NULL*/
        return getPageId(className);
    }

    /**
     * 获取页面ID
     * @return 页面ID，没有则返回null
     */
    private String getPageId(String className) {
        if (mContext == null) {
            return null;
        }
        // Returns null for any class name without an entry in the asset map.
        return pageIdMaps.get(className);
    }

    /**
     * 停止定时器
     */
    public void stopSchedule() {
        StatLog.d(LOG_TAG, "stopSchedule()");
        // Needs the poll manager created in onInit.
        statiPollMgr.stop();
    }

}
