/*
 * Lists schools for picking, with search and a letter index. Loading runs from the pull-to-refresh
 * listener, fired once at startup by autoRefresh, and the fetch result comes back as an EventBus
 * event handled on the main thread, which replaces the master list and re-applies the current
 * search through SchoolAdapter.updateData. Every adapter data change rebuilds the IndexView
 * letters, and tapping a letter scrolls to its header. A SchoolSelectedEvent finishes the screen
 * with the chosen school in the result intent and in PreferenceStore.
 */
package brameza.commerce.views.select_school;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerViewAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

import brameza.commerce.R;
import brameza.commerce.account.LoginController;
import brameza.commerce.model.SelectSchoolListInfo;
import brameza.commerce.utils.EventBus;
import brameza.commerce.utils.PreferenceStore;
import brameza.commerce.views.BaseActivity;
import brameza.commerce.views.widget.IndexView;

public final class SchoolListActivity extends BaseActivity {

    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;
    @BindView(R.id.clear)
    View clearView;
    @BindView(R.id.search)
    EditText searchView;
    @BindView(R.id.back)
    ImageView backView;
    @BindView(R.id.index_view)
    IndexView indexView;
    @BindView(R.id.schools_view)
    RecyclerView schoolsView;

    /**
     * Holds the Rx subscriptions made in initViews; onDestroy disposes them so no event reaches
     * the finished activity.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final List<School> schools = new ArrayList<>();
    private SchoolAdapter adapter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.school_list_activity);
        // Views must be bound before initViews, which uses them right away.
        ButterKnife.bind(this);
        initViews();
    }

    @Override protected void onDestroy() {
        super.onDestroy();

        disposables.dispose();
    }

    private void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        schoolsView.setLayoutManager(layoutManager);
        // The adapter must exist before the dataChanges subscription and letter listener below use
        // it.
        adapter = new SchoolAdapter(getLayoutInflater());
        schoolsView.setAdapter(adapter);

        // Every pull, and the autoRefresh call at the end, starts a fresh fetch.
        refreshView.setOnRefreshListener(refreshLayout -> loadSchools());

        // 取消事件
        disposables.add(
                RxView.clicks(backView)
                        .throttleFirst(500L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(v -> finish())
        );
        // 清除文本
        disposables.add(
                RxView.clicks(clearView)
                        .throttleFirst(500L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(v -> clearSearchText())
        );
        // 搜索文本
        disposables.add(
                RxTextView.textChanges(searchView)
                        .debounce(300L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(text -> onSearchTextChanged(text))
        );
        // 刷新索引
        disposables.add(
                RxRecyclerViewAdapter.dataChanges(adapter)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ignore -> updateIndexView())
        );
        // 点击索引
        indexView.setOnLetterSelectedListener(letter -> {
            // Linear search for the first header whose text equals the tapped letter; the map key
            // is that header's adapter position.
            SparseArray<String> indexLetters = adapter.getIndexLetters();
            for (int i = 0; i < indexLetters.size(); i++) {
                String tLetter = indexLetters.valueAt(i);
                if (tLetter != null && tLetter.equals(letter)) {
                    int indexItemPosition = indexLetters.keyAt(i);
                    // Offset 0 puts the header row at the top; a letter with no header scrolls
                    // nothing.
                    layoutManager.scrollToPositionWithOffset(indexItemPosition, 0);
                    break;
                }
            }
        });

        // Fetch results travel through EventBus, and observeOn moves handling to the main thread
        // whatever thread posted them.
        disposables.add(EventBus.observe(SchoolsLoadedEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onSchoolsLoaded(event)));

        disposables.add(EventBus.observe(LoadFailedEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onLoadFailed()));

        // Picking a school ends this screen through onSchoolSelected.
        disposables.add(EventBus.observe(SchoolSelectedEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onSchoolSelected(event)));

        // Shows the refresh animation and fires the refresh listener, which performs the first
        // load.
        refreshView.autoRefresh();
    }

    private void updateIndexView() {
        // Header keys and values come from the adapter's live map, so headers at positions 0 and 6
        // give the letters A then B.
        SparseArray<String> indexLetters = adapter.getIndexLetters();
        // [A,B,F,...]
        List<String> letters = new ArrayList<>();
        for (int i = 0; i < indexLetters.size(); i++) {
            letters.add(indexLetters.valueAt(i));
        }
        indexView.setLetters(letters);
    }

    private void clearSearchText() {
        // Clearing fires the text-change stream, so the full list returns through
        // onSearchTextChanged after the 300 ms debounce.
        searchView.getText().clear();
    }

    private void onSearchTextChanged(CharSequence text) {
        // Non-empty text filters the master list and shows the clear button; empty text shows
        // everything and hides the button while INVISIBLE keeps its space.
        if (text.length() > 0) {
            clearView.setVisibility(View.VISIBLE);
            adapter.updateData(filterSchools(text));
        } else {
            clearView.setVisibility(View.INVISIBLE);
            adapter.updateData(schools);
        }
    }

    private List<School> filterSchools(CharSequence text) {
        List<School> list = new ArrayList<>();
        for (School school : schools) {
            // Case-sensitive substring match on name or pinyin, for example "bei" matches pinyin
            // "beijing"; a school matching both is added once.
            if (school.getName().contains(text) || school.getPinyin().contains(text)) {
                list.add(school);
            }
        }
        return list;
    }

    /**
     * schools is the master list that every search filters from. The search text still in the
     * field is applied to the new list; updateData sorts the list it is given in place.
     */
    private void onSchoolsLoaded(SchoolsLoadedEvent event) {
        schools.clear();
        schools.addAll(event.schools);
        // Re-runs whatever search text is in the field against the new list.
        onSearchTextChanged(searchView.getText());
        refreshView.finishRefresh(true);
    }

