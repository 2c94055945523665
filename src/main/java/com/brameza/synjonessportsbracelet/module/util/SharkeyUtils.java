/*
 * Wraps the bracelet SDK. The constructor takes the SDK's singleton function object and caches its
 * scan, connection, communication, pedometer and sleep APIs, and most methods delegate to these,
 * treating result code 0 as success. Pairing runs on its own thread: pair registers the SDK pair
 * listener, empties the code queue and starts handshakeT. handshakeT handshakes, picks a path from
 * the device's communication mode and pair type, and reports outcomes to an
 * OnSharkeyPairResultListener. In numeric-code pairing that thread blocks on the queue until
 * inputNumCode supplies a code.
 */
package com.brameza.synjonessportsbracelet.module.util;

import android.content.Context;
import android.util.Log;

import com.brameza.synjonessportsbracelet.utils.LogUtils;
import com.watchdata.sharkey.sdk.ISharkeyFunc;
import com.watchdata.sharkey.sdk.SdkConf;
import com.watchdata.sharkey.sdk.Sharkey;
import com.watchdata.sharkey.sdk.SharkeyFuncImpl;
import com.watchdata.sharkey.sdk.api.comm.ISharkeyCommApi;
import com.watchdata.sharkey.sdk.api.comm.bean.AlarmBean;
import com.watchdata.sharkey.sdk.api.comm.bean.FirmwareVerRes;
import com.watchdata.sharkey.sdk.api.comm.bean.PedoData;
import com.watchdata.sharkey.sdk.api.comm.bean.PedoRes;
import com.watchdata.sharkey.sdk.api.conn.IScanListener;
import com.watchdata.sharkey.sdk.api.conn.ISharkeyConnApi;
import com.watchdata.sharkey.sdk.api.conn.ISharkeyConnListener;
import com.watchdata.sharkey.sdk.api.conn.ISharkeyPairListener;
import com.watchdata.sharkey.sdk.api.conn.ISharkeyScanApi;
import com.watchdata.sharkey.sdk.api.pedo.ISharkeyPedoApi;
import com.watchdata.sharkey.sdk.api.pedo.bean.SportsRes;
import com.watchdata.sharkey.sdk.api.sleep.ISharkeySleepApi;
import com.watchdata.sharkey.sdk.api.sleep.bean.SleepDataBean;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class SharkeyUtils {
    private Context activity;
    private ISharkeyFunc sharkeyFunc;
    /**
     * Read from SdkConf once in the constructor, together with sdkVersion.
     */
    public int exeMode;
    public String sdkVersion;

    private ISharkeyScanApi iSharkeyScanApi;
    private ISharkeyConnApi iSharkeyConnApi;
    private ISharkeyCommApi iSharkeyCommApi;
    private ISharkeyPedoApi iSharkeyPedoApi;
    private ISharkeySleepApi iSharkeySleepApi;
    // 用户输入的配对码，配对线程在此等待
    private final BlockingQueue<String> numCodes = new LinkedBlockingQueue<>();

    /**
     * Every sub-API comes from the object returned by SharkeyFuncImpl.getIns(), so separate
     * SharkeyUtils instances work through the same function object.
     */
    public SharkeyUtils(Context activity) {
        this.activity = activity;
        sdkVersion = SdkConf.getSdkVersion();
        exeMode = SdkConf.getExeMode();
        sharkeyFunc = SharkeyFuncImpl.getIns();
        iSharkeyScanApi = sharkeyFunc.scan();
        iSharkeyConnApi = sharkeyFunc.conn();
        iSharkeyCommApi = sharkeyFunc.comm();
        iSharkeyPedoApi = sharkeyFunc.pedo();
        iSharkeySleepApi = sharkeyFunc.sleep();
    }

    /**
     * scan
     */
    public void scan(IScanListener listener) {
        iSharkeyScanApi.scan(listener);
    }

    /**
     * conn
     */
    public void conn(Sharkey sharkey, ISharkeyConnListener listener) {
        // The status listener is set before connect so it is already in place when this attempt
        // reports status changes.
        iSharkeyConnApi.setConnStatusListener(listener);
        iSharkeyConnApi.connect(sharkey);
    }

    /**
     * disConn
     */
    public void disConn(ISharkeyConnListener listener) {
        iSharkeyConnApi.setConnStatusListener(listener);
        iSharkeyConnApi.disConnect();
    }

    /**
     * 获取当前设备
     */
    public Sharkey getSharkey() {
        return iSharkeyConnApi.getSharkey();
    }

    /**
     * 获取连接状态
     */
    public int getConnStatus() {
        return iSharkeyConnApi.getConnStatus();
    }


    /**
     * 获取设备电量
     */
    public int queryElecQuantity() {
        return iSharkeyCommApi.queryElecQuantity().getElecQuantity();
    }

    /**
     * 获取设备步数
     */
    public List<PedoData> getPedo(int type) {
        // Returns null, not an empty list, when the result code is nonzero, so callers must check
        // for null. The type argument is passed to the SDK unchanged.
        List<PedoData> pedoInfosArr = null;
        PedoRes pRes = iSharkeyCommApi.getPedo(type);
        if (pRes.getRes() == 0) {
            // 查询步数成功
            pedoInfosArr = pRes.getPedoInfos();
        } else {
            LogUtils.e("查询步数失败" + pRes.getRes());
        }
        return pedoInfosArr;
    }

    /**
     * 设置系统时间
     */
    public boolean setTime() {
        //返回的结果码 res = 0 表示成功
        return iSharkeyCommApi.setTime().getRes() == 0;
    }

    /**
     * 获取最近一次同步的睡眠数据
     */
    public SleepDataBean getSleepData() {
        SleepDataBean sleepData = iSharkeyCommApi.getSleepData();
        return sleepData;
    }


     /**
     * 来电提醒
     */
    public boolean callReminder() {
        // Sends fixed time, number and name arguments rather than caller data, and reports success
        // only for result code 0.
        boolean bool = false;
        if (iSharkeyCommApi.callReminder("00:00:00","13800000000", "测试联系人").getRes() == 0) {
            LogUtils.i("SharKeyUtils","callReminder success");
            bool = true;
        } else {
            LogUtils.i("SharKeyUtils","callReminder  fail");
        }
        return bool;
    }

    /**
     * 短信提醒
     */
    public boolean smsReminder() {
        boolean bool = false;
        // The three integer arguments and the text are fixed. True means the SDK returned result
        // code 0.
        if (iSharkeyCommApi.smsReminder(1,1,1,
                "短信提醒,这种设备不需要分屏,也不需要展示内容").getRes() == 0) {
            LogUtils.i("scanFuncDemo","smsReminder success");
            bool = true;
        } else {
            LogUtils.i("scanFuncDemo","smsReminder  fail");
        }
        return bool;
    }

    /**
     * 设置目标步数
     */
    public boolean setPedoAim(int aim) {
        boolean bool = false;
        // True only when the SDK accepts the step goal with result code 0.
        if (iSharkeyCommApi.setPedoAim(aim).getRes() == 0) {
            LogUtils.i("scanFuncDemo","smsReminder success");
            bool = true;
        } else {
            LogUtils.i("scanFuncDemo","smsReminder  fail");
        }
        return bool;
    }

     /**
     * 设置闹钟
     */
    public boolean setAlarm( List<AlarmBean> daArr ) {
        boolean bool = false;
        // The alarm list goes to the SDK as given. Only result code 0 counts as success, and
        // neither outcome is logged.
        if (iSharkeyCommApi.setAlarm( daArr ).getRes() == 0) {
            bool = true;
        }
        return bool;
    }


    /**
     * 解析计步数据
     */
    public SportsRes analysisPedoData(PedoData pd, int step_aim, int cal_aim) {
        SportsRes sReturn = iSharkeyPedoApi.getSportsRes( pd,step_aim,cal_aim );
        return sReturn;
    }


    /**
     * 解析睡眠数据
     */
    public SleepDataBean analysisSleepData(SleepDataBean sleepData) {
        // The parameter is overwritten with the analysed bean. A nonzero result code turns the
        // return value into null, so callers must treat null as failure.
        sleepData = iSharkeySleepApi.analysisSleepData( sleepData );
        if (sleepData.getRes() != 0) {
            LogUtils.e("分析睡眠数据失败");
            sleepData = null;
        }
        return sleepData;

    }

    /**
     * pair
     */
    public void pair(Sharkey sharkey,ISharkeyPairListener listener, OnSharkeyPairResultListener onSharkeyPairResultListener) {
        // The SDK pair listener is set before the thread starts, so it is in place for the whole
        // handshake. Clearing the queue drops codes left from an earlier attempt, but it also
        // drops a code offered just before this call, so inputNumCode has to follow pair. Each
        // call starts a new thread and returns at once.
        iSharkeyConnApi.setSharkeyPairListener(listener);
        numCodes.clear();
        Thread handshakeT = new Thread(new handshakeT(sharkey, onSharkeyPairResultListener));
        handshakeT.start();
    }


    /**
     * 交给配对线程用户输入的配对码（一般模式配对码配对）
     */
    public void inputNumCode(String numCode) {
        // The queue is unbounded, so offer does not block for a non-null code. The pairing
        // thread's take receives codes in the order they arrive, one per confirmation.
        numCodes.offer(numCode);
    }

    /**
	 * 获取固件版本号
	 */
	    public String getFirmwareVer() {
			// Gets the communication API again from the singleton instead of the cached field. An
			// empty string is returned when the result code is nonzero.
			String firmwareVer ="";
			FirmwareVerRes res=SharkeyFuncImpl.getIns().comm().getFirmwareVer();
			if(res.getRes()==0){
			    firmwareVer=res.getFirmwareVer();
			}
			return firmwareVer;
		}
    /**
     * Every callback is invoked on the pairing thread, not the caller's thread, so implementations
     * that touch UI must switch threads. Most failing paths call their specific method and then
     * pairFail. A handshake failure calls only handShakeFail, and an exception calls only
     * pairFail.
     */
    public interface OnSharkeyPairResultListener {
        /**
         * handShakeFail
         */
        void handShakeFail();

        /**
         * normalModeNumcodeSucc
         */
        void normalModeNumcodeSucc();

        /**
         * normalModeNumcodeFail
         */
        void normalModeNumcodeFail();

        /**
         * normalModePairConfirmSucc
         */
        void normalModePairConfirmSucc();

        /**
         * normalModePairConfirmFail
         */
        void normalModePairConfirmFail();

        /**
         * normalModeClick
         */
        void normalModeClick();

        /**
         * normalModeClickSucc
         */
        void normalModeClickSucc();

        /**
         * normalModeClickFail
         */
        void normalModeClickFail();

        /**
         * safeModeNumcodeSucc
         */
        void safeModeNumcodeSucc();

        /**
         * safeModeNumcodeFail
         */
        void safeModeNumcodeFail();

        /**
         * safeModePairConfirmSucc
         */
        void safeModePairConfirmSucc();

        /**
         * safeModePairConfirmFail
         */
        void safeModePairConfirmFail();

        /**
         * safeModeClick
         */
        void safeModeClick();

        /**
         * safeModeClickSucc
         */
        void safeModeClickSucc();

        /**
         * safeModeClickFail
         */
        void safeModeClickFail();

        /**
         * pairFail
         */
        void pairFail();
    }

    /**
     * Only logs. Step -1 logs a warning, and result 0 versus any other value picks the success or
     * failure log line. As an inner class, it needs an enclosing SharkeyUtils instance.
     */
    public class SharkeyPairListener implements ISharkeyPairListener {

        /**
         * 配对状态
         */
        @Override
        public void onPairStatus(int step) {
            switch (step) {
                case -1:
                    Log.w("SharkeyPairListener", "onPairStatus show repair ui......");
                    //表明需要进行二次配对
                    break;
                default:
                    break;
            }
        }

        /**
         * 配对结果
         */
        @Override
        public void onPairRes(int res) {
            switch (res) {
                case 0:
                    Log.i("SharkeyPairListener", "onPairRes repair ok, dismiss ui......");
                    break;
                default:
                    Log.i("SharkeyPairListener", "onPairRes repair fail, show fail ui......");
                    break;
            }
        }
    }

    /**
     * Runnable run by the thread that pair starts. It holds the target device and the result
     * listener for one pairing attempt.
     */
    public class handshakeT implements Runnable {
        private Sharkey sharkey;
        private OnSharkeyPairResultListener onSharkeyPairResultListener;

        public handshakeT(Sharkey sharkey, OnSharkeyPairResultListener onSharkeyPairResultListener) {
            this.sharkey = sharkey;
            this.onSharkeyPairResultListener = onSharkeyPairResultListener;
        }

        @Override
        public void run() {
            try {
                // A nonzero handshake result ends the attempt after handShakeFail. commMode and
                // the pair types are read from the device only after a successful handshake.
                int handRes = iSharkeyConnApi.handShake(sharkey);
                if (handRes != 0) {
                    onSharkeyPairResultListener.handShakeFail();
                    LogUtils.e("connFuncDemo", "Handshake fail!Code is:" + handRes);
                } else {
                    LogUtils.i("connFuncDemo", "Handshake succ!");
                    // Only modes 1 and 2 are handled below. Any other mode ends the thread after a
                    // successful handshake without further callbacks.
                    int commMode = sharkey.getCommMode();
                    LogUtils.i("connFuncDemo", "commMode" + commMode + "---------1一般模式；2安全模式");
                    //一般模式
                    if (commMode == 1) {

                        //配对类型：0 配对码 1 敲击手环
                        int pairType = sharkey.getPairType();

                        // In numeric-code pairing, only -1 from pair counts as failure. For
                        // example, if pair returns 0, normalModeNumcodeSucc fires and the thread
                        // then waits on the queue for a code.
                        if (pairType == 0) {
                            int pairRes = iSharkeyConnApi.pair();
                            if (pairRes == -1) {
                                onSharkeyPairResultListener.normalModeNumcodeFail();
                                onSharkeyPairResultListener.pairFail();
                                LogUtils.i("connFuncDemo", "请求配对失败");
                                return;
                            } else {
                                onSharkeyPairResultListener.normalModeNumcodeSucc();
                                LogUtils.i("connFuncDemo", "请输入配对码");
                            }
                            //配对码确认
                            // pairConfirm waits after normalModeNumcodeSucc until the user enters
                            // the code the bracelet shows (inputNumCode).
                            String numCode = numCodes.take();
                            // take blocks with no timeout. An interrupt raises
                            // InterruptedException, which the catch below reports as pairFail. Any
                            // nonzero confirm result counts as failure.
                            int confirmRes = iSharkeyConnApi.pairConfirm(numCode);
                            if (confirmRes != 0) {
                                onSharkeyPairResultListener.normalModePairConfirmFail();
                                onSharkeyPairResultListener.pairFail();
                                LogUtils.e("connFuncDemo", "pairConfirm fail!");
                                return;
                            } else {
                                onSharkeyPairResultListener.normalModePairConfirmSucc();
                                LogUtils.i("connFuncDemo", "pairConfirm succ!");
                            }
                        }
                        // In tap pairing, normalModeClick fires before pair, and here only 0 is
                        // success, unlike the -1 rule for codes. A pair type other than 0 or 1
                        // produces no callback.
                        if (pairType == 1) {
                            LogUtils.i("connFuncDemo", "请敲击手环");
                            onSharkeyPairResultListener.normalModeClick();
                            int pairRes = iSharkeyConnApi.pair();
                            if (pairRes == 0) {
                                LogUtils.i("connFuncDemo", "pair succ!");
                                onSharkeyPairResultListener.normalModeClickSucc();
                            }
                            if (pairRes != 0) {
                                LogUtils.e("connFuncDemo", "pair fail!");
                                onSharkeyPairResultListener.normalModeClickFail();
                                onSharkeyPairResultListener.pairFail();
                                return;
                            }
                        }
                    }
                    //安全模式
                    if (commMode == 2) {
                        // Safe mode with type 0 has no confirm step. Any pair result except -1 is
                        // reported as success at once.
                        int safePairType = sharkey.getSafePairType();
                        if (safePairType == 0) {
                            int pairRes = iSharkeyConnApi.pair();
                            if (pairRes == -1) {
                                onSharkeyPairResultListener.safeModeNumcodeFail();
                                onSharkeyPairResultListener.pairFail();
                                LogUtils.i("connFuncDemo", "屏幕确认失败");
                                return;
                            } else {
                                onSharkeyPairResultListener.safeModeNumcodeSucc();
                                LogUtils.i("connFuncDemo", "请屏幕确认");
                            }
                        }
                        // Same tap rule as normal mode: 0 succeeds, and any other value reports
                        // safeModeClickFail and then pairFail. As the last step, it needs no
                        // return.
                        if (safePairType == 1) {
                            LogUtils.i("connFuncDemo", "请敲击手环");
                            onSharkeyPairResultListener.safeModeClick();
                            int pairRes = iSharkeyConnApi.pair();
                            if (pairRes == 0) {
                                LogUtils.i("connFuncDemo", "pair succ!");
                                onSharkeyPairResultListener.safeModeClickSucc();
                            }
                            if (pairRes != 0) {
                                LogUtils.e("connFuncDemo", "pair fail!");
                                onSharkeyPairResultListener.safeModeClickFail();
                                onSharkeyPairResultListener.pairFail();
                            }
                        }
                    }
                }
            } catch (Throwable throwable) {
                // Any Throwable, including one thrown from a listener callback, is logged and
                // reported as a pairing failure.
                LogUtils.e("scanFuncDemo", "auth error");
                onSharkeyPairResultListener.pairFail();
            }
        }
    }
}
