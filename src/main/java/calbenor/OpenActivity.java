/*
 * Installs or deletes an applet on the SIM secure element through an APDU exchange that a server
 * leads. loadData reads the user name, certificate number and mode from the intent and binds an
 * SEService. When the service connects, serviceConnected records the SIM serial and starts
 * OperationThread, which runs deleteApp or installApp according to the mode. Server replies carry
 * hex APDU lists encrypted with the stored "sessionKey"; these are decrypted, sent to the card by
 * transmitApdu, and the card's last reply is reported through notifyOperationResult, which repeats
 * until the server returns endFlag 1. The channel, seService, the last status word and response
 * data, the session id, the host challenge and the APDU counter are fields shared by all these
 * callbacks.
 */
package calbenor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import calbenor.api.ApiClient;
import calbenor.bean.ApiResult;
import calbenor.util.ApduHexUtils;
import calbenor.util.BusEvent;
import calbenor.util.CryptoUtil;
import calbenor.util.Logger;
import calbenor.util.NumberUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.simalliance.openmobileapi.Channel;
import org.simalliance.openmobileapi.SEService;

import brameza.commerce.R;
import brameza.commerce.account.ResultCallback;
import brameza.commerce.component.LoadingDialog;
import brameza.commerce.utils.SettingsStore;

