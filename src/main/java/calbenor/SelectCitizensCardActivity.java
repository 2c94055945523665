/*
 * Lists citizen card types for selection, using the SuperActivity template: the layout is set
 * first, then the base onCreate runs initViews, setListeners and loadData in that order. Tapping
 * any row opens SmkUseInformActivity, and the header back button closes the list.
 */
package calbenor;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import calbenor.adapter.CitizenCardAdapter;

import java.util.ArrayList;

import brameza.commerce.R;
import brameza.commerce.component.AlphabetBar;

public class SelectCitizensCardActivity extends SuperActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView backButton;
    private TextView confirmButton;
    private ListView listView;
    private ArrayList<String> cards;
    private AlphabetBar sidebar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // This must come before super.onCreate, because the base class calls initViews there and
        // findViewById needs the inflated layout.
        setContentView(R.layout.activity_select_citizens_card);

        super.onCreate(savedInstanceState);

    }


    @Override
    protected void initViews() {
        backButton = (TextView) findViewById(R.id.smk_header_back);
        confirmButton = (TextView) findViewById(R.id.smk_header_confirm);
        listView = (ListView) findViewById(R.id.smk_list);
        sidebar = (AlphabetBar) findViewById(R.id.sidebar_card);
    }

    @Override
    protected void setListeners() {
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void loadData() {
        // The list holds one hard-coded entry, so a row tap always arrives with position 0.
        cards = new ArrayList<>();
        cards.add("扬州市市民卡");
        CitizenCardAdapter adapter = new CitizenCardAdapter(this, cards);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.smk_header_back:
                finish();
                break;


            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position and id are ignored, so every row leads to the same notice screen, and this list
        // stays on the back stack beneath it.
        startActivity(new Intent(this, SmkUseInformActivity.class));
    }
}
