package brameza.commerce.utils.crypto;

public interface Signer {

    String signWithKey(String message, String params, String alg);
}