public class OpenActivity extends SuperNfcActivity implements View.OnClickListener, SEService.CallBack {
    private ProgressBar progressBar;
    private ImageView cardImage;
    private TextView headerBack, headerTitle, statusText;
    private Button installButton, uninstallButton;
    private SEService seService;
    /**
     * Logical channel to the secure element; each flow step closes it and reopens it on the AID it
     * needs, and the end-of-flow branches close it together with seService.
     */
    private Channel channel;
    /**
     * Filled by transmitApdu from the card's last reply as "0x" plus its final four hex
     * characters; for "6F109000" this holds "0x9000".
     */
    private String statusWord;
    /**
     * The card's last reply without its status word, set by transmitApdu; for "6F109000" this
     * holds "6F10".
     */
    private String responseData;
    /**
     * The final decrypted APDU of the authentication reply, the only one of that list that is sent
     * to the card.
     */
    private String lastResponse;
    /**
     * Hex string of the card's response data after encryption with the session key; it is reported
     * back to the server with every notification.
     */
    private String cardInfo;
    /**
     * Session id and host challenge from the authentication reply, passed unchanged into every
     * later notifyOperationResult and personalizeApp call.
     */
    private String sessionId;
    private String hostChallenge;
    private String cardId;
    private String userName;
    private String certNo;
    /**
     * Mode from the intent, compared case-insensitively with "del"; any other value selects the
     * install flow.
     */
    private String addOrDel;
    private SettingsStore prefs;
    /**
     * Counts the APDUs sent by transmitApdu during the activity's life and is reported to the
     * server as a decimal string; it is not reset between server rounds.
     */
    private int apduCount = 0;
    /**
     * Hex AIDs for openChannel. The wallet AID carries authentication, SEID reads and APDU
     * delivery. The app AID is opened first by installApp to test whether the applet is already
     * selectable.
     */
    private String walletAid = "D1560001010001600000000100000000";
    private String appAid = "53594E4A4F4E4553";
    private LoadingDialog progressDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_open);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {

        cardImage = findViewById(R.id.xyk_picture);
        headerTitle = findViewById(R.id.header_title);
        headerBack = findViewById(R.id.tv_header_back);
        statusText = findViewById(R.id.tv_header_title);
        installButton = findViewById(R.id.btn_install);
        uninstallButton = findViewById(R.id.btn_uninstall);
        installButton.setOnClickListener(this);
        uninstallButton.setOnClickListener(this);
        progressBar = findViewById(R.id.open_Progress_bar);
    }

    @Override
    protected void setListeners() {
        cardImage.setOnClickListener(this);
        headerBack.setOnClickListener(this);

    }

    @Override
    protected void loadData() {
        // prefs must exist before serviceConnected runs, because readIccid and the flows store
        // values in it.
        progressDialog = new LoadingDialog(this);
        prefs = new SettingsStore(this, "login");
        try {
            Logger.debug("mylog", "creating SEService object");
            Intent intent = getIntent();
            userName = intent.getStringExtra("userName");
            certNo = intent.getStringExtra("certNo");
            addOrDel = intent.getStringExtra("addOrDel");
            // The Open Mobile API binds asynchronously and calls serviceConnected on this activity
            // once the service is ready; no card work starts before that.
            seService = new SEService(this, this);


        } catch (SecurityException e) {
            // When binding is refused, seService stays null, yet the status text and toast below
            // are still shown.
            Logger.log("mylog", "Binding not allowed, uses-permission org.simalliance.openmobileapi.SMARTCARD?");
        } catch (Exception e) {
            Logger.log("mylog", "Exception: " + e.getMessage());
        }
        // The mode picks the status text and how long the repeating toast stays: 8000 ms for a
        // deletion, 15000 ms for an install.
        if (addOrDel.equalsIgnoreCase("del")) {
            statusText.setText("正在删除");
            showRepeatingToast(Toast.makeText(this, "删除需要10秒钟时间，为保证删除成功，请勿对手机进行操作！", Toast.LENGTH_LONG), 8000);
        } else {
            statusText.setText("正在开通");
            showRepeatingToast(Toast.makeText(this, "制卡预计需要一分钟时间，为保证制卡成功，请勿对手机进行操作！", Toast.LENGTH_LONG), 15000);

        }
    }

    @Override
    public void serviceConnected(SEService seService) {
        // The flow runs on its own thread because openChannel retries, Thread.sleep and card
        // transmits all block.
        readIccid();
        new OperationThread().start();
    }

    @Override
    public void onClick(View v) {
        // Tapping the card image restarts the flow for the current mode, while the two buttons
        // force install or delete whatever the mode is. Back releases the channel and the service,
        // but only when a channel is open, and posts "finish".
        switch (v.getId()) {
            case R.id.xyk_picture:
                if (addOrDel.equalsIgnoreCase("del")) {
                    deleteApp();
                } else {
                    installApp();
                }
                break;
            case R.id.btn_install:
                installApp();
                break;
            case R.id.btn_uninstall:
                deleteApp();
                break;
            case R.id.tv_header_back:

                if (channel != null) {
                    channel.close();
                    seService.shutdown();
                    channel = null;
                }
                EventBus.getDefault().post(new BusEvent("finish"));
                this.finish();
                break;

        }
    }

    /**
     * Opens the wallet channel, waiting 1.5 s once and retrying when the service is not yet
     * connected. It reads the SEID only if none is cached, then starts authentication with
     * operation "02". Authentication runs even if the channel is still null, because transmitApdu
     * tries to open the wallet channel itself.
     */
    private void deleteApp() {

        Boolean connected = seService.isConnected();
        // 关闭可能存在的逻辑通道
        if (channel != null) {
            channel.close();
        }
        channel = openChannel(seService, walletAid);
        if (channel == null) {
            connected = seService.isConnected();
            try {
                if (!connected) {
                    Thread.sleep(1500);
                    connected = seService.isConnected();
                }
                if (connected) {
                    channel = openChannel(seService, walletAid);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (prefs.load("seid") == null) {
            readSeid();
        }
        authenticateUser("02", userName, certNo);
    }


    /**
     * Tries to open the applet's own AID first. A null channel means it could not be selected, so
     * the wallet channel is opened and authentication runs with "01"; if that also fails, a
     * restart message is posted and the activity finishes. A working channel leads to caching the
     * card id and SEID and asking the server for the applet's status.
     */
    private void installApp() {

        if (channel != null) {
            channel.close();
        }
        // 打开AID为appAid的逻辑信道
        channel = openChannel(seService, appAid);
        if (channel == null) {
            Boolean connected = seService.isConnected();
            try {
                if (!connected) {
                    Thread.sleep(1500);
                    connected = seService.isConnected();
                }
                if (connected) {
                    if (channel != null) {
                        channel.close();
                    }
                    channel = openChannel(seService, walletAid);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (prefs.load("seid") == null) {
                readSeid();
            }
            if (channel == null) {
                EventBus.getDefault().post(new BusEvent("逻辑通道打开失败，请重启手机"));
                this.finish();
            } else {

                authenticateUser("01", userName, certNo);
            }

        } else {
            // The card id is read from the card only once; later runs take the value cached under
            // "cardid".
            if (prefs.load("cardid") == null) {
                cardId = readCardId();
            } else {
                cardId = prefs.load("cardid");
            }
            if (prefs.load("seid") == null) {
                readSeid();
            }
            queryAppStatus(appAid);

        }


    }

    /**
     * Sends a JSON command through ApiClient. On result 0, the ApiResult code and message are read
     * but not stored; on any other result, the response text is toasted.
     */
    final void sendCommand(String commandJson) {
        ApiClient.getInstance().sendCommand(commandJson, new ResultCallback() {
            @Override
            public void onResult(int statusCode, int result, Object response) {
                if (result == 0) {
                    ApiResult apiResult = (ApiResult) response;
                    apiResult.getCode();
                    apiResult.getMessage();


                } else {
                    Toast.makeText(OpenActivity.this, response.toString(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Server round of the APDU loop. On result 0 it reads endFlag, apduSeq and cmac from "obj".
     * While endFlag is not 1, it runs the returned APDUs and calls itself again with the card's
     * latest reply. When endFlag is 1, operation "02" ends as a deletion success and "07" as an
     * install success. Any other operation moves on to personalization.
     */
    private void notifyOperationResult(final String operation, String responseData, String cardInfo, String
            sessionId, String hostChallenge, String apduSeq, String cmac, String statusWord, String apduCount) {
        Logger.log("mylog", "操作结果通知接口：" + 1);
        ApiClient.getInstance().notifyOperationResult(operation, responseData, cardInfo, sessionId, hostChallenge, apduSeq, cmac, statusWord, apduCount,
                new ResultCallback() {
                    @Override
                    public void onResult(int statusCode, int result, Object response) {
                        if (result == 0) {
                            try {
                                JSONObject object = ((JSONObject) response).getJSONObject("obj");
                                Logger.log("mylog", " 操作结果通知  接口返回的数据" + response.toString());
                                int endFlag = object.getInt("endFlag");
                                // apduSeq arrives as a JSON int and is passed on as its decimal
                                // string.
                                String apduSeq = "" + object.getInt("apduSeq");
                                String cmac = object.getString("cmac");
                                Logger.log("mylog", " endFlag----" + endFlag);
                                if (endFlag != 1) {
                                    /* 循环发送每条指令给卡片执行，并将结果返回 */
                                    JSONArray apduList = object.getJSONArray("apduList");
                                    Logger.log("mylog", "返回的apdu个数" + apduList.length());
                                    for (int i = 0; i < apduList.length(); i++) {
                                        // Each list entry is hex ciphertext; it is decrypted with
                                        // the bytes of the cached session key, and the plaintext
                                        // is itself the hex APDU command.
                                        byte[] bytes = CryptoUtil.decrypt(ApduHexUtils.hexToBytes(apduList.get(i).toString()), prefs.load("sessionKey").getBytes());
                                        String apduResponse = new String(bytes);
                                        String cardRespData = transmitApdu(apduResponse);
                                        // Only a reply of exactly four hex characters, a bare
                                        // status word, can stop the batch. "6A82" stops it, "9000"
                                        // continues, and "6F109000", which carries data, always
                                        // continues.
                                        if (cardRespData.length() == 4) {
                                            if (!cardRespData.equalsIgnoreCase("9000")) {
                                                break;
                                            }
                                        }
                                    }
                                    // The fields are passed here rather than this method's
                                    // parameters, because transmitApdu has just refreshed them
                                    // from the last APDU of this batch.
                                    notifyOperationResult(operation, OpenActivity.this.responseData, OpenActivity.this.cardInfo,
                                            OpenActivity.this.sessionId, OpenActivity.this.hostChallenge, apduSeq, cmac,
                                            OpenActivity.this.statusWord, "" + OpenActivity.this.apduCount);
                                } else {
                                    /* 其它情况 */
                                    if (operation.equalsIgnoreCase("02")) {
                                        progressDialog.dismiss();
                                        if (channel != null) {
                                            channel.close();
                                            seService.shutdown();
                                        }
                                        EventBus.getDefault().post(new BusEvent("应用删除成功"));
                                        OpenActivity.this.finish();
                                    } else if (operation.equalsIgnoreCase("07")) {
                                        progressDialog.dismiss();
                                        if (channel != null) {
                                            channel.close();
                                            seService.shutdown();
                                        }
                                        EventBus.getDefault().post(new BusEvent("应用安装成功"));
                                        OpenActivity.this.finish();
                                    } else {
                                        // After the authentication round ("01"), the applet
                                        // channel is reopened, with one 1.5 s wait if the service
                                        // dropped, so personalization can read the card id from
                                        // it.
                                        Boolean connected = seService.isConnected();
                                        try {
                                            if (!connected) {
                                                Thread.sleep(1500);
                                                connected = seService.isConnected();
                                            }
                                            if (connected) {
                                                if (channel != null) {
                                                    channel.close();
                                                }
                                                channel = openChannel(seService, appAid);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (prefs.load("cardid") == null) {
                                            cardId = readCardId();
                                        } else {
                                            cardId = prefs.load("cardid");
                                        }
                                        // A null card id means readCardId got no usable reply, so
                                        // the flow stops with a message asking for the package to
                                        // be deleted and downloaded again.
                                        if (cardId != null) {
                                            personalizeApp(OpenActivity.this.responseData, appAid, cardId,
                                                    OpenActivity.this.sessionId, OpenActivity.this.hostChallenge,
                                                    OpenActivity.this.cardInfo, apduSeq, cmac,
                                                    OpenActivity.this.statusWord, "" + OpenActivity.this.apduCount);
                                        } else {
                                            if (channel != null) {
                                                channel.close();
                                                seService.shutdown();
                                            }
                                            EventBus.getDefault().post(new BusEvent("CAP包不完整，请删除重新下载"));
                                            OpenActivity.this.finish();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (channel != null) {
                                    channel.close();
                                    seService.shutdown();
                                }
                                EventBus.getDefault().post(new BusEvent("操作失败，请重试"));
                                OpenActivity.this.finish();
                            }
                        } else if (result == 8020) {
                            // On result 8020 the wallet channel is reopened and the flow of this
                            // operation, deletion or install, is started again.
                            if (channel != null) {
                                channel.close();
                            }
                            // The wallet channel opened here is closed again at the start of
                            // deleteApp or installApp, which then open their own.
                            channel = openChannel(seService, walletAid);
                            if (addOrDel.equalsIgnoreCase("del")) {
                                deleteApp();
                            } else {
                                installApp();
                            }
                        } else {
                            if (channel != null) {
                                channel.close();
                                seService.shutdown();
                            }
                            EventBus.getDefault().post(new BusEvent(response.toString()));
                            OpenActivity.this.finish();
                        }
                    }
                });

    }

    //应用个人化接口
    private void personalizeApp(String responseData, String appAid, String cardId, String sessionId, String hostChallenge, String cardInfo, String apduSeq, String cmac, String statusWord, String apduCount) {
        // Sends every decrypted APDU without checking its status word. It then notifies the server
        // with operation "07", so the next endFlag 1 reply ends the flow as an install success. An
        // exception while parsing is only printed, and the activity stays open.
        Logger.log("mylog", "应用个人化 接口：" + 1);
        ApiClient.getInstance().personalizeApp(responseData, appAid, cardId, sessionId, hostChallenge, cardInfo, apduSeq, cmac, statusWord, apduCount,
                new ResultCallback() {
                    @Override
                    public void onResult(int statusCode, int result, Object response) {
                        if (result == 0) {
                            try {
                                Logger.log("mylog", "应用个人化 返回的 数据" + response.toString());
                                JSONObject object = ((JSONObject) response).getJSONObject("obj");
                                JSONArray apduList = object.getJSONArray("apduList");
                                Logger.log("mylog", "返回的apdu个数" + apduList.length());
                                for (int i = 0; i < apduList.length(); i++) {
                                    byte[] bytes = CryptoUtil.decrypt(ApduHexUtils.hexToBytes(apduList.get(i).toString()), prefs.load("sessionKey").getBytes());
                                    String apduResponse = new String(bytes);
                                    transmitApdu(apduResponse);
                                }
                                String apduSeq = "" + object.getInt("apduSeq");
                                String cmac = object.getString("cmac");
                                notifyOperationResult("07", OpenActivity.this.responseData, OpenActivity.this.cardInfo,
                                        OpenActivity.this.sessionId, OpenActivity.this.hostChallenge, apduSeq, cmac,
                                        OpenActivity.this.statusWord, "" + OpenActivity.this.apduCount);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (channel != null) {
                                channel.close();
                                seService.shutdown();
                            }
                            EventBus.getDefault().post(new BusEvent(response.toString()));
                            OpenActivity.this.finish();
                        }
                    }
                });
    }

    /**
     * Starts a flow with operation "01" (install) or "02" (delete). Every APDU in the reply is
     * decrypted in place, but only the last one goes to the card. The session id and host
     * challenge are kept in fields for later rounds. The card's reply, without its status word, is
     * encrypted and sent to notifyOperationResult.
     */
    private void authenticateUser(String addOrDel, String userName, String certNo) {
        Logger.log("mylog", "用户认证接口：" + 1);
        ApiClient.getInstance().authenticateUser(addOrDel, userName, certNo, new ResultCallback() {
            @Override
            public void onResult(int statusCode, int result, Object response) {


                if (result == 0 && response != null) {
                    try {
                        Logger.log("mylog", "用户认证 接口返回的数据" + response.toString());
                        JSONObject object = ((JSONObject) response).getJSONObject("obj");
                        JSONArray apduList = object.getJSONArray("apduList");
                        for (int i = 0; i < apduList.length(); i++) {
                            byte[] bytes = CryptoUtil.decrypt(ApduHexUtils.hexToBytes(apduList.get(i).toString()), prefs.load("sessionKey").getBytes());
                            String apduResponse = new String(bytes);
                            apduList.put(i, apduResponse);

                        }
                        // An empty apduList makes get(-1) throw; the catch below then ends the
                        // activity with the "operation failed" message.
                        lastResponse = apduList.get(apduList.length() - 1).toString();
                        String cmac = object.getString("cmac");
                        hostChallenge = object.getString("hostChallenge");
                        sessionId = object.getString("sessionId");
                        String apduSeq = object.getString("apduSeq");
                        if (lastResponse.length() > 0) {
                            String cardinfo = transmitApdu(lastResponse);
                            // This first cardInfo, built from the full reply including the status
                            // word, is what gets stored under "CARDINFO". It is then replaced
                            // before the server call.
                            cardInfo = ApduHexUtils.bytesToHex(CryptoUtil.encrypt(cardinfo.getBytes(), prefs.load("sessionKey").getBytes()));

                            prefs.save("CARDINFO", cardInfo);

                            if (cardinfo == null) {
                                Toast.makeText(OpenActivity.this, "安全模块未连接", Toast.LENGTH_LONG).show();
                            } else {
                                // Splits the reply the way transmitApdu does; for "6F109000" this
                                // gives "0x9000" and "6F10". The field statusWord passed below was
                                // set from the same reply.
                                String statusWord = "0x" + cardinfo.substring(cardinfo.length() - 4, cardinfo.length());
                                String responseData = cardinfo.substring(0, cardinfo.length() - 4);

                                cardInfo = ApduHexUtils.bytesToHex(CryptoUtil.encrypt(responseData.getBytes(), prefs.load("sessionKey").getBytes()));

                                notifyOperationResult(addOrDel, responseData, cardInfo, sessionId, hostChallenge, apduSeq, cmac, OpenActivity.this.statusWord, "" + apduCount);

                            }
                        }
                    } catch (Exception e) {
                        Logger.log("mylog", e.toString());
                        e.printStackTrace();
                        if (channel != null) {
                            channel.close();
                            seService.shutdown();
                        }
                        EventBus.getDefault().post(new BusEvent("操作失败，请重试"));
                        OpenActivity.this.finish();
                    }
                } else {
                    progressDialog.dismiss();
                    if (channel != null) {
                        channel.close();
                        seService.shutdown();
                    }
                    EventBus.getDefault().post(new BusEvent(response.toString()));
                    OpenActivity.this.finish();
                }
            }

        });
    }

    /**
     * Asks the server whether the applet is installed. Status "0" switches to the wallet channel,
     * refreshes the SEID and authenticates with "01". Any other status only shows an "already
     * installed" toast, and the activity stays open. Errors are toasted or printed without
     * finishing.
     */
    private void queryAppStatus(String appAid) {
        Logger.log("mylog", "应用状态查询接口：" + 1);
        ApiClient.getInstance().queryAppStatus(appAid, new ResultCallback() {
            @Override
            public void onResult(int statusCode, int result, Object response) {
                if (result == 0 && response != null) {
                    try {
                        Logger.log("mylog", "应用状态查询 接口返回的数据" + response.toString());
                        JSONObject object = ((JSONObject) response).getJSONObject("obj");
                        String status = object.getString("status");
                        if (status.equalsIgnoreCase("0")) {
                            if (channel != null) {
                                channel.close();
                            }

                            channel = openChannel(seService, walletAid);
                            readSeid();
                            authenticateUser("01", userName, certNo);
                        } else {
                            Toast.makeText(OpenActivity.this, "应用已经安装", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Logger.log("mylog", e.toString());
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(OpenActivity.this, "1111" + response.toString(), Toast.LENGTH_LONG).show();

                }
            }
        });
    }


    /**
     * Returns "" when the service is still down after one 1.5 s wait. When the channel is null it
     * opens the wallet channel first, then sends cmd. Callers compare the raw result, which has no
     * "0x" prefix.
     */
    private String transmitApdu(String cmd) {
        // Sends cmd as hex on the current channel and returns the raw hex reply.
        String result = "";
        try {
            Boolean connected = seService.isConnected();
            if (!connected) {
                Thread.sleep(1500);
                connected = seService.isConnected();
            }
            if (connected) {
                try {
                    if (channel == null) {
                        channel = openChannel(seService, walletAid);
                    }
                    result = transmitApduHex(channel, cmd);
                    // Counts the send even when transmitApduHex returns null, so the counter
                    // follows attempts rather than successful replies.
                    apduCount++;
                    if (result != null) {
                        Logger.log("mylog", apduCount + "；；；apdu；；；" + cmd);
                        Logger.log("mylog", apduCount + "；；；result；；；" + result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            Logger.log("mylog", e.toString());
            e.printStackTrace();
        }
        // The split assumes the last four hex characters are the status word; an empty result
        // leaves statusWord and responseData unchanged.
        if (result != null && result.length() > 0) {
            statusWord = "0x" + result.substring(result.length() - 4, result.length());
            responseData = result.substring(0, result.length() - 4);
        }
        return result;
    }

    /**
     * Reads the SEID only when a channel is already open. It closes that channel, reopens the
     * wallet AID, sends the command and keeps hex characters 10 to 29 (bytes 5 to 14). With no
     * open channel, seid stays null, and null is what gets saved and returned.
     */
    private String readSeid() {
        String seid = null;
        Boolean connected = seService.isConnected();
        try {
            if (!connected) {
                Thread.sleep(1500);
                connected = seService.isConnected();
            }
            if (connected) {
                if (channel != null) {
                    channel.close();
                    channel = openChannel(seService, walletAid);
                    seid = ApduHexUtils.bytesToHex(transmitApdu(channel, "80CA004400"));
                } else {
                    seid = null;
                }

                // For a 40-character hex reply, this keeps the 20 characters starting at index 10.
                seid = seid.substring(10, 30);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.log("mylog", "seid:--------" + seid);
        prefs.save("seid", seid);
        return seid;
    }


    /**
     * Reads the card id on the current channel. The first four reply bytes are reversed, the two
     * status-word bytes are dropped from the hex, and the rest is converted to decimal and cached
     * under "cardid". Any exception returns null and leaves the cache untouched.
     */
    private String readCardId() {
        String cardId = null;
        try {
            byte[] rsp = transmitApdu(channel, "80F6000000");
            // reverse the byte order of the first four bytes
            byte tmp0 = rsp[0];
            // Two swaps reverse bytes 0 to 3: a reply 01 02 03 04 90 00 becomes 04 03 02 01 90 00,
            // and "04030201" goes to hexToDecimal.
            rsp[0] = rsp[3];
            rsp[3] = tmp0;
            byte tmp1 = rsp[1];
            rsp[1] = rsp[2];
            rsp[2] = tmp1;
            String rspstr = ApduHexUtils.bytesToHex(rsp);
            cardId = "" + NumberUtil.hexToDecimal(rspstr.substring(0, rspstr.length() - 4));
            prefs.save("cardid", cardId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cardId;
    }


    private String readIccid() {
        // The SIM serial is saved under "iccid" before the flow thread starts.
        TelephonyManager tm = (TelephonyManager) this.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        String iccid = tm.getSimSerialNumber();
        prefs.save("iccid", iccid);
        return iccid;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The service is shut down even when no channel was opened, and only the null check guards
        // this call.
        if (seService != null) {
            seService.shutdown();
        }
    }

    /**
     * Runs the mode's flow off the UI thread; the ApiClient callbacks then continue it.
     */
    private class OperationThread extends Thread {
        @Override
        public void run() {
            if (addOrDel.equalsIgnoreCase("del")) {
                deleteApp();
            } else {
                installApp();
            }

        }
    }

    /**
     * Shows the toast at once and every 3500 ms after that, until the one-shot second timer fires
     * after cnt ms and cancels both the toast and the repeating timer. With cnt 8000, it is shown
     * at 0, 3500 and 7000 ms and cancelled at 8000.
     */
    public void showRepeatingToast(Toast toast, int cnt) {
        final Toast finalToast = toast;
        final Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                finalToast.show();
            }
        }, 0, 3500);
        Timer t2 = new Timer();
        t2.schedule(new TimerTask() {
            @Override
            public void run() {
                finalToast.cancel();
                t.cancel();
            }
        }, cnt);
    }


}
