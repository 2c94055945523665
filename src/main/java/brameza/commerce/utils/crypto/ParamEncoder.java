/*
 * Serialises a JSON array to text, encodes it as UTF-8 and returns it as NO_WRAP Base64.
 */
package brameza.commerce.utils.crypto;

import org.json.JSONArray;

import java.nio.charset.StandardCharsets;

/**
 * 请求体编码：JSON数组转Base64
 */
public class ParamEncoder {

    public static String encode(JSONArray request) {
        return Base64Util.encode(request.toString().getBytes(StandardCharsets.UTF_8));
    }
}
