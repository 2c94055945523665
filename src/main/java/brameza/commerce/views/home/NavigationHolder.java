/*
 * Shows one app's name in a grid cell and opens the app's url in the shared web page when the cell
 * is tapped.
 */
package brameza.commerce.views.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import brameza.commerce.R;
import brameza.commerce.model.AppBean;

/**
 * An app cell; a tap opens the app's page.
 */
final class NavigationHolder extends RecyclerView.ViewHolder {
    private final TextView nameView;

    NavigationHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.nav_name);
    }

    void bind(AppBean app) {
        nameView.setText(app.getName());
        // The listener is set again on each bind so a recycled cell opens the app it currently
        // shows; an empty url does nothing.
        itemView.setOnClickListener(v -> HomeFragment.openPage(v.getContext(), app.getUrl()));
    }
}
