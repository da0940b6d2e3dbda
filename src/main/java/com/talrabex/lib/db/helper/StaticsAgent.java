/*
 * Stores page and event records as JSON rows in one SQLite table. It reads them all back in id
 * order into a DataBlock, and later deletes rows up to the highest id that was read. init must run
 * first; until then every method returns without effect, and getDataBlock returns an empty block.
 * The static sLastBlockId links getDataBlock to deleteData. All methods synchronize on the class,
 * so reads, writes and deletes do not interleave.
 */
package com.talrabex.lib.db.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talrabex.lib.model.DataBlock;
import com.talrabex.lib.model.Event;
import com.talrabex.lib.model.Page;
import com.talrabex.lib.util.JsonUtil;
import com.talrabex.lib.util.StatLog;

/**
 * 统计数据的本地存储（SQLite）：页面与事件记录以 JSON 文本存成一行，
 * 上传时组装成 {@link DataBlock}，上传成功后删除已组装的记录。
 */
public class StaticsAgent {

    private static final String TAG = "StaticsAgent";

    /**
     * Changing DB_VERSION triggers onUpgrade, which drops all stored records.
     */
    private static final String DB_NAME = "tamic_stat.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "stat_record";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_TYPE = "type";
    private static final String COLUMN_CONTENT = "content";

    private static final String TYPE_PAGE = "page";
    private static final String TYPE_EVENT = "event";

    /**
     * Null until init; every public method checks it.
     */
    private static StatDbHelper sDbHelper;

    /** 最近一次组装进数据块的最大记录ID，上传成功后删除到此为止 */
    private static long sLastBlockId = -1;

    private StaticsAgent() {
    }

    /**
     * Only the first call creates the helper, using the application context so the static field
     * holds no Activity.
     */
    public static synchronized void init(Context context) {
        if (sDbHelper == null) {
            sDbHelper = new StatDbHelper(context.getApplicationContext());
        }
    }

    /**
     * 存储一条页面或事件记录
     */
    public static synchronized void storeObject(Object object) {
        // Records passed before init are dropped, not queued.
        if (sDbHelper == null || object == null) {
            return;
        }
        String type;
        // Only Page and Event instances are stored; any other type returns without writing.
        if (object instanceof Page) {
            type = TYPE_PAGE;
        } else if (object instanceof Event) {
            type = TYPE_EVENT;
        } else {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(COLUMN_TYPE, type);
        values.put(COLUMN_CONTENT, JsonUtil.toJson(object));
        // AUTOINCREMENT keeps new ids larger than any id ever used, which the "<=" cutoff in
        // deleteData relies on.
        sDbHelper.getWritableDatabase().insert(TABLE, null, values);
        StatLog.d(TAG, "store " + type);
    }

    /**
     * 把库中所有记录组装成数据块，没有数据时返回空的数据块
     */
    public static synchronized DataBlock getDataBlock() {
        DataBlock dataBlock = new DataBlock();
        if (sDbHelper == null) {
            return dataBlock;
        }
        // Ascending id order keeps both lists in insertion order.
        Cursor cursor = sDbHelper.getReadableDatabase().query(TABLE,
                new String[]{COLUMN_ID, COLUMN_TYPE, COLUMN_CONTENT},
                null, null, null, null, COLUMN_ID + " ASC");
        try {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                String type = cursor.getString(1);
                String content = cursor.getString(2);
                // Rows with an unknown type or unparsable content are left out of the block but
                // still raise sLastBlockId, so the next deleteData removes them.
                if (TYPE_PAGE.equals(type)) {
                    Page page = JsonUtil.parseObject(content, Page.class);
                    if (page != null) {
                        dataBlock.getPageList().add(page);
                    }
                } else if (TYPE_EVENT.equals(type)) {
                    Event event = JsonUtil.parseObject(content, Event.class);
                    if (event != null) {
                        dataBlock.getEventList().add(event);
                    }
                }
                // Example: rows 3, 4 and 7 set sLastBlockId to 7; a row 8 inserted afterwards is
                // above the cutoff and survives the delete.
                sLastBlockId = Math.max(sLastBlockId, id);
            }
        } finally {
            // The cursor is closed even if parsing throws.
            cursor.close();
        }
        return dataBlock;
    }

    /**
     * 删除已组装进数据块（已上传）的记录
     */
    public static synchronized void deleteData() {
        // -1 means no block has been assembled yet, so nothing is deleted.
        if (sDbHelper == null || sLastBlockId < 0) {
            return;
        }
        // Deleting by "<=" rather than clearing the table keeps rows stored after the block was
        // read.
        sDbHelper.getWritableDatabase().delete(TABLE, COLUMN_ID + " <= ?",
                new String[]{String.valueOf(sLastBlockId)});
        StatLog.d(TAG, "delete data up to " + sLastBlockId);
    }

    private static class StatDbHelper extends SQLiteOpenHelper {

        StatDbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_TYPE + " TEXT NOT NULL, "
                    + COLUMN_CONTENT + " TEXT NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrades discard all data and recreate the empty table.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }
}
