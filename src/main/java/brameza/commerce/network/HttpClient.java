/*
 * Sends form-style requests through one lazily created Volley queue and hands the parsed JSON
 * object to a ResponseListener. GET parameters go into the query string, while for other methods
 * Volley sends getParams as the encoded body. The queue has no cache and is started on first use.
 * Every response body must parse as a JSON object.
 */
package brameza.commerce.network;

import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;


/**
 * 网络请求：表单参数，应答为JSON对象
 */
public class HttpClient {

    private static RequestQueue queue;

    public static void request(int method, String url, final Map<String, String> params, final ResponseListener listener) {
        if (queue == null) {
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            queue.start();
        }
        // GET的参数放在地址上
        if (method == Request.Method.GET && params != null && !params.isEmpty()) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            url = builder.build().toString();
        }
        Request<JSONObject> request = new Request<JSONObject>(method, url, listener::onError) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                try {
                    // The body is decoded as UTF-8 whatever charset the headers declare. Text that
                    // is not a JSON object becomes a ParseError and reaches listener.onError.
                    String body = new String(response.data, StandardCharsets.UTF_8);
                    return Response.success(new JSONObject(body), HttpHeaderParser.parseCacheHeaders(response));
                } catch (Exception e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            protected void deliverResponse(JSONObject response) {
                // Both hooks are called in this order, so a listener that overrides both handles
                // each response twice.
                listener.onResponse(response);
                listener.onSuccess(response);
            }
        };
        // 同一地址的请求参数不同，不能合并或缓存
        request.setShouldCache(false);
        queue.add(request);
    }
}
