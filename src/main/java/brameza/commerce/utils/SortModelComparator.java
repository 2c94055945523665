/*
 * Orders SortModel objects by their sort letters in ascending order and puts "#" entries after
 * every other entry.
 */
package brameza.commerce.utils;

import java.util.Comparator;

import brameza.commerce.model.SortModel;

/**
 * 说明：排序类
 */
public class SortModelComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        // The raw Comparator casts its arguments, so a non-SortModel argument throws
        // ClassCastException.
        SortModel a = (SortModel) o1;
        SortModel b = (SortModel) o2;
        return compareSortModels(a, b);
    }

    /**
     * Examples: a="B", b="#" gives -1; a="#", b="A" gives 1. Other letters use the case-sensitive
     * String.compareTo, so "Z" sorts before "a".
     */
    public int compareSortModels(SortModel a, SortModel b) {
        // 按照sortLetters升序排列
        if (b.getSortLetters().equals("#")) {
            return a.getSortLetters().equals("#") ? 0 : -1;
        } else if (a.getSortLetters().equals("#")) {
            return 1;
        } else {
            return a.getSortLetters().compareTo(b.getSortLetters());
        }
    }
}
