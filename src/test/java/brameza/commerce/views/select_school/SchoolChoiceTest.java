/*
 * Drives the school choice under Robolectric. The select screen refuses to log in until a school
 * is chosen, then opens the list screen for a result. The list screen loads schools from the
 * campus server, groups them under letter headers with line rows, jumps by index letter, filters
 * by search text and returns the tapped school's id. A second test checks that a failed load
 * leaves the list empty and the screen open, and a third checks the adapter's row layout directly.
 * Before each test, setUp gets the campus server from StandIns and clears stored preferences.
 */
package brameza.commerce.views.select_school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.account.ProfileManager;
import brameza.commerce.utils.PreferenceStore;
import standin.CampusServer;
import standin.StandIns;

/** Choose a school from the server's list and confirm it. */
@RunWith(RobolectricTestRunner.class)
public class SchoolChoiceTest {
    /**
     * Kept so a test can set failing on the server before a screen loads from it, as
     * failedLoadEndsTheRefresh does.
     */
    private CampusServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIns.campus();
        StandIns.clearPreferences();
    }

    /**
     * Waits in real time rather than looper time. An interrupt is rethrown as an AssertionError,
     * so the tests need not declare InterruptedException.
     */
    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Measures and lays out a view at exactly 480 px wide and the given height. The RecyclerView
     * only creates child rows, and the index view only has a size for touch coordinates, once this
     * has run.
     */
    private static void size(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, height);
    }

    /**
     * Lays the list out 4000 px tall so every row is bound as a child, then returns each child's
     * text in order. Any child that is not a TextView, such as a line row, gives "-".
     */
    private static List<String> rows(RecyclerView list) {
        size(list, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            texts.add(child instanceof TextView ? ((TextView) child).getText().toString() : "-");
        }
        return texts;
    }

    @Test
    public void chooseAndConfirmASchool() {
        SelectSchoolActivity select = Robolectric.setupActivity(SelectSchoolActivity.class);
        // With no school chosen, login only shows a prompt toast. The always-true await is used as
        // a flush of pending work before the toast is read.
        select.findViewById(R.id.login_view).performClick();
        StandIns.await(() -> true);
        assertEquals("请选择学校", ShadowToast.getTextOfLatestToast());

        select.findViewById(R.id.select_school_view).performClick();
        StandIns.await(() -> true);
        // The select screen starts the list for a result. This same intent is passed to
        // receiveResult later so the result matches that request.
        Intent open = shadowOf(select).getNextStartedActivityForResult().intent;
        assertEquals(SchoolListActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<SchoolListActivity> controller = Robolectric.buildActivity(SchoolListActivity.class, open).setup();
        SchoolListActivity list = controller.get();
        RecyclerView schools = list.findViewById(R.id.schools_view);
        // Three schools make ten rows: a letter header and a line, then each school followed by a
        // line. 山海大学 and 示范学院 share the S header, giving B, -, school, -, S, -, school, -, school,
        // -.
        StandIns.await(() -> schools.getAdapter().getItemCount() == 10);
        assertEquals(Arrays.asList("B", "-", "北岭大学", "-", "S", "-", "山海大学", "-", "示范学院", "-"), rows(schools));

        // the index scrolls its letter's row to the top
        size(schools, 100);
        // The index is 200 px tall and the touch lands at y=150. The assertion expects that to
        // pick S, whose header is row 4 in the list checked above.
        size(list.findViewById(R.id.index_view), 200);
        // Action 0 is ACTION_DOWN, at x=10 and y=150.
        list.findViewById(R.id.index_view).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, 10, 150, 0));
        // Lays the list out again so the scroll the index asked for is applied before the first
        // visible row is read.
        size(schools, 100);
        assertEquals(4, ((android.support.v7.widget.LinearLayoutManager) schools.getLayoutManager()).findFirstVisibleItemPosition());

        EditText search = list.findViewById(R.id.search);
        search.setText("shan");
        // Waits 400 ms of real time before polling. Then the filtered list must be four rows:
        // header, line, the single matching school, line.
        sleep(400);
        StandIns.await(() -> schools.getAdapter().getItemCount() == 4);
        // The clear button shows while the search box has text.
        assertEquals(View.VISIBLE, list.findViewById(R.id.clear).getVisibility());
        assertEquals("山海大学", rows(schools).get(2));
        search.setText("北岭");
        sleep(400);
        StandIns.await(() -> schools.getAdapter().getItemCount() == 4);
        assertEquals("北岭大学", rows(schools).get(2));
        // Clearing empties the search, which brings back all ten rows. The button is hidden as
        // INVISIBLE, not GONE.
        list.findViewById(R.id.clear).performClick();
        sleep(400);
        StandIns.await(() -> schools.getAdapter().getItemCount() == 10);
        assertEquals(View.INVISIBLE, list.findViewById(R.id.clear).getVisibility());

        // Lays the list out again so row 8, 示范学院 in the order above, is a bound child before it is
        // clicked.
        rows(schools);
        schools.getChildAt(8).performClick();
        StandIns.await(list::isFinishing);
        Intent result = shadowOf(list).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // The list screen returns the chosen school's id under TAG_SCHOOL_ID.
        assertEquals("1001", result.getStringExtra("TAG_SCHOOL_ID"));

        // Hands the list's result back to the select screen. The asserts then expect the name on
        // the button and the id in ProfileManager's school profile.
        shadowOf(select).receiveResult(open, Activity.RESULT_OK, result);
        assertEquals("示范学院", ((TextView) select.findViewById(R.id.select_school_view)).getText().toString());
        StandIns.await(() -> ProfileManager.getInstance().schoolProfile.getSchoolId().equals("1001"));
        // With a school set, login finishes the select screen with RESULT_OK and a true web extra,
        // and the id is stored under School_id.
        select.findViewById(R.id.login_view).performClick();
        StandIns.await(select::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertTrue(shadowOf(select).getResultIntent().getBooleanExtra("web", false));
        assertEquals("1001", PreferenceStore.getString("School_id"));
    }

    @Test
    public void failedLoadEndsTheRefresh() {
        // Set before the list screen is built so its first load fails.
        server.failing = true;
        SchoolListActivity list = Robolectric.setupActivity(SchoolListActivity.class);
        RecyclerView schools = list.findViewById(R.id.schools_view);
        // A real pause plus a flush lets the failed request complete. The list must stay empty and
        // the screen must not close.
        sleep(300);
        StandIns.await(() -> true);
        assertEquals(0, schools.getAdapter().getItemCount());
        assertTrue(!list.isFinishing());
    }

    @Test
    public void adapterGroupsByInitialWithLines() {
        SchoolAdapter adapter = new SchoolAdapter(android.view.LayoutInflater.from(org.robolectric.RuntimeEnvironment.getApplication()));
        // The input is unsorted. By romanised name, anda and aoke sort before beida, so A heads
        // two schools and B heads one.
        adapter.updateData(new ArrayList<>(Arrays.asList(new School("3", "北大", "beida"),
                new School("1", "安大", "anda"), new School("2", "奥科", "aoke"))));
        assertEquals(10, adapter.getItemCount());
        int[] types = new int[10];
        for (int i = 0; i < 10; i++) {
            types[i] = adapter.getItemViewType(i);
        }
        // Row types for A header, line, 安大, type 4, 奥科, line, B header, line, 北大, line. Type 4
        // appears only between two schools under the same letter, and type 3 follows each header
        // and closes each group.
        assertEquals("[1, 3, 2, 4, 2, 3, 1, 3, 2, 3]", Arrays.toString(types));
        // getIndexLetters is per row: row 0 gives A and row 6, the B header, gives B.
        assertEquals("A", adapter.getIndexLetters().get(0));
        assertEquals("B", adapter.getIndexLetters().get(6));
        // An empty list removes every row, headers included.
        adapter.updateData(new ArrayList<>());
        assertEquals(0, adapter.getItemCount());
    }
}
