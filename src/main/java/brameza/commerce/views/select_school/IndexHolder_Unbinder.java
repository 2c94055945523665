/*
 * Assigns an IndexHolder's letter TextView by id when constructed, and unbind nulls that field and
 * drops the holder reference.
 */
package brameza.commerce.views.select_school;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import brameza.commerce.R;

/**
 * Binds an IndexHolder's letter view. Unbind clears it.
 */
public final class IndexHolder_Unbinder implements Unbinder {
    private IndexHolder target;

    public IndexHolder_Unbinder(IndexHolder target, Finder finder, Object source) {
        this.target = target;

        target.alphabetView = finder.findRequiredViewAsType(source, R.id.alphabet, "field 'alphabetView'", TextView.class);
    }

    @Override
    public void unbind() {
        IndexHolder target = this.target;
        // Clearing the target after the first unbind makes a second call throw rather than run
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.alphabetView = null;

        this.target = null;
    }
}
