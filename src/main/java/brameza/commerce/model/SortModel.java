/*
 * Holds one sort-letter string, set in the constructor and only read afterwards.
 */
package brameza.commerce.model;

/**
 * 说明：按首字母排序的条目
 */
public class SortModel {
    private String sortLetters;

    public SortModel(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getSortLetters() {
        return sortLetters;
    }
}
