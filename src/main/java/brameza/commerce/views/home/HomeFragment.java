/*
 * Builds the home screen: a title bar, a four-column grid holding apps, a news banner and a paged
 * news list, plus up to four menu buttons. It first shows cached profile data, then loads banner
 * titles and page 1 of the news. Later pages load when the list is scrolled to its bottom. Profile
 * updates reach it through onResult while it is registered as a listener between onCreateView and
 * onDestroyView. Pull-to-refresh reloads the app list and the news.
 */
package brameza.commerce.views.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.account.AuthConfig;
import brameza.commerce.account.HomeContentCache;
import brameza.commerce.account.ProfileManager;
import brameza.commerce.account.ResultCallback;
import brameza.commerce.account.UserManager;
import brameza.commerce.api.ApiUrls;
import brameza.commerce.model.AppBean;
import brameza.commerce.model.HomeContentInfo;
import brameza.commerce.model.MenuItemModel;
import brameza.commerce.model.NewsItemModel;
import brameza.commerce.model.ViewConfig;
import brameza.commerce.utils.LocaleManager;
import brameza.commerce.views.BaseFragment;
import brameza.commerce.views.BaseWebActivity;
import brameza.commerce.views.WebLoginActivity;
import brameza.commerce.views.select_school.SelectSchoolActivity;

/**
 * 首页：标题、应用、轮播新闻、消息列表和下拉菜单
 */
public class HomeFragment extends BaseFragment implements ResultCallback {

    /**
     * These views, colours and sizes are bound by ButterKnife in onCreateView.
     */
    View titleContainerView;
    TextView titleTextView;
    ImageView titleIconView;
    ImageView languageView;
    SmartRefreshLayout refreshView;
    RecyclerView contentView;
    ViewGroup menuContainerView;
    View menu1View;
    View menu2View;
    View menu3View;
    View menu4View;
    int cardDividerColor;
    int lineDividerColor;
    int cardDividerHeight;
    int lineDividerHeight;
    int lineDividerLeft;
    String navAllText;

    private Unbinder unbinder;
    private HomeAdapter adapter;
    /**
     * Server address the current news was loaded from; onResult compares it with the current
     * address to decide whether a school change needs a reload.
     */
    private String loadedFrom;
    /**
     * Highest news page loaded so far. It moves past 1 only when a later page comes back with
     * items.
     */
    private int pageIndex;
    /**
     * Set while a page request is pending, so scroll events do not start a second request.
     */
    private boolean loadingPage;

