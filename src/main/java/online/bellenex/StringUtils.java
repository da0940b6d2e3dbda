/*
 * Static string helpers: emptiness tests, URL encoding, number formatting, and display formats
 * that add currency signs, mask phone, card and name values, strip units and separators, and
 * truncate long text. Most helpers map null to an empty string or return it unchanged. The two
 * signed-amount formatters need non-null input.
 */
package online.bellenex;

import android.text.TextUtils;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;

/**
 * 字符串判断与金额、号码等的显示格式
 */
public class StringUtils {
    /** 消息正文最多显示的字数 */
    private static final int MAX_LINE_CHARS = 60;

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /** null、空串或只有空白 */
    public static boolean isBlank(CharSequence s) {
        // trim() removes only characters up to U+0020, so a string of full-width spaces does not
        // count as blank.
        return s == null || s.toString().trim().length() == 0;
    }

    /** URL 编码（UTF-8） */
    public static String encode(String s) {
        // Null becomes an empty string. UTF-8 support is guaranteed by Java, so the catch that
        // returns the input is not expected to run.
        if (s == null) return "";
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /** 两位小数，如 30 → "30.00" */
    public static String formatMoney(double amount) {
        // Rounds using DecimalFormat's default half-even mode.
        return new DecimalFormat("0.00").format(amount);
    }

    /** 去掉多余的 0，如 2000.0 → "2000"，12.5 → "12.5" */
    public static String formatPrice(double price) {
        return new DecimalFormat("0.##").format(price);
    }

    /** 金额前加 "￥" */
    public static String formatYuan(String amount) {
        // Null is shown as ￥0.00.
        return "￥" + (amount == null ? "0.00" : amount);
    }

    /** 扣款：金额前加 "-￥" */
    public static String formatDeduction(String amount) {
        // For example, "30.00" gives "-￥30.00", and null gives "-￥0.00".
        return "-" + formatYuan(amount);
    }

    /** 退款（金额本身带负号）："-30.00" → "-￥30.00" */
    public static String formatRefundAmount(String amount) {
        // amount must not be null. A value without a minus sign just gets "￥" in front.
        return amount.startsWith("-") ? "-￥" + amount.substring(1) : "￥" + amount;
    }

    /** 支出栏里的负数金额按收入显示："-30.00" → "+￥30.00" */
    public static String formatNegativeAmount(String amount) {
        // A positive value is shown as an expense: "30.00" gives "-￥30.00". amount must not be
        // null.
        return amount.startsWith("-") ? "+￥" + amount.substring(1) : "-￥" + amount;
    }

    /** 手机号中间四位打码：13812345678 → 138****5678 */
    public static String maskPhone(String phone) {
        // Null or shorter input is returned unchanged. Longer input keeps its first three and last
        // four characters, so 12 characters become 11.
        if (phone == null || phone.length() < 11) return phone;
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** 证件号只留前四位和后四位 */
    public static String formatCardNo(String cardNo) {
        if (cardNo == null || cardNo.length() <= 8) return cardNo;
        StringBuilder sb = new StringBuilder(cardNo.substring(0, 4));
        // Adds one star per character from index 8 on, which is length - 8 stars. A 16-character
        // number becomes its first 4 characters, 8 stars and its last 4.
        for (int i = 8; i < cardNo.length(); i++) sb.append('*');
        return sb.append(cardNo.substring(cardNo.length() - 4)).toString();
    }

    /** 姓名只显示第一个字：张三丰 → 张** */
    public static String formatName(String name) {
        // Null or one-character names are returned unchanged. Otherwise every character after the
        // first becomes a star.
        if (name == null || name.length() < 2) return name;
        StringBuilder sb = new StringBuilder(name.substring(0, 1));
        for (int i = 1; i < name.length(); i++) sb.append('*');
        return sb.toString();
    }

    /** 去掉空格和 '-' 分隔符 */
    public static String stripSeparators(String s) {
        return s == null ? "" : s.replace(" ", "").replace("-", "");
    }

    /** "09时" → "09" */
    public static String stripHourUnit(String hour) {
        return hour == null ? "" : hour.replace("时", "");
    }

    /** "30分" → "30" */
    public static String stripMinuteUnit(String minute) {
        return minute == null ? "" : minute.replace("分", "");
    }

    /** 不足两位前面补 0：9 → "09" */
    public static String padZero(int n) {
        // Negative numbers are not padded: -5 gives "-5".
        return n < 10 && n >= 0 ? "0" + n : String.valueOf(n);
    }

    /** null 显示为空串 */
    public static String toDisplayText(String s) {
        return s == null ? "" : s;
    }

    /** 该文本最多显示的字数 */
    public static int getLineLimit(String text) {
        // Caps the count at MAX_LINE_CHARS. For example, 100 characters give 60, 20 give 20, and
        // null gives 0.
        return text == null ? 0 : Math.min(text.length(), MAX_LINE_CHARS);
    }

    /** 超过 limit 个字时截断并加省略号 */
    public static void setEllipsisText(TextView textView, String text, int limit) {
        // With limit 10, a 12-character text shows its first 10 characters plus "…". Null or empty
        // text clears the view.
        if (text != null && text.length() > limit) {
            textView.setText(text.substring(0, limit) + "…");
        } else {
            textView.setText(TextUtils.isEmpty(text) ? "" : text);
        }
    }
}
