/*
 * Looks up SelectSchoolActivity's two cards and its school and login buttons by id, and reads the
 * login button's corner size from resources once at bind time. unbind nulls the four view fields
 * and forgets the activity; a second call throws.
 */
package brameza.commerce.views.select_school;

import android.content.res.Resources;
import android.support.v7.widget.CardView;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import brameza.commerce.R;

/**
 * Binds SelectSchoolActivity's cards and buttons and the button corner size. Unbind clears the
 * views; the size is a plain value and stays.
 */
public final class SelectSchoolActivity_Unbinder implements Unbinder {
    private SelectSchoolActivity target;

    /**
     * res is only used for the dimension lookup; the views come from the finder.
     */
    public SelectSchoolActivity_Unbinder(SelectSchoolActivity target, Finder finder, Object source, Resources res) {
        this.target = target;

        target.bgCardView = finder.findRequiredViewAsType(source, R.id.bg_card_view, "field 'bgCardView'", CardView.class);
        target.fgCardView = finder.findRequiredViewAsType(source, R.id.fg_card_view, "field 'fgCardView'", CardView.class);
        target.selectSchoolView = finder.findRequiredViewAsType(source, R.id.select_school_view, "field 'selectSchoolView'", Button.class);
        target.loginView = finder.findRequiredViewAsType(source, R.id.login_view, "field 'loginView'", Button.class);
        // getDimensionPixelSize gives an int pixel value converted from the dimension resource.
        target.loginViewCorner = res.getDimensionPixelSize(R.dimen.login_button_corner);
    }

    @Override
    public void unbind() {
        SelectSchoolActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.bgCardView = null;
        target.fgCardView = null;
        target.selectSchoolView = null;
        target.loginView = null;

        this.target = null;
    }
}
