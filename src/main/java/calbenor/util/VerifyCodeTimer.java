package calbenor.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码倒计时：计时中按钮不可用并显示剩余秒数
 */
public class VerifyCodeTimer extends CountDownTimer {
    private final TextView view;

    public VerifyCodeTimer(TextView view, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.view = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.setEnabled(false);
        view.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        view.setEnabled(true);
        view.setText("获取验证码");
    }
}
