/*
 * Response callback in which both success hooks do nothing by default and only onError must be
 * implemented.
 */
package brameza.commerce.network;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * 请求回调：应答同时交给onResponse和onSuccess，调用方实现其一
 */
public abstract class ResponseListener {

    public void onResponse(JSONObject response) {
    }

    public void onSuccess(JSONObject response) {
    }

    public abstract void onError(VolleyError error);
}
