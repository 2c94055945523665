/*
 * Login screen that takes a phone number and a verification code. The get-code button starts a
 * VerifyCodeTimer on that same button, passing 60000 and 1000. The confirm button only checks
 * input: it shows a toast when the agreement box is unchecked or either field is empty. Views are
 * looked up once in initViews, which must run before any click reaches onClick.
 */
package brameza.commerce.views;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import calbenor.util.VerifyCodeTimer;

import brameza.commerce.R;

public class AksuoLoginActivity extends BaseActivity implements View.OnClickListener
{
    private TextView backView; //返回
    private CheckBox agreeCheckBox; //同意协议
    private EditText phoneEdit; //号码
    private EditText codeEdit; //验证码
    private Button getCodeButton; //获取验证码
    private Button confirmButton; //确认

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_akasuo);

        initViews();
    }

    private void initViews()
    {
        backView = (TextView)findViewById(R.id.tvBack);

        agreeCheckBox = (CheckBox)findViewById(R.id.checkbox_aks);

        phoneEdit = (EditText)findViewById(R.id.et_phoneNum);
        codeEdit = (EditText)findViewById(R.id.et_yzm);

        getCodeButton = (Button)findViewById(R.id.btn_getYZM);
        confirmButton = (Button)findViewById(R.id.btn_confirm);

        //设置监听
        getCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.btn_getYZM:
                // A new timer is made on every click, and it is given the button itself to work
                // on.
                new VerifyCodeTimer(getCodeButton, 60000, 1000).start();
                break;
            case R.id.btn_confirm:
                // 先同意协议，再检查号码和验证码
                if (!agreeCheckBox.isChecked()) {
                    Toast.makeText(this, "请先同意服务协议", Toast.LENGTH_SHORT).show();
                } else if (phoneEdit.getText().toString().isEmpty() || codeEdit.getText().toString().isEmpty()) {
                    Toast.makeText(this, "请完善数据后再试", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}
