/*
 * Shows one news item's title and time in a list row and opens the item's url through
 * HomeFragment.openPage when the row is tapped.
 */
package brameza.commerce.views.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import brameza.commerce.R;
import brameza.commerce.model.HomeContentInfo;

/**
 * A news row with its title and time; a tap opens it.
 */
final class NewsHolder extends RecyclerView.ViewHolder {
    private final TextView titleView;
    private final TextView timeView;

    NewsHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.news_title);
        timeView = itemView.findViewById(R.id.news_time);
    }

    void bind(HomeContentInfo news) {
        titleView.setText(news.getTitle());
        timeView.setText(news.getTime());
        // Re-set on each bind so a recycled row opens the news it now displays rather than an
        // earlier one.
        itemView.setOnClickListener(v -> HomeFragment.openPage(v.getContext(), news.getUrl()));
    }
}
