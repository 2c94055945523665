/*
 * Runs a two-step wallet recharge between the card on the secure element, reached over an Open
 * Mobile API channel, and the server. When the SEService connects, serviceConnected reads files
 * 07, 1101 and 1102 and a card random number, and turns them into an encrypted hex query string.
 * On confirm, that string and the amount go to requestRecharge. The server's encrypted APDUs are
 * decrypted and sent to the card. The files are then read again, and a second encrypted string
 * holding old and new contents goes to confirmRecharge. Both requests use the sessionKey stored in
 * the "login" settings.
 */
package calbenor;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import calbenor.api.ApiClient;
import calbenor.util.ApduHexUtils;
import calbenor.util.CryptoUtil;
import calbenor.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simalliance.openmobileapi.Channel;
import org.simalliance.openmobileapi.SEService;

import brameza.commerce.R;
import brameza.commerce.account.ProfileManager;
import brameza.commerce.account.ResultCallback;
import brameza.commerce.application.XuePayApplication;
import brameza.commerce.component.LoadingDialog;
import brameza.commerce.utils.SettingsStore;

//交易确认界面
public class AccountRechargeConfirmActivity extends SuperNfcActivity
        implements View.OnClickListener, SEService.CallBack {
    /**
     * Hex applet identifier handed to openChannel whenever a channel is opened, both in
     * serviceConnected and lazily in transmitApdu.
     */
    private String aid = "53594E4A4F4E4553";

    /**
     * Built and encrypted in serviceConnected, so it stays null if confirm is tapped before the
     * service has connected.
     */
    private String firstStepRequest;
    /**
     * Built after the server's APDUs have run, then replaced by its encrypted hex form before
     * submitRechargeRequest sends it.
     */
    private String secondStepRequest;
    /**
     * The stored sessionKey string is loaded again for each encrypt or decrypt, and its getBytes()
     * output is used as the key.
     */
    private SettingsStore loginPrefs =  new SettingsStore(XuePayApplication.getInstance(), "login");

    /**
     * These hex commands go through transmitApdu, and each read method strips the trailing four
     * status hex characters from the reply.
     */
    public static String readFile07Apdu =  "00B0870020";//读文件07 长度32
    public static String readFile1101Apdu =  "00B2018C00";
    public static String readFile1102Apdu =  "00B2028C00";

    /**
     * Sent as raw bytes straight over the channel in readRandomNum rather than through
     * transmitApdu, so it never touches statusWord or apduCount.
     */
    public static byte[] getRandomApdu = new byte[]{(byte)0x00, (byte)0x84, (byte)0x00, (byte)0x00, (byte)0x04};

    private SEService seService;

    private Channel channel;

    private TextView headerBack;
    private TextView headerTitle;
    private TextView merchantName;
    private TextView moneyToPay;
    private TextView confirmPay;
    private String responseData;
    /**
     * Overwritten by every transmitApdu call that returns at least four characters. The last such
     * call before submitRechargeRequest is readFile1102, so the status word sent to the server is
     * the one from that read.
     */
    private String statusWord;
    /**
     * Contents read at connect time, before any server APDU runs, and sent back in the second step
     * as prefile1101 and prefile1102.
     */
    private String preFile1101;
    private String preFile1102;
    /**
     * Counts exchanges that reached the card and is used only to number the log lines.
     */
    private int apduCount;
    private LoadingDialog loadingDialog;

    //充值金额
    private String amount = "0.01";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place while the
        // superclass's creation code runs.
        setContentView(R.layout.activity_recharge_confirm);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        headerTitle = (TextView) findViewById(R.id.tv_header_title);
        headerBack = (TextView) findViewById(R.id.tv_header_back);
        merchantName = (TextView) findViewById(R.id.tv_merchant_name);
        moneyToPay = (TextView) findViewById(R.id.tv_money_to_pay);
        confirmPay = (TextView) findViewById(R.id.tv_confirm_pay);
    }

    @Override
    protected void setListeners() {
        headerBack.setOnClickListener(this);
        confirmPay.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        loadingDialog = new LoadingDialog(this);
        try {
            // The SEService connects asynchronously and reports back through serviceConnected on
            // this activity. If construction throws, the error is only printed and seService stays
            // null.
            seService = new SEService(this,this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        headerTitle.setText("钱包支付");

        Intent intent = getIntent();
        // Replaces the "0.01" default. A missing extra gives null, which then appears as "null" in
        // the label.
        amount = intent.getStringExtra("AMOUNT");
        SpannableStringBuilder style = new SpannableStringBuilder(amount + "  元");
        // All text except the last character is black and the final "元" is red; for "5" the text
        // "5  元" has length 4, black over 0–3 and red over 3–4.
        style.setSpan(new ForegroundColorSpan(Color.BLACK), 0, style.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.RED), style.length()-1, style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        moneyToPay.setText(style);
        merchantName.setText(ProfileManager.getInstance().getTitleLogo());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_header_back:
                // The channel and service are released only when a channel was actually opened;
                // onDestroy still shuts the service down otherwise.
                if (channel != null) {
                    channel.close();
                    seService.shutdown();
                }
                finish();
                break;
            case R.id.tv_confirm_pay:
                // The dialog shown here is dismissed by whichever callback path ends the request,
                // or in onBackPressed.
                loadingDialog.show();
                requestRecharge();
                break;
            default:
                break;
        }
    }

    //第一步接口
    private void requestRecharge() {
        //调第一步接口
        ApiClient.getInstance().requestRecharge(this.amount, this.firstStepRequest, new ResultCallback() {
            @Override
            public void onResult(int statusCode, int result, Object response) {
                // result == 0 with a body means the server accepted step one.
                if (result == 0 && response != null){
                    try {
                        Logger.log("mylog", "用户认证 接口返回的数据" + response.toString());  //第一步接口返回的数据
                        JSONObject json = (JSONObject) response;
                        JSONObject jsonObject = json.getJSONObject("obj");
                        JSONArray jsonArray = jsonObject.getJSONArray("apduList");
                        // Each entry is hex-decoded, decrypted with the session key and turned
                        // back into a String, which transmitApdu sends like the hex read commands;
                        // the card's replies to these are not inspected.
                        for (int j = 0;j < jsonArray.length();j++){
                            byte[] bytes = CryptoUtil.decrypt(ApduHexUtils.hexToBytes(jsonArray.get(j).toString()), loginPrefs.load("sessionKey").getBytes());
                            String str = new String(bytes);
                            transmitApdu(str);
                        }
                        // Reading the files after the server's APDUs gives the server both the
                        // before state (prefile values) and the after state.
                        String file07 = readFile07();
                        String file1101 = readFile1101();
                        String file1102 = readFile1102();
                        secondStepRequest = "ats=&file07=" + file07 + "&file1101=" + file1101 +"&file1102=" + file1102 + "&prefile1101=" + preFile1101 + "&prefile1102=" + preFile1102;
                        try{
                            // If encryption throws, secondStepRequest keeps the plaintext query
                            // string and is sent as it stands.
                            byte[] rawBytes = CryptoUtil.encrypt(secondStepRequest.getBytes(), loginPrefs.load("sessionKey").getBytes());
                            secondStepRequest = ApduHexUtils.bytesToHex(rawBytes);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // Called only when every step above finished without an exception; an
                        // exception dismisses the dialog and leaves the screen open.
                        submitRechargeRequest();  //提交充值请求
                    } catch (Exception e) {
                        loadingDialog.dismiss();
                        Logger.log("mylog", e.toString());
                        e.printStackTrace();
                    }
                } else{
                    // On any non-zero result or empty response, the channel is released and the
                    // fail screen gets the response text, which String.valueOf turns into "null"
                    // when the response is absent.
                    if (channel != null) {
                        channel.close();
                        seService.shutdown();
                    }
                    Intent intent = new Intent();
                    intent.setClass(AccountRechargeConfirmActivity.this,RechargeFailActivity.class);
                    intent.putExtra("Recharge_fail_hint",String.valueOf(response));
                    startActivity(intent);
                    loadingDialog.dismiss();
                    finish();
                }
            }
        });
    }

    //提交充值请求
    private void submitRechargeRequest(){
        //调第二步接口
        ApiClient.getInstance().confirmRecharge(this.amount, this.statusWord,this.secondStepRequest, new ResultCallback() {
            @Override
            public void onResult(int statusCode, int result, Object response) {
                // On success the fail path is skipped; the success screen receives the amount this
                // activity was started with, not a balance from the response.
                if (result == 0 && response != null){   //充值成功
                    if (channel != null) {
                        channel.close();
                        seService.shutdown();
                    }
                    Intent intent = new Intent();
                    intent.setClass(AccountRechargeConfirmActivity.this,RechargeSucActivity.class);
                    intent.putExtra("Recharge_balance",amount);
                    startActivity(intent);
                    loadingDialog.dismiss();
                    finish();
                } else {   //充值失败
                    // The fail screen is shown with the server response, but this activity is not
                    // finished and stays on the back stack.
                    if (channel != null) {
                        channel.close();
                        seService.shutdown();
                    }
                    Intent intent = new Intent();
                    intent.setClass(AccountRechargeConfirmActivity.this,RechargeFailActivity.class);
                    intent.putExtra("Recharge_fail_hint",String.valueOf(response));
                    loadingDialog.dismiss();
                    startActivity(intent);
                }
            }
        });
    }

    //发送apdu
    private String transmitApdu(String apdu) {
        // Stays empty when the service never connects or the exchange throws, which keeps
        // statusWord and responseData from being updated below.
        String result = "";
        try {
            Boolean isConnected = seService.isConnected();
            // Waits once for 1.5 seconds and checks again, without looping; this blocks whichever
            // thread made the call.
            if (isConnected == false) {
                Thread.sleep(1500);
                isConnected = seService.isConnected();
            }
            if (isConnected ) {
                try {
                    // When no channel exists yet, one is opened first and the APDU is sent on it.
                    if (channel == null) {
                        channel = openChannel(seService, aid);
                    }
                    result = transmitApduHex(channel, apdu);
                    apduCount++;
                    Logger.log("mylog",apduCount+"；；；apdu；；；" + apdu);
                    Logger.log("mylog",apduCount+"；；；result；；；" + result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            Logger.log("mylog", e.toString() );
            e.printStackTrace();
        }
        // Last 4 hex chars are the status word. For example, "1234ABCD" gives statusWord "0xABCD"
        // and responseData "1234". A failed exchange leaves both as they were.
        if (result != null && result.length() >= 4) {
            statusWord = "0x" + result.substring(result.length()-4, result.length());
            responseData = result.substring(0,result.length()-4);
        }
        return result;
    }

    @Override
    public void serviceConnected(SEService seService) {
        // Opening the channel first means the reads that follow find it already set in
        // transmitApdu.
        channel = openChannel(seService, aid);
        //读文件
        String file07 = readFile07();
        this.preFile1101 = readFile1101();
        this.preFile1102 = readFile1102();
        //随机数
        String randomNum = readRandomNum();
        // The ats field is always sent empty; a failed read appears as the text "null" because of
        // string concatenation.
        firstStepRequest = "ats=&file07=" + file07 + "&file1101=" + this.preFile1101 +"&file1102=" + this.preFile1102 + "&randnum=" + randomNum;

        try{
            // If encryption throws, firstStepRequest keeps this plaintext string.
            byte[] rawBytes = CryptoUtil.encrypt(firstStepRequest.getBytes(), loginPrefs.load("sessionKey").getBytes());
            firstStepRequest = ApduHexUtils.bytesToHex(rawBytes);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //读文件07
    private String readFile07(){
        String file07 = null;
        try {
            String result = transmitApdu(readFile07Apdu);
            // An empty result from a failed exchange makes substring(0, -4) throw; the exception
            // is caught and null is returned.
            file07 = result.substring(0, result.length() - 4);
        } catch(Exception e){
            e.printStackTrace();
        }
        return file07;
    }

    //读文件1101
    private String readFile1101(){
        String file1101 = null;
        try {
            String result = transmitApdu(readFile1101Apdu);
            // Same stripping as readFile07, but exceptions are swallowed without printing.
            file1101 = result.substring(0, result.length() - 4);
        } catch(Exception e){
        }
        return file1101;
    }

    //读文件1102
    private String readFile1102(){
        String file1102 = null;
        try {
            String result = transmitApdu(readFile1102Apdu);
            file1102 = result.substring(0, result.length() - 4);
        } catch(Exception e){
        }
        return file1102;
    }

    //读随机数
    private String readRandomNum(){
        String randomNum = null;
        try {
            // A null channel throws here, and the exception is swallowed, so the method returns
            // null.
            byte[] result = channel.transmit(getRandomApdu);
            ApduHexUtils.toIntArray(result);
            // For a reply of bytes 12 34 56 78 90 00, the first four bytes become "12345678". The
            // four zero bytes appended next fall beyond the eight hex characters kept, so they
            // never reach the result.
            byte[] resultByte = ApduHexUtils.subBytes(result, 0, 4);
            byte[] keyLengthByte = new byte[]{(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00};
            byte[] randRes = ApduHexUtils.concat(resultByte, keyLengthByte);
            String returnString = ApduHexUtils.toHexString(randRes);
            randomNum = returnString.substring(0,8);
        } catch(Exception e){
        }
        return  randomNum;
    }



    @Override
    public void onBackPressed() {
        // Releases the channel and service before the normal back handling, under the same
        // channel-opened condition as the header back button.
        loadingDialog.dismiss();
        if (this.channel != null) {
            this.channel.close();
            seService.shutdown();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shuts down the service whenever it was created, even if no channel was ever opened.
        if (seService != null) {
            seService.shutdown();
        }
    }

}
