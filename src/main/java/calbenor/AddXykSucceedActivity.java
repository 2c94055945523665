/*
 * Loads the three stored values once in loadData and finishes on the confirm tap; no other action
 * is wired.
 */
package calbenor;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import brameza.commerce.R;
import brameza.commerce.utils.SettingsStore;

/**
 * Result screen after a card is added. It shows the name, student number and balance the module
 * keeps in the "login" settings.
 */
public class AddXykSucceedActivity extends SuperActivity implements View.OnClickListener {
    private ImageView pictureView;
    private TextView nameView;
    private TextView studentIdView;
    private TextView moneyView;
    private TextView confirmButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.add_xyk_succeed_activity);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        pictureView = (ImageView) findViewById(R.id.xyk_picture);
        nameView = (TextView) findViewById(R.id.name);
        studentIdView = (TextView) findViewById(R.id.student_id);
        moneyView = (TextView) findViewById(R.id.money);
        confirmButton = (TextView) findViewById(R.id.confirm);
    }

    @Override
    protected void setListeners() {
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // The balance uses the upper-case key "BALANCE", while the name and number use lower-case
        // keys in the same store.
        SettingsStore prefs = new SettingsStore(this, "login");
        nameView.setText(prefs.load("name"));
        studentIdView.setText(prefs.load("sno"));
        moneyView.setText(prefs.load("BALANCE"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                // Confirm only closes this screen; nothing is written back to the settings.
                this.finish();
                break;
            default:
                break;
        }
    }
}
