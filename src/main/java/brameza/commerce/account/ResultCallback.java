/*
 * Callback carrying a request tag, an integer result code and an untyped payload.
 */
package brameza.commerce.account;

public interface ResultCallback {
    void onResult(int tag, int resultCode, Object params);
}
