/*
 * Robolectric tests of BaseWebActivity's URL routing, the sign-in pages and the gesture lock, run
 * against a CampusServer. setUp points ApiUrls at that server so the app treats its base as its
 * own site. Tests call the WebView client's shouldOverrideUrlLoading directly through route, then
 * inspect loaded URLs, started intents, toasts and finishing state. Sign-in links carry a JSON
 * user in a "json" query parameter. Saving that user drives the gesture set-up and check flow
 * started from MainActivity.
 */
package brameza.commerce.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.nfc.NfcAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brameza.synjonessportsbracelet.module.BraceletActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import brameza.commerce.R;
import brameza.commerce.account.LoginController;
import brameza.commerce.account.ProfileManager;
import brameza.commerce.account.UserManager;
import brameza.commerce.api.ApiUrls;
import brameza.commerce.utils.PreferenceStore;
import calbenor.CALBENORLoginActivity;
import standin.CampusServer;
import standin.StandIns;

/** Web pages and their URL rules, sign-in screens. */
@RunWith(RobolectricTestRunner.class)
public class WebAndSignInTest {
    /**
     * A new server is taken for each test in setUp.
     */
    private CampusServer server;

    @Before
    public void setUp() throws Exception {
        // The server is created first because the H5 and SSO addresses below are built from its
        // base.
        server = StandIns.campus();
        StandIns.clearPreferences();
        ApiUrls.setH5Url(server.getBase());
        // WebLoginActivity loads "/sso/login" under this address.
        ApiUrls.setSsoUrl(server.getBase() + "/sso");
    }

