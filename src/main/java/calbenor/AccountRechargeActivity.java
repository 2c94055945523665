/*
 * Lets the user enter a recharge amount and, once it is valid, opens the confirmation screen with
 * that amount and closes itself. The base class's hooks are filled in here: initViews finds the
 * header and input views, setListeners wires the back and next buttons, and loadData sets the
 * title.
 */
package calbenor;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import brameza.commerce.R;

/**
 * 圈存金额输入，下一步进入交易确认
 */
public class AccountRechargeActivity extends SuperActivity implements View.OnClickListener {
    private TextView headerBack;
    private TextView headerTitle;
    private EditText amountEdit;
    private TextView nextButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, because findViewById in initViews can only find
        // these views once the layout is in place.
        setContentView(R.layout.activity_recharge);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        headerBack = (TextView) findViewById(R.id.tv_header_back);
        headerTitle = (TextView) findViewById(R.id.tv_header_title);
        amountEdit = (EditText) findViewById(R.id.et_amount);
        nextButton = (TextView) findViewById(R.id.tv_recharge_next);
    }

    @Override
    protected void setListeners() {
        headerBack.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        headerTitle.setText("圈存");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_header_back:
                finish();
                break;
            case R.id.tv_recharge_next:
                // 金额为正数，最多两位小数
                String amount = amountEdit.getText().toString().trim();
                // "12.5" and "3" pass; "1.234", ".5" and "-1" fail the pattern; "0.00" passes the
                // pattern but fails the positive check. A failure shows a toast and leaves the
                // screen open.
                if (!amount.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(amount) <= 0) {
                    Toast.makeText(this, "请输入正确的金额", Toast.LENGTH_SHORT).show();
                    break;
                }
                Intent intent = new Intent(this, AccountRechargeConfirmActivity.class);
                // The amount is passed on as the trimmed text the user typed, not as a parsed
                // number.
                intent.putExtra("AMOUNT", amount);
                startActivity(intent);
                // Closing this screen means going back from the confirmation screen does not
                // return to the amount entry.
                finish();
                break;
            default:
                break;
        }
    }
}
