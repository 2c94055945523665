/*
 * Loads and caches the configuration that drives this app: a school profile, three versioned
 * system profiles, the app list, the app-type panels and a drop-down menu. It is a single shared
 * instance; results reach registered ResultCallback listeners as (type, errCode, data). Observed
 * types are 0 for the app list, 4 for the menu, 5 for app types, 6 for the school-profile outcome
 * and 7 for its view config; errCode 0 means success. initialize restores cached data and starts
 * the network chain. That chain runs: school profile, then user reset, auth fetch and app list,
 * then the second and third system profiles, which in turn trigger the app-type and menu
 * downloads.
 */
package brameza.commerce.account;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.log.AppLogger;
import brameza.commerce.R;
import brameza.commerce.api.ApiUrls;
import brameza.commerce.application.XuePayApplication;
import brameza.commerce.model.AppBean;
import brameza.commerce.model.AppBean2;
import brameza.commerce.model.AppType;
import brameza.commerce.model.MenuItemModel;
import brameza.commerce.model.SchoolProfileModel;
import brameza.commerce.model.SysProfileModel;
import brameza.commerce.model.VersionBean;
import brameza.commerce.network.HttpClient;
import brameza.commerce.network.ResponseListener;
import brameza.commerce.utils.CommonUtils;
import brameza.commerce.utils.ParamSigner;
import brameza.commerce.utils.PreferenceStore;

/**
 * Keeps the last downloaded or restored lists in memory and mirrors the raw JSON into
 * PreferenceStore under "AppTypeList", "AllAppTypeList" and "MenuList", so the restore methods can
 * rebuild the same objects offline.
 */
public class ProfileManager {

    /**
     * Service-type keys sent as "servicetype" to select one of three system profiles;
     * getSysProfile and onSysProfileLoaded map each key to its own cached SysProfileModel field
     * and storage slot.
     */
    private static String PROFILE_KEY_MAIN = "0201";
    private static String PROFILE_KEY_SECOND = "0202";
    private static String PROFILE_KEY_THIRD = "0203";

    /**
     * Created eagerly when the class loads, so the constructor's call for the application context
     * runs at that moment.
     */
    private static ProfileManager INSTANCE = new ProfileManager();

    private Context context;
    private List<AppBean> appList = new ArrayList<>();
    private List<MenuItemModel> menuItems = new ArrayList<>();
    public SchoolProfileModel schoolProfile;

    private SysProfileModel sysProfile;
    private SysProfileModel secondSysProfile;
    private SysProfileModel thirdSysProfile;
    /**
     * Notified in registration order; addListener keeps each callback at most once.
     */
    private List<ResultCallback> listeners;
    /**
     * Rebuilt together with panelActions from the same JSON array, either by loadAllAppList or
     * restoreAllAppList; null until one of them succeeds.
     */
    ArrayList<AppType> appTypes;
    ArrayList<AppBean2> panelActions;

    private ProfileManager() {
        listeners = new ArrayList<>();
        context = XuePayApplication.getAppContext();
    }

    public static ProfileManager getInstance() {
        return INSTANCE;
    }

