/*
 * Reads an InputStream fully into a UTF-8 string and closes the stream, even when reading fails.
 */
package online.bellenex.WheelPicker.utils.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流读取
 */
public class StreamUtils {

    /** 读完整个流（UTF-8）并关闭它 */
    public static String readString(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) out.write(buffer, 0, len);
            // All collected bytes are decoded in one pass, so multibyte characters split across
            // 8192-byte reads stay intact.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
