/*
 * Base fragment for subclass-supplied WebViews, configured like BaseWebActivity's but without
 * adding a JavaScript bridge. setupWebView needs webView and url to be assigned first. It
 * remembers whether the page needs login, then loads url with either the login query or the extra
 * query appended. reload repeats that choice, and onBackPressed walks WebView history when
 * allowGoBack is false.
 */
package brameza.commerce.views;

import android.view.View;
import android.webkit.WebView;

import brameza.commerce.account.ParamBuilder;
import brameza.commerce.utils.LocaleManager;

public class BaseWebViewFragmennt extends BaseFragment {

    protected WebView webView;
    protected String url = "";
    protected boolean allowGoBack = true;
    protected String extraParams = "";

    private boolean needLogin = false;

    protected void setupWebView(boolean needLogin) {
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus();
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setAllowFileAccess(true);

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        //移除风险api
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        this.needLogin = needLogin;
        if (needLogin) {
            // The login query is appended after ?, while other pages get & plus the extra query,
            // so url is expected to already hold a query in that case; for example, url ending
            // ?id=1 becomes ?id=1&....
            webView.loadUrl(url + "?" + ParamBuilder.buildQuery());
        } else {
            webView.loadUrl(url + "&" + ParamBuilder.buildExtraQuery());
        }
        // The view stays invisible after loading starts; reload hides it the same way.
        webView.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onBackPressed() {
        // Returning true tells the caller that back was consumed by WebView history.
        if (!allowGoBack && webView.canGoBack()) {//不允许返回栈
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void reload() {
        // Does nothing before setupWebView has a view to work on, or while url is still empty.
        if (webView != null && url.length() > 0) {
            webView.setVisibility(View.INVISIBLE);
            if (needLogin) {
                webView.loadUrl(url + "?" + ParamBuilder.buildQuery());
            } else {
                // A non-login reload appends only the language index, not the full extra query
                // that setupWebView used.
                webView.loadUrl(url + "&language=" + LocaleManager.getInstance().getLanguageIndex());
            }

        }
    }

}
