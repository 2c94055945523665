/*
 * Signing helpers: a sorted key=value string for pay parameters, and private-key signatures whose
 * key algorithm is taken from the signature algorithm name.
 */
package brameza.commerce.utils.crypto;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Map;

public class SignUtil {

    // Base64编码的签名密钥
    static final String SIGN_KEY = "WU2PMf2HPDflV4pVPd7IRMw=";

    /**
     * 支付接口签名：参数按键名排序拼接后做HmacSHA256
     */
    public static String sign(Map<String, String> params) {
        Object[] keys = params.keySet().toArray();
        Arrays.sort(keys);
        StringBuilder content = new StringBuilder();
        for (Object key : keys) {
            // Keys sort in natural string order and are joined with "&", so {b=2, a=1} gives
            // "a=1&b=2". A null value is written as the text null.
            content.append(content.length() == 0 ? "" : "&").append(key).append("=").append(params.get(key));
        }
        return new RsaSigner().signWithKey(content.toString(), SIGN_KEY, "HmacSHA256");
    }

    /**
     * 计算RSA签名，摘要算法自己指定
     *
     * @param content      待签名数据
     * @param keyBytes     PKCS#8编码的私钥
     * @param sign_type_msg 签名算法
     * @return 签名值
     */
    public static byte[] sign(byte[] content, byte[] keyBytes, String sign_type_msg) throws GeneralSecurityException {
        PrivateKey prikey = loadPrivateKey(keyBytes, sign_type_msg);
        Signature signature = Signature.getInstance(sign_type_msg);
        signature.initSign(prikey);
        signature.update(content);
        return signature.sign();
    }

    /**
     * 从PKCS#8编码的字节数组读取私钥，密钥算法取签名算法中"with"之后的部分
     */
    public static PrivateKey loadPrivateKey(byte[] keyBytes, String sign_type_msg) throws GeneralSecurityException {

        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        // For "SHA256withRSA" this asks KeyFactory for "RSA", while a name without "with" gives an
        // empty algorithm name.
        KeyFactory keyFactory = KeyFactory.getInstance(substringAfter(sign_type_msg, "with"));
        return keyFactory.generatePrivate(keySpec);
    }

    public static String substringAfter(final String str, final String separator) {
        if (separator == null) {
            return "";
        }
        // Only the first occurrence counts and matching is case-sensitive, so "SHA256WITHRSA" has
        // no match.
        final int pos = str.indexOf(separator);
        if (pos == -1) {
            return "";
        }
        return str.substring(pos + separator.length());
    }

}
