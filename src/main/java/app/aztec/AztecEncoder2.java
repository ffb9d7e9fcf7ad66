/*
 * Finds a low-bit encoding of a byte array by keeping a set of candidate EncodingState paths and
 * growing them one input byte, or one two-byte pair, at a time. At each step, addCharStates or
 * addShiftStates expands every surviving state with all the edges the tables allow. Then
 * pruneStates drops each state that another state dominates, which keeps the set small. The static
 * tables hold per-mode character codes, latch codes and shift codes that EncodingState reads when
 * it appends bits. After the last byte, encode picks the state with the fewest counted bits and
 * returns what its toBits writes.
 */
package app.aztec;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import l6.a_2;

public final class AztecEncoder2 {
    static final String[] MODE_NAMES = { "UPPER", "LOWER", "DIGIT", "MIXED", "PUNCT" };

    // Mode indices, matching MODE_NAMES
    static final int UPPER = 0;
    static final int LOWER = 1;
    static final int DIGIT = 2;
    static final int MIXED = 3;
    static final int PUNCT = 4;

    // Latch from mode [from] to mode [to]: (bit count << 16) + code bits
    static final int[][] transitionCosts =
            {
                    {0, (5 << 16) + 28, (5 << 16) + 30, (5 << 16) + 29, (10 << 16) + 958},  // upper
                    {(9 << 16) + 494, 0, (5 << 16) + 30, (5 << 16) + 29, (10 << 16) + 958},  // lower
                    {(4 << 16) + 14, (9 << 16) + 476, 0, (9 << 16) + 477, (14 << 16) + 15294},  // digit
                    {(5 << 16) + 29, (5 << 16) + 28, (10 << 16) + 958, 0, (5 << 16) + 30},  // mixed
                    {(5 << 16) + 31, (10 << 16) + 1020, (10 << 16) + 1022, (10 << 16) + 1021, 0}   // punct
            };

    /**
     * Code of each byte value in each of the five modes, indexed [mode][byte]; 0 means the mode
     * cannot encode that byte, and addCharEdges relies on that.
     */
    private static final int[][] charCodes = (int[][]) Array.newInstance(int.class, 5, 256);
    static final int[][] latchCosts; // shift codes [from][to]
    static {
        //char codes
        charCodes[0][' '] = 1;
        for (int c = 'A'; c <= 'Z'; c++) {
            charCodes[0][c] = c - 'A' + 2;
        }
        charCodes[1][' '] = 1;
        for (int c = 'a'; c <= 'z'; c++) {
            charCodes[1][c] = c - 'a' + 2;
        }
        charCodes[2][' '] = 1;
        for (int c = '0'; c <= '9'; c++) {
            charCodes[2][c] = c - '0' + 2;
        }
        charCodes[2][','] = 12;
        charCodes[2]['.'] = 13;
        int[] mixedTable =  // Mixed:
                {0, ' ', 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 27, 28, 29, 30, 31, '@', '\\', '^', '_', '`', '|', '~', 127};
        // The position in the table is the code, so '@' at index 20 gets code 20, while the 0 at
        // index 0 leaves byte 0 unencodable in MIXED.
        for (int i = 0; i < mixedTable.length; i++) {
            charCodes[3][mixedTable[i]] = i;
        }
        int[] punctTable = { 0, '\r', 0, 0, 0, 0, '!', '\'', '#', '$', '%', '&', '\'', '(', ')', '*', '+', ',', '-', '.',
                '/', ':', ';', '<', '=', '>', '?', '[', ']', '{', '}' };
        for (int i = 0; i < punctTable.length; i++) {
            // Zero entries mark code positions with no single byte, so they are skipped.
            if (punctTable[i] > 0) {
                charCodes[4][punctTable[i]] = i;
            }
        }

        // Shift codes [from][to]; -1 where no shift exists
        latchCosts = (int[][]) Array.newInstance(int.class, 6, 6);
        for (int i = 0, size = latchCosts.length; i < size; i++) {
            Arrays.fill(latchCosts[i], -1);
        }

        // Any value >= 0 marks an allowed shift and is written as the shift code by addShiftChar,
        // so 0 here is a real code, not an absent one.
        latchCosts[MIXED][PUNCT] = 0;
        latchCosts[UPPER][PUNCT] = 0;
        latchCosts[LOWER][PUNCT] = 0;
        latchCosts[LOWER][UPPER] = 28;
        latchCosts[DIGIT][PUNCT] = 0;
        latchCosts[DIGIT][UPPER] = 15;
    }

    /**
     * Keeps the caller's array itself, not a copy, so changes made to it before encode runs are
     * seen by encode.
     */
    public AztecEncoder2(byte[] data) {
        this.data = data;
    }

    /**
     * A new state is dropped if any kept state dominates it, and kept states that it dominates are
     * removed; input order is otherwise preserved. When two states dominate each other, the
     * earlier one wins because the old-dominates-new check runs first.
     */
    private static Collection<EncodingState> pruneStates(Iterable<EncodingState> states) {
        List<EncodingState> pruned = new LinkedList<>();
        for (EncodingState newState : states) {
            boolean discardNew = false;
            for (Iterator<EncodingState> iterator = pruned.iterator(); iterator.hasNext();) {
                EncodingState oldState = iterator.next();
                if (oldState.dominates(newState)) {
                    discardNew = true;
                    break;
                } else if (newState.dominates(oldState)) {
                    iterator.remove();
                }
            }
            if (!discardNew) {
                pruned.add(newState);
            }
        }
        return pruned;
    }

