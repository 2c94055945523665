/*
 * List row holding a single letter view, which ButterKnife finds by its id when the holder is
 * constructed.
 */
package brameza.commerce.views.select_school;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import brameza.commerce.R;

/**
 * An index row showing one upper-case letter.
 */
final class IndexHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.alphabet)
    TextView alphabetView;

    IndexHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
