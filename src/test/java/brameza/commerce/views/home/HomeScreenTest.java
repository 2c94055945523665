/*
 * Robolectric tests of MainActivity's start-up and home screen and of HomeAdapter's layout rules,
 * using data from a CampusServer. Without a stored School_id, start-up asks for a school. With
 * one, the screen loads the title, apps, banner and news, offers an update and reacts to clicks,
 * pull-to-refresh, paging and a language switch. Tests that change the server's shared data
 * restore it in finally blocks. The last test drives HomeAdapter and DividerDecoration alone,
 * without an activity.
 */
package brameza.commerce.views.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import brameza.commerce.R;
import brameza.commerce.account.UserManager;
import brameza.commerce.model.AppBean;
import brameza.commerce.model.HomeContentInfo;
import brameza.commerce.model.UserMe;
import brameza.commerce.utils.LocaleManager;
import brameza.commerce.utils.PreferenceStore;
import brameza.commerce.views.BaseWebActivity;
import brameza.commerce.views.MainActivity;
import brameza.commerce.views.WebLoginActivity;
import brameza.commerce.views.select_school.SelectSchoolActivity;
import standin.CampusServer;
import standin.StandIns;

/** Start the app; the home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private CampusServer server;

    /**
     * Each test gets the campus server and empty preferences, so no school or user carries over.
     */
    @Before
    public void setUp() throws Exception {
        server = StandIns.campus();
        StandIns.clearPreferences();
    }

    /** ButterKnife lets the next click through once the main looper has run. */
    private static void click(View view) {
        view.performClick();
        StandIns.await(() -> true);
    }

    @Test
    public void firstStartOpensSchoolChoice() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // With no School_id stored, start-up opens SelectSchoolActivity for a result.
        Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(SelectSchoolActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void homeShowsTheSchoolAndItsContent() throws Exception {
        PreferenceStore.putString("School_id", "1001");
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TextView title = main.findViewById(R.id.home_title_text);
        RecyclerView content = main.findViewById(R.id.home_content);
        HomeAdapter adapter = (HomeAdapter) content.getAdapter();
        // The home data is ready once the server's title, 5 apps, a banner and 3 news rows have
        // all arrived.
        StandIns.await(() -> "示范学院一卡通".equals(title.getText().toString()) && adapter.getAppCount() == 5
                && adapter.hasBanner() && adapter.getNewsCount() == 3);
        // the server offers version 2: the start asks whether to update
        StandIns.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("发现新版本，是否更新？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("扫一扫", ((TextView) main.findViewById(R.id.home_menu_1)).getText().toString());
        assertEquals("帮助", ((TextView) main.findViewById(R.id.home_menu_4)).getText().toString());

        // A 4000-pixel height lets every row be bound as a child. The 5 app cells take children 0
        // to 4 and the banner takes 5, so the first news row is child 6.
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 480, 4000);
        assertEquals("付款码", ((TextView) content.getChildAt(0)).getText().toString());
        assertEquals("一卡通系统维护通知", ((TextView) content.getChildAt(6).findViewById(R.id.news_title)).getText().toString());

        // an app cell and a menu open their pages
        content.getChildAt(0).performClick();
        assertEquals(BaseWebActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main.findViewById(R.id.home_menu_2));
        // The second menu opens a web page whose url ends in the pay-code path.
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("url").endsWith("/menu/paycode"));
        // not signed in: the person button asks for sign-in; settings changes the school
        click(main.findViewById(R.id.home_person));
        assertEquals(WebLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The settings button reopens school choice for a result.
        click(main.findViewById(R.id.home_settings));
        assertEquals(SelectSchoolActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // a pull down on the list reloads the rows
        adapter.setNews(Collections.emptyList(), true);
        View refresh = main.findViewById(R.id.home_refresh);
        // A 300-pixel drag downward is the pull that starts a refresh.
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_UP, 100, 400, 0));
        StandIns.await(() -> adapter.getNewsCount() == 3);

        // signed in, the language button switches to English and the screen comes back in it, still signed in
        UserManager.getInstance().setUserMe(new UserMe(new JSONObject().put("sno", "20190001").put("token", "tok-valid-1")));
        // The dialog record is reset so the check below sees only dialogs shown after the switch.
        ShadowAlertDialog.reset();
        click(main.findViewById(R.id.home_language));
        assertEquals(1, LocaleManager.getInstance().getLanguageIndex());
        // main is fetched again from the controller because the screen comes back in the new
        // language.
        main = controller.get();
        assertEquals("All", main.getString(R.string.all_text));
        // Waiting one second lets delayed start-up work on the new screen run before the token and
        // dialog checks.
        long settled = System.currentTimeMillis() + 1000;
        StandIns.await(() -> System.currentTimeMillis() > settled);
        assertEquals("tok-valid-1", UserManager.getInstance().getToken());
        // Coming back in the new language does not offer the update again.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        click(main.findViewById(R.id.home_language));
        assertTrue(LocaleManager.getInstance().isChinese());
    }

    @Test
    public void furtherMessagesLoadAtTheEndOfTheList() throws Exception {
        JSONArray messages = server.getData().getJSONArray("messages");
        try {
            // Copies of the first message pad the list to 35 entries, each with its own title.
            for (int i = messages.length(); i < 35; i++) {
                messages.put(new JSONObject(messages.getJSONObject(0).toString()).put("title", "消息" + i));
            }
            PreferenceStore.putString("School_id", "1001");
            RecyclerView content = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.home_content);
            HomeAdapter adapter = (HomeAdapter) content.getAdapter();
            // The first load shows 30 messages, and scrolling to the end fetches the remaining 5.
            StandIns.await(() -> adapter.getNewsCount() == 30);
            content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            content.layout(0, 0, 480, 800);
            content.scrollBy(0, 100000);
            StandIns.await(() -> adapter.getNewsCount() == 35);
        } finally {
            // The server data is shared, so the list is trimmed back to its first 3 messages.
            while (messages.length() > 3) {
                messages.remove(3);
            }
        }
    }

    @Test
    public void updateShowsItsProgressOrItsError() throws Exception {
        PreferenceStore.putString("School_id", "1001");
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        JSONObject version = server.getData().getJSONObject("version");
        String url = version.getString("downloadurl");
        try {
            // The first pass downloads from the server's own address. The second points at port 1
            // on the local host, where the connection fails.
            for (String download : new String[]{url, "http://127.0.0.1:1/campuspay-2.apk"}) {
                version.put("downloadurl", download);
                ShadowAlertDialog.reset();
                Robolectric.setupActivity(MainActivity.class);
                StandIns.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
                // Accepting the update dialog starts the download and its progress dialog.
                ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                StandIns.await(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
                ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
                StandIns.await(() -> !progress.isShowing());
                // The reference comparison picks the first pass. The server download ends at 75
                // and the failed one stays at 0.
                assertEquals(download == url ? 75 : 0, progress.getProgress());
            }
            // The failed connection's error text is shown as a toast.
            assertTrue(ShadowToast.getTextOfLatestToast().contains("refused"));
        } finally {
            version.put("downloadurl", url);
        }
    }

    @Test
    public void spansAndDividersFollowTheRows() throws Exception {
        GridLayoutManager grid = new GridLayoutManager(RuntimeEnvironment.getApplication(), 4);
        HomeAdapter adapter = new HomeAdapter(RuntimeEnvironment.getApplication(), grid);
        // With 4 columns, 2 apps, a banner and 2 news rows, setNews with false appends a third
        // news row rather than replacing, for 6 items.
        adapter.setApps(Arrays.asList(new AppBean(new JSONObject().put("name", "a")), new AppBean(new JSONObject().put("name", "b"))));
        adapter.setBannerTitles(Collections.singletonList("t"));
        adapter.setNews(Arrays.asList(new HomeContentInfo(new JSONObject()), new HomeContentInfo(new JSONObject())), true);
        adapter.setNews(Collections.singletonList(new HomeContentInfo(new JSONObject())), false);
        assertEquals(6, adapter.getItemCount());
        // An app cell spans 1 column, while the banner at position 2 spans all 4.
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(1));
        assertEquals(4, grid.getSpanSizeLookup().getSpanSize(2));
        // The banner has view type 101 and a news row 102.
        assertEquals(101, adapter.getItemViewType(2));
        assertEquals(102, adapter.getItemViewType(3));

        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(grid);
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        DividerDecoration decoration = new DividerDecoration(1, 2, 20, 1, 16);
        // Each laid-out child's offsets are read, keeping every top and the bottom of the last
        // row.
        int[] tops = new int[6];
        int lastBottom = 0;
        for (int i = 0; i < 6; i++) {
            Rect rect = new Rect();
            decoration.getItemOffsets(rect, list.getChildAt(i), list, null);
            tops[i] = rect.top;
            lastBottom = rect.bottom;
        }
        // apps none, card bands above the banner and the row after it, lines above the other news rows and under the last
        assertEquals("[0, 0, 20, 20, 1, 1]", Arrays.toString(tops));
        assertEquals(1, lastBottom);
    }
}
