/*
 * Contract for signing a message string with a key under a named algorithm.
 */
package brameza.commerce.utils.crypto;

public interface Signer {

    String signWithKey(String message, String key, String alg);
}
