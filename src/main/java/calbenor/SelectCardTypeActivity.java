/*
 * Shows three card-type options and routes on tap: the first opens SelectCitizensCardActivity, the
 * second opens CampusCardActivity, the third only closes this screen. Each choice also closes this
 * activity, and so does any touch that no option consumes.
 */
package calbenor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import brameza.commerce.R;

public class SelectCardTypeActivity extends Activity implements View.OnClickListener {

    private LinearLayout smkLayout;
    private LinearLayout xykLayout;
    private LinearLayout qykLayout;
    private String cardType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        setContentView(R.layout.select_card_layout);

        super.onCreate(savedInstanceState);

        // initViews must run before bindListeners, because bindListeners dereferences the three
        // layout fields that initViews fills.
        initViews();

        bindListeners();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_smk_type:
                cardType = "SMK";
                startActivity(new Intent(this, SelectCitizensCardActivity.class));
                // finish removes this chooser from the back stack, so Back from the next screen
                // does not return here.
                finish();
                break;

            case R.id.ll_xyk_type:
                cardType = "XYK";
                startActivity(new Intent(this, CampusCardActivity.class));
                finish();
                break;

            case R.id.ll_qyk_type:
                cardType = "QYK";
                finish();
                break;

            default:
                break;
        }
    }

    protected void initViews() {
        smkLayout = (LinearLayout) findViewById(R.id.ll_smk_type);
        xykLayout = (LinearLayout) findViewById(R.id.ll_xyk_type);
        qykLayout = (LinearLayout) findViewById(R.id.ll_qyk_type);
    }

    protected void bindListeners() {
        smkLayout.setOnClickListener(this);
        xykLayout.setOnClickListener(this);
        qykLayout.setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Android calls this only for touches that no child view consumed, such as taps outside
        // the options, so those dismiss the chooser.
        finish();
        return super.onTouchEvent(event);
    }
}
