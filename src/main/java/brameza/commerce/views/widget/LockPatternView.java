/*
 * A 3x3 dot grid for drawing a pattern. A touch-down clears the previous pattern, each move adds
 * every not-yet-chosen cell whose circle the finger enters, and lifting the finger hands a copy of
 * the chosen cells to the listener. selected and pattern are updated together, and onDraw colours
 * the dots from selected.
 */
package brameza.commerce.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import brameza.commerce.utils.PatternUtils;

/**
 * 手势密码：3x3的点，按下后经过的点组成图案
 */
public class LockPatternView extends View {

    public static class PatternCell {
        private final int row;
        private final int column;

        public PatternCell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getIndex() {
            // Row-major index from 0 to 8; row 2, column 1 gives 2 * 3 + 1 = 7.
            return row * 3 + column;
        }
    }

    public interface OnPatternListener {
        void onPatternDetected(List<PatternCell> pattern);
    }

    private final List<PatternCell> pattern = new ArrayList<>();
    /**
     * Marks cells already in the pattern, so a cell is added at most once per gesture.
     */
    private final boolean[][] selected = new boolean[3][3];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : selected) {
            Arrays.fill(row, false);
        }
        invalidate();
    }

    private float cellSize() {
        // Square cells from the shorter side, so the grid stays square in a non-square view.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // There is no break: the down event falls through into the move handling, so the
                // cell under the first touch is taken at once.
                clearPattern();
            case MotionEvent.ACTION_MOVE:
                float size = cellSize();
                for (int row = 0; row < 3; row++) {
                    for (int column = 0; column < 3; column++) {
                        float centerX = size * column + size / 2;
                        float centerY = size * row + size / 2;
                        // A cell is hit within a third of a cell size from its centre. With a view
                        // 300 px wide, size is 100, so cell (1, 2) is centred at (250, 150) with a
                        // hit radius of about 33.3.
                        if (!selected[row][column] && PatternUtils.isWithinCircle(event.getX(), event.getY(), size / 3, centerX, centerY, 0)) {
                            selected[row][column] = true;
                            pattern.add(new PatternCell(row, column));
                            invalidate();
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (listener != null && !pattern.isEmpty()) {
                    // The listener gets a copy. The pattern is not cleared here and stays on
                    // screen until the next touch-down or clearPattern.
                    listener.onPatternDetected(new ArrayList<>(pattern));
                }
                return true;
            default:
                // Other actions, such as a cancel, go to View's default handling and leave the
                // pattern as it is.
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = cellSize();
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                paint.setColor(selected[row][column] ? Color.rgb(0, 120, 215) : Color.GRAY);
                // Dots are drawn with a radius of one sixth of a cell, blue when chosen and grey
                // otherwise.
                canvas.drawCircle(size * column + size / 2, size * row + size / 2, size / 6, paint);
            }
        }
    }
}
