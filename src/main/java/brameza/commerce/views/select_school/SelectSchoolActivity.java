/*
 * Screen for choosing a school before continuing to login. The pick button opens
 * SchoolListActivity for request 777, and its result sets schoolId and schoolName, shows the name
 * and calls ProfileManager.initialize. While open, the activity is a ProfileManager listener, and
 * onResult turns type 6 outcomes into toasts. Confirm finishes with RESULT_OK and "web" true once
 * a school is chosen and a server URL exists. The card and confirm button take the profile's title
 * color when it parses.
 */
package brameza.commerce.views.select_school;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.widget.Button;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

import brameza.commerce.R;
import brameza.commerce.account.ProfileManager;
import brameza.commerce.account.ResultCallback;
import brameza.commerce.api.ApiUrls;
import brameza.commerce.model.SchoolProfileModel;
import brameza.commerce.model.ViewConfig;
import brameza.commerce.utils.PreferenceStore;
import brameza.commerce.utils.ToastUtil;
import brameza.commerce.views.BaseActivity;

public final class SelectSchoolActivity extends BaseActivity implements ResultCallback {

    @BindView(R.id.bg_card_view)
    CardView bgCardView;
    @BindView(R.id.fg_card_view)
    CardView fgCardView;
    @BindView(R.id.select_school_view)
    Button selectSchoolView;
    @BindView(R.id.login_view)
    Button loginView;
    @BindDimen(R.dimen.login_button_corner)
    int loginViewCorner;

    /**
     * Holds both click subscriptions; disposed in onDestroy.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Set only from the school list result, so both stay null until a pick arrives.
     */
    private String schoolName;
    private String schoolId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.select_school_activity);
        ButterKnife.bind(this);
        // Paired with removeListener in onDestroy so the manager stops calling a destroyed
        // activity.
        ProfileManager.getInstance().addListener(this);

        // Needs the bound views and loginViewCorner, so it must follow ButterKnife.bind.
        applyTitleColor();

        // throttleFirst keeps the first click and drops others for 500 ms, so a double tap opens
        // one list.
        disposables.add(
                RxView.clicks(selectSchoolView)
                        .throttleFirst(500L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(view -> openSchoolList())
        );

        disposables.add(
                RxView.clicks(loginView)
                        .throttleFirst(500L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(view -> confirmSelection())
        );
    }

    @Override
    public void onDestroy() {
        ProfileManager.getInstance().removeListener(this);
        super.onDestroy();

        disposables.dispose();
    }

    private void applyTitleColor() {
        SchoolProfileModel schoolProfile = ProfileManager.getInstance().schoolProfile;
        if (schoolProfile != null) {
            ViewConfig viewConfig = schoolProfile.getViewconfig();
            if (viewConfig != null) {
                String color = viewConfig.getTitle_backgroundcolor();
                if (!TextUtils.isEmpty(color)) {
                    try {
                        // Color.parseColor accepts forms like "#RRGGBB"; an unparseable value
                        // throws, is only logged, and default colors stay.
                        int colorInt = Color.parseColor(color);
                        bgCardView.setCardBackgroundColor(colorInt);

                        // 按钮圆角背景
                        GradientDrawable gd = new GradientDrawable();
                        // A new rounded rectangle in the same color becomes the button background,
                        // radius from the bound dimension.
                        gd.setShape(GradientDrawable.RECTANGLE);
                        gd.setColor(colorInt);
                        gd.setCornerRadius(loginViewCorner);
                        loginView.setBackground(gd);
                    } catch (Throwable ignore) {
                        Timber.v(ignore, "选择学校获取颜色失败");
                    }
                }
            }
        }

    }

    private void openSchoolList() {
        Intent intent = new Intent(this, SchoolListActivity.class);
        // 777 identifies this request in onActivityResult.
        startActivityForResult(intent, 777);
    }

    private void confirmSelection() {
        // Both id and name must be non-blank; without a pick only a toast appears and the screen
        // stays open.
        if (schoolName == null || schoolName.trim().isEmpty() || schoolId == null || schoolId.trim().isEmpty()) {
            ToastUtil.show(this, "请选择学校");
            return;
        }

        // With no server URL the screen closes as cancelled instead of proceeding.
        if (ApiUrls.getServerUrl() == null || ApiUrls.getServerUrl().equals("")) {
            ToastUtil.show(this, R.string.err_wrong_config);
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else {
            // Stores the id under School_id and reports success with the web flag set.
            PreferenceStore.putString("School_id", schoolId);
            Intent intent = new Intent();
            intent.putExtra("web", true);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 777:
                // A cancelled result or missing intent leaves the previous choice unchanged.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    schoolId = data.getStringExtra("TAG_SCHOOL_ID");
                    schoolName = data.getStringExtra("TAG_SCHOOL_NAME");
                    if (schoolName != null) {
                        selectSchoolView.setText(schoolName);
                        PreferenceStore.putString("schoolName", schoolName);
                    }

                    // Starts loading the chosen school's profile; its outcome reaches onResult
                    // through the listener registered in onCreate.
                    ProfileManager.getInstance().initialize(schoolId);
                }
                break;
        }
    }

    @Override
    public void onResult(int type, int code, Object data) {
        // Only type 6 is handled: code 0 still warns when no server URL is set, 1 shows a data
        // load error, and any other code a network error.
        if (type == 6) {
            if (code == 0) {
                if (ApiUrls.getServerUrl() == null || ApiUrls.getServerUrl().equals("")) {
                    ToastUtil.show(this, R.string.err_wrong_config);
                }
            } else if (code == 1) {
                ToastUtil.show(this, R.string.err_load_data);
            } else {
                ToastUtil.show(this, R.string.error_network);
            }
        }
    }

}
