/*
 * Index bar that gives IndexView the 26 upper-case letters A to Z, built by a char loop that
 * includes both ends.
 */
package brameza.commerce.component;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.views.widget.IndexView;

/**
 * 字母排序条：A到Z
 */
public class AlphabetBar extends IndexView {

    public AlphabetBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        List<String> letters = new ArrayList<>();
        for (char c = 'A'; c <= 'Z'; c++) {
            letters.add(String.valueOf(c));
        }
        setLetters(letters);
    }
}
