package brameza.commerce.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.hyphenate.chat.EMClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import brameza.commerce.api.ApiUrls;
import brameza.commerce.model.SelectSchoolListInfo;
import brameza.commerce.model.VersionBean;
import brameza.commerce.utils.ApkUpdater;
import brameza.commerce.utils.PreferenceStore;
import standin.CampusServer;
import standin.StandIns;

/** Profiles, sign-in controller, home content, pay codes and updates against the campus-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private CampusServer server;
    private final List<String> events = new ArrayList<>();
    private final Object[] result = new Object[3];

    @Before
    public void setUp() throws Exception {
        server = StandIns.campus();
        StandIns.clearPreferences();
        UserManager.getInstance().clearUser();
        result[0] = null;
    }

    private ResultCallback capture() {
        return (tag, code, data) -> {
            result[0] = code;
            result[1] = data;
        };
    }

    private void loadSchool() {
        ResultCallback listener = (type, code, data) -> events.add(type + ":" + code);
        ProfileManager.getInstance().addListener(listener);
        ProfileManager.getInstance().initialize("1001");
        StandIns.await(() -> events.contains("6:0") && events.contains("0:0"));
        ProfileManager.getInstance().removeListener(listener);
    }

    private void signIn() throws Exception {
        String json = "{\"sno\":\"20190001\",\"account\":\"100001\",\"token\":\"tok-valid-1\",\"cardno\":\"2019000123\"}";
        assertEquals(0, LoginController.getInstance().handleLoginResult(
                ApiUrls.getServerUrl() + "/brameza2m?json=" + URLEncoder.encode(json, "UTF-8")));
    }

    @Test
    public void schoolProfileLoadsCachesAndRestores() {
        loadSchool();
        assertTrue(events.contains("6:0"));
        assertTrue(events.contains("7:0"));
        assertEquals("1001", ProfileManager.getInstance().schoolProfile.getSchoolId());
        assertEquals("示范学院一卡通", ProfileManager.getInstance().getTitleLogo());
        assertEquals(server.getBase(), ApiUrls.getServerUrl());
        StandIns.await(() -> ProfileManager.getInstance().appTypes != null && ProfileManager.getInstance().getMenuItems().size() == 4);
        assertEquals(5, ProfileManager.getInstance().getAppList().size());
        assertEquals(4, ProfileManager.getInstance().getMenuItems().size());
        assertEquals(2, ProfileManager.getInstance().appTypes.size());
        assertEquals(2, ProfileManager.getInstance().panelActions.size());
        assertTrue(PreferenceStore.getString("SchoolProfile").contains("1001"));
        assertTrue(PreferenceStore.getString("AppTypeList").contains("付款码"));

        // a second start restores apps and menus from the cache before any answer
        server.failing = true;
        events.clear();
        ResultCallback listener = (type, code, data) -> events.add(type + ":" + code + ":" + (data instanceof List ? ((List<?>) data).size() : ""));
        ProfileManager.getInstance().addListener(listener);
        ProfileManager.getInstance().initialize("1001");
        ProfileManager.getInstance().removeListener(listener);
        assertEquals("0:0:5", events.get(0));
        assertEquals("4:0:4", events.get(1));
    }

    @Test
    public void authFlagsFollowTheServer() {
        loadSchool();
        AuthConfig.init();
        AuthConfig.fetchAuth();
        StandIns.await(() -> PreferenceStore.getString("AuthModel").contains("1101011"));
        assertTrue(AuthConfig.isFeature1Enabled());
        assertFalse(AuthConfig.isFeature2Enabled());
        assertFalse(AuthConfig.isFeature4Enabled());
        assertTrue(AuthConfig.isFeature6Enabled());
        assertEquals(server.getBase() + "/download", AuthConfig.getDownloadUrl());
    }

    @Test
    public void homeContentLoadsAndFallsBackToTheCache() {
        loadSchool();
        HomeContentCache.getInstance().loadHomeContents(1, capture());
        StandIns.await(() -> result[0] != null);
        assertEquals(0, result[0]);
        assertEquals(3, ((List<?>) result[1]).size());
        result[0] = null;
        HomeContentCache.getInstance().clear();
        HomeContentCache.getInstance().loadNewsItems(capture());
        StandIns.await(() -> result[0] != null);
        assertEquals(2, ((List<?>) result[1]).size());

        // a refused page and a refused news list are reported as failures
        result[0] = null;
        HomeContentCache.getInstance().loadHomeContents(0, capture());
        StandIns.await(() -> result[0] != null);
        assertEquals(1, result[0]);
        HomeContentCache.getInstance().clear();
        ApiUrls.setH5Url(server.getBase() + "/api/none");
        result[0] = null;
        HomeContentCache.getInstance().loadNewsItems(capture());
        StandIns.await(() -> result[0] != null);
        assertEquals(1, result[0]);
        ApiUrls.setH5Url(server.getBase());

        server.failing = true;
        result[0] = null;
        HomeContentCache.getInstance().loadHomeContents(1, capture());
        StandIns.await(() -> result[0] != null);
        assertEquals(2, result[0]);
        assertEquals(3, ((List<?>) result[1]).size());
    }

    @Test
    public void payTypesAndCodesAreFetchedConsumedAndCleared() throws Exception {
        loadSchool();
        BarCodeManager codes = BarCodeManager.getInstance();
        codes.loadPayList("OTHER", capture());
        assertEquals(1, result[0]);

        signIn();
        result[0] = null;
        codes.loadPayList("HOME", capture());
        StandIns.await(() -> result[0] != null);
        assertEquals(0, result[0]);
        assertEquals(2, ((List<?>) result[1]).size());

        result[0] = null;
        codes.loadBarCode("", "HOME", 0, capture());
        StandIns.await(() -> result[0] != null);
        assertEquals(0, result[0]);
        List<String> held = (List<String>) result[1];
        // the codes of a later pay-type reply replace those held
        result[0] = null;
        codes.loadPayList("HOME", capture());
        StandIns.await(() -> result[0] != null);
        List<String> list = new ArrayList<>(held);
        assertEquals(3, list.size());
        assertTrue(list.get(0).startsWith("100001001"));

        codes.consumeBarcode();
        codes.saveBarcodes();
        assertEquals("{\"BARCODE\":[\"" + list.get(1) + "\",\"" + list.get(2) + "\"]}", PreferenceStore.getString("loadBarCode"));
        // the saved remainder comes back, not the consumed code
        assertEquals(list.subList(1, 3), codes.getBarcodes());
        codes.clearCache();
        assertFalse(PreferenceStore.contains("loadBarCode"));
        assertTrue(codes.getBarcodes().isEmpty());

        // a server that is down reaches the error branch
        server.failing = true;
        result[0] = null;
        codes.loadPayList("HOME", capture());
        StandIns.await(() -> result[0] != null);
        assertEquals(1, result[0]);
    }

    @Test
    public void signInTokenPasswordImAndLogout() throws Exception {
        loadSchool();
        assertEquals(1, LoginController.getInstance().handleLoginResult("x/brameza2m/login_cancled"));
        assertEquals(3, LoginController.getInstance().handleLoginResult(ApiUrls.getServerUrl() + "/brameza2m?json=%7Bbad"));
        signIn();
        assertEquals("20190001", UserManager.getInstance().getUser().getUserSno());
        StandIns.await(() -> "im_20190001".equals(EMClient.getInstance().getCurrentUser()));

        LoginController.getInstance().checkToken(capture());
        StandIns.await(() -> result[0] != null);
        assertEquals(0, result[0]);

        result[0] = null;
        LoginController.getInstance().verifyPassword("123456", capture());
        StandIns.await(() -> result[0] != null);
        assertEquals("succeed", result[1]);
        result[0] = null;
        LoginController.getInstance().verifyPassword("654321", capture());
        StandIns.await(() -> result[0] != null);
        assertEquals("false", result[1]);

        UserManager.getInstance().setUserMe(new brameza.commerce.model.UserMe(new org.json.JSONObject().put("token", "tok-old")));
        result[0] = null;
        LoginController.getInstance().checkToken(capture());
        StandIns.await(() -> result[0] != null);
        assertEquals(2, result[0]);

        LoginController.getInstance().logout();
        assertNull(EMClient.getInstance().getCurrentUser());
        assertEquals("0", UserManager.getInstance().getToken());
        result[0] = null;
        LoginController.getInstance().checkToken(capture());
        assertEquals(1, result[0]);
    }

    @Test
    public void schoolListComesFromTheServer() {
        LoginController.getInstance().fetchSchoolList(capture());
        StandIns.await(() -> result[0] != null);
        List<SelectSchoolListInfo> schools = (List<SelectSchoolListInfo>) result[1];
        assertEquals(3, schools.size());
        assertEquals("shifanxueyuan", schools.get(0).getSchoolPinyin());

        server.failing = true;
        result[0] = null;
        LoginController.getInstance().fetchSchoolList(capture());
        StandIns.await(() -> result[0] != null);
        assertEquals(1, result[0]);
        assertEquals("网络异常", result[1]);
    }

    @Test
    public void newerVersionDownloadsButAForeignPackageIsNotInstalled() throws Exception {
        loadSchool();
        ProfileManager.getInstance().checkVersionUpdate(capture());
        StandIns.await(() -> result[0] != null);
        VersionBean version = (VersionBean) result[1];
        assertEquals(2, version.getVersionCode());

        List<String> updates = new ArrayList<>();
        ApkUpdater.init(RuntimeEnvironment.getApplication());
        ApkUpdater.UpdateListener listener = new ApkUpdater.UpdateListener() {
            public void onUpdateAvailable() {
                updates.add("available");
            }

            public void onProgress(int progress) {
                updates.add("" + progress);
            }

            public void onDownloadComplete() {
                updates.add("complete");
            }

            public void onError(String errMsg) {
                updates.add("error " + errMsg);
            }
        };
        ApkUpdater.getInstance().checkVersion(version.getVersionCode(), listener);
        assertEquals("error network or storage is not ready", updates.remove(0));
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        ApkUpdater.getInstance().checkVersion(1, listener);
        assertTrue(updates.isEmpty());
        ApkUpdater.getInstance().checkVersion(version.getVersionCode(), listener);
        assertEquals("available", updates.get(0));
        ApkUpdater.getInstance().startDownload(version.getDownloadUrl());
        StandIns.await(() -> updates.contains("complete"));
        assertEquals("[available, 25, 50, 75, complete]", updates.toString());
        File apk = new File(ApkUpdater.getInstance().getApkPath(), "campuspay-2.apk");
        StandIns.await(() -> apk.length() == 4096);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // a package sent without a length (chunked) completes at the end of the stream
        HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        chunked.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[3000]);
            }
        });
        chunked.start();
        updates.clear();
        ApkUpdater.getInstance().startDownload("http://127.0.0.1:" + chunked.getAddress().getPort() + "/campuspay-3.apk");
        StandIns.await(() -> !updates.isEmpty());
        chunked.stop(0);
        assertEquals("[complete]", updates.toString());
    }
}
