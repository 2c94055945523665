// Stand-in for the Watchdata Sharkey bracelet SDK (not served): one emulated bracelet, its data
// generated from the seed it is given. The bracelet in range is set with setBracelet (by default one
// in normal mode that pairs by code 5050).
package com.watchdata.sharkey.sdk;

import com.watchdata.sharkey.sdk.api.comm.ISharkeyCommApi;
import com.watchdata.sharkey.sdk.api.comm.bean.AlarmBean;
import com.watchdata.sharkey.sdk.api.comm.bean.BaseRes;
import com.watchdata.sharkey.sdk.api.comm.bean.ElecQuantityRes;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class SharkeyFuncImpl implements ISharkeyFunc, ISharkeyScanApi, ISharkeyConnApi, ISharkeyCommApi, ISharkeyPedoApi, ISharkeySleepApi {

    /** The emulated bracelet: its seed, pairing modes, the code it shows, and how its user acts. */
    public static class Bracelet {
        final long seed;
        final Sharkey sharkey;
        final String shownCode;
        final boolean userTaps;
        final boolean boundElsewhere;

        public Bracelet(long seed, int commMode, int pairType, int safePairType, String shownCode, boolean userTaps, boolean boundElsewhere) {
            this.seed = seed;
            this.sharkey = new Sharkey("Sharkey-" + Long.toHexString(seed), String.format("C0:FF:EE:%02X:%02X:%02X",
                    seed & 0xFF, (seed >> 8) & 0xFF, (seed >> 16) & 0xFF), commMode, pairType, safePairType);
            this.shownCode = shownCode;
            this.userTaps = userTaps;
            this.boundElsewhere = boundElsewhere;
        }
    }

    private static SharkeyFuncImpl instance = new SharkeyFuncImpl(new Bracelet(20261216L, 1, 0, 0, "5050", true, false));

    private final Bracelet bracelet;
    private ISharkeyConnListener connListener;
    private ISharkeyPairListener pairListener;
    private Sharkey connected;
    private boolean handshaken;
    private boolean paired;
    private int stepAim = 8000;
    private final List<AlarmBean> alarms = new ArrayList<>();

    private SharkeyFuncImpl(Bracelet bracelet) {
        this.bracelet = bracelet;
    }

    public static ISharkeyFunc getIns() {
        return instance;
    }

    public static void setBracelet(Bracelet bracelet) {
        instance = new SharkeyFuncImpl(bracelet);
    }

    @Override public ISharkeyScanApi scan() { return this; }
    @Override public ISharkeyConnApi conn() { return this; }
    @Override public ISharkeyCommApi comm() { return this; }
    @Override public ISharkeyPedoApi pedo() { return this; }
    @Override public ISharkeySleepApi sleep() { return this; }

    @Override
    public void scan(IScanListener listener) {
        listener.onDeviceFound(bracelet.sharkey);
        listener.onScanFinished();
    }

    @Override
    public void setConnStatusListener(ISharkeyConnListener listener) {
        connListener = listener;
    }

    @Override
    public void setSharkeyPairListener(ISharkeyPairListener listener) {
        pairListener = listener;
    }

    @Override
    public void connect(Sharkey sharkey) {
        connected = sharkey == bracelet.sharkey ? sharkey : null;
        if (connListener != null) {
            connListener.onConnStatusChange(getConnStatus());
        }
    }

    @Override
    public void disConnect() {
        connected = null;
        handshaken = false;
        paired = false;
        if (connListener != null) {
            connListener.onConnStatusChange(0);
        }
    }

    @Override
    public Sharkey getSharkey() {
        return connected;
    }

    @Override
    public int getConnStatus() {
        return connected == null ? 0 : 2;
    }

    @Override
    public int handShake(Sharkey sharkey) {
        if (connected == null || sharkey != connected) {
            return 1;
        }
        if (bracelet.boundElsewhere) {
            return 2;
        }
        handshaken = true;
        return 0;
    }

    /** Code modes: the bracelet shows its code (0) or asks to confirm; tap modes: the user must tap. */
    @Override
    public int pair() {
        if (!handshaken) {
            return -1;
        }
        boolean byTap = bracelet.sharkey.getCommMode() == 1 ? bracelet.sharkey.getPairType() == 1 : bracelet.sharkey.getSafePairType() == 1;
        boolean safeCode = bracelet.sharkey.getCommMode() == 2 && !byTap;
        int res = (byTap || safeCode) && !bracelet.userTaps ? -1 : 0;
        paired = res == 0 && (byTap || safeCode);
        if (pairListener != null) {
            pairListener.onPairStatus(byTap ? 1 : 0);
            if (byTap || safeCode) {
                pairListener.onPairRes(res);
            }
        }
        return res;
    }

    @Override
    public int pairConfirm(String numCode) {
        int res = handshaken && bracelet.shownCode.equals(numCode) ? 0 : 1;
        paired = res == 0;
        if (pairListener != null) {
            pairListener.onPairRes(res);
        }
        return res;
    }

    private boolean ready() {
        return connected != null && paired;
    }

    @Override
    public ElecQuantityRes queryElecQuantity() {
        return new ElecQuantityRes(ready() ? 0 : 1, 20 + new Random(bracelet.seed).nextInt(81));
    }

    private static String day(int daysAgo) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
    }

    /** The last seven days' counts, oldest first. */
    @Override
    public PedoRes getPedo(int type) {
        if (!ready()) {
            return new PedoRes(1, null);
        }
        Random random = new Random(bracelet.seed);
        List<PedoData> days = new ArrayList<>();
        for (int i = 6; i >= 0; i--) {
            int steps = 2000 + random.nextInt(10001);
            days.add(new PedoData(day(i), steps, steps * 7 / 10));
        }
        return new PedoRes(0, days);
    }

    @Override
    public BaseRes setTime() {
        return new BaseRes(ready() ? 0 : 1);
    }

    /** The last seven nights, eight hours each, oldest first. */
    @Override
    public SleepDataBean getSleepData() {
        Random random = new Random(bracelet.seed + 1);
        List<String> dates = new ArrayList<>();
        List<int[]> states = new ArrayList<>();
        for (int i = 6; ready() && i >= 0; i--) {
            int[] night = new int[16];
            for (int j = 0; j < night.length; j++) {
                night[j] = random.nextInt(3);
            }
            dates.add(day(i));
            states.add(night);
        }
        return new SleepDataBean(dates, states);
    }

    @Override
    public BaseRes callReminder(String time, String number, String name) {
        return new BaseRes(ready() && number != null && !number.isEmpty() ? 0 : 1);
    }

    @Override
    public BaseRes smsReminder(int type, int count, int index, String text) {
        return new BaseRes(ready() && text != null ? 0 : 1);
    }

    @Override
    public BaseRes setPedoAim(int aim) {
        if (!ready() || aim <= 0) {
            return new BaseRes(1);
        }
        stepAim = aim;
        return new BaseRes(0);
    }

    /** The bracelet keeps three alarms at most. */
    @Override
    public BaseRes setAlarm(List<AlarmBean> list) {
        if (!ready() || list.size() > 3) {
            return new BaseRes(1);
        }
        alarms.clear();
        alarms.addAll(list);
        return new BaseRes(0);
    }

    @Override
    public FirmwareVerRes getFirmwareVer() {
        return new FirmwareVerRes(connected == null ? 1 : 0, "V1." + (bracelet.seed % 10));
    }

    @Override
    public SportsRes getSportsRes(PedoData data, int stepAim, int calAim) {
        int calories = data.getSteps() * 4 / 100;
        return new SportsRes(data.getSteps(), calories, data.getSteps() * 100 / stepAim, calAim == 0 ? 0 : calories * 100 / calAim);
    }

    /** Deep and light hours from the half-hour states; 1 when there is nothing to analyse. */
    @Override
    public SleepDataBean analysisSleepData(SleepDataBean sleepData) {
        sleepData.getHours().clear();
        for (int[] night : sleepData.getStates()) {
            float deep = 0;
            float light = 0;
            for (int state : night) {
                deep += state == 2 ? 0.5f : 0;
                light += state == 1 ? 0.5f : 0;
            }
            sleepData.getHours().add(new float[]{deep, light});
        }
        sleepData.setRes(sleepData.getStates().isEmpty() ? 1 : 0);
        return sleepData;
    }
}
