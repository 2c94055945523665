/*
 * Checks the sports bracelet screen and its helpers under Robolectric, with
 * SharkeyFuncImpl.setBracelet choosing the bracelet each run meets.
 * SportBraceletHandler.setOtherAppTokenAndData is called from a host activity, and the intent it
 * starts opens BraceletActivity. The screen's status then goes through code entry to paired or to
 * a failure, and once paired it charts seven days of steps and sleep. Other tests call
 * SharkeyUtils' scan, connect and pair directly to check the order of listener calls, and check
 * the top BarChartUtils picks for the sleep axis.
 */
package com.brameza.synjonessportsbracelet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brameza.synjonessportsbracelet.local.SportBraceletHandler;
import com.brameza.synjonessportsbracelet.module.BraceletActivity;
import com.brameza.synjonessportsbracelet.module.bean.SQLSleepBean;
import com.brameza.synjonessportsbracelet.module.util.BarChartUtils;
import com.brameza.synjonessportsbracelet.module.util.SharkeyUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.watchdata.sharkey.sdk.SharkeyFuncImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.StandIns;

/** The bracelet screen pairs, then shows a week of steps and sleep. */
@RunWith(RobolectricTestRunner.class)
public class BraceletTest {

    /**
     * The handler gets a token, two addresses, an id and the host, and starts the bracelet screen
     * from the host. Building the activity from that intent gives the screen the handler's extras.
     */
    private static BraceletActivity openScreen() {
        android.app.Activity host = Robolectric.setupActivity(android.app.Activity.class);
        SportBraceletHandler.setOtherAppTokenAndData("tok", "https://bracelet.example.edu", "https://p.example.edu/b", "1001", host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(BraceletActivity.class, intent).setup().get();
    }

    /**
     * Waits until the status text equals the expected value, then returns it.
     */
    private static String status(BraceletActivity screen, String expected) {
        TextView view = screen.findViewById(R.id.bracelet_status);
        StandIns.await(() -> view.getText().toString().equals(expected));
        return view.getText().toString();
    }

    /** Types the code into the dialog the screen shows, as the user reads it off the bracelet. */
    private static void enterCode(BraceletActivity screen, String code) {
        // The dialog exists only once the status asks for the code, so that status is awaited
        // first.
        status(screen, "请输入手环上的配对码");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(code);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void pairsByCodeAndShowsTheWeek() {
        SharkeyFuncImpl.setBracelet(new SharkeyFuncImpl.Bracelet(7L, 1, 0, 0, "7391", true, false));
        BraceletActivity screen = openScreen();
        // The code typed matches the one given to setBracelet, so pairing completes.
        enterCode(screen, "7391");
        status(screen, "已配对");
        LineChart steps = screen.findViewById(R.id.step_chart);
        BarChart sleep = screen.findViewById(R.id.sleep_chart);
        // Both charts hold seven points, one per weekday, with labels starting on Sunday (周日 at 0,
        // 周六 at 6). The sleep chart labels index 7, past the week, as 错误.
        assertEquals(7, steps.getData().getDataSetByIndex(0).getEntryCount());
        assertTrue(steps.getData().getDataSetByIndex(0).isDrawCirclesEnabled());
        assertTrue(steps.getXLabel(0).startsWith("周日 "));
        assertTrue(steps.getXLabel(6).startsWith("周六 "));
        assertEquals(7, sleep.getData().getDataSetByIndex(0).getEntryCount());
        assertTrue(sleep.getXLabel(3).startsWith("周三 "));
        assertEquals("错误", sleep.getXLabel(7));
        // today's steps come from the bracelet
        java.util.Calendar today = java.util.Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting one gives today's index in the
        // Sunday-first chart. Its value must lie between 2 and 12.
        float todaySteps = steps.getData().getDataSetByIndex(0).getValues().get(today.get(java.util.Calendar.DAY_OF_WEEK) - 1).getY();
        assertTrue(todaySteps >= 2 && todaySteps <= 12);
    }

    @Test
    public void pairingBranches() {
        // These three bracelets reach the paired status with no code entered.
        SharkeyFuncImpl.setBracelet(new SharkeyFuncImpl.Bracelet(8L, 1, 1, 0, "", true, false));
        status(openScreen(), "已配对");
        SharkeyFuncImpl.setBracelet(new SharkeyFuncImpl.Bracelet(9L, 2, 0, 0, "", true, false));
        status(openScreen(), "已配对");
        SharkeyFuncImpl.setBracelet(new SharkeyFuncImpl.Bracelet(10L, 2, 0, 1, "", true, false));
        status(openScreen(), "已配对");
        // a bracelet bound to another phone fails the handshake; a wrong code or no tap fails pairing
        SharkeyFuncImpl.setBracelet(new SharkeyFuncImpl.Bracelet(11L, 1, 0, 0, "5050", true, true));
        status(openScreen(), "握手失败");
        SharkeyFuncImpl.setBracelet(new SharkeyFuncImpl.Bracelet(12L, 1, 0, 0, "1234", true, false));
        BraceletActivity screen = openScreen();
        enterCode(screen, "4321");
        status(screen, "配对失败");
        // This bracelet needs no code yet still ends in pairing failure.
        SharkeyFuncImpl.setBracelet(new SharkeyFuncImpl.Bracelet(13L, 2, 0, 1, "", false, false));
        status(openScreen(), "配对失败");
    }

    @Test
    public void pairCallbacksComeInOrder() throws Exception {
        SharkeyFuncImpl.setBracelet(new SharkeyFuncImpl.Bracelet(14L, 1, 0, 0, "0000", true, false));
        SharkeyUtils utils = new SharkeyUtils(RuntimeEnvironment.getApplication());
        List<String> calls = Collections.synchronizedList(new ArrayList<>());
        // A reflection Proxy records the name of every listener method called, in order, without
        // implementing each method.
        SharkeyUtils.OnSharkeyPairResultListener listener = (SharkeyUtils.OnSharkeyPairResultListener) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{SharkeyUtils.OnSharkeyPairResultListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
        utils.scan(new com.watchdata.sharkey.sdk.api.conn.IScanListener() {
            public void onDeviceFound(com.watchdata.sharkey.sdk.Sharkey sharkey) {
                // The connect status is ignored, and pairing starts straight from the found
                // callback.
                utils.conn(sharkey, status -> { });
                utils.pair(sharkey, utils.new SharkeyPairListener(), listener);
            }

            public void onScanFinished() {
            }
        });
        // The first callback asks for the numeric code. Entering a wrong code then brings exactly
        // two more, the confirm failure and the pair failure.
        StandIns.await(() -> calls.size() == 1);
        utils.inputNumCode("9999");
        StandIns.await(() -> calls.size() == 3);
        assertEquals(Arrays.asList("normalModeNumcodeSucc", "normalModePairConfirmFail", "pairFail"), calls);
        // With pairing failed, getPedo(0) gives null, while the firmware version still reads.
        assertEquals(null, utils.getPedo(0));
        assertTrue(utils.getFirmwareVer().startsWith("V1."));
    }

    @Test
    public void sleepAxisTopIsRoundedUp() {
        // Each pair is sleep hours and the expected axis top: 8 gives 10, 12.5 gives 15 and 18
        // gives 20, rounding up to a multiple of 5, but 25 expects 24.
        float[][] cases = {{8, 10}, {12.5f, 15}, {18, 20}, {25, 24}};
        for (float[] c : cases) {
            BarChart chart = new BarChart(RuntimeEnvironment.getApplication(), null);
            // A fresh chart is built for each case from a single sleep record with that many
            // hours.
            BarChartUtils.initChart(chart, Collections.singletonList(new SQLSleepBean("2026-12-13", c[0], 1)));
            assertEquals(c[1], chart.getAxisLeft().getAxisMaximum(), 0.001f);
        }
    }
}
