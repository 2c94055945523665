/*
 * Drives SIM-based login for an NFC screen. loadData binds an SEService with this activity as its
 * callback and shows a loading dialog; serviceConnected opens a channel, reads and stores an SE
 * identifier, then starts a chain of three server calls, each begun from the previous call's
 * success callback: phone number, then public key and access token, then login with the card
 * number and a random session key encrypted under that key. Success stores the returned identity
 * fields and opens NewMainActivity; a server error releases the SE resources, shows the message
 * and finishes. The login button repeats the last step by hand.
 */
package calbenor;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import calbenor.api.ApiClient;
import calbenor.util.ApduHexUtils;
import calbenor.util.Logger;
import calbenor.util.PublicKeyCipher;
import calbenor.util.RandomUtil;
import calbenor.widget.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;
import org.simalliance.openmobileapi.Channel;
import org.simalliance.openmobileapi.SEService;

import brameza.commerce.R;
import brameza.commerce.account.ResultCallback;
import brameza.commerce.account.UserManager;
import brameza.commerce.component.LoadingDialog;
import brameza.commerce.utils.SettingsStore;

/**
 * 登录界面
 */
public class CALBENORLoginActivity extends SuperNfcActivity implements View.OnClickListener, SEService.CallBack {
	private TextView headerBack; // 头部左键
	private TextView headerTitle; // 头部标题
	private TextView loginButton; // 登录按钮
	private TextView phoneNumView;//手机号控件
	private EditText passwordEdit;//手机服务密码控件
	
	/**
	 * Held open only while the identifier is read in serviceConnected, which closes it right
	 * after; the exit paths still close it when non-null and shut down seService along with it.
	 */
	private Channel seChannel;
	private SEService seService;
	
	
	/**
	 * Set only by a successful phone-number response; while it is null or empty the login button
	 * shows a toast instead of proceeding.
	 */
	private String phoneNum;//手机号
	private String pubKey;//公钥
	private String accessToken;
	/**
	 * Written only by the manual login path, as the hex-encoded ciphertext; autoLogin uses a local
	 * variable of the same name.
	 */
	private String encryptedCardNo;//加密后卡号
	
	
	private LoadingDialog loadingDialog;
	// 用于持久存储登录相关信息
	private SettingsStore prefs;
	
	private String logTag2 = "mylog";
	