    /**
     * Does nothing for a null or empty url; otherwise the url opens in the shared web activity.
     */
    static void openPage(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            context.startActivity(new Intent(context, BaseWebActivity.class).putExtra("url", url));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Four columns; how many columns each item spans is left to HomeAdapter, which receives
        // this layout manager.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        contentView.setLayoutManager(layoutManager);
        adapter = new HomeAdapter(getContext(), layoutManager);
        contentView.setAdapter(adapter);
        contentView.addItemDecoration(new DividerDecoration(cardDividerColor, lineDividerColor,
                cardDividerHeight, lineDividerHeight, lineDividerLeft));
        refreshView.setOnRefreshListener(refreshLayout -> reload());
        contentView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 滚动到底部时加载下一页消息
                if (dy > 0 && !loadingPage && !recyclerView.canScrollVertically(1)) {
                    // A failed or empty later page leaves pageIndex unchanged, so the next scroll
                    // to the bottom asks for the same page again.
                    loadPage(pageIndex + 1);
                }
            }
        });

        // Paired with removeListener in onDestroyView.
        ProfileManager.getInstance().addListener(this);
        // Shows what the profile manager already holds, before loadContents asks for fresh news.
        showTitle();
        showApps(ProfileManager.getInstance().getAppList());
        showMenus(ProfileManager.getInstance().getMenuItems());
        loadContents();
        return view;
    }

    @Override
    public void onDestroyView() {
        ProfileManager.getInstance().removeListener(this);
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void reload() {
        // The new app list comes back through onResult with type 0.
        ProfileManager.getInstance().loadAppList();
        loadContents();
    }

    private void loadContents() {
        // Recorded before loading so onResult can tell whether the server address has changed
        // since.
        loadedFrom = ApiUrls.getServerUrl();
        HomeContentCache.getInstance().loadNewsItems((tag, code, data) -> {
            // Banner titles are replaced only on success; a failed load leaves the current titles
            // in place.
            if (code == 0 && adapter != null) {
                List<String> titles = new ArrayList<>();
                for (NewsItemModel item : (List<NewsItemModel>) data) {
                    titles.add(item.getTitle());
                }
                adapter.setBannerTitles(titles);
            }
        });
        // Resetting to 1 makes later scroll loads continue from page 2 of the fresh list.
        pageIndex = 1;
        loadPage(1);
    }

    // 第1页替换消息列表，之后的页有数据时追加
    private void loadPage(int page) {
        loadingPage = true;
        HomeContentCache.getInstance().loadHomeContents(page, (tag, code, data) -> {
            loadingPage = false;
            if (adapter == null) {
                return;
            }
            // Page 1 replaces the list whenever the data is a List, whatever the code. A later
            // page is appended only on code 0 with at least one item, and only then does pageIndex
            // advance. For example, with pageIndex 1 a scroll loads page 2; ten items are appended
            // and pageIndex becomes 2; an empty page 2 leaves pageIndex at 1.
            if (page == 1 && data instanceof List) {
                adapter.setNews((List<HomeContentInfo>) data, true);
            } else if (page > 1 && code == 0 && !((List<HomeContentInfo>) data).isEmpty()) {
                adapter.setNews((List<HomeContentInfo>) data, false);
                pageIndex = page;
            }
            // Called for every page, so a pull-to-refresh indicator is ended with success or
            // failure.
            refreshView.finishRefresh(code == 0);
        });
    }

    // 0: 应用列表, 4: 菜单, 6: 学校配置, 7: 界面配置
    @Override
    public void onResult(int type, int code, Object data) {
        // Failed results are ignored, and so are results that arrive before onCreateView has
        // created the adapter.
        if (adapter == null || code != 0) {
            return;
        }
        if (type == 0) {
            showApps((List<AppBean>) data);
        } else if (type == 4) {
            showMenus((List<MenuItemModel>) data);
        } else if (type == 7) {
            showTitle();
        } else if (type == 6) {
            showTitle();
            // 学校配置给出了新地址，重新加载内容
            if (!ApiUrls.getServerUrl().equals(loadedFrom)) {
                loadContents();
            }
        }
    }

    private void showTitle() {
        titleTextView.setText(ProfileManager.getInstance().getTitleLogo());
        // Either the school profile or its view config may be missing; in that case the title bar
        // keeps its current background.
        ViewConfig config = ProfileManager.getInstance().schoolProfile == null ? null : ProfileManager.getInstance().schoolProfile.getViewconfig();
        if (config != null && !TextUtils.isEmpty(config.getTitle_backgroundcolor())) {
            try {
                // Color.parseColor throws IllegalArgumentException for a string it cannot read;
                // the exception is swallowed so the old background stays.
                titleContainerView.setBackgroundColor(Color.parseColor(config.getTitle_backgroundcolor()));
            } catch (IllegalArgumentException ignore) {
            }
        }
    }

    private void showApps(List<AppBean> apps) {
        adapter.setApps(apps);
    }

    private void showMenus(List<MenuItemModel> menus) {
        // Four fixed slots: with 2 menus, slots 1 and 2 get names and slots 3 and 4 are hidden;
        // menus beyond the fourth are not shown.
        View[] views = {menu1View, menu2View, menu3View, menu4View};
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(i < menus.size() ? View.VISIBLE : View.GONE);
            if (i < menus.size()) {
                ((TextView) views[i]).setText(menus.get(i).getName());
            }
        }
    }

    private void openMenu(int index) {
        // Reads the menu list at tap time; an index past its end does nothing.
        List<MenuItemModel> menus = ProfileManager.getInstance().getMenuItems();
        if (index < menus.size()) {
            openPage(activity, menus.get(index).getUrl());
        }
    }

    void onLanguageChanged() {
        // Toggles between "en" and "zh"; recreating the activity redraws every screen in the new
        // language.
        LocaleManager.getInstance().setLanguage(LocaleManager.getInstance().isChinese() ? "en" : "zh");
        activity.recreate();
    }

    void onMenu1Clicked() {
        openMenu(0);
    }

    void onMenu2Clicked() {
        openMenu(1);
    }

    void onMenu3Clicked() {
        openMenu(2);
    }

    void onMenu4Clicked() {
        openMenu(3);
    }

    void onPersonClicked() {
        // A token equal to "0" opens the login page; any other token opens the account page.
        if (UserManager.getInstance().getToken().equals("0")) {
            openActivity(WebLoginActivity.class);
        } else {
            openPage(activity, AuthConfig.getAccountUrl());
        }
    }

    void onSettingsClicked() {
        // Request code 1 lets the result of school selection be told apart when it returns.
        openActivityForResult(SelectSchoolActivity.class, 1);
    }
}
