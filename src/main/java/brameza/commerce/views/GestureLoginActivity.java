/*
 * Gesture lock screen backed by PreferenceStore. With no stored pattern, the first drawing is
 * hashed and saved and gesture_status is turned on. After that, each drawing is checked against
 * the stored hash. A button opens WebLoginActivity instead, and the screen closes itself when a
 * LoginSuccessEvent is posted on the greenrobot default bus.
 */
package brameza.commerce.views;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

import brameza.commerce.R;
import brameza.commerce.utils.PatternUtils;
import brameza.commerce.utils.PreferenceStore;
import brameza.commerce.views.widget.LockPatternView;

/**
 * 手势登录：未设置时记录所画手势，已设置时校验；也可改用密码登录
 */
public class GestureLoginActivity extends BaseActivity implements LockPatternView.OnPatternListener {

    /** 密码登录成功 */
    public static class LoginSuccessEvent {
    }

    private LockPatternView patternView;
    private TextView hintView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_login);
        patternView = findViewById(R.id.lock_pattern);
        hintView = findViewById(R.id.gesture_hint);
        patternView.setOnPatternListener(this);
        findViewById(R.id.gesture_password).setOnClickListener(v -> startActivity(new Intent(this, WebLoginActivity.class)));
        hintView.setText(PreferenceStore.contains("gesture_pattern") ? "请绘制手势密码" : "请设置手势密码");
        // Registration needs the @Subscribe method below, and it is undone in onDestroy so the bus
        // never holds a finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPatternDetected(List<LockPatternView.PatternCell> pattern) {
        if (!PreferenceStore.contains("gesture_pattern")) {
            PreferenceStore.putBytes("gesture_pattern", PatternUtils.hashPattern(pattern));
            PreferenceStore.putBoolean("gesture_status", true);
            // Setting a pattern finishes without a result code, and only a matching pattern sets
            // RESULT_OK.
            finish();
        } else if (PatternUtils.matchesPattern(pattern, PreferenceStore.getBytes("gesture_pattern"))) {
            setResult(RESULT_OK);
            finish();
        } else {
            hintView.setText("手势密码错误，请重试");
            // A wrong pattern clears the drawing and keeps the screen open for another try.
            patternView.clearPattern();
        }
    }

    @Subscribe
    public void onLoginSuccess(LoginSuccessEvent event) {
        finish();
    }
}
