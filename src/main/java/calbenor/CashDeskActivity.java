/*
 * Shows a wallet payment screen where the user picks one of two payment rows. Tapping a row
 * reveals that row's button, hides the other one and records the choice in paymentMethod; the back
 * button finishes the screen.
 */
package calbenor;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import brameza.commerce.R;

public class CashDeskActivity extends SuperActivity implements View.OnClickListener{
	private TextView backButton; // 头部左键
	private TextView titleView; // 标题View
	private TextView payButton;//"支付"按钮
	
	private TextView orderNumView;//订单编号
	private TextView productNameView;//产品名称
	private TextView merchantNameView;//商户名称
	private TextView productPriceView;//产品价格

	private RelativeLayout unionPayLayout;
	private RelativeLayout bocLayout;
	private Button bocButton;
	private Button bankCardButton;
	
	/**
	 * Null until a row is tapped, then "UNIONPAY" or "BOC"; each tap overwrites the previous
	 * choice.
	 */
	private String paymentMethod;//中行支付还是银联支付
	
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		setContentView(R.layout.activity_cashdesk);
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void initViews() {
		titleView = (TextView)findViewById(R.id.tv_header_title);
		backButton = (TextView)findViewById(R.id.tv_header_back);
		payButton = (TextView)findViewById(R.id.tv_confirm_pay);
		
		orderNumView = (TextView)findViewById(R.id.tv_order_num);
		productNameView = (TextView)findViewById(R.id.tv_product_name);
		merchantNameView = (TextView)findViewById(R.id.tv_merchant_name);
		productPriceView = (TextView)findViewById(R.id.tv_product_price);
		
		unionPayLayout = (RelativeLayout)findViewById(R.id.rl_yinliancard);
		bocLayout = (RelativeLayout)findViewById(R.id.rl_bank_of_china);
		bocButton = (Button)findViewById(R.id.btn_boc);
		bankCardButton = (Button)findViewById(R.id.btn_bankcard);

	}

	@Override
	protected void setListeners() {
		backButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
		unionPayLayout.setOnClickListener(this);
		bocLayout.setOnClickListener(this);
		
	}

	@Override
	protected void loadData() {
		titleView.setText("钱包支付");

	}
	
	
	public void onClick(View v){
		switch(v.getId()){
		case R.id.tv_header_back:
			finish();
			break;
		// The two rows are exclusive: each shows its own button and hides the other's, so after
		// any row tap exactly one of the two buttons is visible.
		case R.id.rl_yinliancard:
			bankCardButton.setVisibility(View.VISIBLE);
			bocButton.setVisibility(View.GONE);
			paymentMethod = "UNIONPAY";
			break;
		case R.id.rl_bank_of_china:
			bocButton.setVisibility(View.VISIBLE);
			bankCardButton.setVisibility(View.GONE);
			paymentMethod = "BOC";
			break;
		}
	}
}
