package brameza.commerce.views.home;

import android.content.Context;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BannerHolder_ViewBinder implements ViewBinder<BannerHolder> {
  @Override public Unbinder bind(Finder finder, BannerHolder target, Object source) {
    // The indicator colours and sizes come from resources, so they are handed on with the theme.
    Context context = finder.getContext(source);
    return new BannerHolderUnbinder(target, finder, source, context.getResources(), context.getTheme());
  }
}
