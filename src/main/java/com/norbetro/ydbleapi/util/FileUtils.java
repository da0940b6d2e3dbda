/*
 * Saves and loads a String-to-String HashMap with Java object serialization in the app's private
 * files directory. A map written by syncHashMapToFile comes back through syncHashMapFromFile under
 * the same file name.
 */
package com.norbetro.ydbleapi.util;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

/**
 * 应用私有文件中 HashMap 的读写（对象序列化）
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * 文件不存在或无法读取时返回空表，不返回 null
     */
    @SuppressWarnings("unchecked")
    public static HashMap<String, String> syncHashMapFromFile(Context context, String fileName) {
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            FileInputStream inputStream = context.openFileInput(fileName);
            try {
                ObjectInputStream input = new ObjectInputStream(inputStream);
                // If the file holds another type, the cast or read fails, the failure is logged,
                // and the empty map is returned.
                map = (HashMap<String, String>) input.readObject();
                input.close();
            } finally {
                inputStream.close();
            }
        } catch (Exception e) {
            MyLogger.ddLog("FileUtils").d("read " + fileName + " failed: " + e);
        }
        // A stored null object is also turned into an empty map, so callers never get null.
        return map == null ? new HashMap<String, String>() : map;
    }

    public static void syncHashMapToFile(Context context, HashMap<String, String> map, String fileName) {
        try {
            // MODE_PRIVATE replaces any existing file of this name.
            FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            try {
                ObjectOutputStream oos = new ObjectOutputStream(out);
                oos.writeObject(map);
                oos.close();
            } finally {
                out.close();
            }
        } catch (Exception e) {
            // Write failures are only logged, and only when MyLogger is enabled. Callers are not
            // told.
            MyLogger.ddLog("FileUtils").e("write " + fileName + " failed: " + e);
        }
    }
}
