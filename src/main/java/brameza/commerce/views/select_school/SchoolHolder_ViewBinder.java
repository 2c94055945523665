/*
 * Butter Knife entry point for SchoolHolder; bind passes target, finder and source to a new
 * SchoolHolder_Unbinder and returns it.
 */
package brameza.commerce.views.select_school;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SchoolHolder_ViewBinder implements ViewBinder<SchoolHolder> {
  @Override public Unbinder bind(Finder finder, SchoolHolder target, Object source) {
    return new SchoolHolder_Unbinder(target, finder, source);
  }
}
