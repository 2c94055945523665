/*
 * Produces Base64 signatures from a Base64 key. signRsa signs the message's platform-default bytes
 * with SignUtil and returns an empty string on a security failure. signWithKey runs
 * HmacUtil.compute over the UTF-8 bytes instead and returns an empty string on any failure.
 */
package brameza.commerce.utils.crypto;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

public class RsaSigner implements Signer {

    public String signRsa(String message, String key, String algorithm) {
        // getBytes() uses the platform default charset, while signWithKey uses UTF-8, so the two
        // methods can sign different bytes for non-ASCII text.
        byte[] bytes = message.getBytes();
        byte[] keys = Base64Util.decode(key);
        String ret;
        try {
            byte[] signed = SignUtil.sign(bytes, keys, algorithm);
            ret = Base64Util.encode(signed);
        } catch (GeneralSecurityException e) {
            ret = "";
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public String signWithKey(String message, String key, String alg) {
        String signature = "";
        try {
            signature = Base64Util.encode(
                    HmacUtil.compute(
                            message.getBytes("UTF-8")
                            , Base64Util.decode(key)
                            , alg
                            , 1));
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
        }
        return signature;
    }
}
