/*
 * Shows a recharge failure screen with a fixed title and the reason taken from the launching
 * intent; the back header closes it.
 */
package calbenor;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import brameza.commerce.R;

/**
 * 充值失败，显示失败原因
 */
public class RechargeFailActivity extends SuperActivity implements View.OnClickListener {
    private TextView headerBack;
    private TextView headerTitle;
    private TextView hintView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout must be in place before super.onCreate, so that findViewById in initViews can
        // find the header and hint views.
        setContentView(R.layout.activity_recharge_fail);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        headerBack = (TextView) findViewById(R.id.tv_header_back);
        headerTitle = (TextView) findViewById(R.id.tv_header_title);
        hintView = (TextView) findViewById(R.id.tv_fail_hint);
    }

    @Override
    protected void setListeners() {
        headerBack.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        headerTitle.setText("充值结果");
        // The reason is whatever string the caller put under the "Recharge_fail_hint" extra.
        hintView.setText(getIntent().getStringExtra("Recharge_fail_hint"));
    }

    @Override
    public void onClick(View v) {
        // Only the back header is given this listener, so any click here closes the screen.
        finish();
    }
}
