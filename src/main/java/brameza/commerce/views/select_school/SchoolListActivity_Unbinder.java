/*
 * Finds the school list screen's views by id and writes them into the activity's fields: refresh
 * layout, clear button, search box, back button, letter index bar and school list. unbind nulls
 * all six fields and then forgets the activity, so a second unbind throws.
 */
package brameza.commerce.views.select_school;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import brameza.commerce.R;
import brameza.commerce.views.widget.IndexView;

/**
 * Binds SchoolListActivity's views. Unbind releases them.
 */
public final class SchoolListActivity_Unbinder implements Unbinder {
    private SchoolListActivity target;

    public SchoolListActivity_Unbinder(SchoolListActivity target, Finder finder, Object source) {
        this.target = target;

        // ButterKnife's findRequired calls throw when the id is not in the layout, and the field
        // name string appears in that error message.
        target.refreshView = finder.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", SmartRefreshLayout.class);
        // clearView is fetched as a plain View, so any view type with this id is accepted.
        target.clearView = finder.findRequiredView(source, R.id.clear, "field 'clearView'");
        target.searchView = finder.findRequiredViewAsType(source, R.id.search, "field 'searchView'", EditText.class);
        target.backView = finder.findRequiredViewAsType(source, R.id.back, "field 'backView'", ImageView.class);
        target.indexView = finder.findRequiredViewAsType(source, R.id.index_view, "field 'indexView'", IndexView.class);
        target.schoolsView = finder.findRequiredViewAsType(source, R.id.schools_view, "field 'schoolsView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SchoolListActivity target = this.target;
        // Guards against a repeated unbind after target has been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.refreshView = null;
        target.clearView = null;
        target.searchView = null;
        target.backView = null;
        target.indexView = null;
        target.schoolsView = null;

        this.target = null;
    }
}