    /**
     * Running create, start and resume lets the activity load the "url" extra into its WebView
     * before the test routes links.
     */
    private ActivityController<BaseWebActivity> open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseWebActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(BaseWebActivity.class, intent).create().start().resume();
    }

    /**
     * Routing bypasses real navigation. The result is true when the activity consumes the URL
     * itself and false when the WebView is left to load it.
     */
    private static boolean route(BaseWebActivity activity, String url) {
        WebView webView = activity.findViewById(R.id.webView);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        return client.shouldOverrideUrlLoading(webView, url);
    }

    /**
     * Some routes start their screen from the application context instead of the activity, so both
     * queues are checked.
     */
    private static String nextStarted(BaseWebActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // An explicit intent reports its class name and an implicit one its data URI. With no
        // start at all the result is null.
        return intent == null ? null : intent.getComponent() == null ? intent.getDataString() : intent.getComponent().getClassName();
    }

    @Test
    public void pageLoadsItsUrlAndFollowsLinks() {
        BaseWebActivity web = open(server.getBase() + "/news/1").get();
        WebView webView = web.findViewById(R.id.webView);
        assertEquals(server.getBase() + "/news/1", shadowOf(webView).getLastLoadedUrl());
        // A link on the app's own host is consumed and reloaded in the same WebView.
        assertTrue(route(web, server.getBase() + "/news/2"));
        assertEquals(server.getBase() + "/news/2", shadowOf(webView).getLastLoadedUrl());
        // the page's own bridge is not handed to an outside site, and comes back with the app's page
        assertTrue(route(web, "http://outside.example.com/page"));
        assertNull(shadowOf(webView).getJavascriptInterface("AndroidFunc"));
        assertTrue(route(web, server.getBase() + "/news/3"));
        assertNotNull(shadowOf(webView).getJavascriptInterface("AndroidFunc"));

        assertTrue(route(web, "https://wx.tenpay.com/pay?x=1&redirect_url=https://shop.example.edu/back"));
        assertEquals("https://shop.example.edu", shadowOf(webView).getLastAdditionalHttpHeaders().get("Referer"));
        // the redirect back to the shop is left to the page itself
        assertFalse(route(web, "https://shop.example.edu/back?ok"));

        // A custom-scheme link is handed to the system as an implicit intent, and the page stays
        // open.
        assertTrue(route(web, "weixin://dl/business"));
        assertEquals("weixin://dl/business", nextStarted(web));
        assertFalse(web.isFinishing());
        assertTrue(route(web, server.getBase() + "/brameza2m/pagefinish"));
        assertTrue(web.isFinishing());
        // A new activity is opened because the previous one is already finishing.
        web = open("about:blank").get();
        assertTrue(route(web, server.getBase() + "/brameza2m/poptorootview"));
        assertTrue(web.isFinishing());
    }

    @Test
    public void signInRoutes() throws Exception {
        BaseWebActivity web = open("about:blank").get();
        // The app's phone login path opens WebLoginActivity and closes the web page.
        assertTrue(route(web, server.getBase() + "/Phone/Login"));
        assertEquals(WebLoginActivity.class.getName(), nextStarted(web));
        assertTrue(web.isFinishing());

        // a login result saves the user and tells the gesture screen
        GestureLoginActivity gesture = Robolectric.setupActivity(GestureLoginActivity.class);
        web = open("about:blank").get();
        // The sign-in result is a URL-encoded JSON user in the "json" query parameter of the
        // brameza2m path.
        String json = "{\"sno\":\"20190001\",\"account\":\"100001\",\"token\":\"tok-valid-1\",\"cardno\":\"2019000123\"}";
        assertTrue(route(web, server.getBase() + "/brameza2m?json=" + URLEncoder.encode(json, "UTF-8")));
        assertEquals("20190001", UserManager.getInstance().getUser().getUserSno());
        assertTrue(web.isFinishing());
        assertTrue(gesture.isFinishing());
        // Stale starts are cleared so the next nextStarted sees only the sign-out route's start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        web = open("about:blank").get();
        assertTrue(route(web, server.getBase() + "/brameza2m/loggedout"));
        // Signing out resets the token to "0" and opens the sign-in page.
        assertEquals("0", UserManager.getInstance().getToken());
        assertEquals(WebLoginActivity.class.getName(), nextStarted(web));

        // the sign-in page comes from the school's SSO address; "Logout" signs out first
        UserManager.getInstance().setUserMe(new brameza.commerce.model.UserMe(new org.json.JSONObject(json)));
        Intent login = new Intent(RuntimeEnvironment.getApplication(), WebLoginActivity.class).putExtra("Logout", "Logout");
        WebLoginActivity page = Robolectric.buildActivity(WebLoginActivity.class, login).setup().get();
        assertEquals(server.getBase() + "/sso/login", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("0", UserManager.getInstance().getToken());
    }

    @Test
    public void libraryLinksAndNoNetwork() {
        BaseWebActivity web = open("about:blank").get();
        // Robolectric reports no NFC feature by default, so the library link only shows the no-NFC
        // toast.
        assertTrue(route(web, server.getBase() + "/brameza.calbenor"));
        assertEquals("手机不支持NFC", ShadowToast.getTextOfLatestToast());

        // With the feature present but the adapter switched off, a different toast asks for NFC to
        // be turned on.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication());
        shadowOf(adapter).setEnabled(false);
        web = open("about:blank").get();
        assertTrue(route(web, server.getBase() + "/brameza.calbenor"));
        assertEquals("请先打开NFC开关再试", ShadowToast.getTextOfLatestToast());
        shadowOf(adapter).setEnabled(true);
        web = open("about:blank").get();
        route(web, server.getBase() + "/brameza.calbenor");
        // With NFC on, the library link opens CALBENORLoginActivity.
        assertEquals(CALBENORLoginActivity.class.getName(), nextStarted(web));

        // The school profile is loaded before the bracelet link is routed.
        ProfileManager.getInstance().schoolProfile = brameza.commerce.model.SchoolProfileModel.load();
        web = open("about:blank").get();
        assertTrue(route(web, "https://bracelet.example.edu:8887/Brameza.sports.bracelet/index"));
        assertEquals(BraceletActivity.class.getName(), nextStarted(web));
        // The stored bracelet host keeps the scheme and port but drops the path.
        assertEquals("https://bracelet.example.edu:8887", web.getSharedPreferences("bracelet", Context.MODE_PRIVATE).getString("host", null));

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // One disconnected NetworkInfo is registered for both Wi-Fi and mobile, so no connection
        // is reported.
        android.net.NetworkInfo down = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.DISCONNECTED);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, down);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, down);
        // Without a network the app's link is still consumed, but only a toast is shown.
        assertTrue(route(web, server.getBase() + "/news/3"));
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
        // A page opened while offline finishes right away.
        assertTrue(open("about:blank").get().isFinishing());
    }

    @Test
    public void fragmentLoadsWithQueryGoesBackAndReloads() {
        BaseWebViewFragmennt fragment = new BaseWebViewFragmennt();
        // The fields are set directly, so setupWebView runs without the fragment being attached.
        fragment.webView = new WebView(RuntimeEnvironment.getApplication());
        fragment.url = server.getBase() + "/page";
        fragment.setupWebView(true);
        String loaded = shadowOf(fragment.webView).getLastLoadedUrl();
        // Signed out, the query carries token=0 and an empty sno, followed by the schoolid.
        assertTrue(loaded, loaded.startsWith(server.getBase() + "/page?token=0&sno=&schoolid="));
        // With the true argument the WebView stays invisible while it loads.
        assertEquals(View.INVISIBLE, fragment.webView.getVisibility());

        fragment.setupWebView(false);
        // With the false argument the language index is appended; 0 here, since Chinese is the
        // default.
        assertTrue(shadowOf(fragment.webView).getLastLoadedUrl(), shadowOf(fragment.webView).getLastLoadedUrl().endsWith("&language=0"));
        fragment.reload();
        // reload loads the bare url with only the language part.
        assertEquals(server.getBase() + "/page&language=0", shadowOf(fragment.webView).getLastLoadedUrl());

        shadowOf(fragment.webView).pushEntryToHistory(server.getBase() + "/page");
        shadowOf(fragment.webView).pushEntryToHistory(server.getBase() + "/other");
        // Two history entries give the WebView somewhere to go back to. With allowGoBack left at
        // its current value, onBackPressed returns false.
        assertFalse(fragment.onBackPressed());
        fragment.allowGoBack = false;
        assertTrue(fragment.onBackPressed());
        // Across both back presses, goBack runs exactly once.
        assertEquals(1, shadowOf(fragment.webView).getGoBackInvocations());
    }

    /**
     * The view is laid out at 300 by 300, so the points 50, 150 and 250 fall in the first, middle
     * and last thirds of each side. The first point is a down event, the rest are moves, and an up
     * event ends the gesture.
     */
    private static void draw(View pattern, float[][] points) {
        pattern.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        pattern.layout(0, 0, 300, 300);
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            pattern.dispatchTouchEvent(MotionEvent.obtain(0, i, action, points[i][0], points[i][1], 0));
        }
        pattern.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /**
     * Opens WebLoginActivity with the given intent, routes a sign-in result and returns what the
     * login page started, or null if it started nothing.
     */
    private Intent signIn(Intent page) throws Exception {
        WebLoginActivity login = Robolectric.buildActivity(WebLoginActivity.class, page).setup().get();
        String json = "{\"sno\":\"20190001\",\"account\":\"100001\",\"token\":\"tok-valid-1\",\"cardno\":\"2019000123\"}";
        assertTrue(route(login, server.getBase() + "/brameza2m?json=" + URLEncoder.encode(json, "UTF-8")));
        Intent next = shadowOf(login).getNextStartedActivity();
        // home screens left open by earlier tests answer the event too
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return next;
    }

    @Test
    public void gestureIsSetAfterSignInThenChecked() throws Exception {
        // A stored school id keeps MainActivity from opening the school choice. logout makes sure
        // the user is signed out.
        PreferenceStore.putString("School_id", "1001");
        LoginController.getInstance().logout();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.home_person).performClick();
        // Signing in from the person button leads a user with no gesture to GestureLoginActivity
        // for set-up.
        Intent setupIntent = signIn(shadowOf(main).getNextStartedActivity());
        assertEquals(GestureLoginActivity.class.getName(), setupIntent.getComponent().getClassName());
        float[][] diagonal = {{50, 50}, {150, 150}, {250, 250}};
        GestureLoginActivity setup = Robolectric.buildActivity(GestureLoginActivity.class, setupIntent).setup().get();
        // A set-up intent shows the prompt to set a gesture password.
        assertEquals("请设置手势密码", ((TextView) setup.findViewById(R.id.gesture_hint)).getText().toString());
        draw(setup.findViewById(R.id.lock_pattern), diagonal);
        // Drawing the three diagonal points saves the gesture and closes the set-up screen.
        assertTrue(setup.isFinishing());

        // the next start asks for the gesture: a wrong one is refused, the password route stays open
        main = Robolectric.setupActivity(MainActivity.class);
        // Once a gesture is stored, starting MainActivity opens the gesture check, while the home
        // fragment is still placed in the main container.
        GestureLoginActivity check = Robolectric.buildActivity(GestureLoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof brameza.commerce.views.home.HomeFragment);
        // A two-point pattern does not match, so the check stays open and shows the retry message.
        draw(check.findViewById(R.id.lock_pattern), new float[][]{{50, 50}, {150, 50}});
        assertFalse(check.isFinishing());
        assertEquals("手势密码错误，请重试", ((TextView) check.findViewById(R.id.gesture_hint)).getText().toString());
        // The password link opens the sign-in page.
        check.findViewById(R.id.gesture_password).performClick();
        assertEquals(WebLoginActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
        draw(check.findViewById(R.id.lock_pattern), diagonal);
        assertTrue(check.isFinishing());

        // a new user who cancels sign-in is not offered the set-up again
        StandIns.clearPreferences();
        PreferenceStore.putString("School_id", "1001");
        Intent page = new Intent(RuntimeEnvironment.getApplication(), WebLoginActivity.class);
        WebLoginActivity login = Robolectric.buildActivity(WebLoginActivity.class, page).setup().get();
        assertTrue(route(login, server.getBase() + "/brameza2m/login_cancled"));
        // Cancelling sign-in returns to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // After a cancel, a later sign-in through the same page starts no gesture set-up.
        assertEquals(null, signIn(page));
    }
}
