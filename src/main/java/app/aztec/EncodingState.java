/*
 * Immutable search state for the encoder: the bits counted so far, the current mode, the length of
 * an open binary run, and a token chain that rebuilds the output. Each add, advance or close
 * method returns a new state, so one parent can feed many branches. AztecEncoder2 starts from
 * INITIAL, compares states with dominates, and calls toBits on the winner.
 */
package app.aztec;

import static app.aztec.AztecEncoder2.DIGIT;
import static app.aztec.AztecEncoder2.PUNCT;
import static app.aztec.AztecEncoder2.UPPER;

import java.util.Deque;
import java.util.LinkedList;

import l6.a_2;

final class EncodingState {
    final static EncodingState INITIAL = new EncodingState(Token.EMPTY, UPPER, 0, 0);

    private final int bitCount;
    private final int binaryLength;
    private final int mode;
    private final Token bits;

    private EncodingState(Token bits, int mode, int binaryLength, int bitCount) {
        this.bits = bits;
        this.mode = mode;
        this.binaryLength = binaryLength;
        this.bitCount = bitCount;
    }

    /**
     * Adds byte k to the open binary run, latching to UPPER first when in PUNCT or DIGIT. The run
     * is only counted here; closeBinary writes it as a token later.
     */
    EncodingState advance(int k) {
        EncodingState result;
        Token token = bits;
        int mode = this.mode;
        int bits = bitCount;
        if (mode == PUNCT||mode == DIGIT) {
            int latch = AztecEncoder2.transitionCosts[mode][UPPER];
            token = token.addBits(latch & 0xffff, latch >> 16);
            bits += latch>>16;
            mode = UPPER;
        }
        int binaryOverhead;
        // The cost depends on the run length before this byte: the first and the 32nd byte cost 18
        // bits, the 63rd costs 9, and every other byte costs 8.
        switch (binaryLength) {
            case 0:
            case 31:
                binaryOverhead = 18;
                break;
            case 62:
                binaryOverhead = 9;
                break;
            default:
                binaryOverhead = 8;
                break;
        }
        result = new EncodingState(token, mode, binaryLength + 1,  bits + binaryOverhead);
        // A run that reaches 2078 bytes is closed at once, ending after byte k, so the next byte
        // starts a fresh run.
        if (result.binaryLength == 2078) {
            result = result.closeBinary(k + 1);
        }
        return result;
    }

    /**
     * Turns the open run into a binary-shift token over the binaryLength bytes just before k; a
     * 3-byte run closed at k = 10 covers bytes 7 to 9. bitCount is unchanged because advance
     * already counted these bytes.
     */
    EncodingState closeBinary(int k) {
        if (binaryLength == 0) {
            return this;
        }
        int bytes = binaryLength;
        Token next = bits.binaryShift(k - bytes, bytes);
        return new EncodingState(next, mode, 0, bitCount);
    }

    int getBinaryLength() {
        return binaryLength;
    }

    int getBitCount() {
        return bitCount;
    }

    int getMode() {
        return mode;
    }

    /**
     * True when this state can reach other's mode for no more bits than other already used. For
     * example, UPPER at 20 bits against LOWER at 26 bits has latch width 5, and 25 <= 26. Ten more
     * bits are charged for opening a binary run when other has one open and this has none or a
     * longer one.
     */
    boolean dominates(EncodingState other) {
        int cost = bitCount + (AztecEncoder2.transitionCosts[mode][other.mode]>>16);
        if (other.binaryLength > 0 && (binaryLength == 0 || binaryLength > other.binaryLength)) {
            cost += 10; // create B/S
        }
        return cost <= other.bitCount;
    }

    /**
     * Latches first when the mode differs. The new state has no open run, so callers pass a state
     * already closed by closeBinary.
     */
    EncodingState addChar(int toMode, int c) {
        int bitsize = 5;
        int bits = bitCount;
        Token token = this.bits;
        if (toMode != mode) {
            int latch = AztecEncoder2.transitionCosts[mode][toMode];
            token = token.addBits(latch & 0xffff, latch >> 16);
            bits += latch>>16;
        }
        if (toMode == DIGIT) {
            bitsize = 4;
        }
        token = token.addBits(c, bitsize);
        return new EncodingState(token, toMode, 0, bits + bitsize);
    }

    /**
     * Writes the shift code from latchCosts, 4 bits wide in DIGIT and 5 otherwise, then c in 5
     * bits; the mode stays the same.
     */
    EncodingState addShiftChar(int shiftMode, int c) {
        Token token = bits;
        int bits = 5;

        if (mode == DIGIT) {
            bits = 4;
        }
        token = token.addBits(AztecEncoder2.latchCosts[mode][shiftMode], bits);
        token = token.addBits(c, 5);
        return new EncodingState(token, mode, 0, bitCount + bits + 5);
    }

    /**
     * Closes any run at the end of text, then walks the chain back through getPrevious and pushes
     * each token to the front, so tokens are appended in the order they were added.
     */
    a_2 toBits(byte[] text) {
        Deque<Token> ts = new LinkedList<>();
        for (Token t = closeBinary(text.length).bits; t != null; t = t.getPrevious()) {
            ts.addFirst(t);
        }

        a_2 bitArray = new a_2();
        for (Token t : ts) {
            t.appendTo(bitArray, text);
        }
        return bitArray;
    }

    @Override
    public String toString() {
        return String.format("%s bits=%d bytes=%d", AztecEncoder2.MODE_NAMES[mode], bitCount, binaryLength);
    }
}
