/*
 * A vertical letter index bar. setLetters replaces the letters and redraws; onDraw splits the
 * height into equal slots with one centred letter each; onTouchEvent maps the touch y position to
 * the same slots and reports that letter to the listener.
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
import java.util.List;

/**
 * 字母索引条：竖排显示字母，触摸时回调所选字母
 */
public class IndexView extends View {

    public interface OnLetterSelectedListener {
        void onLetterSelected(String letter);
    }

    /**
     * A private copy, so later changes to the caller's list are not drawn until setLetters is
     * called again.
     */
    private final List<String> letters = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterSelectedListener listener;

    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12 scaled pixels, so the letter size follows the user's font scale.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setLetters(List<String> letters) {
        this.letters.clear();
        this.letters.addAll(letters);
        invalidate();
    }

    public void setOnLetterSelectedListener(OnLetterSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without letters or height the touch is not consumed, and the division below never runs
        // with a zero height.
        if (letters.isEmpty() || getHeight() == 0) {
            return false;
        }
        // Slot index = y / height * count, cut to an int. With height 260, 26 letters and y 55: 55
        // / 260 * 26 = 5.5, giving index 5, the sixth letter. A y below the bottom gives an index
        // of 26 or more, which the range check drops.
        int index = (int) (event.getY() / getHeight() * letters.size());
        if (index >= 0 && index < letters.size() && listener != null) {
            listener.onLetterSelected(letters.get(index));
        }
        // Returning true keeps this view receiving the move events of the same gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = letters.isEmpty() ? 0 : getHeight() / (float) letters.size();
        for (int i = 0; i < letters.size(); i++) {
            // Each letter is centred in its slot; adding a third of the text size lowers the
            // baseline so the glyph sits near the slot's middle.
            canvas.drawText(letters.get(i), getWidth() / 2f, itemHeight * i + itemHeight / 2 + paint.getTextSize() / 3, paint);
        }
    }
}
