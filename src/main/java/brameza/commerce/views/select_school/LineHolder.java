package brameza.commerce.views.select_school;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A divider row, long or short by its layout.
 */
final class LineHolder extends RecyclerView.ViewHolder {
    LineHolder(View itemView) {
        super(itemView);
    }
}
