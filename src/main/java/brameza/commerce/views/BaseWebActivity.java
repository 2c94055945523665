/*
 * Hosts a WebView that loads the url extra and turns app-specific URLs into native actions.
 * onCreate shows a loading dialog, which onPageFinished dismisses, then configures the WebView
 * with the AndroidFunc JavaScript bridge. shouldOverrideUrlLoading first adds or removes the
 * bridge based on the URL's host. It then checks URL patterns in a fixed order: close markers,
 * payment redirects, non-http schemes, login and logout markers, offline state, NFC and bracelet
 * links, and finally loads everything else itself. Subclasses hook in through setLayout,
 * needsLogin and interceptPageStart. The activity finishes on pause, on a load error or on several
 * markers.
 */
package brameza.commerce.views;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import calbenor.CALBENORLoginActivity;

import com.brameza.synjonessportsbracelet.local.SportBraceletHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

import org.greenrobot.eventbus.EventBus;

import brameza.commerce.R;
import brameza.commerce.account.LoginController;
import brameza.commerce.account.ProfileManager;
import brameza.commerce.account.UserManager;
import brameza.commerce.api.ApiUrls;
import brameza.commerce.component.LoadingDialog;
import brameza.commerce.utils.NetworkUtil;
import brameza.commerce.utils.PreferenceStore;
import brameza.commerce.utils.ToastUtil;

public class BaseWebActivity extends BaseActivity {

    protected WebView webView;
    protected String redirectUrl;

