package calbenor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import calbenor.api.ApiClient;
import calbenor.util.ApduHexUtils;
import calbenor.util.BusEvent;
import calbenor.util.Logger;
import calbenor.util.NumberUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.simalliance.openmobileapi.Channel;
import org.simalliance.openmobileapi.SEService;

import brameza.commerce.R;
import brameza.commerce.account.ResultCallback;
import brameza.commerce.utils.SettingsStore;

/**
 * 新主界面，负责SE模块状态获取，如果正常则调用应用状态查询接口
 */
public class NewMainActivity extends SuperNfcActivity implements View.OnClickListener, SEService.CallBack {

    /**
     * View references filled in by initViews; the card rows and buttons stay hidden until
     * initSecureElement or the status callback picks the bound or unbound layout.
     */
    private TextView titleText;
    private TextView addCardButton;
    private TextView hintText;
    private RelativeLayout cardLayout;
    private TextView backButton;
    private TextView cardIdText;
    private TextView nameText;
    private TextView snoText;
    private TextView rechargeButton;
    private TextView balanceText;
    private RelativeLayout nameLayout;
    private RelativeLayout snoLayout;
    private RelativeLayout cardIdLayout;
    private RelativeLayout balanceLayout;

    /**
     * Bound in loadData and rebuilt on each BusEvent; its serviceConnected callback is what drives
     * initSecureElement.
     */
    private SEService seService;
    /**
     * Shared channel that the APDU helpers transmit on; it may be open to appAid during
     * initSecureElement or to cardAid in showBoundState, and is null when nothing is open.
     */
    private Channel channel;
    /**
     * appAid is opened to read the SE id; cardAid is opened both as a probe for whether a card
     * exists and for the card id and balance reads.
     */
    private String appAid = "D1560001010001600000000100000000";
    private String cardAid = "53594E4A4F4E4553";
    /**
     * Set by showUnboundState, showBoundState and initSecureElement; it decides whether the
     * add/delete screen is sent "del" or "add".
     */
    private boolean cardBound;
    private String cardNumber;

    /**
     * Key-value store named "login"; it caches name, sno, cardid, seid, iccid and BALANCE.
     */
    private SettingsStore prefs;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        //加载布局的代码要放到超类方法初始化前面去
        setContentView(R.layout.activity_newmain);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initViews() {
        this.titleText = (TextView) findViewById(R.id.tv_header_title);
        this.addCardButton = (TextView) findViewById(R.id.tv_add_card);
        this.hintText = (TextView) findViewById(R.id.hint);
        this.cardLayout = (RelativeLayout) findViewById(R.id.xyk_card);
        this.backButton = (TextView) findViewById(R.id.tv_header_back);
        this.cardIdText = (TextView) findViewById(R.id.tv_cardID);
        this.rechargeButton = (TextView) findViewById(R.id.tv_transfer_recharge);
        this.nameLayout = (RelativeLayout) findViewById(R.id.rl_name_opened);
        this.snoLayout = (RelativeLayout) findViewById(R.id.rl_sno_opened);
        this.cardIdLayout = (RelativeLayout) findViewById(R.id.rl_cardid_opened);
        this.balanceLayout = (RelativeLayout) findViewById(R.id.rl_balance);
        this.balanceText = (TextView) findViewById(R.id.tv_balance);
        this.nameText = (TextView) findViewById(R.id.tv_name);
        this.snoText = (TextView) findViewById(R.id.tv_sno);
    }

