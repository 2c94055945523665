/*
 * Renders the home banner as a horizontal pager with one centred text page per title and a dot
 * indicator below it. bind copies the titles into the holder's own list, tells the adapter the
 * data changed, and then rebuilds the indicator.
 */
package brameza.commerce.views.home;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tmall.ultraviewpager.UltraViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner row: one page per news title, with a dot indicator.
 */
final class BannerHolder extends RecyclerView.ViewHolder {
    /**
     * The pager and the indicator values below are filled in by ButterKnife.bind in the
     * constructor; the view binder passes resources and the theme because the colours and sizes
     * come from resources.
     */
    UltraViewPager pagerView;
    int indicatorNormalColor;
    int indicatorFocusColor;
    int indicatorRadius;
    int indicatorBottomMargin;
    int indicatorPadding;

    /**
     * The only data the adapter reads: getCount and instantiateItem both index into this list, and
     * bind replaces its whole contents.
     */
    private final List<String> titles = new ArrayList<>();

    BannerHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        pagerView.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so identity comparison
                // is enough to match a view to its key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a plain TextView created on demand and removed again in
                // destroyItem; nothing is cached between pages.
                TextView page = new TextView(container.getContext());
                page.setGravity(Gravity.CENTER);
                page.setText(titles.get(position));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    void bind(List<String> titles) {
        this.titles.clear();
        this.titles.addAll(titles);
        // Without this notification the pager keeps its old page count after the titles list has
        // been replaced.
        pagerView.getViewPager().getAdapter().notifyDataSetChanged();
        // The indicator is rebuilt on every bind so its dot count follows the new number of
        // titles.
        pagerView.initIndicator()
                .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                .setNormalColor(indicatorNormalColor)
                .setFocusColor(indicatorFocusColor)
                .setRadius(indicatorRadius)
                .setIndicatorPadding(indicatorPadding)
                .setMargin(0, 0, 0, indicatorBottomMargin)
                .setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM)
                .build();
    }
}
