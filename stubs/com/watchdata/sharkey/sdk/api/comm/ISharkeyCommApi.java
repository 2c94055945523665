// Stand-in for the Watchdata Sharkey bracelet SDK (not served): one emulated bracelet, its data
// generated from the seed it is given.
package com.watchdata.sharkey.sdk.api.comm;

import com.watchdata.sharkey.sdk.api.comm.bean.AlarmBean;
import com.watchdata.sharkey.sdk.api.comm.bean.BaseRes;
import com.watchdata.sharkey.sdk.api.comm.bean.ElecQuantityRes;
import com.watchdata.sharkey.sdk.api.comm.bean.FirmwareVerRes;
import com.watchdata.sharkey.sdk.api.comm.bean.PedoRes;
import com.watchdata.sharkey.sdk.api.sleep.bean.SleepDataBean;

import java.util.List;

public interface ISharkeyCommApi {
    ElecQuantityRes queryElecQuantity();

    PedoRes getPedo(int type);

    BaseRes setTime();

    SleepDataBean getSleepData();

    BaseRes callReminder(String time, String number, String name);

    BaseRes smsReminder(int type, int count, int index, String text);

    BaseRes setPedoAim(int aim);

    BaseRes setAlarm(List<AlarmBean> alarms);

    FirmwareVerRes getFirmwareVer();
}
