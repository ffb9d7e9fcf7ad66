/*
 * Checks that a run of digits gets a comma every three digits, that text with a non-digit formats
 * to empty, and that the suffix goes before the extension.
 */
package com.lorrario.rundayfree.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextUtilTest {

    @Test
    public void formatsRecordNumbersAndFileNames() {
        assertEquals("1,234,567", TextUtil.formatNumberWithComma("1234567"));
        assertEquals("", TextUtil.formatNumberWithComma("12km"));
        assertEquals("a/b_2.png", TextUtil.appendToFileName("_2", "a/b.png"));
    }
}
