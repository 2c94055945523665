/*
 * HMAC helper that can chain several rounds of the same keyed MAC.
 */
package brameza.commerce.utils.crypto;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacUtil {

    /**
     * 计算HMAC，rounds为迭代次数，每轮对上一轮结果再次计算
     */
    public static byte[] compute(byte[] data, byte[] key, String algorithm, int rounds) throws GeneralSecurityException {
        Mac mac = Mac.getInstance(algorithm);
        mac.init(new SecretKeySpec(key, algorithm));
        byte[] result = data;
        // doFinal resets the Mac, so each round hashes only the previous output. Rounds of 0 or
        // less return the data array itself.
        for (int i = 0; i < rounds; i++) {
            result = mac.doFinal(result);
        }
        return result;
    }
}
