package calbenor.util;

public class NumberUtil {

    public static long hexToLong(String hex) {
        return Long.parseLong(hex, 16);
    }

    public static long hexToDecimal(String hex) {
        return hexToLong(hex);
    }
}
