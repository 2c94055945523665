/*
 * List row that shows a school's name; a tap posts a SchoolSelectedEvent carrying the school from
 * the latest bind.
 */
package brameza.commerce.views.select_school;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import brameza.commerce.R;
import brameza.commerce.utils.EventBus;

/**
 * A school row; a tap posts a SchoolSelectedEvent.
 */
final class SchoolHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.school_name)
    TextView nameView;

    private School school;

    SchoolHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // One listener is set for the holder's lifetime and reads the school field at tap time, so
        // rebinding a recycled row changes what is posted; a tap before the first bind posts a
        // null school.
        itemView.setOnClickListener(v -> EventBus.post(new SchoolSelectedEvent(school)));
    }

    void bind(School school) {
        this.school = school;
        nameView.setText(school.getName());
    }
}
