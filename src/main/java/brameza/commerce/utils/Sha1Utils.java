/*
 * Builds request signatures. signParams adds a fixed secret entry to the parameter map, joins
 * every entry as key=value in sorted key order with "&", and returns the lowercase hex SHA-1 of
 * that string. sha1Hex and toHex serve any caller that needs a hex SHA-1.
 */
package brameza.commerce.utils;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;

/*
* 说明：提供SHA1加密方法
*/

public class Sha1Utils {

    private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd','e', 'f' };

    private static MessageDigest getSha1Digest() throws Exception {
        return MessageDigest.getInstance("SHA-1");
    }

    public static String signParams(HashMap<String,String> params) {
        String signCode = new String();
        // Mutates the caller's map, so the entry is still present after return.
        params.put("xuefubao","YOUR_SIGN_SECRET");//加上密钥字符串
        Object[] arr = params.keySet().toArray();
        // Sorting the keys makes the signature independent of HashMap iteration order. Example:
        // {b=2, a=1} gives "a=1&b=2" followed by the xuefubao entry.
        Arrays.sort(arr);
        for (Object key : arr) {
            // A null value is written as the text "null".
            signCode += ((signCode.equals("") ? "" : "&") + key + "=" + params.get(key));
        }
        return sha1Hex(signCode);
    }

    public static String sha1Hex(String message)  {
        // Any exception leaves the result null.
        String result = null;
        try {
            MessageDigest digest = getSha1Digest();
            digest.update(message.getBytes("UTF-8"));
            result = toHex(digest.digest());
        } catch (Exception e) {
        }
        return result;
    }

    private static String toHex(byte[] input) {
        if (input == null || input.length == 0) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < input.length; i++) {
            // Writes the high nibble, then the low one. Masking after the shift cancels sign
            // extension, so byte 0xAB gives "ab".
            builder.append(HEX_DIGITS[(input[i] >> 4) & 0x0f]).append(HEX_DIGITS[input[i] & 0x0f]);
        }
        return builder.toString();
    }
}
