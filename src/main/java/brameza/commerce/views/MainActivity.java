/*
 * Launch activity. With no stored School_id it starts the school picker for a result. Otherwise it
 * may show the gesture lock, then initialises the school profile and auth config, adds
 * HomeFragment and checks for a newer app version. It also subscribes to LoginSuccessEvent on the
 * greenrobot default bus from onCreate to onDestroy, so it can offer gesture setup after login.
 */
package brameza.commerce.views;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import brameza.commerce.R;
import brameza.commerce.account.AuthConfig;
import brameza.commerce.account.ProfileManager;
import brameza.commerce.model.VersionBean;
import brameza.commerce.utils.ApkUpdater;
import brameza.commerce.utils.LocaleManager;
import brameza.commerce.utils.PreferenceStore;
import brameza.commerce.views.home.HomeFragment;
import brameza.commerce.views.select_school.SelectSchoolActivity;

/**
 * 启动界面：未选学校时先选学校，否则加载学校配置并显示首页
 */
public class MainActivity extends FragmentActivity {

    private static final int SELECT_SCHOOL = 1;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Applies the same locale wrapping as BaseActivity, which is needed here because this
        // class extends FragmentActivity instead.
        super.attachBaseContext(LocaleManager.attachLocale(newBase, ""));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        EventBus.getDefault().register(this);
        if (PreferenceStore.getString("School_id").equals("")) {
            startActivityForResult(new Intent(this, SelectSchoolActivity.class), SELECT_SCHOOL);
        } else {
            // The lock is shown only on a fresh start, not when the activity is recreated, and
            // only once gesture_status has been saved as true.
            if (savedInstanceState == null && PreferenceStore.getBoolean("gesture_status")) {
                startActivity(new Intent(this, GestureLoginActivity.class));
            }
            // 重建时进程仍持有学校配置：不再重新加载
            if (savedInstanceState == null || ProfileManager.getInstance().schoolProfile == null) {
                // On recreation the fragment manager restores HomeFragment itself, so addFragment
                // is false and only the profile reload and version check run.
                showHome(savedInstanceState == null);
            }
        }
    }

    private void showHome(boolean addFragment) {
        // ProfileManager is initialised with the stored school id before AuthConfig.init and
        // fetchAuth run.
        ProfileManager.getInstance().initialize(PreferenceStore.getString("School_id"));
        AuthConfig.init();
        AuthConfig.fetchAuth();
        if (addFragment) {
            getSupportFragmentManager().beginTransaction().replace(R.id.main_container, new HomeFragment()).commitNow();
        }
        checkVersion();
    }

    private void checkVersion() {
        ProfileManager.getInstance().checkVersionUpdate((tag, code, data) -> {
            // Only a zero code with the activity still alive proceeds, and the payload is then a
            // VersionBean.
            if (code != 0 || isFinishing()) {
                return;
            }
            final VersionBean version = (VersionBean) data;
            // ApkUpdater.init is given this activity before getInstance is used.
            ApkUpdater.init(this);
            ApkUpdater.getInstance().checkVersion(version.getVersionCode(), new ApkUpdater.UpdateListener() {
                private ProgressDialog progressDialog;

                @Override
                public void onUpdateAvailable() {
                    new AlertDialog.Builder(MainActivity.this)
                            .setMessage("发现新版本，是否更新？")
                            .setPositiveButton("更新", (dialog, which) -> {
                                // The progress dialog exists only after the user accepts the
                                // update, and the download starts after the dialog is shown.
                                progressDialog = new ProgressDialog(MainActivity.this);
                                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                progressDialog.setMessage("正在下载");
                                progressDialog.show();
                                ApkUpdater.getInstance().startDownload(version.getDownloadUrl());
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }

                @Override
                public void onProgress(int progress) {
                    progressDialog.setProgress(progress);
                }

                @Override
                public void onDownloadComplete() {
                    progressDialog.dismiss();
                }

                // 下载失败时关闭进度并显示原因
                @Override
                public void onError(String errMsg) {
                    // Errors that arrive before the user accepts leave progressDialog null, so
                    // nothing is shown for them.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        Toast.makeText(MainActivity.this, errMsg, Toast.LENGTH_LONG).show();
                    }
                }
            });
        });
    }

    // 登录成功后，未设置手势且未选择不展示时打开手势设置界面
    @Subscribe
    public void onLoginSuccess(GestureLoginActivity.LoginSuccessEvent event) {
        if (!PreferenceStore.contains("gesture_pattern") && !PreferenceStore.getBoolean("do_not_show")) {
            startActivity(new Intent(this, GestureLoginActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_SCHOOL) {
            if (resultCode == RESULT_OK) {
                // A school was picked, and the fragment is added only if the container is still
                // empty, as on first launch.
                showHome(getSupportFragmentManager().findFragmentById(R.id.main_container) == null);
            } else if (getSupportFragmentManager().findFragmentById(R.id.main_container) == null) {
                // The picker was left without a school and no home screen is showing, so the app
                // closes.
                finish();
            }
        }
    }
}
