package brameza.commerce.network;

import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import brameza.commerce.application.XuePayApplication;

/**
 * 网络请求：表单参数，应答为JSON对象
 */
public class HttpClient {

    private static RequestQueue queue;

    public static void request(int method, String url, final Map<String, String> params, final ResponseListener listener) {
        if (queue == null) {
            queue = Volley.newRequestQueue(XuePayApplication.getAppContext());
        }
        // GET的参数放在地址上
        if (method == Request.Method.GET && params != null && !params.isEmpty()) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            url = builder.build().toString();
        }
        queue.add(new Request<JSONObject>(method, url, listener::onError) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                try {
                    String body = new String(response.data, StandardCharsets.UTF_8);
                    return Response.success(new JSONObject(body), HttpHeaderParser.parseCacheHeaders(response));
                } catch (Exception e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            protected void deliverResponse(JSONObject response) {
                listener.onResponse(response);
                listener.onSuccess(response);
            }
        });
    }
}
