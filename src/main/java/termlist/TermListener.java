package termlist;

/**
 * Told of taps on a row of the terms list.
 */
public interface TermListener {

    /**
     * The row's check box at position was ticked (checked true) or unticked.
     */
    void onTermCheckChanged(boolean checked, int position);

    /**
     * The row at position asked for the full text of its term.
     */
    void onTermDetailClick(int position);
}
