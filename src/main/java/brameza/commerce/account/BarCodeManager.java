/*
 * Keeps one shared holder of payment methods and payment barcodes for the logged-in account.
 * loadPayList fetches the payment method list and keeps only methods with a barcode URL.
 * loadBarCode then uses a position in that filtered list, or a card id for coupons, to fetch
 * barcodes. Fetched codes go into one shared in-memory list, and the reply object is stored under
 * a preference key chosen by the type argument. getBarcodes, consumeBarcode and saveBarcodes read,
 * take from and rewrite the loadBarCode copy, and results go back through ResultCallback as a
 * status code plus either a list or a message.
 */
package brameza.commerce.account;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


import brameza.commerce.R;
import brameza.commerce.api.ApiUrls;
import brameza.commerce.application.XuePayApplication;
import brameza.commerce.model.PayListModel;
import brameza.commerce.network.HttpClient;
import brameza.commerce.network.ResponseListener;
import brameza.commerce.utils.PreferenceStore;
import brameza.commerce.utils.crypto.ParamEncoder;
import brameza.commerce.utils.crypto.SignUtil;

/**
 * 使用单例模式获取二维码
 * loadPayList获取支付方式列表
 * loadBarCode获取二维码列表
 * getBarcodes获取二维码列表
 * consumeBarcode消费二维码
 */
public class BarCodeManager {
    /**
     * Created eagerly when the class loads, and getInstance returns this same object; the
     * constructor takes the application context so error messages can be built from string
     * resources inside network callbacks.
     */
    public static BarCodeManager instance = new BarCodeManager();
    /**
     * Shared by every method here and handed out by reference: the list passed to loadBarCode's
     * callback and the one returned by getBarcodes are this same object, so a later clear or
     * consume changes what callers hold.
     */
    private List<String> barcodeList = new ArrayList<>();
    /**
     * Filtered payment methods from the last successful loadPayList; loadBarCode indexes into it
     * for HOME requests, so its order defines which index values are valid.
     */
    private List<PayListModel> payList = new ArrayList<>();
    private Context context;
    private BarCodeManager() {
        this.context = XuePayApplication.getInstance();
    }

    public static BarCodeManager getInstance() {
        return instance;
    }

