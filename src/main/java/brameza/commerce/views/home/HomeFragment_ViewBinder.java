package brameza.commerce.views.home;

import android.content.Context;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomeFragment_ViewBinder implements ViewBinder<HomeFragment> {
  @Override public Unbinder bind(Finder finder, HomeFragment target, Object source) {
    // Colours and sizes are bound too, so the context's resources and theme are handed on.
    Context context = finder.getContext(source);
    return new HomeFragmentUnbinder(target, finder, source, context.getResources(), context.getTheme());
  }
}
