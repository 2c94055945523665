/*
 * Identity check before a card is opened. It shows the name and student number stored under "name"
 * and "sno" in the "login" settings. On next, it passes them, along with the addOrDel value from
 * the incoming intent, to OpenActivity.
 */
package calbenor;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import brameza.commerce.R;
import brameza.commerce.utils.SettingsStore;

public class AddXykActivity extends SuperActivity implements View.OnClickListener {
    private TextView headerBack;
    private TextView headerTitle;
    private TextView nextStepButton;
    private TextView provideIdView;
    private ImageView pictureView;
    private TextView nameView;
    private TextView studentIdView;

    private SettingsStore userPrefs;
    private String userName;
    private String certNo;
    /**
     * The "add" default is replaced in loadData by the intent extra, so it becomes null when the
     * caller sends none.
     */
    private String addOrDel = "add";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_xyk);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        headerBack = (TextView) findViewById(R.id.tv_header_back);
        headerTitle = (TextView) findViewById(R.id.tv_header_title);
        nextStepButton = (TextView) findViewById(R.id.xyk_next_step);
        provideIdView = (TextView) findViewById(R.id.provide_id);
        pictureView = (ImageView) findViewById(R.id.xyk_picture);
        nameView = (TextView) findViewById(R.id.import_name);
        studentIdView = (TextView) findViewById(R.id.import_student_id);
    }

    @Override
    protected void setListeners() {
        headerBack.setOnClickListener(this);
        nextStepButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        headerTitle.setText("身份验证");
        userPrefs =  new SettingsStore(this, "login");
        //获得添加还是删除信息
        Intent intent = getIntent();
        addOrDel = intent.getStringExtra("addOrDel");
        userName = userPrefs.load("name");
        // Both values are read once here and reused by the next-step checks, so later changes to
        // the settings are not seen.
        certNo = userPrefs.load("sno");
        nameView.setText(userName);
        studentIdView.setText(certNo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_header_back:
                finish();
                break;
            case R.id.xyk_next_step:
                Intent intent = new Intent();
                intent.setClass(this,OpenActivity.class);
                // Each break here leaves the whole switch, so an empty name or number shows a
                // toast and nothing is started.
                if (userName.equals("")) {
                    Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (certNo.equals("")) {
                    Toast.makeText(this, "学号不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                intent.putExtra("userName", userName);
                intent.putExtra("certNo", certNo);
                intent.putExtra("addOrDel",addOrDel);
                // Finishing before starting OpenActivity removes this screen from the back stack;
                // the new activity still starts.
                finish();
                startActivity(intent);
                break;
            default:
                break;
        }
    }

}
