/*
 * Returns a new map holding the given parameters plus a "sign" entry, and leaves the caller's map
 * unchanged.
 */
package brameza.commerce.utils;

import java.util.HashMap;

/**
 * 说明：为请求参数加上sign签名
 */
public class ParamSigner {

    public static HashMap<String, String> sign(HashMap<String, String> params) {
        HashMap<String, String> signed = new HashMap<>(params);
        // signParams会加入密钥，所以用副本计算
        signed.put("sign", Sha1Utils.signParams(new HashMap<>(params)));
        return signed;
    }
}
