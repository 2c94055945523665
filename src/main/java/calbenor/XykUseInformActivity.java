/*
 * Shows a usage-notice page using the same layout resource as SmkUseInformActivity. Only the
 * header title is set, and the back button closes the screen.
 */
package calbenor;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import brameza.commerce.R;

public class XykUseInformActivity extends SuperActivity implements View.OnClickListener{

    private TextView backButton;
    private TextView titleView;
    private WebView contentView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // The layout is set before super.onCreate so that the hooks it runs can find the header
        // and WebView ids.
        setContentView(R.layout.activity_smk_use_inform);

        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initViews() {
        backButton = (TextView) findViewById(R.id.tv_header_back);
        titleView = (TextView) findViewById(R.id.tv_header_title);

        contentView = (WebView) findViewById(R.id.inform_content);
    }

    @Override
    protected void setListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        titleView.setText("使用须知");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_header_back:
                finish();
                break;


            default:
                break;
        }
    }
}