	/**
	 * The layout is set before super.onCreate, so any view lookup the superclass setup triggers
	 * finds these views.
	 */
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		setContentView(R.layout.activity_calbenor_login);
		super.onCreate(savedInstanceState);
	}
	
	public void onClick(View v){
		switch(v.getId()){
		case R.id.tv_header_back:
			// Channel and service are released together only when a channel exists; the dialog is
			// dismissed either way before finishing.
			if(seChannel!=null){
				seChannel.close();
				seService.shutdown();
			}
			loadingDialog.dismiss();
			finish();
			break;
		case R.id.tv_login:
            // phoneNum stays null until loadPhoneNumber succeeds, so a tap before then only shows
            // a toast.
            if(phoneNum==null ||  phoneNum.length()<=0 ){
            	CustomToast.makeText(CALBENORLoginActivity.this, "无法读取本机号码,请打开NFC开关并重启应用" , Toast.LENGTH_LONG).show();
			}else{
				if(passwordEdit.getText().toString().length()==0){
						CustomToast.makeText(CALBENORLoginActivity.this, "请输入手机服务密码" , Toast.LENGTH_LONG).show();
				}else{
					try{
						String cardNoStr = UserManager.getInstance().getCardNo();
						String selectedPubKey = prefs.load("pubKey");
						encryptedCardNo =PublicKeyCipher.encrypt(cardNoStr, selectedPubKey);
						encryptedCardNo = ApduHexUtils.encode(encryptedCardNo);
						Logger.debug(logTag2,encryptedCardNo);
						
						selectedPubKey = prefs.load("pubKey");
						// The manual path uses a 32-character key and hex-encodes both
						// ciphertexts. The session key is saved, as on the automatic path.
						String randomKey = RandomUtil.randomString(32);//随机密钥长度为32
						String encryptedRandomKey = PublicKeyCipher.encrypt(randomKey, selectedPubKey);
						encryptedRandomKey = ApduHexUtils.encode(encryptedRandomKey);
						prefs.save("sessionKey", randomKey);
						login(phoneNum, encryptedCardNo, accessToken,encryptedRandomKey);
						
					}catch(Exception e){
						// Failures in encryption, encoding or starting the request are only
						// logged; no message is shown and the screen stays open with the dialog.
						Logger.debug(logTag2,e.toString());
						e.printStackTrace();
					}
				}
			}
			
			
		default:
			break;
		}
	}
	
	/*
	 * 加密卡号和随机会话密钥，保存会话密钥后登录
	 */
	private void autoLogin(){
		// Unlike the manual path, the ciphertexts go out without hex encoding and the session key
		// has 24 characters; the plain key is saved under "sessionKey" before the request is sent.
		try{
			String cardNoStr = UserManager.getInstance().getCardNo();
			String selectedPubKey = prefs.load("pubKey");
			String encryptedCardNo =PublicKeyCipher.encrypt(cardNoStr, selectedPubKey);
			Logger.debug(logTag2,this.encryptedCardNo);
			
			String randomKeyStr = RandomUtil.randomString(24);
			String encryptedRandomKeyStr = PublicKeyCipher.encrypt(randomKeyStr, selectedPubKey);
			
			prefs.save("sessionKey", randomKeyStr);
			login(phoneNum, encryptedCardNo, accessToken,encryptedRandomKeyStr);
		}catch(Exception e){
			Logger.debug(logTag2,e.toString());
			e.printStackTrace();
		}
		
	}
	
	@Override
	protected void initViews() {
		headerTitle = (TextView) findViewById(R.id.tv_header_title);
		headerBack = (TextView) findViewById(R.id.tv_header_back);
		loginButton = (TextView) findViewById(R.id.tv_login);
		phoneNumView = (TextView)findViewById(R.id.et_phone_num);
		passwordEdit = (EditText) findViewById(R.id.et_password_server);
	}
	@Override
	protected void setListeners() {
		headerBack.setOnClickListener(this);
		loginButton.setOnClickListener(this);
	}
	@Override
	protected void loadData() {
    	 try {
    		 Logger.debug(logTag2, "creating SEService object");
             // The service reports back through serviceConnected, which continues the flow;
             // construction failures here are only logged.
             seService = new SEService(this, this);
         } catch (SecurityException e) {
        	 Logger.info(logTag2, "Binding not allowed, uses-permission org.simalliance.openmobileapi.SMARTCARD?");
         } catch (Exception e) {
        	 Logger.info(logTag2, "Exception: " + e.getMessage());
         }
    	 
    	//实例化配置文件
 		prefs = new SettingsStore(this,  "login");
 		headerTitle.setText("登录");	
 		loadingDialog = new LoadingDialog(this);
 		// The dialog stays up across all asynchronous steps and is dismissed only when the flow
 		// succeeds, fails or the user leaves.
 		loadingDialog.show();
	}
	
	private void loadPhoneNumber(){
		// On a JSON error only the trace is printed, so the chain stops there with the dialog
		// still showing; on success the number is stored, shown and used to request the public
		// key.
		ApiClient.getInstance().requestPhoneNumber(new ResultCallback() {
			@Override
			public void onResult(int type, int errorCode, Object object) {
				if (errorCode == 0) {
		              try {
		            	  phoneNum = ((JSONObject) object).getString("phoneNum");
		            	  prefs.save("PHONE", phoneNum);
		            	  phoneNumView.setText(phoneNum);
		            	  requestPubKey(phoneNum);
		            	  
		      		}catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					if(seChannel!=null){
						seChannel.close();
						seService.shutdown();
					}
					loadingDialog.dismiss();
					CustomToast.makeText(CALBENORLoginActivity.this, object.toString(), Toast.LENGTH_LONG).show();
		        	finish();
				}
			}
		});
	}
	
	
	private void requestPubKey(String phoneNum){
		// Both pubKey and accessToken are read before either is saved, so a response missing
		// either key saves nothing and autoLogin is not reached.
		ApiClient.getInstance().requestPubKey(phoneNum,new ResultCallback(){
			@Override
			public void onResult(int type, int errorCode, Object object) {
				if (errorCode == 0) {
		              try {
		            	  pubKey = ((JSONObject) object).getString("pubKey");
		            	  accessToken = ((JSONObject) object).getString("accessToken");
		            	  prefs.save("accessToken", accessToken);
		            	  // Both values must be saved before autoLogin runs, because it
		            	  // reads "pubKey" back from prefs rather than using the field.
		            	  prefs.save("pubKey", pubKey);
		            	  
		            	  autoLogin();
		            	  
		      		}catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					if(seChannel!=null){
						seChannel.close();
						seService.shutdown();
					}
					loadingDialog.dismiss();
					CustomToast.makeText(CALBENORLoginActivity.this, object.toString(), Toast.LENGTH_LONG).show();
		        	finish();
				}
			}
		});
	}
	
	private void login(String phoneNum,String encryptedCardNo,String accessToken,String encryptedRandomKeyStr){
		// Only the encrypted card number and encrypted session key are handed to ApiClient.login;
		// the other two parameters are not sent by this call.
		ApiClient.getInstance().login(encryptedCardNo,encryptedRandomKeyStr,new ResultCallback(){
			@Override
			public void onResult(int type, int errorCode, Object object) {
				if (errorCode == 0) {
					JSONObject jObject = (JSONObject)object;
					try {
						final String respCode = jObject.getString("respCode");
		    		  	final String respInfo = jObject.getString("respInfo");
		    		  	
		    		  	// Every key is read before any save. A missing key throws JSONException
		    		  	// and nothing is saved; the screen then closes with an error.
		    		  	String sno = jObject.getString("sno");
		    		  	String idType = jObject.getString("idtype");
		    		  	String name = jObject.getString("name");
		    		  	String idNo = jObject.getString("idno");
		    		  	
		    		  	prefs.save("sno", sno);
		    		  	prefs.save("idtype", idType);
		    		  	prefs.save("name", name);
		    		  	prefs.save("idno", idNo);
					  	
					  	
					  	Intent intent = new Intent();
						intent.setClass(CALBENORLoginActivity.this, NewMainActivity.class);
						startActivity(intent);
						
						loadingDialog.dismiss();
		    		  	finish();
		    		  	
		    		}catch (JSONException e) {
						e.printStackTrace();
						loadingDialog.dismiss();
						Toast.makeText(CALBENORLoginActivity.this, "网关应答有误", Toast.LENGTH_LONG).show();
						finish();
					}
				}else {
					if(seChannel!=null){
						seChannel.close();
						seService.shutdown();
					}
					loadingDialog.dismiss();
					Toast.makeText(CALBENORLoginActivity.this, object.toString(), Toast.LENGTH_LONG).show();
		        	finish();
				}
				
			}
			
		});
	}
		
	@Override
    public void serviceConnected(SEService service) {
        try {
            seService = service;
            // A null channel ends the screen with a message; any exception in this method is only
            // printed, leaving the dialog showing.
            seChannel = openChannel(seService,"D1560001010001600000000100000000");
			if (null == seChannel) {
				loadingDialog.dismiss();
				Toast.makeText(CALBENORLoginActivity.this, "当前SIM卡不支持NFC功能", Toast.LENGTH_LONG).show();
				finish();
			} else {
				// The identifier is read while the channel is open and the channel is closed
				// before any network step starts.
				readSeId(); 
				seChannel.close();
				loadPhoneNumber();
			}
				
           
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
	
	/**
	 * If the service is not yet connected, waits once for 1500 ms on the calling thread and checks
	 * again, then sends the APDU and keeps hex characters 10 to 29, that is bytes 5 to 14 of the
	 * response. The result is saved under "seid" even when null, as when the service never
	 * connects or the transmit throws.
	 */
	private String readSeId() {
		String seid = null ;
		Boolean isServiceConnect = seService.isConnected();
        try {
        	if (!isServiceConnect) {
        		Thread.sleep(1500);
			    isServiceConnect = seService.isConnected();
			}
        	
        	if(isServiceConnect) {
		    	try {
		    		seid = ApduHexUtils.toHexString(transmitApdu(seChannel, "80CA004400"));
		    		// If the response has fewer than 30 hex characters, substring throws and seid
		    		// keeps the whole hex string, which is then saved.
		    		seid = seid.substring(10,30);
		    	}catch (Exception e) {
		    		e.printStackTrace();
				}
        	}
        } catch (Exception e) {
        	e.printStackTrace();
        }
        Logger.info(logTag2, "seid:--------"+seid);
        prefs.save("seid", seid);
        return seid;
    }
 
	@Override
	public void onBackPressed(){
		// SE resources are released before the default back handling finishes the activity.
		if(seChannel!=null){
			seChannel.close();
			seService.shutdown();
		}
		super.onBackPressed();
	}
	
}
