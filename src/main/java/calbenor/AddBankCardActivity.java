/*
 * Collects a card number, password, phone number and SMS code for adding a bank card. The header's
 * right button checks the agreement checkbox and then that all four inputs are non-empty, showing
 * a toast when either check fails. The code button starts a VerifyCodeTimer bound to itself.
 */
package calbenor;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import calbenor.util.VerifyCodeTimer;

import brameza.commerce.R;

public class AddBankCardActivity extends SuperActivity implements View.OnClickListener {
    private TextView headerBack;
    private TextView headerTitle;
    private TextView headerRight;

    private TextView bankName;
    private EditText bankNumInput;
    private EditText passwordInput;
    private EditText phoneInput;
    private EditText verifyCodeInput;
    private ImageView bankListIcon;
    private TextView verifyCodeButton;
    private CheckBox agreeCheckBox;
    private TextView agreementText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_bankcard);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        headerTitle = (TextView) findViewById(R.id.tv_header_title);
        headerBack = (TextView) findViewById(R.id.tv_header_back);
        headerRight = (TextView) findViewById(R.id.tv_header_right);

        bankName = (TextView) findViewById(R.id.tv_bank_name);
        bankNumInput = (EditText) findViewById(R.id.et_bank_num);
        passwordInput = (EditText) findViewById(R.id.et_bank_password);
        phoneInput = (EditText) findViewById(R.id.et_phone_num_addbankcard);
        verifyCodeButton = (TextView) findViewById(R.id.tv_addbankcard_vericode);
        agreementText = (TextView) findViewById(R.id.tv_add_bankcard_agree);
        verifyCodeInput = (EditText) findViewById(R.id.et_vericode_addbankcard);
        bankListIcon = (ImageView) findViewById(R.id.iv_goto_banklist);
        agreeCheckBox = (CheckBox) findViewById(R.id.cb_add_bankcard);
    }

    @Override
    protected void setListeners() {
        // The bank list icon and the checkbox get no click listener here; the checkbox is only
        // read when the right header button is tapped.
        headerBack.setOnClickListener(this);
        headerRight.setOnClickListener(this);
        verifyCodeButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        headerTitle.setText("添加银行卡");
        //设置服务协议文字
        SpannableStringBuilder style=new SpannableStringBuilder("我同意此《服务协议》");
        // The text is 10 characters: indices 0–4 ("我同意此") are black and 4–10 ("《服务协议》") are blue;
        // changing the wording means recomputing these indices.
        style.setSpan(new ForegroundColorSpan(Color.BLACK),0,4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.BLUE),4,10,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setText(style);
        // The right header button is the submit action for this form and is made visible here.
        headerRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_header_back:
                finish();
                break;
            case R.id.tv_header_right:
                // The agreement check comes first, so the empty-field toast appears only after the
                // box is ticked. The log line runs whatever the outcome.
                if (agreeCheckBox.isChecked()){
                    // Each field is checked only for being empty; the content itself is not
                    // validated here.
                    if (verifyCodeInput.getText().toString().isEmpty() || bankNumInput.getText().toString().isEmpty() || passwordInput.getText().toString().isEmpty() || phoneInput.getText().toString().isEmpty()) {
                        Toast.makeText(this, "请完善数据后再试", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "请先同意服务协议", Toast.LENGTH_SHORT).show();
                }

                Log.i("mylog","可以点击");
                break;
            case R.id.tv_addbankcard_vericode:
                // Each tap builds and starts a new timer on the same button with 60000 and 1000
                // ms; earlier timers are not cancelled here.
                VerifyCodeTimer verifyCodeTimer = new VerifyCodeTimer(verifyCodeButton,60000,1000);
                verifyCodeTimer.start();
                Log.i("mylog","可以点击");
                break;
            default:
                break;
        }
    }

}
