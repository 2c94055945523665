/*
 * Reserves and paints the gaps between HomeAdapter rows in a RecyclerView. getItemOffsets opens
 * space above each row after the navigation items, and also below the last row, and onDraw fills
 * that same space. Section gaps use the card color and news separators use the line color. Both
 * methods read the adapter's counts on every pass and test the cases in the same order, so
 * changing one without the other leaves painted bands out of line with the reserved space.
 * Navigation rows, empty adapters and adapters of any other type get neither space nor paint.
 */
package brameza.commerce.views.home;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

final class DividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Left indent, in pixels, of the news separator lines; section bands and the line under the
     * last row start at the padding edge instead.
     */
    private final int dividerInset;
    private Paint cardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int headerSpacing;
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemSpacing;

    DividerDecoration(int cardColor, int lineColor, int headerHeight, int height, int inset) {
        headerSpacing = headerHeight;
        itemSpacing = height;
        dividerInset = inset;
        cardPaint.setColor(cardColor);
        linePaint.setColor(lineColor);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        int paddingLeft;
        int left;
        int right;
        int top;
        int headerTop;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // A child with no adapter position (-1) is always below getAppCount() and is skipped, like
        // navigation rows. Example: 8 apps, a banner and 3 news rows make 12 items. Positions 8
        // and 9 get card bands, 10 and 11 get inset lines above them, and 11 also gets a
        // full-width line below.
        if (adapter != null && adapter.getItemCount() >= 1 && (adapter instanceof HomeAdapter)) {
            HomeAdapter homeAdapter = (HomeAdapter) adapter;
            paddingLeft = recyclerView.getPaddingLeft();
            left = recyclerView.getPaddingLeft() + this.dividerInset;
            right = recyclerView.getWidth() - recyclerView.getPaddingRight();
            int i = 0;
            while (i < recyclerView.getChildCount()) {
                View childAt = recyclerView.getChildAt(i);
                int childAdapterPosition = recyclerView.getChildAdapterPosition(childAt);
                if (childAdapterPosition >= homeAdapter.getAppCount()) {
                    if (childAdapterPosition == homeAdapter.getAppCount()) {
                        headerTop = childAt.getTop();
                        // The band fills the headerSpacing gap that getItemOffsets reserved above
                        // this child, running from its top edge upward.
                        canvas.drawRect(new Rect(paddingLeft, headerTop - this.headerSpacing, right, headerTop), this.cardPaint);
                    } else if (homeAdapter.hasBanner() && childAdapterPosition == homeAdapter.getAppCount() + 1) {
                        // With a banner, the first news row after it also gets a section band
                        // instead of a thin line.
                        headerTop = childAt.getTop();
                        canvas.drawRect(new Rect(paddingLeft, headerTop - this.headerSpacing, right, headerTop), this.cardPaint);
                    } else if (homeAdapter.getNewsCount() > 0) {
                        if (childAdapterPosition > homeAdapter.getAppCount()) {
                            top = childAt.getTop();
                            canvas.drawRect(new Rect(left, top - this.itemSpacing, right, top), this.linePaint);
                            // The last item gets a second, full-width line below it, drawn in the
                            // bottom offset that getItemOffsets reserves.
                            if (childAdapterPosition == homeAdapter.getItemCount() - 1) {
                                top = childAt.getBottom();
                                canvas.drawRect(new Rect(paddingLeft, top, right, this.itemSpacing + top), this.linePaint);
                            }
                        }
                    }
                }
                i++;
            }
        }
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null && adapter.getItemCount() >= 1 && (adapter instanceof HomeAdapter)) {
            HomeAdapter homeAdapter = (HomeAdapter) adapter;
            int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
            if (childAdapterPosition >= homeAdapter.getAppCount()) {
                if (childAdapterPosition == homeAdapter.getAppCount()) {
                    // Room for the band onDraw paints above the first row after the navigation
                    // items.
                    rect.set(0, this.headerSpacing, 0, 0);
                } else if (homeAdapter.hasBanner() && childAdapterPosition == homeAdapter.getAppCount() + 1) {
                    rect.set(0, this.headerSpacing, 0, 0);
                } else if (homeAdapter.getNewsCount() > 0 && childAdapterPosition > homeAdapter.getAppCount()) {
                    if (childAdapterPosition == homeAdapter.getItemCount() - 1) {
                        // The last row also reserves itemSpacing below, so the closing line has
                        // room.
                        rect.set(0, this.itemSpacing, 0, this.itemSpacing);
                    } else {
                        rect.set(0, this.itemSpacing, 0, 0);
                    }
                }
            }
        }
    }
}
