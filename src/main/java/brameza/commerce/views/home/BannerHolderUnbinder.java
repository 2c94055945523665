/*
 * Connects a BannerHolder to its layout through ButterKnife's Finder. The constructor looks up the
 * required pager view and copies the indicator colors and pixel sizes from resources into the
 * holder, and unbind releases the pager reference.
 */
package brameza.commerce.views.home;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.tmall.ultraviewpager.UltraViewPager;

import brameza.commerce.R;

public final class BannerHolderUnbinder implements Unbinder {
    private BannerHolder target;

    public BannerHolderUnbinder(BannerHolder target, Finder finder, Object source, Resources res, Resources.Theme theme) {
        this.target = target;

        target.pagerView = finder.findRequiredViewAsType(source, R.id.home_pager_view, "field 'pagerView'", UltraViewPager.class);
        target.indicatorNormalColor = Utils.getColor(res, theme, R.color.indicator_normal);
        target.indicatorFocusColor = Utils.getColor(res, theme, R.color.indicator_selected);
        target.indicatorRadius = res.getDimensionPixelSize(R.dimen.indicator_radius);
        target.indicatorBottomMargin = res.getDimensionPixelSize(R.dimen._10dp);
        target.indicatorPadding = res.getDimensionPixelSize(R.dimen.indicator_padding);
    }

    @Override
    public void unbind() {
        BannerHolder target = this.target;
        // A second call reaches this throw because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Only the view reference is cleared; the color and size fields keep their values.
        target.pagerView = null;

        this.target = null;
    }
}
