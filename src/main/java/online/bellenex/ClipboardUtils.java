/*
 * Static helpers over the system ClipboardManager for copying plain text, checking for a primary
 * clip and reading its first item as text.
 */
package online.bellenex;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 剪贴板读写
 */
public class ClipboardUtils {

    public static void copyText(String text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The "text" label only describes the clip; the stored content is the given text.
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static boolean hasClipboardText(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Any clip with at least one item counts, whatever its MIME type; pasteText then coerces
        // that item to text.
        return cm.hasPrimaryClip() && cm.getPrimaryClip().getItemCount() > 0;
    }

    /** 剪贴板第一条的文本，没有时返回 null */
    public static String pasteText(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (!hasClipboardText(context)) return null;
        CharSequence text = cm.getPrimaryClip().getItemAt(0).coerceToText(context);
        // coerceToText turns non-text items such as URIs into text, and a null result stays null
        // here.
        return text == null ? null : text.toString();
    }
}
