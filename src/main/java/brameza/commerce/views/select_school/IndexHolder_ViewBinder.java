/*
 * Butter Knife entry point for IndexHolder; bind passes target, finder and source to a new
 * IndexHolder_Unbinder and returns it.
 */
package brameza.commerce.views.select_school;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class IndexHolder_ViewBinder implements ViewBinder<IndexHolder> {
  @Override public Unbinder bind(Finder finder, IndexHolder target, Object source) {
    return new IndexHolder_Unbinder(target, finder, source);
  }
}
