package com.brameza.synjonessportsbracelet.module;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.brameza.synjonessportsbracelet.R;
import com.brameza.synjonessportsbracelet.module.bean.SQLSleepBean;
import com.brameza.synjonessportsbracelet.module.bean.SQLSportBean;
import com.brameza.synjonessportsbracelet.module.util.BarChartUtils;
import com.brameza.synjonessportsbracelet.module.util.ChartUtils;
import com.brameza.synjonessportsbracelet.module.util.SharkeyUtils;
import com.brameza.synjonessportsbracelet.utils.TimeUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.watchdata.sharkey.sdk.Sharkey;
import com.watchdata.sharkey.sdk.api.comm.bean.PedoData;
import com.watchdata.sharkey.sdk.api.conn.IScanListener;
import com.watchdata.sharkey.sdk.api.sleep.bean.SleepDataBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 手环界面：扫描、连接并配对手环，显示本周步数和睡眠
 */
public class BraceletActivity extends Activity implements IScanListener, SharkeyUtils.OnSharkeyPairResultListener {

    private SharkeyUtils sharkeyUtils;
    private TextView statusView;
    private LineChart stepChart;
    private BarChart sleepChart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bracelet);
        statusView = findViewById(R.id.bracelet_status);
        stepChart = ChartUtils.initChartEmpty(findViewById(R.id.step_chart));
        sleepChart = findViewById(R.id.sleep_chart);
        sharkeyUtils = new SharkeyUtils(this);
        statusView.setText("正在搜索手环");
        sharkeyUtils.scan(this);
    }

    @Override
    public void onDeviceFound(Sharkey sharkey) {
        statusView.setText("正在连接 " + sharkey.getName());
        sharkeyUtils.conn(sharkey, status -> {
            if (status == 2) {
                sharkeyUtils.pair(sharkey, sharkeyUtils.new SharkeyPairListener(), this);
            }
        });
    }

    @Override
    public void onScanFinished() {
    }

    private void show(String status) {
        runOnUiThread(() -> statusView.setText(status));
    }

    private void paired() {
        runOnUiThread(this::showData);
    }

    // 输入手环上显示的配对码
    private void askNumCode() {
        statusView.setText("请输入手环上的配对码");
        EditText input = new EditText(this);
        new AlertDialog.Builder(this).setTitle("请输入手环上的配对码").setView(input).setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> sharkeyUtils.inputNumCode(input.getText().toString())).show();
    }

    // 本周从周日开始，没有数据的日子记为0
    private void showData() {
        statusView.setText("已配对");
        sharkeyUtils.setTime();
        Calendar sunday = Calendar.getInstance();
        sunday.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        List<SQLSportBean> sports = new ArrayList<>();
        List<SQLSleepBean> sleeps = new ArrayList<>();
        List<Entry> stepEntries = new ArrayList<>();
        List<Entry> sleepEntries = new ArrayList<>();
        List<PedoData> pedo = sharkeyUtils.getPedo(0);
        SleepDataBean sleep = sharkeyUtils.analysisSleepData(sharkeyUtils.getSleepData());
        for (int i = 0; i < 7; i++) {
            String date = TimeUtils.date2String(sunday.getTime(), "yyyy-MM-dd");
            int steps = 0;
            for (int j = 0; pedo != null && j < pedo.size(); j++) {
                steps = pedo.get(j).getDate().equals(date) ? pedo.get(j).getSteps() : steps;
            }
            float[] hours = {0, 0};
            for (int j = 0; sleep != null && j < sleep.getDates().size(); j++) {
                hours = sleep.getDates().get(j).equals(date) ? sleep.getHours().get(j) : hours;
            }
            sports.add(new SQLSportBean(date, steps));
            sleeps.add(new SQLSleepBean(date, hours[0], hours[1]));
            stepEntries.add(new Entry(i, steps / 1000f));
            sleepEntries.add(new Entry(i, hours[0] + hours[1]));
            sunday.add(Calendar.DAY_OF_MONTH, 1);
        }
        ChartUtils.notifyDataSetChanged(ChartUtils.initChart(stepChart), stepEntries, sports);
        BarChartUtils.setChartData(BarChartUtils.initChart(sleepChart, sleeps), sleepEntries);
    }

    @Override public void handShakeFail() { show("握手失败"); }
    @Override public void normalModeNumcodeSucc() { runOnUiThread(this::askNumCode); }
    @Override public void normalModeNumcodeFail() { }
    @Override public void normalModePairConfirmSucc() { paired(); }
    @Override public void normalModePairConfirmFail() { }
    @Override public void normalModeClick() { show("请敲击手环"); }
    @Override public void normalModeClickSucc() { paired(); }
    @Override public void normalModeClickFail() { }
    @Override public void safeModeNumcodeSucc() { paired(); }
    @Override public void safeModeNumcodeFail() { }
    @Override public void safeModePairConfirmSucc() { paired(); }
    @Override public void safeModePairConfirmFail() { }
    @Override public void safeModeClick() { show("请敲击手环"); }
    @Override public void safeModeClickSucc() { paired(); }
    @Override public void safeModeClickFail() { }
    @Override public void pairFail() { show("配对失败"); }
}
