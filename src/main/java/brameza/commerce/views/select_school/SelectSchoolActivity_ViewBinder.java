/*
 * Butter Knife entry point for SelectSchoolActivity; it also takes Resources from the source's
 * Context and passes them to SelectSchoolActivity_Unbinder, which needs them for the @BindDimen
 * corner size.
 */
package brameza.commerce.views.select_school;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectSchoolActivity_ViewBinder implements ViewBinder<SelectSchoolActivity> {
  @Override public Unbinder bind(Finder finder, SelectSchoolActivity target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    return new SelectSchoolActivity_Unbinder(target, finder, source, res);
  }
}