    private void onLoadFailed() {
        Timber.i("刷新学校列表失败");
        // Passing false ends the refresh animation in its failed state.
        refreshView.finishRefresh(false);
    }

    private void onSchoolSelected(SchoolSelectedEvent event) {
        // Reuses the launching intent as the result; SelectSchoolActivity reads the TAG_SCHOOL_ID
        // and TAG_SCHOOL_NAME keys, and the other two keys carry the same values.
        Intent intent = getIntent();
        intent.putExtra("schoolname", event.school.getName());
        intent.putExtra("schoolId", event.school.getId());
        intent.putExtra("TAG_SCHOOL_NAME", event.school.getName());
        intent.putExtra("TAG_SCHOOL_ID", event.school.getId());
        // The choice is also persisted in PreferenceStore, outside this screen.
        PreferenceStore.putString("select_school_id", event.school.getId());
        PreferenceStore.putString("select_school_name", event.school.getName());

        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void loadSchools() {
        // Code 0 means success and data is a list of SelectSchoolListInfo; any other code posts
        // LoadFailedEvent, which ends the refresh as failed.
        LoginController.getInstance().fetchSchoolList((type, code, data) -> {
            if (code == 0) {
                List<SelectSchoolListInfo> list = (List<SelectSchoolListInfo>) data;
                EventBus.post(new SchoolsLoadedEvent(toSchoolList(list)));
            } else {
                EventBus.post(new LoadFailedEvent());
            }
        });
    }

    /**
     * Copies id, name and pinyin of each entry in order; sorting happens later in the adapter.
     */
    private static List<School> toSchoolList(List<SelectSchoolListInfo> list) {
        List<School> schools = new ArrayList<>();
        for (SelectSchoolListInfo info : list) {
            schools.add(new School(info.getSchoolId(), info.getSchoolName(), info.getSchoolPinyin()));
        }
        return schools;
    }

    /**
     * Carries the fetched list from the fetch callback to the main-thread handler.
     */
    private static class SchoolsLoadedEvent {
        final List<School> schools;

        SchoolsLoadedEvent(List<School> schools) {
            this.schools = schools;
        }
    }

    private static class LoadFailedEvent {
    }
}
