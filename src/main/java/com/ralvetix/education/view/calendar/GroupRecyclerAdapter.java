/*
 * Flattens a map of groups into the single row list the inherited adapter binds, and keeps beside
 * it the position where each group starts and that group's title. resetGroups rebuilds all three
 * together, and isGroupStart and getGroupTitle answer the decoration's questions from the two side
 * lists.
 */
package com.ralvetix.education.view.calendar;

import android.content.Context;

import com.ralvetix.education.ue.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 分组列表适配器：条目按组依次排列，GroupItemDecoration在每组第一项上方画出组标题。
 * <p>
 * K is the group key, V the row item. Subclasses create and bind the rows as with
 * BaseRecyclerAdapter.
 *
 * @param <K> group key
 * @param <V> row item
 */
public abstract class GroupRecyclerAdapter<K, V> extends BaseRecyclerAdapter<V> {

    /** Position of each group's first row. */
    private final List<Integer> groupStarts = new ArrayList<>();
    /** Header text of each group, in the same order. */
    private final List<String> groupTitles = new ArrayList<>();

    public GroupRecyclerAdapter(Context context) {
        super(context);
    }

    /**
     * Replaces all rows with the groups' items, in the map's order. A group's header is the entry
     * of titles at the group's index, or the group key itself when titles is shorter (or empty).
     * Empty groups get no rows and no header.
     */
    public final void resetGroups(LinkedHashMap<K, List<V>> groups, List<K> titles) {
        // Rows, starts and titles are cleared together, so the side lists never describe rows from
        // an earlier call.
        items.clear();
        groupStarts.clear();
        groupTitles.clear();
        if (groups != null) {
            int groupIndex = 0;
            for (Map.Entry<K, List<V>> entry : groups.entrySet()) {
                List<V> children = entry.getValue();
                if (children != null && !children.isEmpty()) {
                    // The title index counts every group, empty ones included. Example: groups A
                    // [a1, a2], B [], C [c1] give rows a1, a2, c1, starts 0 and 2, and titles from
                    // entries 0 and 2 of titles.
                    K title = (titles != null && groupIndex < titles.size()) ? titles.get(groupIndex) : entry.getKey();
                    groupStarts.add(items.size());
                    groupTitles.add(title == null ? "" : String.valueOf(title));
                    items.addAll(children);
                }
                groupIndex++;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Removes every row and group and refreshes the list.
     */
    public void clearData() {
        groupStarts.clear();
        groupTitles.clear();
        clearItems();
    }

    /**
     * Whether the row at position is the first of its group (its header is drawn above it).
     */
    public boolean isGroupStart(int position) {
        // A linear search over the start positions; a position past the last row simply gives
        // false.
        return groupStarts.contains(position);
    }

    /**
     * Header text of the group that holds the row at position, or null for no such row.
     */
    public String getGroupTitle(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        // Scans from the last group back, so the first start at or before position marks its
        // group. Example with starts 0 and 2: position 1 gets the first title and position 2 the
        // second.
        for (int g = groupStarts.size() - 1; g >= 0; g--) {
            if (position >= groupStarts.get(g)) {
                return groupTitles.get(g);
            }
        }
        return null;
    }
}
