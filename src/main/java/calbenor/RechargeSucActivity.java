/*
 * Shows the recharge result: the balance passed in the intent is displayed with a currency suffix,
 * and the confirm button posts a recharge-success BusEvent and closes the screen.
 */
package calbenor;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import calbenor.util.BusEvent;

import org.greenrobot.eventbus.EventBus;

import brameza.commerce.R;

public class RechargeSucActivity extends SuperActivity implements View.OnClickListener {
    private TextView confirmText, balanceText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before the base onCreate runs.
        this.setContentView(R.layout.activity_recharge_suc);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_recharge_succ_confirm:
                // The event is posted before finish so that subscribers receive the success text
                // while this screen closes.
                EventBus.getDefault().post(new BusEvent("充值成功！"));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        confirmText = findViewById(R.id.tv_recharge_succ_confirm);
        balanceText = findViewById(R.id.tv_recharge_balance);

    }

    @Override
    protected void setListeners() {

        confirmText.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        Intent intent = getIntent();
        // A missing extra gives null, which the builder below shows as the text "null".
        String balance = intent.getStringExtra("Recharge_balance");


        SpannableStringBuilder spanStr = new SpannableStringBuilder(balance + " 元");

        ForegroundColorSpan span = new ForegroundColorSpan(Color.BLACK);
        // Black covers every character but the last, and red covers only the last one, the unit.
        // For "12.50 元" (length 7), black spans 0–6 and red spans 6–7.
        spanStr.setSpan(span, 0, spanStr.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan span1 = new ForegroundColorSpan(Color.RED);
        spanStr.setSpan(span1, spanStr.length() - 1, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        balanceText.setText(spanStr);
    }
}
