/*
 * Assigns a SchoolHolder's name TextView by id when constructed, and unbind nulls that field and
 * drops the holder reference.
 */
package brameza.commerce.views.select_school;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import brameza.commerce.R;

/**
 * Binds a SchoolHolder's name view. Unbind clears it.
 */
public final class SchoolHolder_Unbinder implements Unbinder {
    private SchoolHolder target;

    public SchoolHolder_Unbinder(SchoolHolder target, Finder finder, Object source) {
        this.target = target;

        target.nameView = finder.findRequiredViewAsType(source, R.id.school_name, "field 'nameView'", TextView.class);
    }

    @Override
    public void unbind() {
        SchoolHolder target = this.target;
        // The target is nulled at the end of unbind, so a second unbind throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.nameView = null;

        this.target = null;
    }
}
