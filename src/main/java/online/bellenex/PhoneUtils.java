/*
 * Static validators for mobile numbers, special characters, Chinese names and ID card numbers.
 * Each one returns false for null input.
 */
package online.bellenex;

import java.util.regex.Pattern;

/**
 * 手机号、姓名、身份证号的校验
 */
public class PhoneUtils {
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern SPECIAL = Pattern.compile("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?\\\\！￥…（）—【】‘；：”“’。，、？\"]");
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5·]{2,20}$");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /** 1 开头的 11 位数字 */
    public static boolean isMobileNumber(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean containsSpecialChars(String s) {
        // find() reports a match anywhere in the string, unlike the other checks, which use
        // matches() against the whole input.
        return s != null && SPECIAL.matcher(s).find();
    }

    /** 2~20 个汉字（可含间隔号·） */
    public static boolean isValidName(String name) {
        return name != null && NAME.matcher(name).matches();
    }

    /** 18 位身份证号（校验末位）或 15 位老号码 */
    public static boolean isValidIdCard(String id) {
        if (id == null) return false;
        // A 15-digit number passes on format alone. Only 18-character numbers get the checksum
        // test.
        if (id.matches("^\\d{15}$")) return true;
        if (!id.matches("^\\d{17}[\\dXx]$")) return false;
        int sum = 0;
        // Each of the first 17 digits is multiplied by its weight and the products are summed. sum
        // % 11 indexes ID_CHECK, so a remainder of 2 requires a final 'X'; a lower-case x is
        // accepted.
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        return Character.toUpperCase(id.charAt(17)) == ID_CHECK[sum % 11];
    }
}
