/*
 * Static helpers for the JS bridge: JSON and number conversion are passed on to JsonUtils and
 * NumberUtils, and the rest handle image files. The image helpers chain together:
 * calculateSampleSize reads only the image bounds, decodeFile and scaleBitmap shrink the bitmap by
 * that factor, saveBitmap rewrites the path as a JPEG under a size limit, and encodeBase64 turns
 * the file into one string for the page. Failures come back as null, an unchanged bitmap, a logged
 * error or an empty string, not as exceptions, except that getCacheFile can throw IOException.
 */
package com.evnotor.home.zhongyou;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.evnotor.home.app.AppContext;
import com.evnotor.home.utils.JsonUtils;
import com.evnotor.home.utils.NumberUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * JS 桥的工具：JSON、拍照图片的缩放压缩和 Base64
 */
public class BridgeUtils {

    public static String toJson(Object object) {
        return JsonUtils.toJson(object);
    }

    /**
     * 格式错误时为 null（调用方按 null 判断）
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        // Only runtime exceptions are caught, so bad input gives null instead of crashing the
        // bridge call.
        try {
            return JsonUtils.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static double toDouble(Object value) {
        return NumberUtils.toDouble(value);
    }

    /**
     * 在应用缓存目录下建一个空文件；缓存目录不可用时为 null
     */
    public static File getCacheFile(String name) throws IOException {
        // The external cache is preferred, and the internal cache is used when external storage is
        // unavailable.
        File dir = AppContext.getInstance().getExternalCacheDir();
        if (dir == null) {
            dir = AppContext.getInstance().getCacheDir();
        }
        if (dir == null) {
            return null;
        }
        File file = new File(dir, name);
        // If the file already exists, createNewFile leaves it alone and the file is returned with
        // its old contents.
        file.createNewFile();
        return file;
    }

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 图片边长超过 reqWidth×reqHeight 时的缩小倍数（2 的幂）
     */
    public static int calculateSampleSize(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only outWidth and outHeight are filled in. No pixels are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // The factor keeps doubling while either dimension at the next factor would still reach
        // its target. For 4000x3000 with a 1000x1000 target it goes 1 → 2 → 4 (4000/4 = 1000) and
        // stops at 4, because 4000/8 = 500 and 3000/8 = 375.
        while (options.outWidth / (sampleSize * 2) >= reqWidth || options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int sampleSize) {
        if (bitmap == null || sampleSize <= 1) {
            return bitmap;
        }
        // Integer division drops remainders, so 1001px at a factor of 2 becomes 500px. The true
        // flag turns on filtering for a smoother result.
        return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / sampleSize, bitmap.getHeight() / sampleSize, true);
    }

    /**
     * 以 JPEG 写回 path，质量从 90 逐步降低，直到不超过 maxKb（或质量降到 10）
     */
    public static void saveBitmap(Bitmap bitmap, String path, int maxKb) {
        if (bitmap == null) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Sizes are compared in whole KB, using truncating division. There are at most nine
        // attempts (quality 90 down to 10), and the last one is written even if it is still over
        // maxKb.
        while (out.size() / 1024 > maxKb && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // A write failure is only printed, and the method returns normally.
        try (FileOutputStream file = new FileOutputStream(path)) {
            out.writeTo(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String encodeBase64(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // NO_WRAP puts the whole encoding on one line with no newlines, which suits embedding
            // it in a JSON string for the page.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            // A missing or unreadable file returns an empty string and throws nothing.
            return "";
        }
    }
}
