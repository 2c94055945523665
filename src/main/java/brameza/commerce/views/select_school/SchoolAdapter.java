/*
 * Turns a list of schools into one flat RecyclerView list of four row kinds: letter headers,
 * school rows, and long or short divider lines. updateData sorts the schools by pinyin and gives
 * every row a position in one of three sparse maps keyed by adapter position. getItemViewType
 * checks those maps in a fixed order, and onCreateViewHolder and onBindViewHolder act on the kind
 * it returns. getIndexLetters exposes header positions so the activity can build its letter index
 * and jump to a group.
 */
package brameza.commerce.views.select_school;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import brameza.commerce.R;

final class SchoolAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * All three maps are keyed by adapter position, and getItemViewType checks them in index,
     * school, line order.
     */
    private final SparseArray<School> schoolItems = new SparseArray<>();
    private final SparseArray<String> indexLetters = new SparseArray<>();
    private final SparseBooleanArray lineFlags = new SparseBooleanArray();
    private final LayoutInflater inflater;
    /**
     * Total rows from the last updateData, headers and lines included; while building it is the
     * next free position.
     */
    private int itemCount = 0;

    SchoolAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    // 每组：索引、长分隔线，学校之间用短分隔线，组与组之间及末尾用长分隔线
    void updateData(List<School> schools) {
        // Trace for pinyins aba, anhui, beijing: 0 A, 1 long, 2 school, 3 short, 4 school, 5 long,
        // 6 B, 7 long, 8 school, 9 long, giving itemCount 10.
        schoolItems.clear();
        indexLetters.clear();
        itemCount = 0;

        // Case-sensitive pinyin order, sorted in place on the caller's list; every pinyin must be
        // non-null and non-empty because charAt(0) is read below.
        Collections.sort(schools, (o1, o2) -> o1.getPinyin().compareTo(o2.getPinyin()));

        // Starting at '#' makes the first school whose pinyin begins with any other character open
        // a header.
        char letter = '#';
        for (School school : schools) {
            if (letter != school.getPinyin().charAt(0)) {
                // itemCount is 0 before the first group, so this only adds the long line closing
                // the previous group, never a leading one.
                if (itemCount > 1) {
                    lineFlags.put(itemCount, true);
                    itemCount++;
                }
                letter = school.getPinyin().charAt(0);
                // Header text is the first pinyin character upper-cased, for example 'b' becomes
                // "B".
                indexLetters.put(itemCount, String.valueOf(letter).toUpperCase());
                itemCount++;
                lineFlags.put(itemCount, true);
            } else {
                // A later school in the same group gets a short line just before it.
                lineFlags.put(itemCount, false);
            }
            itemCount++;
            schoolItems.put(itemCount, school);
            itemCount++;
        }
        // Closes the last group with a long line; an empty list leaves itemCount at 0 and no rows.
        if (itemCount > 0) {
            lineFlags.put(itemCount, true);
            itemCount++;
        }
        // The activity listens for this change to rebuild its letter index.
        notifyDataSetChanged();
    }

    /**
     * Returns the live map itself; keys are header positions in ascending order, so iterating by
     * index gives letters in list order.
     */
    SparseArray<String> getIndexLetters() {
        return indexLetters;
    }

    // 1: 索引, 2: 学校, 3: 长分隔线, 4: 短分隔线
    @Override public int getItemViewType(int position) {
        // A position with no lineFlags entry reads as false and is reported as a short line.
        if (indexLetters.get(position) != null) {
            return 1;
        } else if (schoolItems.get(position) != null) {
            return 2;
        } else if (lineFlags.get(position)) {
            return 3;
        } else if (!lineFlags.get(position)) {
            return 4;
        } else {
            throw new IllegalArgumentException("Unknown view type of position:" + position);
        }
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 1: {
                View alphabetView = inflater.inflate(R.layout.schools_item_index, parent, false);
                viewHolder = new IndexHolder(alphabetView);
                break;
            }
            case 2: {
                View schoolView = inflater.inflate(R.layout.schools_item_school, parent, false);
                viewHolder = new SchoolHolder(schoolView);
                break;
            }
            case 4:
                viewHolder = new LineHolder(
                        inflater.inflate(R.layout.schools_item_line_short, parent, false));
                break;
            case 3:
                viewHolder = new LineHolder(
                        inflater.inflate(R.layout.schools_item_line_long, parent, false));
                break;
            default:
                throw new IllegalArgumentException("Unknown view type:" + viewType);
        }
        return viewHolder;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only headers and school rows carry data; divider holders are shown as inflated.
        switch (getItemViewType(position)) {
            case 1: {
                String letter = indexLetters.get(position);
                ((IndexHolder) holder).alphabetView.setText(letter);
                break;
            }
            case 2: {
                School school = schoolItems.get(position);
                ((SchoolHolder) holder).bind(school);
                break;
            }
        }
    }

    @Override public int getItemCount() {
        return itemCount;
    }
}
