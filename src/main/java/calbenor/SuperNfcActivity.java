/*
 * Gives NFC screens helpers for a secure element through the Open Mobile API. openChannel looks
 * for SIM or UICC readers on an SEService, opens a session and then a logical channel to the given
 * applet AID, and records the outcome in statusMessage. It returns the channel, or null on
 * failure, and transmitApdu or transmitApduHex then send hex command strings over it and return
 * the response as bytes or as hex. Both helpers catch exceptions and return null, so a null
 * channel gives null back.
 */
package calbenor;

import android.util.Log;

import calbenor.util.ApduHexUtils;


import java.io.IOException;
import java.util.NoSuchElementException;

import org.simalliance.openmobileapi.Channel;
import org.simalliance.openmobileapi.Reader;
import org.simalliance.openmobileapi.SEService;
import org.simalliance.openmobileapi.Session;

/**
 * 父类，定义若干常用Apdu，NFC独有方法
 *
 */
public abstract class SuperNfcActivity extends SuperActivity {

    // 常用APDU
    // SE默认的AppleAid
    public static String seAppAid = "53594E4A4F4E4553424F438000000000";
    // SE二进制文件读取的APDU
    public static String readBinaryApdu = "00B0870020";
    // SE记录文件一的APDU
    public static String readRecord1Apdu = "00B2018C00";
    // SE记录文件二的APDU
    public static String readRecord2Apdu = "00B2028C00";

    public static String selectAppApdu ="00A40000021008";

    /**
     * This holds the same string as readRecord1Apdu.
     */
    public static String readRecord1AltApdu = "00B2018C00";

    public final int stateReady = 1;

    public final int stateBusy = 2;

    // 默认AppletAid
    private final String defaultAid = "D1560001010001600000000100000000";

    // 当前AppletAid
    private String currentAid = defaultAid;

    private  String appletName ="53594E4A4F4E4553";

    /**
     * Holds the outcome text of the latest openChannel call that got past reader lookup; a failure
     * in getReaders leaves it unchanged.
     */
    private  String statusMessage;


    private  String logTag ="mylog";

    protected Channel openChannel(SEService mSEService, String aid) {
        Channel channel = null;
        Reader[] readers;
        Session session = null;
        try {
            Log.e("mylog","bbb1111111");
            readers = mSEService.getReaders();
            if (readers.length < 1) {
                Log.i("NfcActivity", "Create Session from the first reader...");
            }
            Log.e("mylog","bbb2222222");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // 在名称含 UICC 或 SIM 的读卡器上打开会话，出错时继续往下走
        try {
            // Every reader is scanned. Names are upper-cased, so matching ignores case, and if
            // several readers match, each opens a session and only the last one is kept.
            for(int i=0;i<readers.length;i++)
            {
                Reader reader = readers[i];
                String readerStr = reader.getName().toUpperCase();
                if(readerStr.contains("UICC")||readerStr.contains("SIM"))
                {
                    session = reader.openSession();
                }
            }
        } catch (Exception e) {
            // A failure while opening a session is only logged. session may then still be null, or
            // may hold a session from an earlier match.
            e.printStackTrace();
        }
        Log.i("NfcActivity", "Create logical channel within the session...");
        // session 为空时抛出的异常由最后的 Exception 分支处理
        try {
            Log.e("mylog","AID-----"+aid);
            // The hex AID is turned into bytes and passed to openLogicalChannel, which opens a new
            // logical channel to that applet.
            channel = session.openLogicalChannel(ApduHexUtils.hexToBytes(aid));

            statusMessage = "正常";

        } catch (IOException  e) {

            statusMessage = "与SE通信异常";
            Log.d(logTag, "There is a communication problem to the reader or the Secure Element.");
            e.printStackTrace();
        } catch (NoSuchElementException e) {

            statusMessage = "AID不正确";
            Log.d(logTag, "AID on the Secure Element is not available or cannot be selected or a logical channel is already open to a non-multiselectable Applet.");
            e.printStackTrace();
        } catch (IllegalStateException e) {

            statusMessage = "Session已经关闭";
            Log.d(logTag, "The Secure Element is used after being closed.");
            e.printStackTrace();
        } catch (IllegalArgumentException e) {

            // The logged text gives the accepted AID length as 5 to 16 bytes, which is 10 to 32
            // hex characters in the aid string.
            statusMessage = "AID长度不正确";
            Log.d(logTag, "The aid's length is not within 5 to 16.");
            e.printStackTrace();
        } catch (SecurityException e) {

            statusMessage = "无法获得访问该AID的权限";
            Log.d(logTag, "The calling application cannot be granted access to this AID or the default Applet on this session.");
            e.printStackTrace();
        }catch (Exception e) {

            statusMessage = "未知错误";
            Log.d(logTag, "Unknown Error.");
            e.printStackTrace();
        }
        // channel stays null on every failure branch, so null is the caller's only failure signal,
        // and statusMessage holds the reason.
        return channel;
    }

    protected byte[] transmitApdu(Channel channel, String commandApduHex) {
     try {
         // Any exception, including one from a null channel, is logged and returned as null.
         byte[] outBuffer = channel.transmit(ApduHexUtils.hexToBytes(commandApduHex));
         ApduHexUtils.bytesToHex(outBuffer);
         return outBuffer;
     } catch (Exception e) {
         e.printStackTrace();
         return null;
     }
    }
    protected String transmitApduHex(Channel channel, String commandApduHex) {
        String resultApduHex = null;
        try {

            // This sends the same way as transmitApdu but returns the response as hex; on any
            // error resultApduHex stays null.
            byte[] outBuffer = channel.transmit(ApduHexUtils.hexToBytes(commandApduHex));
            resultApduHex = ApduHexUtils.bytesToHex(outBuffer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultApduHex;
    }
}
