/*
 * Styles line charts and loads or updates their single data set, with x labels built from a list
 * of sport beans. A caller first styles the chart with initChart or initChartEmpty. It then calls
 * notifyDataSetChanged or notifyDataSetChangedEmpty, which installs the weekday and date label
 * formatter and then passes the points to setChartData or setChartDataEmpty. The data set is
 * created once at index 0 and replaced in place on later calls. The two data variants differ only
 * in whether point circles are drawn.
 */
package com.brameza.synjonessportsbracelet.module.util;

import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.utils.Utils;
import com.brameza.synjonessportsbracelet.MyApplication;
import com.brameza.synjonessportsbracelet.R;
import com.brameza.synjonessportsbracelet.module.bean.SQLSportBean;
import com.brameza.synjonessportsbracelet.utils.TimeUtils;

import java.util.List;

public class ChartUtils {


    /**
     * Applies exactly the same settings as initChart below, so a style change made to one must be
     * copied to the other to keep them matching.
     */
    public static LineChart initChartEmpty(LineChart mChart) {

        mChart.getDescription().setEnabled(false);
        // The library shows this text while the chart has no data set, that is, until one of the
        // data methods has run.
        mChart.setNoDataText("暂无数据");
        mChart.setDrawGridBackground(false);
        mChart.setScaleEnabled(false);

        YAxis rightAxis = mChart.getAxisRight();
        //设置图表右边的y轴禁用
        rightAxis.setEnabled(false);

        Legend l = mChart.getLegend();
        //隐藏图例
        l.setEnabled(false);

        // The negative left offset pulls the plot toward the left edge. The extra bottom offset
        // leaves room below the x-axis labels.
        mChart.setExtraLeftOffset(-15f);
        mChart.setExtraBottomOffset(20f);

        XAxis xAxis = mChart.getXAxis();
        //间距
        xAxis.b(true);
        //设置x轴的显示
        xAxis.setDrawGridLines(false);
        //设置x轴数据在底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //设置xy轴数据颜色
        xAxis.setTextColor(Color.parseColor("#727272"));
        //设置x轴字体大小
        xAxis.setTextSize(12f);
        //设置x轴网格线颜色
        xAxis.setGridColor(Color.LTGRAY);
        //间隔
        xAxis.g(2f);


        YAxis leftAxis = mChart.getAxisLeft();
        //轴线是否是虚线
        leftAxis.b(false);
        //设置y轴数据的位置 外侧或者内侧 OUTSIDE_CHART（外侧）|INSIDE_CHART（内侧））
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setDrawGridLines(true);
        //y轴字体颜色
        leftAxis.setTextColor(Color.parseColor("#727272"));
        //y轴字体大小
        leftAxis.setTextSize(12f);
        //设置坐标最大高度
        leftAxis.f(20f);
        leftAxis.g(-3f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setLabelCount(6);

        //立即执行的动画,x轴
        mChart.animateX(2000);
        // 更新描绘
        mChart.invalidate();
        return mChart;
    }


    public static LineChart initChart(LineChart mChart) {

        mChart.getDescription().setEnabled(false);
        mChart.setNoDataText("暂无数据");
        mChart.setDrawGridBackground(false);
        mChart.setScaleEnabled(false);

        YAxis rightAxis = mChart.getAxisRight();
        //设置图表右边的y轴禁用
        rightAxis.setEnabled(false);

        Legend l = mChart.getLegend();
        //隐藏图例
        l.setEnabled(false);

        mChart.setExtraLeftOffset(-15f);
        mChart.setExtraBottomOffset(20f);

        XAxis xAxis = mChart.getXAxis();
        //间距
        xAxis.b(true);
        //设置x轴的显示
        xAxis.setDrawGridLines(false);
        //设置x轴数据在底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //设置xy轴数据颜色
        xAxis.setTextColor(Color.parseColor("#727272"));
        //设置x轴字体大小
        xAxis.setTextSize(12f);
        //设置x轴网格线颜色
        xAxis.setGridColor(Color.LTGRAY);
        //间隔
        xAxis.g(2f);


        YAxis leftAxis = mChart.getAxisLeft();
        //轴线是否是虚线
        leftAxis.b(false);
        //设置y轴数据的位置 外侧或者内侧 OUTSIDE_CHART（外侧）|INSIDE_CHART（内侧））
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setDrawGridLines(true);
        //y轴字体颜色
        leftAxis.setTextColor(Color.parseColor("#727272"));
        //y轴字体大小
        leftAxis.setTextSize(12f);
        //设置坐标最大高度
        leftAxis.f(20f);
        leftAxis.g(-3f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setLabelCount(6);

        //立即执行的动画,x轴
        mChart.animateX(2000);
        // 更新描绘
        mChart.invalidate();
        return mChart;
    }

    /**
     * x轴坐标点数据处理
     */
    public static void setChartDataEmpty(LineChart chart, List<Entry> listDateValues) {

        // When a data set already exists, only its points and the circle switch change. The
        // colors, mode and fill from the else branch stay as they were when the set was first
        // created.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            //判断是否有数据集DataSet,有就直接更改数据

            LineDataSet set = (LineDataSet) chart.getData().getDataSetByIndex(0);

            //折线点开关
            set.setDrawCircles(false);

            // setValues replaces every point of set 0, so the list must be the whole series, not
            // an addition to it. Both notify calls let the chart recompute its axis ranges.
            set.setValues(listDateValues);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            //没有就new 一个DataSet
            LineDataSet set = new LineDataSet(listDateValues, "");

            // This method matches setChartData line for line except for the setDrawCircles argument,
            // false here and true there.
            set.setColor(Color.parseColor("#6A97B9"));
            //折线点开关
            set.setDrawCircles(false);
            //折线的宽度，最大为10f
            set.setLineWidth(2f);
            //设置贝塞尔曲线
            set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set.d(true);
            set.b(9f);
            set.f(Color.parseColor("#1400558B"));
            set.e(true);
            set.c(3.3f);
            //线条颜色
            set.g(Color.parseColor("#FF00558B"));
            //绘制填充区域渐变
            set.b(false);
            set.a(false);
            set.setDrawFilled(true);
            //设置填充颜色，以及渐变的颜色
            if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // Drawable fills are used only from API 18 (JELLY_BEAN_MR2) upward; older devices
                // get a plain white fill. The drawable is loaded through the application instance,
                // so MyApplication must already exist when this runs.
                set.setFillDrawable(ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.shap_fade_gray));
            } else {
                set.setFillColor(Color.WHITE);
            }

            // The new set becomes the chart's only data set, index 0, which the reuse branch picks
            // up on later calls.
            LineData lineData = new LineData(set);
            chart.setData(lineData);
            chart.invalidate();
        }
    }



    /**
     * x轴坐标点数据处理
     */
    public static void setChartData(LineChart chart, List<Entry> listDateValues) {

        // This is the only place the non-empty variant differs from setChartDataEmpty:
        // setDrawCircles receives true.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            //判断是否有数据集DataSet,有就直接更改数据

            LineDataSet set = (LineDataSet) chart.getData().getDataSetByIndex(0);

            //折线点开关
            set.setDrawCircles(true);

            // Same in-place replacement as the empty variant, but point circles are switched on
            // for the existing set first.
            set.setValues(listDateValues);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            //没有就new 一个DataSet
            LineDataSet set = new LineDataSet(listDateValues, "");

            //折线点开关
            set.setDrawCircles(true);
            set.setColor(Color.parseColor("#6A97B9"));
            //折线的宽度，最大为10f
            set.setLineWidth(2f);
            //设置贝塞尔曲线
            set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set.d(true);
            set.b(9f);
            set.f(Color.parseColor("#1400558B"));
            set.e(true);
            set.c(3.3f);
            //线条颜色
            set.g(Color.parseColor("#FF00558B"));
            //绘制填充区域渐变
            set.b(false);
            set.a(false);
            set.setDrawFilled(true);
            //设置填充颜色，以及渐变的颜色
            if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                set.setFillDrawable(ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.shap_fade_gray));
            } else {
                set.setFillColor(Color.WHITE);
            }

            LineData lineData = new LineData(set);
            chart.setData(lineData);
            chart.invalidate();
        }
    }

    /**
     * x轴坐标点数据通知更新
     */
    public static void notifyDataSetChanged(LineChart chart,List<Entry> listDateValues, final List<SQLSportBean> list) {
        //设置x轴标签
        chart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The cast value indexes the seven labels directly, with no range check, so every
                // x value must lie between 0 and 6 or the lookup throws. The labels are recomputed
                // from the list on each call.
                return xValuesProcess(list)[(int) value];
            }
        });
        // The formatter is installed before the data is set, so the labels are in place for the
        // redraw the data step causes.
        chart.invalidate();
        setChartData(chart, listDateValues);
    }

    /**
     * x轴坐标点数据通知更新
     */
    public static void notifyDataSetChangedEmpty(LineChart chart,List<Entry> listDateValues, final List<SQLSportBean> list) {
        //设置x轴标签
        chart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Same rule as above: x values must stay between 0 and 6.
                return xValuesProcess(list)[(int) value];
            }
        });
        chart.invalidate();
        setChartDataEmpty(chart, listDateValues);
    }

    /**
     * x轴坐标处理
     * @return 一周七天的x轴标签
     */
    private static String[] xValuesProcess(List<SQLSportBean> list) {

        // Same label scheme as the bar chart. It needs a non-empty list and reads only the first
        // bean's yyyy-MM-dd date. It adds whole days of 86,400,000 ms, and the weekday prefixes
        // are fixed from Sunday to Saturday.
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
