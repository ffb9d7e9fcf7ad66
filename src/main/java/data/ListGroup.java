/*
 * Keeps two string lists and one combined list, built once in the constructor. The getters return
 * the live lists, so adding to the first or second list later does not update the combined list or
 * sizeAll.
 */
package data;

import java.util.ArrayList;

/**
 * Two lists kept apart and together: the first, the second, and all items, the first list's items
 * followed by the second's. A group built from one list has an empty second list.
 */
public class ListGroup {
    private final ArrayList<String> first;
    private final ArrayList<String> second;
    private final ArrayList<String> all = new ArrayList<>();

    public ListGroup(ArrayList<String> first, ArrayList<String> second) {
        this.first = first;
        this.second = second;
        // The first list comes before the second: first [a, b] and second [c] give all [a, b, c],
        // and duplicates are kept.
        all.addAll(first);
        all.addAll(second);
    }

    public ListGroup(ArrayList<String> first) {
        this(first, new ArrayList<>());
    }

    public ListGroup() {
        this(new ArrayList<>(), new ArrayList<>());
    }

    public ArrayList<String> getAllItems() {
        return all;
    }

    public ArrayList<String> getFirstItems() {
        return first;
    }

    public ArrayList<String> getSecondItems() {
        return second;
    }

    public int sizeAll() {
        return all.size();
    }

    public int sizeFirst() {
        return first.size();
    }

    public int sizeSecond() {
        return second.size();
    }
}