    private LoadingDialog loadingDialog;
    private JSOpenPageInterface jsInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLayout();
        // finish() does not return, so the dialog and WebView setup below still run, and the
        // activity closes after onCreate ends.
        if (!NetworkUtil.isAvailable(this)) {
            ToastUtil.show(this, R.string.err_network_unaviliable);
            finish();
        }
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        initWebView();
        // With no url extra nothing loads here; isAppPage reads this same extra to decide which
        // host may use the bridge.
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    protected void setLayout() {
        setContentView(R.layout.activity_web_base);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView = (WebView) findViewById(R.id.webView);
        // Consuming long clicks suppresses the WebView's default long-press handling, such as text
        // selection.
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
        // A fixed 100 percent text zoom keeps page layout independent of the system font size.
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setAllowFileAccess(true);

        jsInterface = new JSOpenPageInterface(BaseWebActivity.this, webView);
        //移除风险api
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.getSettings().setSavePassword(false);

        // Added here for the first page; each later navigation re-adds or removes it in
        // shouldOverrideUrlLoading.
        webView.addJavascriptInterface(jsInterface, "AndroidFunc");

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // When a subclass returns true, the default onPageStarted handling is skipped.
                if (interceptPageStart(view, url, favicon)) {
                    return;
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // This gating runs for every http(s) URL before the routing below, even when a
                // later branch handles the URL natively.
                if (url.startsWith("http")) {//本地方法只开放给应用自己的页面
                    if (isAppPage(url)) {
                        view.addJavascriptInterface(jsInterface, "AndroidFunc");
                    } else {
                        view.removeJavascriptInterface("AndroidFunc");
                    }
                }

                if (url.contains("brameza2m/pagefinish")) {//关闭页面
                    finish();
                    return true;

                } else if (!TextUtils.isEmpty(redirectUrl) && url.startsWith(redirectUrl)) {//重定向回支付页，交给WebView自己加载
                    // Returning false lets the WebView load the stored redirect itself. This check
                    // comes before the payment branch, so a redirect captured there is not
                    // intercepted again.
                    return false;

                } else if (url.contains("wx.tenpay.com")) {//微信支付
                    try {
                        // Takes everything after redirect_url= up to the end of the URL, trailing
                        // parameters included. For example, ...&redirect_url=X&y=1 yields X&y=1.
                        // Without the parameter, redirectUrl becomes null.
                        redirectUrl = url.contains("redirect_url=") ? url.substring(url.indexOf("redirect_url=") + "redirect_url=".length(), url.length()) : null;
                    } catch (Throwable e) {
                    }

                    String refUrl = null;
                    if (!TextUtils.isEmpty(redirectUrl)) {
                        try {
                            // HttpUrl.parse returns null for text it cannot parse, so scheme()
                            // then throws and the catch leaves refUrl null.
                            HttpUrl httpUrl = HttpUrl.parse(redirectUrl);
                            refUrl = httpUrl.scheme() + "://" + httpUrl.host();

                        } catch (Throwable e) {
                        }
                    }
                    // Falling back to the base URL means the payment page always receives a
                    // Referer header.
                    if (refUrl == null) {
                        refUrl = ApiUrls.getBaseUrl();
                    }
                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", refUrl);
                    // The page is loaded here with extra headers, and true is returned, because
                    // that is the way the Referer can be attached.
                    view.loadUrl(url, extraHeaders);
                    return true;

                } else if (!url.contains("http")) {
                    // Any URL without "http" in it is parsed as an intent URI and handed to
                    // another app; adding BROWSABLE and clearing the component restricts it to
                    // activities that accept browsable links. Failures, such as no matching app,
                    // are ignored and the URL still counts as handled.
                    try {
                        Uri mUri = Uri.parse(url);
                        Intent mIntent = Intent.parseUri(url,
                                Intent.URI_INTENT_SCHEME);
                        mIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        mIntent.setComponent(null);
                        startActivity(mIntent);
                    } catch (Exception e) {
                    }
                    return true;
                } else if (url.contains("brameza2m/poptorootview")) {//返回根页面
                    finish();
                    return true;

                } else if (url.contains("brameza2m/login_cancled")) {//登录取消
                    // Clears the session and starts a fresh MainActivity task that replaces every
                    // other activity. The two preference flags then turn the gesture lock off and
                    // skip its setup prompt.
                    LoginController.getInstance().logout();

                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getApplicationContext().startActivity(intent);

                    BaseWebActivity.this.setResult(RESULT_CANCELED);
                    PreferenceStore.putBoolean("gesture_status", false);//不需要手势
                    PreferenceStore.putBoolean("do_not_show", true);//不展示手势开启界面
                    finish();
                    return true;
                } else if (!NetworkUtil.isAvailable(BaseWebActivity.this)) {//网络不可用

                    // This runs only after the marker branches above, so those still work offline;
                    // the page goes back instead of loading.
                    ToastUtil.show(BaseWebActivity.this, R.string.err_network_unaviliable);
                    view.goBack();
                    return true;

                }

                {//内部库

                    // NFC links need an adapter that is present and enabled; if either is missing,
                    // a toast shows and this page closes, otherwise the NFC login screen opens on
                    // top.
                    if (url.contains("brameza.calbenor")) {
                        NfcManager mManager = (NfcManager) getSystemService(NFC_SERVICE);
                        // 获取默认的NFC控制器
                        NfcAdapter nfcAdapter = mManager.getDefaultAdapter();
                        if (nfcAdapter == null) {
                            Toast.makeText(BaseWebActivity.this, "手机不支持NFC", Toast.LENGTH_SHORT).show();
                            finish();
                            return true;
                        }
                        if (!nfcAdapter.isEnabled()) {
                            Toast.makeText(BaseWebActivity.this, "请先打开NFC开关再试", Toast.LENGTH_SHORT).show();
                            finish();
                            return true;
                        }
                        Intent intent = new Intent();
                        intent.setClass(BaseWebActivity.this, CALBENORLoginActivity.class);
                        BaseWebActivity.this.startActivity(intent);
                        return true;
                    }

                    if (url.contains("Brameza.sports.bracelet")) {
                        String token = UserManager.getInstance().getUserInfo().getToken();
                        String hostName;
                        try {
                            hostName = url.split("/Brameza")[0];
                        } catch (Exception e) {
                            e.printStackTrace();
                            hostName = "https://bracelet.payment.example:8887";
                        }

                        // Passes the user token, the derived host, the public URL and the school
                        // id to the bracelet module; the WebView does not load this URL.
                        SportBraceletHandler.setOtherAppTokenAndData(token, hostName, ApiUrls.getPublicUrl(80),
                                ProfileManager.getInstance().schoolProfile.getSchoolId(), BaseWebActivity.this);
                        return true;

                    } else if (url.toLowerCase().contains("/Phone/Login".toLowerCase())) {//登录

                        // Matching is case-insensitive on /phone/login. WebLoginActivity gets the
                        // Logout extra only when needsLogin returns true, and this page then
                        // closes.
                        Intent intent = new Intent(BaseWebActivity.this, WebLoginActivity.class);
                        if (needsLogin()) {
                            intent.putExtra("Logout", "Logout");
                        }
                        BaseWebActivity.this.startActivity(intent);
                        finish();
                        return true;

                    } else if (url.contains("brameza2m/loggedout")) {//登出

                        // Unlike the login branch above, this one clears the session before
                        // opening the login page.
                        LoginController.getInstance().logout();
                        Intent intent = new Intent(BaseWebActivity.this, WebLoginActivity.class);
                        if (needsLogin()) {
                            intent.putExtra("Logout", "Logout");
                        }
                        BaseWebActivity.this.startActivity(intent);
                        finish();
                        return true;

                    } else if (url.contains("brameza2m?json=")) {//登录返回

                        // Only a result of 0 counts as success: it records a Login analytics
                        // event, posts LoginSuccessEvent and closes the page. Any other result
                        // leaves the page open while still swallowing the URL.
                        int result = LoginController.getInstance().handleLoginResult(url);
                        if (result == 0) {//登录成功
                            MobclickAgent.onEvent(BaseWebActivity.this, "Login");

                            EventBus.getDefault().post(new GestureLoginActivity.LoginSuccessEvent());
                            finish();
                        }
                        return true;
                    }

                }

                // Every remaining URL, other hosts included, loads in this same WebView rather
                // than in an external browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                // Any reported load error closes the page; the toast appears only when the network
                // is unavailable.
                if (!NetworkUtil.isAvailable(BaseWebActivity.this)) {
                    ToastUtil.show(BaseWebActivity.this, R.string.err_network_unaviliable);
                }
                finish();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Called on every finished page, although the dialog is shown only once, in
                // onCreate.
                loadingDialog.dismiss();
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书错误时拒绝加载
                handler.cancel();
            }


        });

    }

    // 应用自己的页面：本页打开的地址，或平台、学校H5、单点登录的主机
    private boolean isAppPage(String url) {
        // Only hosts are compared, so scheme and port are ignored; a URL without a parsable host,
        // or a null extra, never matches.
        String host = Uri.parse(url).getHost();
        for (String appUrl : new String[]{getIntent().getStringExtra("url"), ApiUrls.getBaseUrl(), ApiUrls.getServerUrl(), ApiUrls.getSsoUrl()}) {
            if (host != null && appUrl != null && host.equals(Uri.parse(appUrl).getHost())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Subclasses return true so that login and logout redirects pass the Logout extra.
     */
    protected boolean needsLogin() {
        return false;
    }

    protected boolean interceptPageStart(WebView view, String url, Bitmap favicon) {
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground for any reason ends this activity, including when it opens
        // another activity itself.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        // onCreate always creates jsInterface, so it is non-null here unless onCreate failed
        // before initWebView.
        jsInterface.clearAudio();
    }

}
