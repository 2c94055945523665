/*
 * Shows a picker of campus cards: loadData fills the list with one fixed card name through
 * CitizenCardAdapter, and tapping any row opens XykUseInformActivity. The back button finishes the
 * screen.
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

/** 校园卡列表Activity */
public class CampusCardActivity extends SuperActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private TextView backButton; // 头部左键
	private TextView confirmButton; // 头部右键
	private TextView titleView; // 标题View
	
	private ListView cardListView;//校园卡列表
	private AlphabetBar alphabetBar; //字母排序条
	
	private ArrayList<String> cardNames;//卡列表数据
	
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		setContentView(R.layout.activity_campus_card);
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void initViews() {
		backButton = (TextView) findViewById(R.id.smk_header_back);
		confirmButton = (TextView) findViewById(R.id.smk_header_confirm);
		titleView = (TextView) findViewById(R.id.smk_header_title);
		
		cardListView = (ListView)findViewById(R.id.xyk_list);
		alphabetBar = (AlphabetBar) findViewById(R.id.sidebar_card);
	}
	@Override
	protected void setListeners() {
		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		cardListView.setOnItemClickListener(this);
		
	}
	@Override
	protected void loadData() {
		titleView.setText("选择校园卡");
		cardNames = new ArrayList<String>();
		cardNames.add("示范学院校园卡");
		CitizenCardAdapter citizenCardAdapter = new CitizenCardAdapter(this, cardNames);
		cardListView.setAdapter(citizenCardAdapter);
	}
	
	/**
	 * Only the back button is handled; the confirm button is also registered with this listener,
	 * but its clicks match no case and do nothing.
	 */
	public void onClick(View v){
		switch(v.getId()){
		case R.id.smk_header_back:
			finish();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row position and id are not passed on, so every row opens the same screen with no
		// extras.
		Intent intent = new Intent(this,XykUseInformActivity.class);
		startActivity(intent);
	}

}