    private final byte[] data;

    private void addCharEdges(EncodingState s, int k, Collection<EncodingState> result) {
        // Masking turns bytes 128-255 into valid indexes instead of negative ones; those bytes
        // have code 0 in every mode and so get only the binary edge.
        int idx = data[k] & 0xff;
        int mode = s.getMode();
        // caps is true when the current mode can encode the byte directly; then only staying in
        // this mode or latching to DIGIT is tried, and no shift edges are added.
        boolean caps = charCodes[mode][idx] > 0;
        EncodingState edge = null;
        // for each non-binary character, which modes can encode it
        for (int j = 0; j <= 4; j++) {
            int sjc = charCodes[j][idx];
            if (sjc > 0) {
                // The closed state is built once and shared by every mode j that can encode the
                // byte.
                if (edge == null) {
                    // close any pending binary shift before adding character edges
                    edge = s.closeBinary(k);
                }
                if (!caps || j == s.getMode() || j == DIGIT) {
                    // We try:
                    // all letter/P/S -> all letter/P/S (also DIGIT->DIGIT)
                    result.add(edge.addChar(j, sjc));
                }
                if (!caps && latchCosts[s.getMode()][j] >= 0) {
                    // We try:
                    // all letter/P/S -> all other letter/P/S with shift
                    result.add(edge.addShiftChar(j, sjc));
                }
            }
        }
        // A binary byte is tried whenever a run is already open, so the run may continue, or when
        // the current mode cannot encode the byte.
        if (s.getBinaryLength() > 0 || charCodes[s.getMode()][idx]  == 0) {
            // We try binary latch
            result.add(s.advance(k));
        }
    }

    /**
     * Handles the pair at k and k+1 that one PUNCT code, shift (2 to 5), stands for.
     */
    private static void addShiftEdges(EncodingState s, int k, int shift, Collection<EncodingState> result) {
        EncodingState t = s.closeBinary(k);
        // We try:
        // shift char to PUNCT
        result.add(t.addChar(PUNCT, shift));
        if (s.getMode() != PUNCT) {
            // shift to punct with shift
            result.add(t.addShiftChar(PUNCT, shift));
        }
        // Only '. ' and ', ' have DIGIT codes: 16 - 3 = 13 is '.', 16 - 4 = 12 is ',', and 1 is
        // the space.
        if (shift == 3 || shift == 4) {
            // We try:
            // both characters in DIGIT mode
            result.add(t.addChar(DIGIT, 16 - shift).addChar(DIGIT, 1));
        }
        // advance is called on s, not t, so the open run is extended rather than closed; pairs are
        // taken as binary only when a run is already open.
        if (s.getBinaryLength() > 0) {
            // We try:
            // both characters as binary bytes
            result.add(s.advance(k).advance(k + 1));
        }
    }

    /**
     * All parents' successors are pruned together, so states from different parents compete.
     */
    private Collection<EncodingState> addCharStates(Iterable<EncodingState> states, int k) {
        LinkedList<EncodingState> step = new LinkedList<>();
        for (EncodingState oldState : states) {
            addCharEdges(oldState, k, step);
        }
        return pruneStates(step);
    }

    private static Collection<EncodingState> addShiftStates(Iterable<EncodingState> states, int k, int shift) {
        LinkedList<EncodingState> step = new LinkedList<>();
        for (EncodingState oldState : states) {
            addShiftEdges(oldState, k, shift, step);
        }
        return pruneStates(step);
    }

    /**
     * An empty array skips the loop and returns the INITIAL state's output.
     */
    public a_2 encode() {
        Collection<EncodingState> states = Collections.singletonList(EncodingState.INITIAL);

        for (int k = 0; k < data.length; k++) {
            // Only CR LF, '. ', ', ' and ': ' become one shift code. When k is the last byte,
            // nextChar is 0 and no pair matches.
            int nextChar = k + 1 < data.length ? data[k + 1] : 0;
            int shift = 0;
            switch (data[k]) {
                case '\r': shift = nextChar == '\n' ? 2 : 0; break;
                case '.':  shift = nextChar == ' '  ? 3 : 0; break;
                case ',':  shift = nextChar == ' '  ? 4 : 0; break;
                case ':':  shift = nextChar == ' '  ? 5 : 0; break;
                default: break;
            }
            if (shift > 0) {
                states = addShiftStates(states, k, shift);
                // Skips the second byte of the pair, which the shift edges have already consumed.
                k++;
            } else {
                states = addCharStates(states, k);
            }
        }

        // States are ranked by counted bits only; the mode a state ends in plays no part.
        EncodingState minState = Collections.min(states, new Comparator<EncodingState>() {
            @Override
            public int compare(EncodingState a, EncodingState b) {
                return (a.getBitCount() - b.getBitCount());
            }
        });
        return minState.toBits(data);
    }
}
