/*
 * Configures a bar chart of daily sleep values and fills or updates its data. initChart sets the
 * style and scales the y-axis from the largest deep or light sleep value in the list. It also
 * installs an x-axis formatter that labels indexes 0 to 6 with a weekday and a date counted from
 * the first bean's date. setChartData then loads bar entries into the chart's first data set.
 */
package com.brameza.synjonessportsbracelet.module.util;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.brameza.synjonessportsbracelet.module.bean.SQLSleepBean;
import com.brameza.synjonessportsbracelet.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class BarChartUtils {

    /**
     * Returns the chart it was given. The label formatter keeps a reference to the list, so the
     * list must still hold at least one bean whenever the x-axis is drawn.
     */
    public static BarChart initChart(BarChart barChart, final List<SQLSleepBean> list) {

        //获取集合中最大的float max
        float max = 10f;
        // Starting from 10 keeps the axis at least 10 high. For example, daily values of 3.2 and
        // 6.5 leave max at 10.
        for (int i = 0; i < list.size(); i++) {
            float dayMax = Math.max(list.get(i).getDeepSleep(), list.get(i).getLightSleep());
            if (max < dayMax) {
                max = dayMax;
            }
        }

        // Rounds the peak up to the fixed steps 10, 15, 20 and 24. For example, 12.5 becomes 15,
        // 18 becomes 20, and anything above 20 becomes 24.
        if (max > 10f && max <= 15f) {
            max = 15f;
        } else if (max > 15f && max <= 20f) {
            max = 20f;
        } else if (max > 20f) {
            max = 24f;
        }


        //支持缩放
        barChart.setScaleEnabled(false);
        //支持触屏缩放
        barChart.setPinchZoom(false);
        //动画
        barChart.animateY(2000);
        //禁锢柱子上阴影
        barChart.setDrawBarShadow(false);
        barChart.setExtraBottomOffset(20f);
        //网格背景
        barChart.setDrawGridBackground(false);
        //绘制x最大值上
        barChart.setDrawValueAboveBar(true);
        //描述文字
        barChart.getDescription().setEnabled(false);
        //图例
        Legend mLegend = barChart.getLegend();
        mLegend.setPosition(Legend.LegendPosition.ABOVE_CHART_RIGHT);
        mLegend.g(0f);
        mLegend.f(10f);
        mLegend.a(0f);
        mLegend.setTextSize(8f);

        //设置x坐标轴
        XAxis xAxis = barChart.getXAxis();
        //网格线
        xAxis.setDrawGridLines(false);
        //间隔
        xAxis.setGranularity(1f);
        //x轴是否显示
        xAxis.c(true);
        //轴线颜色
        xAxis.setTextColor(Color.parseColor("#727272"));
        //x轴轴线所在位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, AxisBase axis) {
                // The cast truncates, so 2.9 labels as index 2. Values outside 0 to 6 get a fixed
                // error label instead of failing on the array. All seven labels are rebuilt from
                // the list on every call.
                if ((int) v >= 0 && (int) v <= 6) {
                    return xValuesProcess(list)[(int) v];
                } else {
                    return "错误";
                }
            }
        });


        YAxis yAxis = barChart.getAxisLeft();
        //y轴显示
        yAxis.setDrawGridLines(true);
        //设置y轴数据格式，否则会有四位小数
        yAxis.setValueFormatter(new LargeValueFormatter());
        yAxis.setAxisMaximum(max);
        yAxis.i(35f);
        yAxis.setTextColor(Color.parseColor("#727272"));
        yAxis.setGridColor(Color.LTGRAY);
        yAxis.setAxisMinimum(0f);
        yAxis.setLabelCount(6);
        yAxis.b(false);


        YAxis rightY = barChart.getAxisRight();
        rightY.setEnabled(false);

        return barChart;
    }




    /**
     * x轴坐标点数据处理
     */
    public static void setChartData(BarChart barChart, List<Entry> listDateValues) {
        // Each Entry is copied into a BarEntry with the same x and y, so the same point list can
        // serve bar and line charts.
        List<BarEntry> entries = new ArrayList<>();
        for (Entry entry : listDateValues) {
            entries.add(new BarEntry(entry.getX(), entry.getY()));
        }
        // Only the first data set is reused, and it keeps its original color and label. Both
        // notify calls run before invalidate so the chart recomputes its value range from the new
        // entries.
        if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
            //有数据集就直接更改数据
            barChart.getData().getDataSetByIndex(0).setValues(entries);
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            BarDataSet set = new BarDataSet(entries, "睡眠");
            set.setColor(Color.parseColor("#6A97B9"));
            barChart.setData(new BarData(set));
        }
        barChart.invalidate();
    }
    /**
     * x轴坐标点数据通知更新
     */
    public static void notifyDataSetChanged(LineChart chart, List<Entry> listDateValues) {
        // Casts the first data set to LineDataSet. When the chart has no data yet, it only redraws
        // and the points passed in are not applied.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            ((LineDataSet) chart.getData().getDataSetByIndex(0)).setValues(listDateValues);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        }
        chart.invalidate();
    }




    /**
     * x轴坐标处理
     * @return 一周七天的x轴标签
     */
    private static String[] xValuesProcess(List<SQLSleepBean> list) {

        // Needs a non-empty list, and only the first bean's yyyy-MM-dd date is read. The later
        // labels add one to six days of 86,400,000 ms; 6 × 86,400,000 = 518,400,000 stays within
        // int range. The weekday prefixes are fixed from Sunday to Saturday whatever weekday the
        // first date falls on.
        long dateLong = TimeUtils.string2Millis(list.get(0).getDateStr(), "yyyy-MM-dd");
        String dateDay = TimeUtils.date2String(TimeUtils.millis2Date(dateLong), "MM.dd");
        //1000*60*60*24 ：为一天的时间，加一天，就是第二天的时间戳
        String dateDay2 = TimeUtils.date2String(TimeUtils.millis2Date(dateLong + 1000 * 60 * 60 * 24), "MM.dd");
        String dateDay3 = TimeUtils.date2String(TimeUtils.millis2Date(dateLong + 2 * 1000 * 60 * 60 * 24), "MM.dd");
        String dateDay4 = TimeUtils.date2String(TimeUtils.millis2Date(dateLong + 3 * 1000 * 60 * 60 * 24), "MM.dd");
        String dateDay5 = TimeUtils.date2String(TimeUtils.millis2Date(dateLong + 4 * 1000 * 60 * 60 * 24), "MM.dd");
        String dateDay6 = TimeUtils.date2String(TimeUtils.millis2Date(dateLong + 5 * 1000 * 60 * 60 * 24), "MM.dd");
        String dateDay7 = TimeUtils.date2String(TimeUtils.millis2Date(dateLong + 6 * 1000 * 60 * 60 * 24), "MM.dd");

        //排序规则 周日 周一 周二 周三 周四 周五 周六
        return new String[]{"周日 " + dateDay, "周一 " + dateDay2, "周二 " + dateDay3, "周三 " + dateDay4, "周四 " + dateDay5, "周五 " + dateDay6, "周六 " + dateDay7};
    }
}
