/*
 * Shows a delete confirmation whose title comes from the "title" intent extra. The delete row
 * starts AddXykActivity in delete mode, the cancel row closes the screen, and a touch that no
 * child view consumes also closes it.
 */
package calbenor;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import brameza.commerce.R;

/**
 * 确认删除卡界面
 *
 */
public class ConfirmDelSMKActivity extends SuperActivity implements View.OnClickListener{
    private LinearLayout delLayout;//"确认删除卡"按钮
    private LinearLayout cancelLayout;//取消操作
    
    
    private TextView titleView;//标题
    
    private String titleText;
    
    protected void onCreate(@Nullable Bundle savedInstanceState) {
    	setContentView(R.layout.activity_confirm_del_smk);
        super.onCreate(savedInstanceState);
    }

    public void onClick(View v){
    	// A tap on the delete row starts the deletion flow, as the card home's delete button does.
    	if(v.getId() == R.id.ll_del_yzsmk){
			startActivity(new Intent(this, AddXykActivity.class).putExtra("addOrDel", "del"));
			// Finishing here keeps this confirmation off the back stack once the deletion screen
			// opens.
			finish();
		}else if (v.getId() == R.id.ll_cancel_yzsmk) {
			finish();
		}
    }

	@Override
	protected void initViews() {
		delLayout = (LinearLayout)findViewById(R.id.ll_del_yzsmk);
		cancelLayout = (LinearLayout)findViewById(R.id.ll_cancel_yzsmk);
		
		titleView = (TextView)findViewById(R.id.tv_title_for_del);
	}

	@Override
	protected void setListeners() {
		delLayout.setOnClickListener(this);
		cancelLayout.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		try {
			// A missing extra gives null; the catch covers anything thrown while reading the
			// intent or setting the text.
			titleText = getIntent().getStringExtra("title");
			titleView.setText(titleText);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent only receives touches no view handled, so taps outside the two
		// rows dismiss the screen; it finishes on the first such event, before the gesture ends.
		finish();
		return super.onTouchEvent(event);
	}
	
}
