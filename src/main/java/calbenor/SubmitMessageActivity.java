/*
 * Shows the name and student id passed in the launching Intent and, on confirm, forwards them to
 * OpenActivity together with an add marker. loadData copies the extras name and student into two
 * TextViews, and onClick reads the text back out of those views rather than from the extras.
 */
package calbenor;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import brameza.commerce.R;

public class SubmitMessageActivity extends SuperActivity implements View.OnClickListener {

    private TextView backButton;
    private TextView titleView;
    private TextView nameView;
    private TextView studentIdView;
    private TextView confirmButton;
    private ImageView pictureView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_submit_message);

        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initViews() {
        backButton = (TextView) findViewById(R.id.tv_header_back);
        titleView = (TextView) findViewById(R.id.tv_header_title);
        confirmButton = (TextView) findViewById(R.id.confirm);
        nameView = (TextView) findViewById(R.id.name);
        studentIdView = (TextView) findViewById(R.id.student_id);
        pictureView = (ImageView) findViewById(R.id.xyk_picture);
    }

    @Override
    protected void setListeners() {
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        titleView.setText("提交信息");
        Intent intent = getIntent();
        // getStringExtra returns null when an extra is missing; setText then shows empty text, so
        // the confirm step would send empty strings.
        String name = intent.getStringExtra("name");
        String id = intent.getStringExtra("student");
        nameView.setText(name);
        studentIdView.setText(id);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_header_back:
                finish();
                break;

            case R.id.confirm:
                // The keys change on the way: name becomes userName, student becomes certNo, and
                // addOrDel is fixed to add on this path. This screen is not finished, so Back
                // returns to it.
                startActivity(new Intent(this, OpenActivity.class)
                        .putExtra("userName", nameView.getText().toString())
                        .putExtra("certNo", studentIdView.getText().toString())
                        .putExtra("addOrDel", "add"));
                break;


            default:
                break;
        }
    }
}
