/*
 * Scans a date format pattern once and reports the order in which its day, month and year fields
 * first appear, as 'd', 'M' and 'y'. Quoted text and era letters are skipped, and any other letter
 * makes the pattern invalid.
 */
package com.lorrario.rundayfree.common.dialog.spinnerdatepicker;

public class DatePatternParser {
    public static char[] fieldOrder(String pattern) {
        // Holds at most three entries, because each field is recorded only the first time it
        // appears. A slot stays '\0' when the pattern lacks that field. For "dd/MM/yyyy" the
        // result is d, M, y, and for "LLL d, y" it is M, d, y.
        char[] ret = new char[3];
        int count = 0;
        boolean foundDay = false;
        boolean foundMonth = false;
        boolean foundYear = false;
        int length = pattern.length();
        for (int i = 0; i < length; i++) {
            char c = pattern.charAt(i);
            switch (c) {
                case 'd':
                case 'L':
                case 'M':
                case 'y':
                    boolean required = false;
                    switch (c) {
                        case 'd':
                            if (!foundDay) {
                                foundDay = true;
                                required = true;
                            }
                            break;
                        case 'M':
                        case 'L':
                            if (!foundMonth) {
                                foundMonth = true;
                                required = true;
                            }
                            break;
                        case 'y':
                            if (!foundYear) {
                                foundYear = true;
                                required = true;
                            }
                            break;
                    }
                    if (required) {
                        // Standalone month 'L' is reported as 'M'
                        ret[count++] = c == 'L' ? 'M' : c;
                    }
                    break;

                case 'G': // Era
                    break;

                default:
                    // Any other ASCII letter, such as 'E' or 'H', is rejected, so patterns with
                    // weekday or time fields throw.
                    if (((c >= 'a') && (c <= 'z')) || ((c >= 'A') && (c <= 'Z'))) {
                        throw new IllegalArgumentException("Bad pattern character '" + c + "' in " + pattern);
                    } else if (c == '\'') {
                        // Consume quoted text.
                        if (((i + 1) < pattern.length()) && (pattern.charAt(i + 1) == '\'')) {
                            // Two quotes in a row stand for a literal quote, and this skips the
                            // second one.
                            i++;
                        } else {
                            i++; // Consume quote.

                            // Jumps to the closing quote; if there is none, indexOf gives -1 and
                            // the pattern is rejected.
                            i = pattern.indexOf('\'', i);
                            if (i == -1) {
                                throw new IllegalArgumentException("Bad quoting in " + pattern);
                            } else {
                                i++;
                            }
                        }
                    }
            }
        }
        return ret;
    }
}