    private List<PayListModel> payListCache = new ArrayList<>();
    /**
     * 加载支付方式列表
     *
     * @param type     调用来源，"HOME" 时缓存到 loadBarCodeFKM
     * @param callback 回调函数
     */
    public void loadPayList(final String type, final ResultCallback callback) {
        // The null check comes first so equals is never called on null; a missing, "0" or empty
        // account reports status 1 with an empty message and sends no request.
        if(UserManager.getInstance().currentUser.getAccount() == null || UserManager.getInstance().currentUser.getAccount().equals("0") || UserManager.getInstance().currentUser.getAccount().equals("")){
            callback.onResult(0,1,"");
        }else{
            HashMap<String, String> params = new HashMap<>();

            // The request body is a one-element array whose object maps the method name to its
            // parameters, shaped like [{name: {"account": ...}}], then encoded by ParamEncoder.
            JSONObject content = new JSONObject();
            JSONObject temp = new JSONObject();
            try {
                content.put("account", UserManager.getInstance().currentUser.getAccount());
                temp.put(ApiUrls.getMethodName(31), content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONArray request = new JSONArray();
            request.put(temp);
            try {
                params.put("method", ApiUrls.getMethodName(31));
                // Formatted with the device's default time zone, then URL-encoded so the space and
                // colons survive as a query value.
                params.put("timestamp", URLEncoder.encode(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())), "utf-8"));
                params.put("v", "1.0");
                params.put("registerid", "mobileby");
                params.put("request", URLEncoder.encode(ParamEncoder.encode(request), "UTF-8"));
                // sign is added last because SignUtil.sign is computed over the entries already in
                // params; any entry put after this line would not be covered by the signature.
                params.put("sign", URLEncoder.encode(SignUtil.sign(params), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }


            HttpClient.request(Request.Method.GET, ApiUrls.getPayTypeUrl(), params, new ResponseListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    if (response.has("retcode"))
                        try {
                            if (response.getString("retcode").equals("0") && response.has("obj")) {
                                JSONObject obj = response.getJSONObject("obj");
                                JSONArray payListArray = obj.getJSONArray("LIST");

                                // Both lists are cleared only once retcode is "0", so a failed
                                // reply leaves the previous payment methods and barcodes in place.
                                if (payList != null) {
                                    payList.clear();
                                }
                                // 本次回复的码替换之前持有的码
                                barcodeList.clear();
                                for (int i = 0; i < payListArray.length(); i++) {
                                    PayListModel model = new PayListModel(payListArray.getJSONObject(i));
                                    // Methods with an empty barcode URL are dropped, so positions
                                    // shift: with LIST entries A, B (empty URL), C, payList
                                    // becomes [A, C] and index 1 in loadBarCode means C.
                                    if(!model.getBarcodeUrl().equals(""))
                                        payList.add(model);
                                }

                                JSONArray barcodeArray = null;
                                if (obj.has("BARCODE")) {
                                    barcodeArray = obj.getJSONArray("BARCODE");
                                }
                                if (barcodeArray != null) {
                                    for (int j = 0; j < barcodeArray.length(); j++) {
                                        barcodeList.add(barcodeArray.getString(j));
                                    }
                                }

                                // Results for "HOME" are cached under loadBarCodeFKM; every other
                                // type uses loadBarCode, the key getBarcodes reads.
                                if(type.equals("HOME")){
                                    PreferenceStore.putString("loadBarCodeFKM",obj.toString());
                                }else{
                                    PreferenceStore.putString("loadBarCode",obj.toString());
                                }

                                // Status 0 carries the filtered payList itself; a non-zero
                                // retcode, a parse failure or a network error reports status 1
                                // with a message built from error_payType.
                                callback.onResult(0,0,payList);
                            } else {
                                callback.onResult(0,1,context.getString(R.string.error_payType) + " : " +  response.getString("errmsg"));
                            }
                        } catch (JSONException e) {
                            callback.onResult(0,1,context.getString(R.string.error_payType) + " : " +  e.getMessage());
                            e.printStackTrace();
                        }
                }

                @Override
                public void onError(VolleyError error) {
                    callback.onResult(0,1,context.getString(R.string.error_payType) + " : " + error.getMessage());
                }
            });
        }

    }