    /**
     * Registering the same callback twice leaves one entry, so it is notified once per event.
     */
    public void addListener(ResultCallback listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ResultCallback listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Iterates by index over the live list, so every listener registered at call time receives the
     * same type, code and payload.
     */
    private void notifyListeners(int type, int errCode, Object data) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onResult(type, errCode, data);
        }
    }

    /**
     * Returns null when no school profile is held, unlike getTitleLogo, which returns an empty
     * string.
     */
    public String getLogo() {
        if (schoolProfile != null)
            return schoolProfile.getLogo();
        return null;
    }

    /**
     * Falls back to "" when the profile, its view config, or the title logo itself is missing or
     * empty, so callers can test for emptiness without a null check.
     */
    public String getTitleLogo() {
        return schoolProfile != null
                ? schoolProfile.getViewconfig() != null
                    && !CommonUtils.isEmpty(schoolProfile.getViewconfig().getTitlelogo())
                    ? schoolProfile.getViewconfig().getTitlelogo()
                    : ""
                : "";
    }

    /**
     * Order matters: the cached school profile must be loaded before applyUrls, which reads its
     * URL fields, and before any request that depends on it.
     */
    public void initialize(final String schoolId) {
        schoolProfile = SchoolProfileModel.load();

        applyUrls();

        // run() is called directly, so this body executes on the calling thread before initialize
        // returns; only the HTTP callbacks arrive later.
        new Runnable() {
            @Override
            public void run() {
                loadSysProfile(schoolId, PROFILE_KEY_MAIN);
                loadSchoolProfile(schoolId);
                // Restoring the cached lists here gives listeners data before any network reply;
                // restoreAppList itself notifies type 0 when a cached list exists.
                restoreAppList();
                restoreAllAppList();
                restoreMenuList();
                // Reports the menu restored from cache, which may be empty on first launch;
                // loadMenuList later sends type 4 again with fresh data.
                notifyListeners(4, 0, menuItems);
            }
        }.run();
    }


    /**
     * 加载系统配置文件
     * @param schoolId
     * @param servicetype
     */
    private void loadSysProfile(String schoolId, final String servicetype) {
        // Lazily loads the stored profile for this key, so the request can carry its version and
        // the server can answer without data when nothing changed.
        SysProfileModel cacheProfile = getSysProfile(servicetype);
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("schoolid", schoolId);
        paramsMap.put("servicetype", servicetype);
        // Example: a cached version "2.3.1" is sent as is; with no cached profile, or an empty
        // version, "1.0.0" is sent, which asks for the full profile.
        if (cacheProfile != null && !cacheProfile.getVersion().equals(""))
            paramsMap.put("version", cacheProfile.getVersion());
        else
            paramsMap.put("version", "1.0.0");

        HashMap<String, String> params = ParamSigner.sign(paramsMap);

        HttpClient.request(Request.Method.POST, ApiUrls.getUrl(2), params, new ResponseListener() {

            @Override
            public void onResponse(JSONObject json) {
                // Replies lacking "retcode" are dropped silently, and listeners get no event for
                // this request.
                if (json == null || !json.has("retcode"))
                    return;

                AppLogger.debug("loadSysProfile json:%s %s", servicetype, json.toString());

                try {
                    String errCode = json.getString("retcode");
                    if (errCode.equals("0")) {
                        JSONObject data = null;
                        SysProfileModel profile = null;
                        // A success reply without "data" means the cached version is current;
                        // onSysProfileLoaded is still called with a null profile so follow-up
                        // downloads can run when local lists are empty.
                        if (json.has("data")) {
                            data = json.getJSONObject("data");
                            profile = new SysProfileModel(data);
                        } else {
                            AppLogger.info("loadSysProfile:%s %s", servicetype, " 所对应的系统配置已经是最新");
                        }
                        onSysProfileLoaded(servicetype, profile);
                    } else if (errCode.equals("-1")) {
                        AppLogger.info("loadSysProfile:%s %s", "获取系统配置失败", servicetype);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network failures are ignored here; the cached profile stays in effect.
            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    /**
     * 加载学校配置文件
     * @param school_id
     */
    private void loadSchoolProfile(String school_id) {
        HashMap<String, String> paramsMap = new HashMap<>();
        // An empty id is replaced by a fixed school id before signing, so the request always
        // carries a schoolid.
        if (school_id.equals("")) {
            paramsMap.put("schoolid", "9910058");
        } else {
            paramsMap.put("schoolid", school_id);
        }
        paramsMap.put("app_type","1002");
        HashMap<String, String> params = ParamSigner.sign(paramsMap);

        HttpClient.request(Request.Method.POST, ApiUrls.getUrl(3), params, new ResponseListener() {
            @Override
            public void onResponse(JSONObject json) {
                if (json == null || !json.has("retcode"))
                    return;
                AppLogger.debug("loadSchoolProfile json:%s", json.toString());

                try {
                    String errCode = json.getString("retcode");

                    if (errCode.equals("0")) {
                        JSONArray data = null;
                        if (json.has("data")) {
                            data = json.getJSONArray("data");
                            if (data != null && data.length() > 0) {
                                AppLogger.debug("loadSchoolProfile:%s", data.getJSONObject(0).toString());
                                // Only the first element of the array is used; it is saved so the
                                // next initialize can start from it.
                                schoolProfile = new SchoolProfileModel(data.getJSONObject(0));
                                schoolProfile.save();

                                // Reapplied after the update so ApiUrls reflects the new profile's
                                // endpoints before the follow-up requests below are made.
                                applyUrls();

                                notifyListeners(7, 0, schoolProfile.viewconfig); // 传递viewconfig
                            }
                        } else {
                            AppLogger.info("loadSchoolProfile:%s", "学校配置为空");
                        }
                        // Sent on every "0" reply, even when "data" is absent or empty; in that
                        // case the previously held school profile is kept and used below.
                        notifyListeners(6, 0, null);

                        // 学校配置更新后重置用户及认证信息
                        UserManager.getInstance().clearUser();
                        AuthConfig.fetchAuth();
                        loadAppList(); // 加载应用列表
                        loadSysProfile(schoolProfile.getSchoolId(), PROFILE_KEY_SECOND);
                        loadSysProfile(schoolProfile.getSchoolId(), PROFILE_KEY_THIRD);
                    } else {
                        AppLogger.info("loadSchoolProfile:%s %s", "获取学校配置失败 : ", json);
                        // Any retcode other than "0" reports type 6 with code 1; a parse error
                        // also gives code 1, while a network error gives code 2.
                        notifyListeners(6, 1, null);
                    }
                } catch (JSONException e) {
                    AppLogger.info("loadSysProfile:%s %s", "获取学校配置失败 : ", e.getMessage());
                    notifyListeners(6, 1, null);
                }

            }

            @Override
            public void onError(VolleyError error) {
                notifyListeners(6, 2, null);
            }
        });
    }

    /**
     * 根据schoolid、version下载应用信息列表(类别+分页)
     * @param school_id
     * @param version
     */
    private void loadAllAppList(String school_id, String version) {
        HashMap<String, String> paramsMap = new HashMap<>();
        // An empty id is replaced by a fixed fallback id before signing.
        if (school_id.equals("")) {
            paramsMap.put("schoolid", "9999998");
        } else {
            paramsMap.put("schoolid", school_id);
        }

        paramsMap.put("version", version);

        AppLogger.info("version:%s",version);

        HashMap<String, String> params = ParamSigner.sign(paramsMap);

        HttpClient.request(Request.Method.POST, ApiUrls.getUrl(4), params, new ResponseListener() {
            @Override
            public void onResponse(JSONObject json) {
                // Unlike the other loaders, a reply missing "retcode" is reported to listeners as
                // a type 5 failure.
                if (json == null || !json.has("retcode")) {
                    notifyListeners(5, 1, "服务器错误");
                    return;
                }

                AppLogger.debug("*loadAllAppList json:%s", json.toString());
                try {
                    String errCode = json.getString("retcode");

                    if (errCode.equals("0")) {
                        JSONArray data = null;
                        if (json.has("data")) {
                            data = json.getJSONArray("data");

                            // Fresh lists are built, so appTypes.get(i) below always refers to the
                            // element just added for index i.
                            appTypes = new ArrayList<>();
                            panelActions = new ArrayList<>();

                            for (int i = 0; i < data.length(); i++) {
                                JSONObject itemData = data.getJSONObject(i);
                                appTypes.add(new AppType(itemData));
                                // 取出panel类型为20002的应用列表
                                if ("20002".equals(appTypes.get(i).getPanelType())){
                                    panelActions.addAll(appTypes.get(i).getActionList());
                                }
                            }
                            // 将下载到的应用列表存储到共享参数
                            PreferenceStore.putString("AllAppTypeList", data.toString());
                        }
                        // When "data" is absent this reports whatever appTypes held before, which
                        // may be null.
                        notifyListeners(5, 0, appTypes);
                    } else if (errCode.equals("-1")) {
                        AppLogger.debug("loadAppList:%s", "获取应用列表失败");
                        notifyListeners(5,1,context.getString(R.string.error_applist));
                    }
                } catch (JSONException e) {
                    notifyListeners(5,1, "服务器错误");
                    return;
                }
            }


            @Override
            public void onError(VolleyError error) {
                // Network errors are reported under type 0, not type 5.
                notifyListeners(0, 1, "网络错误");
            }
        });
    }

    /**
     * 获取应用列表(菜单+应用)
     */
    public void loadAppList() {
        // Unlike the signed requests, this sends only "sourcetype" to the action URL and reads a
        // reply shaped as "IsSucceed" and "Obj".
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("sourcetype",UserManager.getInstance().getSourceType());

        HttpClient.request(Request.Method.POST, ApiUrls.getActionUrl(24), paramsMap, new ResponseListener() {
            @Override
            public void onResponse(JSONObject json) {
                if (json == null || !json.has("IsSucceed"))
                    return;
                try {
                    boolean isSuccess = json.getBoolean("IsSucceed");

                    if (isSuccess) {
                        JSONArray data = null;
                        if (json.has("Obj")) {
                            data = json.getJSONArray("Obj");
                            // The list is cleared and refilled in place, so references handed out
                            // by getAppList see the new contents.
                            if (appList != null) appList.clear();
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject itemData = data.getJSONObject(i);
                                appList.add(new AppBean(itemData));
                            }
                            // 将下载到的应用列表存储到共享参数
                            PreferenceStore.putString("AppTypeList", data.toString());
                            // verifyAppList may start another loadAppList request if it finds a
                            // null entry.
                            verifyAppList();
                        }
                        // Reported even when "Obj" is absent, in which case appList keeps its
                        // earlier contents.
                        notifyListeners(0, 0, appList);
                    } else {
                        AppLogger.debug("loadAppList:%s", context.getString(R.string.error_applist));
                        notifyListeners(0, 1, context.getString(R.string.error_applist));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // 应答有误时同网络错误：告知失败并从共享参数中读取
                    notifyListeners(0, 1, context.getString(R.string.error_applist));
                    restoreAppList();
                }
            }


            @Override
            public void onError(VolleyError error) {
                notifyListeners(0, 1, context.getString(R.string.error_applist));
                // 网络错误则从共享参数中读取
                restoreAppList();
            }
        });
    }

    /**
     * 根据schoolid、version获取下拉菜单
     * @param schoolid
     * @param version
     */
    private void loadMenuList(String schoolid, String version) {
        HashMap<String, String> paramsMap = new HashMap<>();
        // An empty id is replaced by a fixed fallback id before signing.
        if (schoolid.equals("")) {
            paramsMap.put("schoolid", "9910058");
        } else {
            paramsMap.put("schoolid", schoolid);
        }
        paramsMap.put("version", version);

        HashMap<String, String> params = ParamSigner.sign(paramsMap);

        HttpClient.request(Request.Method.POST, ApiUrls.getUrl(60), params, new ResponseListener() {
            @Override
            public void onResponse(JSONObject json) {
                if (json == null || !json.has("retcode"))
                    return;

                AppLogger.debug("loadMenuList json:%s", json.toString());

                try {
                    String errCode = json.getString("retcode");

                    if (errCode.equals("0")) {
                        JSONArray data = null;
                        if (json.has("data")) {
                            data = json.getJSONArray("data");
                            // Disabled items are filtered out of menuItems, but the stored JSON
                            // keeps them; restoreMenuList applies the same filter.
                            menuItems.clear();
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject itemData = data.getJSONObject(i);
                                MenuItemModel menuItem = new MenuItemModel(itemData);
                                if (menuItem.isEnabled())
                                    menuItems.add(menuItem);
                            }
                            // 将下载到的菜单列表存储到共享参数
                            PreferenceStore.putString("MenuList", data.toString());
                        }
                        notifyListeners(4, 0, menuItems);
                    } else if (errCode.equals("-1")) {
                        AppLogger.debug("loadMenuList:%s", "获取菜单列表失败");
                        // The failure payload is the raw reply text, while a parse error below
                        // passes the exception message.
                        notifyListeners(4, 1, json.toString());
                    }
                } catch (JSONException e) {
                    notifyListeners(4, 1, e.getMessage());
                }
            }


            @Override
            public void onError(VolleyError error) {
                // Network errors are reported under type 0 with the error message as payload.
                notifyListeners(0, 1, error.getMessage());
            }
        });
    }

    /**
     * Decides, per service type, whether a new profile replaces the cached one and whether
     * dependent lists must be downloaded. cache becomes true only when a profile arrived and its
     * version differs from the held one; only then is it saved under its key.
     */
    private void onSysProfileLoaded(String servicetype, SysProfileModel profile) {
        boolean cache = false;
        if (servicetype.equals(PROFILE_KEY_MAIN)) {
            if (profile != null && !profile.getVersion().equals(sysProfile.getVersion())) {
                sysProfile = profile;
                cache = true;
            }
        } else if (servicetype.equals(PROFILE_KEY_SECOND)) { // 菜单+分页应用
            if (profile != null && !profile.getVersion().equals(secondSysProfile.getVersion())) {
                secondSysProfile = profile;
                cache = true;
            }

            // 本地保存的版本号可能与后台版本号一致但二级数据不存在，
            // 这时需要主动下载二级菜单所对应的列表
            boolean isNonExistence = appTypes == null || appTypes.size() == 0;
            if(cache || isNonExistence){ // 有二级数据更新则进行对应的数据更新
                loadAllAppList(secondSysProfile.getSchoolId(), secondSysProfile.getVersion());
            }

        } else if (servicetype.equals(PROFILE_KEY_THIRD)) { // 下拉菜单
            if (profile != null && !profile.getVersion().equals(thirdSysProfile.getVersion())) {
                thirdSysProfile = profile;
                cache = true;
            }

            // The menu is downloaded when the profile changed or no menu items are held, using a
            // fixed school id rather than the profile's.
            if(cache || menuItems == null || menuItems.size() == 0){ // 有三级数据更新则进行对应的数据更新
                loadMenuList("9910058", thirdSysProfile.getVersion());
            }
        }

        if (cache && profile != null) {
            profile.save(servicetype);
        }
    }

    /**
     * Returns the in-memory profile for the key, loading it from storage on first use; any
     * unrecognised key yields null.
     */
    private SysProfileModel getSysProfile(String servicetype) {
        if (servicetype.equals(PROFILE_KEY_MAIN)) {
            if (sysProfile == null) {
                sysProfile = SysProfileModel.load(servicetype);
            }
            return sysProfile;
        } else if (servicetype.equals(PROFILE_KEY_SECOND)) {
            if (secondSysProfile == null) {
                secondSysProfile = SysProfileModel.load(servicetype);
            }
            return secondSysProfile;
        } else if (servicetype.equals(PROFILE_KEY_THIRD)) {
            if (thirdSysProfile == null) {
                thirdSysProfile = SysProfileModel.load(servicetype);
            }
            return thirdSysProfile;
        }
        return null;
    }

    /**
     * 从共享参数中获取下拉菜单数据
     */
    private void restoreMenuList(){
        // Nothing is changed when no menu JSON is stored, so the current menuItems survive.
        String pc = PreferenceStore.getString("MenuList");
        if(pc != null && pc.length() > 0){
            try {
                JSONArray data = new JSONArray(pc);
                menuItems.clear();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject itemData = data.getJSONObject(i);
                    MenuItemModel menuItem = new MenuItemModel(itemData);
                    if (menuItem.isEnabled())
                        menuItems.add(menuItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从共享参数中获取所有的动态列表数据
     */
    private void restoreAllAppList(){
        String pc = PreferenceStore.getString("AllAppTypeList");
        AppLogger.debug("restoreAllAppList:%s",pc);
        // Both lists are cleared before parsing so that indices of appTypes match the JSON array,
        // which the panel check below relies on; a parse error partway leaves them partly filled.
        if(pc != null && !pc.equals("")){
            try {

                if(appTypes == null){
                    appTypes = new ArrayList<>();
                }else {
                    appTypes.clear();
                }

                if(panelActions == null){
                    panelActions = new ArrayList<>();
                }else{
                    panelActions.clear();
                }

                JSONArray data = new JSONArray(pc);
                for (int i = 0; i < data.length(); i++) {
                    JSONObject itemData = data.getJSONObject(i);
                    appTypes.add(new AppType(itemData));
                    // 取出panel类型为20002的应用列表
                    if ("20002".equals(appTypes.get(i).getPanelType())){
                        panelActions.addAll(appTypes.get(i).getActionList());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从共享参数中获取应用列表（菜单+应用）
     */
    private void restoreAppList() {
        String pa = PreferenceStore.getString("AppTypeList");
        // On an empty or missing cache nothing is notified and appList is left as it was.
        if (pa != null && !pa.equals("")) {
            try {
                if (appList == null)
                    appList = new ArrayList<>();
                else {
                    appList.clear();
                }

                JSONArray data = new JSONArray(pa);
                for (int i = 0; i < data.length(); i++) {
                    JSONObject itemData = data.getJSONObject(i);
                    appList.add(new AppBean(itemData));
                }
                verifyAppList();
                // Listeners receive the cached list as a successful type 0 result, the same as a
                // network load.
                notifyListeners(0, 0, appList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 验证读取到的应用对象
     */
    private void verifyAppList() {
        // Stops at the first null entry and starts a new network load instead of removing it; the
        // reload's result arrives asynchronously.
        if (appList != null) {
            for (int i = 0; i < appList.size(); i++) {
                if (appList.get(i) == null) {
                    loadAppList();
                    return;
                }
            }
        }
    }

    public List<AppBean> getAppList() {
        return appList;
    }

    /**
     * 检测最新的版本
     */
    public void checkVersionUpdate(final ResultCallback callback){
        HashMap<String,String>paramsMap = new HashMap<>();
        paramsMap.put("school_id",schoolProfile.getSchoolId());
        HashMap<String, String> params = ParamSigner.sign(paramsMap);
        HttpClient.request(Request.Method.POST, ApiUrls.getUrl(32), params, new ResponseListener() {
            @Override
            public void onResponse(JSONObject json) {
                if (json == null || !json.has("retcode"))
                    return;
                Log.i("版本更新信息", json.toString());

                try {
                    String errCode = json.getString("retcode");

                    if (errCode.equals("0")) {
                        JSONObject appUpdate = null;
                        // A "0" reply without "appUpdate" is treated as a failure, like any
                        // non-zero retcode.
                        if (json.has("appUpdate")) {
                            appUpdate = json.getJSONObject("appUpdate");
                            VersionBean versionBean = new VersionBean(appUpdate);
                            callback.onResult(0,0,versionBean);
                        } else {
                            callback.onResult(0,1,context.getString(R.string.error_updateVersion));
                        }
                    } else {
                        callback.onResult(0,1,context.getString(R.string.error_updateVersion));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onResult(0,1,context.getString(R.string.error_updateVersion));
                }
            }

            @Override
            public void onError(VolleyError error) {
                callback.onResult(0,1,context.getString(R.string.error_updateVersion));
            }
        });
    }

    /**
     * Only non-empty URLs overwrite the ones held by ApiUrls, so missing profile fields keep
     * earlier values; schoolProfile must not be null here.
     */
    private void applyUrls() {
        // 设置H5端连接
        if (!CommonUtils.isEmpty(schoolProfile.getH5Url())){
            ApiUrls.setH5Url(schoolProfile.getH5Url());
        }
        // 设置单点登录连接
        if (!CommonUtils.isEmpty(schoolProfile.getSsoUrl())){
            ApiUrls.setSsoUrl(schoolProfile.getSsoUrl());
        }
        // 设置支付Base端连接
        if (!CommonUtils.isEmpty(schoolProfile.getPayBaseUrl())){
            ApiUrls.setPayBaseUrl(schoolProfile.getPayBaseUrl());
        }
        // 设置移动支付端连接
        if (!CommonUtils.isEmpty(schoolProfile.getPayMobileUrl())){
            ApiUrls.setPayMobileUrl(schoolProfile.getPayMobileUrl());
        }
        // 设置支付平台端连接
        if (!CommonUtils.isEmpty(schoolProfile.getPayUrl())){
            ApiUrls.setPayUrl(schoolProfile.getPayUrl());
        }
        // 付款码连接同样写入支付Base端连接
        if (!CommonUtils.isEmpty(schoolProfile.getPayCodeUrl())){
            ApiUrls.setPayBaseUrl(schoolProfile.getPayCodeUrl());
        }
        // 设置WebSocket连接
        if (!CommonUtils.isEmpty(schoolProfile.getWebsocketUrl())){
            ApiUrls.setWebsocketUrl(schoolProfile.getWebsocketUrl());
        }
    }

    public List<MenuItemModel> getMenuItems() {
        // When empty, a new list is returned instead of the shared one, so changes a caller makes
        // to it do not reach menuItems; a non-empty result is the live list.
        if (menuItems.size() > 0) {
            return menuItems;
        } else {
            return new ArrayList<>();
        }
    }
}