    @Override
    protected void setListeners() {
        addCardButton.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);

    }

    @Override
    protected void loadData() {
        // Paired with unregister in onDestroy; without it BusEvent posts would not reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        prefs = new SettingsStore(this, "login");
        titleText.setText("校园卡");
        // Every card row and both buttons start hidden, so nothing shows until the secure element
        // has been probed and the status query has answered.
        cardLayout.setVisibility(View.GONE);
        nameLayout.setVisibility(View.GONE);
        snoLayout.setVisibility(View.GONE);
        cardIdLayout.setVisibility(View.GONE);
        balanceLayout.setVisibility(View.GONE);
        rechargeButton.setVisibility(View.GONE);
        hintText.setVisibility(View.GONE);
        addCardButton.setVisibility(View.GONE);
        try {
            Logger.debug("mylog", "creating SEService object");
            // Binding is asynchronous: the work continues in serviceConnected. If construction
            // throws, seService stays null.
            seService = new SEService(this, this);
        } catch (SecurityException e) {
            Logger.error("mylog", "Binding not allowed, uses-permission org.simalliance.openmobileapi.SMARTCARD?");
        } catch (Exception e) {
            Logger.error("mylog", "Exception: " + e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_card://添加/删除 按钮
                Intent intent01 = new Intent();

                // A bound card sends the next screen into delete mode, otherwise into add mode.
                if (cardBound) {
                    intent01.putExtra("addOrDel", "del");
                } else {
                    intent01.putExtra("addOrDel", "add");
                }
                // Each navigation path closes the open channel and shuts the service down before
                // leaving; nulling the field keeps later checks from closing it again.
                if (channel != null) {
                    channel.close();
                    seService.shutdown();
                    channel = null;
                }
                intent01.setClass(NewMainActivity.this, AddXykActivity.class);
                startActivity(intent01);
                break;

            case R.id.tv_transfer_recharge://圈存
                if (channel != null) {
                    channel.close();
                    seService.shutdown();
                    channel = null;
                }
                Intent intent02 = new Intent();
                intent02.setClass(NewMainActivity.this, AccountRechargeActivity.class);
                startActivity(intent02);
                break;

            case R.id.tv_header_back://返回
                if (channel != null) {
                    channel.close();
                    seService.shutdown();
                    channel = null;
                }
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Asks the server for the status of the given AID; the answer arrives later in the callback,
     * so the layout switch happens after initSecureElement has returned and closed its channel.
     */
    private void checkAppStatus(String aId) {
        // 应用状态查询接口
        Log.e("mylog", "应用状态查询接口：" + 1);
        ApiClient.getInstance().queryAppStatus(aId, new ResultCallback() {
            @Override
            public void onResult(int statusCode, int resultCode, Object result) {
                // Only resultCode 0 with a body is parsed; otherwise the result object is shown as
                // toast text, and String.valueOf prints "null" for a missing body.
                if (resultCode == 0 && result != null) {
                    try {
                        Log.e("mylog", "应用状态查询 接口返回的数据" + result.toString());
                        JSONObject jsonObj = ((JSONObject) result).getJSONObject("obj");
                        // Status "0" (compared case-insensitively) means no card is bound; any
                        // other string shows the bound layout. A missing obj or status key throws
                        // into the catch and leaves the layout unchanged.
                        if (jsonObj.getString("status").equalsIgnoreCase("0")) {
                            showUnboundState();
                        } else {
                            showBoundState();
                        }
                    } catch (Exception e) {
                        Log.e("mylog", e.toString());
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(NewMainActivity.this, String.valueOf(result), Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * Unbound layout shows only the hint and an add button, and clears cardBound.
     */
    private void showUnboundState() {
        cardBound = false;
        cardLayout.setVisibility(View.GONE);
        nameLayout.setVisibility(View.GONE);
        snoLayout.setVisibility(View.GONE);
        cardIdLayout.setVisibility(View.GONE);
        balanceLayout.setVisibility(View.GONE);
        rechargeButton.setVisibility(View.GONE);
        hintText.setVisibility(View.VISIBLE);
        addCardButton.setVisibility(View.VISIBLE);
        addCardButton.setText("添加卡片");
    }

    /**
     * Bound layout shows the stored name and student number, then opens a cardAid channel to fill
     * in the card id and balance.
     */
    private void showBoundState() {
        cardBound = true;
        cardLayout.setVisibility(View.VISIBLE);
        nameLayout.setVisibility(View.VISIBLE);
        snoLayout.setVisibility(View.VISIBLE);
        cardIdLayout.setVisibility(View.VISIBLE);
        balanceLayout.setVisibility(View.VISIBLE);
        rechargeButton.setVisibility(View.VISIBLE);
        nameText.setText(prefs.load("name"));
        snoText.setText(prefs.load("sno"));
        hintText.setVisibility(View.GONE);
        addCardButton.setVisibility(View.VISIBLE);
        addCardButton.setText("删除卡片");
        // Any previous channel is closed before a fresh cardAid channel is opened. The card id
        // and balance reads both go through it.
        if (channel != null) {
            channel.close();
            channel = null;
        }
        // If the service is not yet connected, waits 1.5 s once and checks again; if it is still
        // not connected, channel stays null for the reads below.
        Boolean isSeReady = seService.isConnected();
        try {
            if (!isSeReady) {
                Thread.sleep(1500);
                isSeReady = seService.isConnected();
            }
            if (isSeReady) {
                channel = openChannel(seService, cardAid);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // The card id is read from the card only while none is stored; after readCardId saves it
        // under "cardid", later calls reuse the stored value.
        if (prefs.load("cardid") == null) {
            cardNumber = readCardId();
        } else {
            cardNumber = prefs.load("cardid");
        }
        cardIdText.setText(cardNumber);
        String balance = readBalance();
        balanceText.setText(balance + " 元");
    }

    @Override
    public void serviceConnected(SEService service) {
        // The return value is discarded; all setup happens in initSecureElement. This callback
        // fires again for each new SEService built in onEventMainThread.
        service.isConnected();
        initSecureElement();
    }

    /**
     * Reads the SE id over whatever channel is currently open; initSecureElement calls it right
     * after opening the appAid channel.
     */
    private String readSeid() {
        String seid = null;
        Boolean isSeReady = seService.isConnected();
        try {
            if (!isSeReady) {
                Thread.sleep(1500);
                isSeReady = seService.isConnected();
            }
            if (isSeReady) {
                byte[] apdu = transmitApdu(channel, "80CA004400");
                seid = ApduHexUtils.bytesToHex(apdu);
                // Keeps hex characters 10 to 29, skipping the first five bytes of the response and
                // keeping the next ten; a shorter response throws and seid stays null.
                seid = seid.substring(10, 30);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        Log.e("mylog", "seid:--------" + seid);
        // Saved even when the read failed and seid is null.
        prefs.save("seid", seid);
        return seid;
    }

    /**
     * Reads the card id over the cardAid channel opened by showBoundState and caches it under
     * "cardid" only on success.
     */
    private String readCardId() {
        String cardId = null;
        try {
            byte[] responseData = transmitApdu(channel, "80F6000000");
            // The two swaps reverse the first four bytes, so 01 02 03 04 becomes 04 03 02 01
            // before the hex conversion.
            byte eleFirst = responseData[0];
            byte eleFourth = responseData[3];
            responseData[0] = eleFourth;
            responseData[3] = eleFirst;
            byte eleSecond = responseData[1];
            byte eleThird = responseData[2];
            responseData[1] = eleThird;
            responseData[2] = eleSecond;
            String hexCardId = ApduHexUtils.bytesToHex(responseData);
            // Drops the last four hex characters and parses the rest; a response 01 02 03 04 90 00
            // becomes 040302019000, leaving 04030201 to parse.
            String intCardId = hexCardId.substring(0, hexCardId.length() - 4);
            long longCardId = NumberUtil.hexToLong(intCardId);
            cardId = "" + longCardId;
            prefs.save("cardid", cardId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cardId;
    }

    /**
     * The ICCID comes from TelephonyManager.getSimSerialNumber and is cached under "iccid" each
     * time initSecureElement runs.
     */
    private String readIccid() {
        TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        String iccid = tm.getSimSerialNumber();
        prefs.save("iccid", iccid);
        return iccid;
    }

    /**
     * Uses the same four-byte reversal as readCardId; the first eight hex characters (the reversed
     * four bytes) are parsed and passed to formatMoney, which treats the last two digits as the
     * fraction.
     */
    private String readBalance() {
        String balance = null;
        try {
            byte[] responseData = transmitApdu(channel, "00B2018C00");
            byte eleFirst = responseData[0];
            byte eleFourth = responseData[3];
            responseData[0] = eleFourth;
            responseData[3] = eleFirst;
            byte eleSecond = responseData[1];
            byte eleThird = responseData[2];
            responseData[1] = eleThird;
            responseData[2] = eleSecond;
            long longBelance = NumberUtil.hexToLong(ApduHexUtils.bytesToHex(responseData).substring(0, 8));
            balance = formatMoney(longBelance);
            // Cached under "BALANCE", in upper case unlike the other keys.
            prefs.save("BALANCE", balance);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return balance;
    }

    /**
     * Formats an amount in hundredths as a decimal string with a comma every three integer digits.
     * Examples: 5 gives 0.05, 42 gives 0.42, 1234567 gives 12,345.67, and -150 gives -1.50.
     */
    public static String formatMoney(Long money) throws Exception {
        if (!money.toString().matches("\\-?[0-9]+")) {
            throw new Exception("金额格式有误");
        }
        String temp = money.toString();
        boolean minus = false;
        // The sign is removed here and re-added at the end, so the digit grouping sees only
        // digits.
        if (temp.charAt(0) == '-') {
            minus = true;
            temp = temp.substring(1);
        }
        StringBuffer sb = new StringBuffer();
        if (temp.length() == 1) {
            sb.append("0.0").append(temp);
        } else if (temp.length() == 2) {
            sb.append("0.").append(temp);
        } else {
            String decimal = temp.substring(0, temp.length() - 2);
            // Walks the integer part from its last digit to its first and inserts a comma before
            // the 4th, 7th and later digits; for 12345 it builds "543,21", which reverse turns
            // into "12,345".
            for (int i = 1; i <= decimal.length(); i++) {
                if ((i - 1) % 3 == 0 && i != 1) {
                    sb.append(",");
                }
                sb.append(decimal.substring(decimal.length() - i, decimal.length() - i + 1));
            }
            // Reversing before appending keeps the two fraction digits in their order.
            sb.reverse().append(".").append(temp.substring(temp.length() - 2));
        }
        return minus ? "-" + sb.toString() : sb.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("mylog", "onresume" + 0);
    }

    /**
     * Runs once the service connects. A temporary cardAid channel serves only as a probe: if it
     * cannot be opened, the unbound layout is shown. Otherwise the probe is closed, the field
     * channel is opened to appAid to read the SE id when none is stored, and checkAppStatus
     * decides the final layout.
     */
    private void initSecureElement() {
        // This local shadows the field and holds only the probe channel.
        Channel channel = null;
        readIccid();
        try {
            Boolean isSeReady = seService.isConnected();
            try {
                if (!isSeReady) {
                    Thread.sleep(1500);
                    isSeReady = seService.isConnected();
                }
                if (isSeReady) {
                    channel = openChannel(seService, cardAid);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            if (channel == null) {
                //通道创建失败，显示未添加卡片的布局
                cardBound = false;
                showUnboundState();
            } else {
                channel.close();
                isSeReady = seService.isConnected();
                try {
                    if (!isSeReady) {
                        Thread.sleep(1500);
                        isSeReady = seService.isConnected();
                    }
                    if (isSeReady) {
                        this.channel = openChannel(seService, appAid);
                        if (prefs.load("seid") == null) {
                            readSeid();
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                // cardBound is set before the server answers; showUnboundState in the callback
                // resets it when the status is "0".
                cardBound = true;
                checkAppStatus(cardAid);
                // The appAid channel is closed right after the query is sent; because the query is
                // asynchronous, showBoundState later opens its own cardAid channel.
                if (this.channel != null) {
                    this.channel.close();
                    this.channel = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * MAIN thread mode delivers the event on the UI thread, where the Toast is shown and the new
     * SEService is created.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BusEvent busEvent) {
        String msg = busEvent.getMessage();
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        Log.e("mylog", "eventbus 回调成功-------" + msg);
        // A new SEService triggers serviceConnected again, which reruns initSecureElement and
        // refreshes the layout after the event. The earlier service is shut down first.
        if (seService != null) {
            seService.shutdown();
        }
        seService = new SEService(this, this);
        Log.e("mylog", "状态获取 运行成功   ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (seService != null) {
            seService.shutdown();
        }
    }

    /**
     * After super finishes the activity, the channel is closed and the service shut down, but only
     * if a channel is still open.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (channel != null) {
            channel.close();
            seService.shutdown();
        }
    }
}
