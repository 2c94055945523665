/*
 * Lays out the home list as one flat sequence: navigation apps first, then one banner row when any
 * banner titles exist, then news rows. The index math in getItemViewType, onBindViewHolder and
 * getHeaderCount depends on that order. DividerDecoration reads getAppCount, hasBanner and
 * getNewsCount to decide its spacing. Each setter fills the adapter's own list and then refreshes
 * the whole list.
 */
package brameza.commerce.views.home;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.model.AppBean;
import brameza.commerce.model.HomeContentInfo;

final class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final List<AppBean> appList = new ArrayList();
    private final List<String> bannerTitles = new ArrayList();
    private final LayoutInflater inflater;
    private final List<HomeContentInfo> newsList = new ArrayList();

    class AppSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        AppSpanSizeLookup() {
        }

        // Navigation items take one column; banner and news rows span the full width.
        @Override
        public int getSpanSize(int position) {
            if (position < HomeAdapter.this.appList.size()) {
                return 1;
            }
            return 4;
        }
    }

    HomeAdapter(Context context, GridLayoutManager layoutManager) {
        // Installs the span lookup on the given manager, so rows only get their widths if this is
        // the manager the RecyclerView actually uses.
        layoutManager.setSpanSizeLookup(new AppSpanSizeLookup());
        this.inflater = LayoutInflater.from(context);
    }

    void setApps(List<AppBean> apps) {
        this.appList.clear();
        this.appList.addAll(apps);
        notifyDataSetChanged();
    }

    void setBannerTitles(List<String> titles) {
        this.bannerTitles.clear();
        this.bannerTitles.addAll(titles);
        notifyDataSetChanged();
    }

    void setNews(List<HomeContentInfo> news, boolean force) {
        // With force the news list is replaced; without it the new items are appended after the
        // existing news rows.
        if (force) {
            this.newsList.clear();
        }
        this.newsList.addAll(news);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < this.appList.size()) {
            return 100;
        }
        // Example: 8 apps and 2 banner titles make position 8 the banner (101) and position 9 the
        // first news row (102). With no titles, position 8 is already news.
        return (this.bannerTitles.size() > 0 && position == this.appList.size()) ? 101 : 102;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 100:
                return new NavigationHolder(this.inflater.inflate(R.layout.home_item_navigation, parent, false));
            case 101:
                return new BannerHolder(this.inflater.inflate(R.layout.home_item_banner, parent, false));
            case 102:
                return new NewsHolder(this.inflater.inflate(R.layout.home_item_news, parent, false));
            default:
                // Reached only for a view type that getItemViewType never returns.
                throw new IllegalArgumentException("Unknown view type:" + viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case 100:
                ((NavigationHolder) holder).bind(this.appList.get(position));
                return;
            case 101:
                ((BannerHolder) holder).bind(this.bannerTitles);
                return;
            case 102:
                ((NewsHolder) holder).bind(this.newsList.get(position - getHeaderCount()));
                return;
            default:
                throw new IllegalArgumentException("Unknown view type:" + type);
        }
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + this.newsList.size();
    }

    private int getHeaderCount() {
        // The banner counts as one row, however many titles it shows.
        return this.appList.size() + (this.bannerTitles.isEmpty() ? 0 : 1);
    }

    int getAppCount() {
        return this.appList.size();
    }

    boolean hasBanner() {
        return !this.bannerTitles.isEmpty();
    }

    int getNewsCount() {
        return this.newsList.size();
    }
}
