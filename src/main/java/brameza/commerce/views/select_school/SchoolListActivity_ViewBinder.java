/*
 * Butter Knife entry point for SchoolListActivity; bind passes target, finder and source to a new
 * SchoolListActivity_Unbinder and returns it.
 */
package brameza.commerce.views.select_school;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SchoolListActivity_ViewBinder implements ViewBinder<SchoolListActivity> {
  @Override public Unbinder bind(Finder finder, SchoolListActivity target, Object source) {
    return new SchoolListActivity_Unbinder(target, finder, source);
  }
}
