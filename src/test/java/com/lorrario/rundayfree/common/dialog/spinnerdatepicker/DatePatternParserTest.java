/*
 * Checks that DatePatternParser.fieldOrder turns a date pattern into the order of its day, month
 * and year fields, and that it throws on a pattern it cannot read.
 */
package com.lorrario.rundayfree.common.dialog.spinnerdatepicker;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class DatePatternParserTest {

    @Test
    public void ordersDayMonthAndYearAsThePatternDoes() {
        assertArrayEquals(new char[]{'d', 'M', 'y'}, DatePatternParser.fieldOrder("dd.MM.yyyy"));
        // Quoted text is skipped, and the standalone month L counts as M.
        assertArrayEquals(new char[]{'d', 'M', 'y'}, DatePatternParser.fieldOrder("d 'de' LLLL 'de' y"));
        // With only two fields in the pattern, the third slot is left as the zero char.
        assertArrayEquals(new char[]{'M', 'y', '\0'}, DatePatternParser.fieldOrder("MMM yyyy"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void rejectsAnUnknownLetter() {
        // The hour letter H is not a day, month or year letter, so parsing throws.
        DatePatternParser.fieldOrder("yyyy-MM-dd HH");
    }

    @Test(expected = IllegalArgumentException.class)
    public void rejectsAnUnclosedQuote() {
        DatePatternParser.fieldOrder("yyyy 'x");
    }
}
