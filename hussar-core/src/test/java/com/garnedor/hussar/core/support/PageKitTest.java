package com.garnedor.hussar.core.support;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PageKitTest {

    @Test
    void pagesAndBoundsOfAPage() {
        // The page count rounds up: 21 items at 10 per page need 3 pages. A page size of 0 gives 0
        // pages.
        assertEquals(3, PageKit.totalPage(21, 10));
        assertEquals(2, PageKit.totalPage(20, 10));
        assertEquals(0, PageKit.totalPage(20, 0));
        // Page 3 of size 10 spans 20 to 30. Page 0 acts like page 1, and a negative size gives an
        // empty range.
        assertArrayEquals(new int[]{20, 30}, PageKit.transToStartEnd(3, 10));
        assertArrayEquals(new int[]{0, 10}, PageKit.transToStartEnd(0, 10));
        assertArrayEquals(new int[]{0, 0}, PageKit.transToStartEnd(2, -5));
    }
}
