package brameza.commerce.utils.crypto;

import java.util.Arrays;
import java.util.Map;

/**
 * 支付接口签名：参数按键名排序拼接后做HmacSHA256
 */
public class SignUtil {

    // Base64编码的签名密钥
    static final String SIGN_KEY = "WU9VUl9QQVlfU0lHTl9LRVk=";

    public static String sign(Map<String, String> params) {
        Object[] keys = params.keySet().toArray();
        Arrays.sort(keys);
        StringBuilder content = new StringBuilder();
        for (Object key : keys) {
            content.append(content.length() == 0 ? "" : "&").append(key).append("=").append(params.get(key));
        }
        return new RsaSigner().signWithKey(content.toString(), SIGN_KEY, "HmacSHA256");
    }
}
