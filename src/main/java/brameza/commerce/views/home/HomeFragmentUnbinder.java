/*
 * Binds a HomeFragment's views, click handlers and resource values through ButterKnife, and unbind
 * later undoes the view and listener part. The constructor looks up each required view by id and
 * stores it in the fragment. For clickable views it also keeps its own reference, so unbind can
 * remove the listener later; each listener calls the fragment's matching handler method. Colors,
 * pixel sizes and a string are read once, when binding. unbind may be called only once after
 * construction.
 */
package brameza.commerce.views.home;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import brameza.commerce.R;

public final class HomeFragmentUnbinder implements Unbinder {
    /**
     * Held until unbind and null afterwards, which is how a repeated unbind is detected.
     */
    private HomeFragment target;
    /**
     * Views that received click listeners, kept so unbind can remove them. Person and settings
     * have no fragment field, so these fields are the only references to those two views.
     */
    private View languageClickView;
    private View menu1ClickView;
    private View menu2ClickView;
    private View menu3ClickView;
    private View menu4ClickView;
    private View personClickView;
    private View settingsClickView;

    public HomeFragmentUnbinder(HomeFragment target, Finder finder, Object source, Resources res, Resources.Theme theme) {
        this.target = target;

        target.titleContainerView = finder.findRequiredView(source, R.id.home_title_container, "field 'titleContainerView'");
        target.titleTextView = finder.findRequiredViewAsType(source, R.id.home_title_text, "field 'titleTextView'", TextView.class);
        target.titleIconView = finder.findRequiredViewAsType(source, R.id.home_title_icon, "field 'titleIconView'", ImageView.class);
        // The description names both the field and the handler, so the error for a missing view
        // mentions both.
        View view = finder.findRequiredView(source, R.id.home_language, "field 'languageView' and method 'onLanguageChanged'");
        // One lookup serves as both the field and the click target; castView requires the view to
        // be an ImageView.
        target.languageView = finder.castView(view, R.id.home_language, "field 'languageView'", ImageView.class);
        languageClickView = view;
        // Clicks go through ButterKnife's debouncing listener instead of a plain one, so rapid
        // repeated clicks are filtered before onLanguageChanged runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLanguageChanged();
            }
        });
        target.refreshView = finder.findRequiredViewAsType(source, R.id.home_refresh, "field 'refreshView'", SmartRefreshLayout.class);
        target.contentView = finder.findRequiredViewAsType(source, R.id.home_content, "field 'contentView'", RecyclerView.class);
        target.menuContainerView = finder.findRequiredViewAsType(source, R.id.home_menu_container, "field 'menuContainerView'", ViewGroup.class);
        // Each menu view serves as the fragment field, the kept click reference and the listener's
        // host.
        view = finder.findRequiredView(source, R.id.home_menu_1, "field 'menu1View' and method 'onMenu1Clicked'");
        target.menu1View = view;
        menu1ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenu1Clicked();
            }
        });
        view = finder.findRequiredView(source, R.id.home_menu_2, "field 'menu2View' and method 'onMenu2Clicked'");
        target.menu2View = view;
        menu2ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenu2Clicked();
            }
        });
        view = finder.findRequiredView(source, R.id.home_menu_3, "field 'menu3View' and method 'onMenu3Clicked'");
        target.menu3View = view;
        menu3ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenu3Clicked();
            }
        });
        view = finder.findRequiredView(source, R.id.home_menu_4, "field 'menu4View' and method 'onMenu4Clicked'");
        target.menu4View = view;
        menu4ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenu4Clicked();
            }
        });
        // No fragment field here; the view is only a click target.
        view = finder.findRequiredView(source, R.id.home_person, "method 'onPersonClicked'");
        personClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPersonClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.home_settings, "method 'onSettingsClicked'");
        settingsClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSettingsClicked();
            }
        });
        // Resource values are copied once: they are not re-read if the theme changes later, and
        // unbind leaves them in place.
        target.cardDividerColor = Utils.getColor(res, theme, R.color.home_card_divider);
        target.lineDividerColor = Utils.getColor(res, theme, R.color.home_line_divider);
        target.cardDividerHeight = res.getDimensionPixelSize(R.dimen.home_card_divider_height);
        target.lineDividerHeight = res.getDimensionPixelSize(R.dimen.home_line_divider_height);
        target.lineDividerLeft = res.getDimensionPixelSize(R.dimen.home_line_divider_left);
        target.navAllText = res.getString(R.string.all_text);
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        // A second call throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleContainerView = null;
        target.titleTextView = null;
        target.titleIconView = null;
        target.languageView = null;
        target.refreshView = null;
        target.contentView = null;
        target.menuContainerView = null;
        target.menu1View = null;
        target.menu2View = null;
        target.menu3View = null;
        target.menu4View = null;

        // Removing each listener drops the anonymous class that holds the fragment, so these views
        // no longer keep the fragment reachable.
        languageClickView.setOnClickListener(null);
        languageClickView = null;
        menu1ClickView.setOnClickListener(null);
        menu1ClickView = null;
        menu2ClickView.setOnClickListener(null);
        menu2ClickView = null;
        menu3ClickView.setOnClickListener(null);
        menu3ClickView = null;
        menu4ClickView.setOnClickListener(null);
        menu4ClickView = null;
        personClickView.setOnClickListener(null);
        personClickView = null;
        settingsClickView.setOnClickListener(null);
        settingsClickView = null;

        // Cleared last, so the check at the top rejects any later call.
        this.target = null;
    }
}
