/*
 * Shows the opening screen for the card titled "添加市民卡". It shows a struck-through 20元 fee next to
 * a 0元 offer and the AMOUNT passed in through the intent in two places. The verification-code
 * button starts a VerifyCodeTimer on itself, and the header back button finishes the activity.
 */
package calbenor;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import calbenor.util.VerifyCodeTimer;

import brameza.commerce.R;

public class AddSMKGetVeriCodeActivity extends SuperActivity implements View.OnClickListener {
    private TextView phoneNumVeriCodeButton;
    private TextView confirmOpenButton;
    private TextView headerTitle;
    private TextView headerBack;
    private TextView moneyVeriView;
    private TextView moneyRightVeriView;
    private TextView mountToTopupView;
    private TextView mountToApplyView;
    private TextView phoneNumberView;

    //充值金额
    private String amount;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_addsmk_get_vericode);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        headerTitle = (TextView) findViewById(R.id.tv_header_title);
        headerBack = (TextView) findViewById(R.id.tv_header_back);
        phoneNumVeriCodeButton = (TextView) findViewById(R.id.tv_phone_numb_vericode);
        confirmOpenButton = (TextView) findViewById(R.id.tv_confirm_open);
        moneyVeriView = (TextView) findViewById(R.id.tv_money_veri);
        moneyRightVeriView = (TextView) findViewById(R.id.tv_money_right_veri);
        mountToTopupView = (TextView) findViewById(R.id.tv_mount_to_topup);
        mountToApplyView = (TextView) findViewById(R.id.tv_mount_to_apply);
        phoneNumberView = (TextView) findViewById(R.id.tv_phone_numb);
    }

    @Override
    protected void setListeners() {
        phoneNumVeriCodeButton.setOnClickListener(this);
        // The confirm button gets a listener, but onClick has no case for it, so taps fall through
        // to default.
        confirmOpenButton.setOnClickListener(this);
        headerBack.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        headerTitle.setText("添加市民卡");

        Intent intent = getIntent();
        //需要充值的钱数
        amount = intent.getStringExtra("AMOUNT");
        moneyVeriView.setText("20元");
        //加横线
        moneyVeriView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        //“优惠金额”
        SpannableStringBuilder style=new SpannableStringBuilder("0元(限时优惠)");
        // The 8-character text is split as "0" red (0–1), "元" black (1–2) and "(限时优惠)" red (2–8).
        style.setSpan(new ForegroundColorSpan(Color.RED),0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.BLACK),1,2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.RED),2,8,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        moneyRightVeriView.setText(style);
        // A missing or empty AMOUNT extra is shown as "0" in both amount views.
        if (amount==null || amount.length() == 0) {
            amount = "0";
        }
        mountToTopupView.setText(amount);
        mountToApplyView.setText(amount);
        // The phone number label is always cleared when the data loads.
        phoneNumberView.setText("");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_phone_numb_vericode:
                // Each tap starts a new timer with 60000 and 1000 ms on the code button, with no
                // check for one already running.
                VerifyCodeTimer verifyCodeTimer = new VerifyCodeTimer(phoneNumVeriCodeButton,60000,1000);
                verifyCodeTimer.start();
                Log.i("mylog","可以点击");
                break;
            case R.id.tv_header_back:
                finish();
                break;
            default:
                break;
        }
    }

}