    /**
     * 获取二维码结果
     *
     * @param cardId   卡号，"COUPON" 时使用
     * @param type     "HOME" 或 "COUPON"
     * @param index    支付方式列表中的位置，"HOME" 时使用
     * @param callback 回调函数
     */
    public void loadBarCode(final String cardId, final String type, final int index, final ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();

        JSONObject content = new JSONObject();
        JSONObject temp = new JSONObject();
        // HOME needs a prior successful loadPayList, because index must lie within payList or get
        // throws; the method key is that entry's barcode URL and acctype is its value.
        if(type.equals("HOME")) {
            try {
                content.put("account", UserManager.getInstance().currentUser.getAccount());
                content.put("acctype", payList.get(index).getValue());
                content.put("flag", "00");
                content.put("cardid", "1");
                temp.put(payList.get(index).getBarcodeUrl(), content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(type.equals("COUPON")){
            try {
                content.put("account", UserManager.getInstance().currentUser.getAccount());
                content.put("acctype", "001");
                content.put("flag", "01");
                content.put("cardid",cardId);
                temp.put("brameza.pay.getbarcode",content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // For a type other than HOME or COUPON the body object stays empty, yet the method
        // parameter below still reads payList at index.
        JSONArray request = new JSONArray();
        request.put(temp);
        try {
            if(type.equals("COUPON")) {
                params.put("method", "brameza.pay.getbarcode");
            }else{
                params.put("method", payList.get(index).getBarcodeUrl());
            }
            params.put("timestamp", URLEncoder.encode(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())), "UTF-8"));
            params.put("v", "1.0");
            params.put("registerid", "mobileby");
            params.put("request", URLEncoder.encode(ParamEncoder.encode(request), "UTF-8"));
            params.put("sign", URLEncoder.encode(SignUtil.sign(params), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }


        HttpClient.request(Request.Method.GET, ApiUrls.getBarcodeUrl(), params, new ResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // Cleared before retcode is examined, so any reply, including an error reply,
                // empties the in-memory barcodes; onError leaves them untouched.
                barcodeList.clear();
                if (response.has("retcode"))
                    try {
                        if (response.getString("retcode").equals("0")) {

                            JSONObject obj = response.getJSONObject("obj");

                            JSONArray barcodeArray = null;
                            if (obj.has("BARCODE")) {
                                barcodeArray = obj.getJSONArray("BARCODE");
                            } else if (obj.has("BARCOE")) {
                                barcodeArray = obj.getJSONArray("BARCOE");
                            }
                            if (barcodeArray != null) {
                                for (int j = 0; j < barcodeArray.length(); j++) {
                                    barcodeList.add(barcodeArray.getString(j));
                                }
                            }


                            // A HOME reply overwrites loadBarCodeFKM, which getBarcodes never
                            // reads; COUPON and any other type overwrite loadBarCode.
                            if(type.equals("HOME")){
                                PreferenceStore.putString("loadBarCodeFKM",obj.toString());
                            }else{
                                PreferenceStore.putString("loadBarCode",obj.toString());
                            }
                            callback.onResult(0,0,barcodeList);
                        } else {
                            // Status 2 marks a non-zero retcode, while parse and network failures
                            // use 1, so callers can tell a server refusal from a transport or
                            // format problem.
                            callback.onResult(0,2, context.getString(R.string.error_payCode) + " : " + response.getString("errmsg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onResult(0,1,context.getString(R.string.error_payCode) + " : " + e.getMessage());
                    }
            }

            @Override
            public void onError(VolleyError error) {
                callback.onResult(0,1,context.getString(R.string.error_payCode) + " : " +  error.getMessage());
            }
        });
    }

    /**
     * 获取二维码
     *
     * @return 缓存中的二维码列表
     */
    public List<String> getBarcodes() {
        // This replaces the in-memory list with the codes saved under loadBarCode, so consumed
        // codes do not come back. It returns the shared list, which is empty when nothing is
        // cached or the cache cannot be parsed.
        barcodeList.clear();
        String data = PreferenceStore.getString("loadBarCode");
        // A null or empty stored string skips parsing, and the already cleared list is returned.
        if (data != null && !data.equals("")) {
            try {
                JSONObject obj = new JSONObject(data);
                JSONArray barcodeArray = null;
                if (obj.has("BARCODE")) {
                    barcodeArray = obj.getJSONArray("BARCODE");
                } else if (obj.has("BARCOE")) {
                    barcodeArray = obj.getJSONArray("BARCOE");
                }
                if (barcodeArray != null) {
                    for (int j = 0; j < barcodeArray.length(); j++) {
                        barcodeList.add(barcodeArray.getString(j));
                    }
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return barcodeList;
    }

    /**
     * 消费二维码
     */
    public void consumeBarcode() {
        // Takes the first code in server order. The stored loadBarCode string is not rewritten
        // here, so saveBarcodes must follow: with stored [A, B, C], this leaves [B, C] in memory,
        // but getBarcodes without a save reloads [A, B, C].
        if (barcodeList.size() >= 1) {
            barcodeList.remove(0);
        }
        // Once the last code is used the key is removed, because saveBarcodes writes nothing for
        // an empty list and would otherwise leave the old codes stored.
        if (barcodeList.size() == 0) {
            PreferenceStore.removeKey("loadBarCode");
        }
    }

    /**
     * 保存二维码
     */
    public void saveBarcodes(){
        // Writes only a BARCODE array, replacing any other fields the stored reply object had; for
        // an empty list the stored value is left as it was.
        if(barcodeList.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for(int i = 0 ; i < barcodeList.size() ;i++){
                jsonArray.put(barcodeList.get(i));
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("BARCODE", jsonArray);
                PreferenceStore.putString("loadBarCode", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 清空缓存的二维码列表
     */
    void clearCache(){
        // loadBarCodeFKM is not removed here.
        PreferenceStore.removeKey("loadBarCode");
        // Memory is cleared together with the stored key, so the next getBarcodes call returns an
        // empty list instead of restoring codes.
        barcodeList.clear();
        payList.clear();
    }

    /**
     * Clears memory only; the stored loadBarCode value remains, and the next getBarcodes call
     * restores those codes.
     */
    public void clearLists(){
        barcodeList.clear();
        payList.clear();
    }
}
