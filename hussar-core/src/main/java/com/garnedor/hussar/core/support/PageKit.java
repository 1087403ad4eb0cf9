/*
 * Provides pagination arithmetic: the page count for a total, and the half-open index range of a
 * page.
 */
package com.garnedor.hussar.core.support;

public class PageKit {

    public static int totalPage(int count, int pageSize) {
        if (pageSize == 0) {
            return 0;
        }

        // Rounds up, so count 25 with size 10 gives 3 and count 20 gives 2; a size of zero returns
        // 0 above.
        return (count % pageSize == 0) ? (count / pageSize) : (count
                / pageSize + 1);
    }

    public static int[] transToStartEnd(int pageNumber, int pageSize) {
        // A page below 1 is treated as the first page; a size below 1 gives an empty range. For
        // example, page 3 with size 10 gives [20, 30).
        if (pageNumber < 1) {
            pageNumber = 1;
        }

        if (pageSize < 1) {
            pageSize = 0;

        }

        int start = (pageNumber - 1) * pageSize;
        return new int[]{start, start + pageSize};
    }

}
