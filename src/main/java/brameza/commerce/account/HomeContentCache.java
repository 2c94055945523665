/*
 * Holds the in-memory home message list and news list behind one shared instance and fills them
 * from POST requests. Results are reported through ResultCallback.onResult(code, status, data),
 * with status 0 for success and 1 for failure; only messages use 2, for an offline fallback. Each
 * successful message fetch writes the raw rows to PreferenceStore under "Messagerows", and
 * loadCachedMessages reads them back when the request fails. News is fetched once and then served
 * from memory until clear empties both lists.
 */
package brameza.commerce.account;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;
import brameza.commerce.R;
import brameza.commerce.api.ApiUrls;
import brameza.commerce.application.XuePayApplication;
import brameza.commerce.model.HomeContentInfo;
import brameza.commerce.model.NewsItemModel;
import brameza.commerce.network.HttpClient;
import brameza.commerce.network.ResponseListener;
import brameza.commerce.utils.PreferenceStore;

public class HomeContentCache {
    /**
     * Created eagerly when the class loads, so getInstance never returns null; the constructor
     * reads the application context at that moment.
     */
    private static HomeContentCache instance = new HomeContentCache();
    /**
     * Both lists are handed to callers by reference, so a later load changes a list a caller may
     * still hold.
     */
    private List<HomeContentInfo> homeContents = new ArrayList<HomeContentInfo>();
    private List<NewsItemModel> newsItems = new ArrayList<NewsItemModel>();
    private Context context;

    private HomeContentCache() {
        context = XuePayApplication.getAppContext();
    }

    public static HomeContentCache getInstance() {
        return instance;
    }

    /*
    加载首页消息
     */
    public void loadHomeContents(int pageIndex, final ResultCallback callback) {
        // Clearing before the request means a caller reading the list meanwhile sees it empty; it
        // is refilled only by a successful response or from the cache on a network error.
        homeContents.clear();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pageindex", "" + pageIndex);
        // Page size is fixed at 30; pageIndex is sent as a decimal string, e.g. 2 becomes "2".
        params.put("pagesize", "30");
        HttpClient.request(Request.Method.POST, ApiUrls.getApiUrl(21), params, new ResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response != null && response.has("issucceed")) {
                    try {
                        // A response with issucceed true but no rows is treated as failure and
                        // takes the else branch with status 1.
                        if (response.getBoolean("issucceed") && response.has("rows")) {
                            JSONArray rows = response.getJSONArray("rows");
                            for (int i = 0; i < rows.length(); i++) {
                                JSONObject obj = rows.getJSONObject(i);
                                HomeContentInfo homeContentInfo = new HomeContentInfo(obj);
                                homeContents.add(homeContentInfo);
                            }
                            // The whole page replaces the earlier cached one, so the offline
                            // fallback holds only the last successful page.
                            PreferenceStore.putString("Messagerows", rows.toString());
                            callback.onResult(0, 0, homeContents);
                        } else {
                            callback.onResult(0, 1, context.getString(R.string.error_messageList));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onResult(0, 1, context.getString(R.string.error_messageList) + " : " + e.getMessage());
                    }
                } else {
                    callback.onResult(0, 1, context.getString(R.string.error_messageList));
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A network error still returns data: the last cached page with status 2, or an
                // empty list if nothing was cached or the cache failed to parse.
                loadCachedMessages();
                callback.onResult(0, 2, homeContents);
            }
        });
    }

    /*
    加载新闻列表
     */
    public void loadNewsItems(final ResultCallback callback) {
        // A non-empty list is returned at once without a request, so fresh news needs clear()
        // first.
        if (newsItems != null && newsItems.size() > 0) {
            callback.onResult(0, 0, newsItems);
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            HttpClient.request(Request.Method.POST, ApiUrls.getApiUrl(25), params, new ResponseListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    // This endpoint uses the capitalized keys IsSucceed and Obj, unlike the
                    // lowercase issucceed and rows of the message endpoint.
                    if (response != null && response.has("IsSucceed")) {
                        try {
                            boolean isSuceed = response.getBoolean("IsSucceed");
                            if (isSuceed && response.has("Obj")) {
                                JSONArray obj = response.getJSONArray("Obj");
                                // Cleared just before refilling, so a repeated successful response
                                // does not duplicate items.
                                newsItems.clear();
                                //获得新闻列表
                                for (int i = 0; i < obj.length(); i++) {
                                    JSONObject objItem = obj.getJSONObject(i);
                                    NewsItemModel newsItemModel = new NewsItemModel(objItem);
                                    newsItems.add(newsItemModel);
                                }
                                callback.onResult(0, 0, newsItems);
                            } else {
                                callback.onResult(0, 1, context.getString(R.string.error_newslist));
                            }
                        } catch (JSONException e) {
                            // Unlike the message path, a parse error here offers no cached
                            // fallback and simply reports status 1.
                            callback.onResult(0, 1, context.getString(R.string.error_newslist) + " : " + e.getMessage());
                        }
                    } else {
                        callback.onResult(0, 1, context.getString(R.string.error_newslist));
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    callback.onResult(0, 1, context.getString(R.string.error_newslist) + " : " + error.getMessage());
                }
            });
        }
    }

    /*
    加载消息缓存
     */
    private void loadCachedMessages() {
        String str = PreferenceStore.getString("Messagerows");
        // An empty stored value means no page was cached, and homeContents is left unchanged.
        if (str.length() != 0) {
            try {
                JSONArray rows = new JSONArray(str);
                Timber.d("loadMessagerows:%s", rows.toString());
                // Items are appended, relying on loadHomeContents having cleared the list; a parse
                // error partway keeps the items added before it.
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject obj = rows.getJSONObject(i);
                    HomeContentInfo homeContentInfo = new HomeContentInfo(obj);
                    homeContents.add(homeContentInfo);
                }
                PreferenceStore.putString("Messagerows", rows.toString());
                Timber.d("loadMessageListSiaze:%s", homeContents.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Package-private; LoginController.logout calls it, so both lists start empty and news is
     * fetched again after logout.
     */
    void clear() {
        homeContents.clear();
        newsItems.clear();
    }
}
