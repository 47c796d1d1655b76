/*
 * Sorts position items in ascending order of incReduction parsed as an integer, then flags the
 * extremes at both ends. markTopThree depends on quickSort having run over the whole array with l
 * = 0 and r = length - 1.
 */
package org.veltarel.finance.avatar;

import org.ellalix.toast.SafeNumber;
import org.veltarel.finance.quotes.module.PositionItem;

public class PositionSorter {
    public static void quickSort(PositionItem[] source, int l, int r) {
        if (l < r) {
            // Any Exception thrown while partitioning or recursing is swallowed, leaving that
            // subrange as far as it had been arranged.
            try {
                PositionItem key = source[l];
                int i = l, j = r;
                // Hole-filling partition: the first element is the pivot, values below it move
                // left, values above it move right, and the pivot lands at i.
                while (i < j) {
                    while (i < j && SafeNumber.parseIntStrict(key.incReduction) <= SafeNumber.parseIntStrict(source[j].incReduction)) {
                        j--;
                    }
                    source[i] = source[j];
                    while (i < j && SafeNumber.parseIntStrict(key.incReduction) >= SafeNumber.parseIntStrict(source[i].incReduction)) {
                        i++;
                    }
                    source[j] = source[i];
                }
                source[i] = key;
                quickSort(source, l, i);
                quickSort(source, i + 1, r);
            } catch (Exception e) {

            }
        }
    }

    public static void markTopThree(PositionItem[] source) {
        // Up to three lowest entries get isTopMinThree if negative and up to three highest get
        // isTopMaxThree if positive; [-5, -2, 0, 4] marks -5 and -2 as min and 4 as max.
        if (SafeNumber.parseIntStrict(source[0].incReduction) < 0) {
            source[0].isTopMinThree = true;
        }
        if (SafeNumber.parseIntStrict(source[source.length - 1].incReduction) > 0) {
            source[source.length - 1].isTopMaxThree = true;
        }
        if (source.length >= 2) {
            if (SafeNumber.parseIntStrict(source[1].incReduction) < 0) {
                source[1].isTopMinThree = true;
            }

            if (SafeNumber.parseIntStrict(source[source.length - 2].incReduction) > 0) {
                source[source.length - 2].isTopMaxThree = true;
            }
        }
        if (source.length >= 3) {
            if (SafeNumber.parseIntStrict(source[2].incReduction) < 0) {
                source[2].isTopMinThree = true;
            }

            if (SafeNumber.parseIntStrict(source[source.length - 3].incReduction) > 0) {
                source[source.length - 3].isTopMaxThree = true;
            }
        }
    }
}
