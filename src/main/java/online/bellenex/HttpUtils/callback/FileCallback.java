/*
 * Streams the response body into a file named destFileName inside a download folder on external
 * storage, creating the folder if needed. FileOutputStream truncates, so an existing file of that
 * name is overwritten. It runs on the thread that parses the response and posts throttled progress
 * through the handler obtained from OkHttpUtils, then returns the file.
 */
package online.bellenex.HttpUtils.callback;

import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

import online.bellenex.OkHttpUtils;

/**
 * 把响应体保存到 外部存储/download/destFileName，下载中在主线程回调 downloadProgress
 */
public abstract class FileCallback extends BaseCallback<File> {
    private final String destFileName;

    public FileCallback(String destFileName) {
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "download");
        if (!dir.exists()) dir.mkdirs();
        File file = new File(dir, destFileName);
        Handler handler = OkHttpUtils.getInstance().getHandler();
        ResponseBody body = response.body();
        // contentLength is -1 when the length is unknown; progress then stays 0.
        final long total = body.contentLength();
        long current = 0;
        long start = System.currentTimeMillis();
        long lastRefresh = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                current += len;
                long now = System.currentTimeMillis();
                // 最多每 200ms 回调一次，最后一块一定回调
                if (now - lastRefresh >= 200 || current == total) {
                    lastRefresh = now;
                    // Copied into finals because the posted lambda runs later while current keeps
                    // changing.
                    final long done = current;
                    final float progress = total > 0 ? done * 1f / total : 0f;
                    // Average speed since the start, in bytes per second: 500,000 bytes after
                    // 250ms gives 2,000,000; max(1, ...) avoids dividing by zero.
                    final long speed = done * 1000 / Math.max(1, now - start);
                    handler.post(() -> downloadProgress(done, total, progress, speed));
                }
            }
            out.flush();
        }
        return file;
    }
}
