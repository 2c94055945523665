/*
 * Payment option read from the upper-case JSON keys VALUE and BARCODEURL, where missing keys
 * become "".
 */
package brameza.commerce.model;

import org.json.JSONObject;

/**
 * 支付方式
 */
public class PayListModel {
    private final String value;
    private final String barcodeUrl;

    public PayListModel(JSONObject json) {
        value = json.optString("VALUE");
        barcodeUrl = json.optString("BARCODEURL");
    }

    public String getValue() {
        return value;
    }

    public String getBarcodeUrl() {
        return barcodeUrl;
    }
}
